package com.brivotor.anews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import api.ContentApi;
import brivotor.general.apps.base.CoreApp;
import brivotor.general.apps.utils.InitSettings;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.SettingsTypes;
import brivotor.sdk.models.Models.Preferences;

@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApp.class)
public class MainActivityTest {

    @After
    public void stopApi() {
        ContentApi.stop();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void launchStoresTheSettingsThenTheConfiguration() throws Exception {
        String base = ContentApi.start(ContentApi.PORT).getBaseUrl();
        Context ctx = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("light", Preferences.getString(ctx, ApiListEnums.THEME.getType(), ""));
        assertEquals(ctx.getResources().getString(R.color.splash_back), Preferences.getString(ctx, ApiListEnums.SPLASH_BACK.getType(), ""));
        assertEquals(ctx.getResources().getString(R.color.splash_text), Preferences.getString(ctx, ApiListEnums.SPLASH_TEXT.getType(), ""));
        assertEquals(20, Preferences.getInt(ctx, SettingsTypes.NEWS_WEBVIEW_FONT_SIZE.getType(), 0));
        assertEquals(20, Preferences.getInt(ctx, SettingsTypes.NEWS_SPOT_FONT_SIZE.getType(), 0));
        assertEquals(25, Preferences.getInt(ctx, SettingsTypes.NEWS_TITLE_FONT_SIZE.getType(), 0));

        idleUntil(() -> !ApiListEnums.ALL_CATEGORIES_JSON.getApi(ctx).isEmpty());
        JsonObject config = JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("/api/data/config-221.json"), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        JsonObject settings = config.getAsJsonObject("settings");
        assertEquals(config.getAsJsonObject("menu").getAsJsonArray("left").size(),
                JsonParser.parseString(ApiListEnums.LEFT_MENU_JSON.getApi(ctx)).getAsJsonArray().size());
        assertEquals(settings.getAsJsonObject("colors").getAsJsonObject("toolbarColor").get("background").getAsString(),
                ApiListEnums.TOOLBAR_BACK.getApi(ctx));
        assertEquals(settings.getAsJsonObject("advertisement").getAsJsonObject("mastheadAd").get("isActive").getAsBoolean(),
                Preferences.getBoolean(ctx, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType()));
        assertEquals(settings.getAsJsonObject("privacyPolicy").get("isKvkkActive").getAsBoolean(),
                Preferences.getBoolean(ctx, ApiListEnums.KVKK_IS_ACTIVE.getType()));
        assertEquals(base + "article", ApiListEnums.DETAILS_ARTICLE.getApi(ctx));
        assertEquals(base + "videos?kind=Trailer", ApiListEnums.ACTUAL_TV_SERIES_FRAGMAN.getApi(ctx));

        // The font sizes are seeded on the first run only.
        Preferences.save(ctx, SettingsTypes.NEWS_TITLE_FONT_SIZE.getType(), 30);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(30, Preferences.getInt(ctx, SettingsTypes.NEWS_TITLE_FONT_SIZE.getType(), 0));
    }

    @Test
    public void failedConfigurationLoadIsShownAndStoresNothing() throws Exception {
        ContentApi.start(ContentApi.PORT);
        ContentApi.stop();
        Context ctx = Robolectric.buildActivity(MainActivity.class).setup().get();

        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(ctx.getString(R.string.hata_olustu), ShadowToast.getTextOfLatestToast());
        // Only what MainActivity itself registers is stored, nothing of the configuration.
        assertEquals(new HashSet<>(Arrays.asList(ApiListEnums.THEME.getType(), ApiListEnums.SPLASH_BACK.getType(),
                ApiListEnums.SPLASH_TEXT.getType(), SettingsTypes.IS_FIRST_SET_FONT.getType(), SettingsTypes.NEWS_WEBVIEW_FONT_SIZE.getType(),
                SettingsTypes.NEWS_SPOT_FONT_SIZE.getType(), SettingsTypes.NEWS_TITLE_FONT_SIZE.getType(), SettingsTypes.SCREEN_WIDTH.getType(),
                "pidIdPhone", "pidIdTablet")), PreferenceManager.getDefaultSharedPreferences(ctx).getAll().keySet());
    }

    @Test
    public void settingsComeBackFromTheCacheAfterARestart() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        InitSettings registered = CoreApp.getSettings();
        // A restarted process has no settings registered.
        Field settings = CoreApp.class.getDeclaredField("mSettings");
        settings.setAccessible(true);
        settings.set(null, null);

        InitSettings restored = CoreApp.getSettings();
        assertNotSame(registered, restored);
        assertEquals("light", restored.getAppTheme());
        assertEquals("221", restored.getConfigId());
        assertEquals(R.drawable.splash_back, restored.getSplashImageResId());
        assertTrue(restored.isSplashOnlyImage());
        assertTrue(restored.isNeedRadio());
        assertTrue(restored.isShowBottomNavigationView());
    }
}
