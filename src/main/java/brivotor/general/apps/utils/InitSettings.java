package brivotor.general.apps.utils;

import android.content.Context;

import brivotor.sdk.models.Models.Preferences;

/**
 * The start-up settings an app registers in its launcher (MainActivity.setInitialValues) with
 * CoreApp.setSettings. SettingsCache keeps them as Gson JSON, so they hold no Context.
 */
public class InitSettings {

    private String appTheme;
    private String configId;
    private int splashImageResId;
    private boolean splashOnlyImage;
    private boolean needRadio;
    private boolean showBottomNavigationView = true;
    private boolean showBottomNavigationViewCustom = true;

    /**
     * Until a splash image is set, the splash shows the app's icon.
     */
    public InitSettings(Context context) {
        splashImageResId = context.getApplicationInfo().icon;
    }

    public String getAppTheme() {
        return appTheme;
    }

    public void setAppTheme(String appTheme) {
        this.appTheme = appTheme;
    }

    /**
     * The id of the app's configuration on the content API.
     */
    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public int getSplashImageResId() {
        return splashImageResId;
    }

    public void setSplashImageResId(int splashImageResId) {
        this.splashImageResId = splashImageResId;
    }

    /**
     * True: the splash shows its image alone, without the app name and the loading indicator.
     */
    public boolean isSplashOnlyImage() {
        return splashOnlyImage;
    }

    public void setSplashOnlyImage(boolean splashOnlyImage) {
        this.splashOnlyImage = splashOnlyImage;
    }

    public boolean isNeedRadio() {
        return needRadio;
    }

    public void setNeedRadio(boolean needRadio) {
        this.needRadio = needRadio;
    }

    /**
     * Stores the publisher ids that the contact page sends for phones and for tablets.
     */
    public void setPid(Context context, int phonePid, int tabletPid) {
        Preferences.save(context, "pidIdPhone", phonePid);
        Preferences.save(context, "pidIdTablet", tabletPid);
    }

    public boolean isShowBottomNavigationView() {
        return showBottomNavigationView;
    }

    public boolean isShowBottomNavigationViewCustom() {
        return showBottomNavigationViewCustom;
    }
}
