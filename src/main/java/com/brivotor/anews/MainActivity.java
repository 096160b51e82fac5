/*
 * Configures the splash screen and app-wide settings, then stores them in shared preferences. The
 * settings are built and registered with CoreApp first, and the saved theme is then read back from
 * CoreApp. The theme and splash colours are saved on every launch. The default font sizes are
 * saved only on the first run.
 */
package com.brivotor.anews;

import brivotor.general.apps.base.CoreApp;
import brivotor.general.apps.base.CoreSplashActivity;
import brivotor.general.apps.utils.Constants;
import brivotor.general.apps.utils.InitSettings;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.SettingsTypes;
import brivotor.sdk.models.Models.Preferences;

public class MainActivity extends CoreSplashActivity {

    @Override
    public void setInitialValues() {
        InitSettings settings = new InitSettings(this);
        settings.setAppTheme("light");
        settings.setConfigId(Constants.ANEWS_ID);
        settings.setSplashImageResId(R.drawable.splash_back);
        settings.setSplashOnlyImage(true);
        settings.setNeedRadio(true);
        settings.setPid(this, 86, 86);
        CoreApp.setSettings(settings);

        Preferences.save(this, ApiListEnums.THEME.getType(), CoreApp.getSettings().getAppTheme());
        Preferences.save(this, ApiListEnums.SPLASH_BACK.getType(), getResources().getString(R.color.splash_back));
        Preferences.save(this, ApiListEnums.SPLASH_TEXT.getType(), getResources().getString(R.color.splash_text));
        String isFirstSetFontKey = SettingsTypes.IS_FIRST_SET_FONT.getType();
        if (Preferences.getBoolean(this, isFirstSetFontKey, true)) { // İlk çalıştırmada font boyutları ayarlanıyor
            Preferences.save(this, SettingsTypes.NEWS_WEBVIEW_FONT_SIZE.getType(), 20);
            Preferences.save(this, SettingsTypes.NEWS_SPOT_FONT_SIZE.getType(), 20);
            Preferences.save(this, SettingsTypes.NEWS_TITLE_FONT_SIZE.getType(), 25);
            Preferences.save(this, isFirstSetFontKey, false);
        }
    }
}
