/*
 * Launches MainActivity under Robolectric with CoreApp as the application. The tests check what
 * the launch stores in preferences, what it shows when the configuration cannot be loaded, the
 * update dialog shown for an older installed version, and how CoreApp rebuilds its settings.
 * Background loads are awaited with idleUntil, which sleeps and drains the main looper until a
 * condition holds. Tests that need the content server start it themselves, and the @After method
 * stops it after every test.
 */
package com.brivotor.anews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.ContentApi;
import brivotor.general.apps.base.CoreApp;
import brivotor.general.apps.base.CoreHomeActivity;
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

    /**
     * The condition is checked before each round. After 400 rounds of 25 ms, about 10 s, it gives
     * up without failing, so a timeout shows up as the assertion that follows.
     */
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

        // These values are already present when setup() returns, before any network answer: the
        // theme, the splash colours taken from resources and the font sizes 20, 20 and 25.
        assertEquals("light", Preferences.getString(ctx, ApiListEnums.THEME.getType(), ""));
        assertEquals(ctx.getResources().getString(R.color.splash_back), Preferences.getString(ctx, ApiListEnums.SPLASH_BACK.getType(), ""));
        assertEquals(ctx.getResources().getString(R.color.splash_text), Preferences.getString(ctx, ApiListEnums.SPLASH_TEXT.getType(), ""));
        assertEquals(20, Preferences.getInt(ctx, SettingsTypes.NEWS_WEBVIEW_FONT_SIZE.getType(), 0));
        assertEquals(20, Preferences.getInt(ctx, SettingsTypes.NEWS_SPOT_FONT_SIZE.getType(), 0));
        assertEquals(25, Preferences.getInt(ctx, SettingsTypes.NEWS_TITLE_FONT_SIZE.getType(), 0));

        // The category list being stored marks the configuration as saved. The stored values are
        // then compared against the data object of config-221.json from the test resources rather
        // than against fixed values.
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
        // Endpoint addresses are stored with the server base prefixed, and a query part such as
        // ?kind=Trailer is kept.
        assertEquals(base + "article", ApiListEnums.DETAILS_ARTICLE.getApi(ctx));
        assertEquals(base + "videos?kind=Trailer", ApiListEnums.ACTUAL_TV_SERIES_FRAGMAN.getApi(ctx));

        // The font sizes are seeded on the first run only.
        Preferences.save(ctx, SettingsTypes.NEWS_TITLE_FONT_SIZE.getType(), 30);
        // On a second launch the title size stays at the 30 written above instead of being
        // reseeded with 25.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(30, Preferences.getInt(ctx, SettingsTypes.NEWS_TITLE_FONT_SIZE.getType(), 0));
    }

    @Test
    public void failedConfigurationLoadIsShownAndStoresNothing() throws Exception {
        // Starting the server and stopping it at once leaves the port with nothing listening, so
        // the configuration request fails.
        ContentApi.start(ContentApi.PORT);
        ContentApi.stop();
        Context ctx = Robolectric.buildActivity(MainActivity.class).setup().get();

        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // The failure is shown as a toast carrying the app's hata_olustu string. The key set that
        // follows must match exactly, so any configuration key that was stored would fail the
        // test.
        assertEquals(ctx.getString(R.string.hata_olustu), ShadowToast.getTextOfLatestToast());
        // Only what MainActivity itself registers is stored, nothing of the configuration.
        assertEquals(new HashSet<>(Arrays.asList(ApiListEnums.THEME.getType(), ApiListEnums.SPLASH_BACK.getType(),
                ApiListEnums.SPLASH_TEXT.getType(), SettingsTypes.IS_FIRST_SET_FONT.getType(), SettingsTypes.NEWS_WEBVIEW_FONT_SIZE.getType(),
                SettingsTypes.NEWS_SPOT_FONT_SIZE.getType(), SettingsTypes.NEWS_TITLE_FONT_SIZE.getType(), SettingsTypes.SCREEN_WIDTH.getType(),
                "pidIdPhone", "pidIdTablet")), PreferenceManager.getDefaultSharedPreferences(ctx).getAll().keySet());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void anOlderInstalledVersionIsOfferedTheUpdateBeforeHome() throws Exception {
        ContentApi.start(ContentApi.PORT);
        Application app = RuntimeEnvironment.getApplication();
        // Setting the installed versionCode to 30240 before launch is what makes the app count as
        // outdated in this test.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 30240;
        Robolectric.buildActivity(MainActivity.class).setup();

        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New version available", text(dialog, R.id.tv_versionDialogTitle));
        assertEquals("Update the app to get the newest features.", text(dialog, R.id.tv_versionDialogMessage));
        RecyclerView whatsNew = dialog.findViewById(R.id.rec_versionControlWhatsNewList);
        // A RecyclerView creates its item views only when measured and laid out, so it is given
        // 480 pixels of width and up to 800 of height before its three rows are counted.
        whatsNew.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        whatsNew.layout(0, 0, 480, 800);
        assertEquals(3, whatsNew.getChildCount());
        assertEquals("Faster article pages", ((TextView) whatsNew.getChildAt(0).findViewById(R.id.tv_versionWhatsNew)).getText().toString());
        // No hand-over while the dialog shows.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The update button starts an ACTION_VIEW intent for the app package's store page.
        dialog.findViewById(R.id.tv_versionDialogUpdate).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.brivotor.anews", store.getDataString());
        // Later closes the dialog and lets the launch go on. All queued started activities are
        // drained, because the home activity need not be the first one.
        dialog.findViewById(R.id.tv_versionDialogLater).performClick();
        assertFalse(dialog.isShowing());
        List<String> started = new ArrayList<>();
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.contains(CoreHomeActivity.class.getName()));
    }

    @Test
    public void settingsComeBackFromTheCacheAfterARestart() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        InitSettings registered = CoreApp.getSettings();
        // A restarted process has no settings registered.
        Field settings = CoreApp.class.getDeclaredField("mSettings");
        // Clearing the private static mSettings by reflection makes the next getSettings call
        // rebuild an InitSettings instead of returning the registered one.
        settings.setAccessible(true);
        settings.set(null, null);

        // The rebuilt instance must carry what the first launch registered: theme "light", config
        // id "221", the splash drawable and the three flags set to true.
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
