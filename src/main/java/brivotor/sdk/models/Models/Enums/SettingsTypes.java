package brivotor.sdk.models.Models.Enums;

/**
 * getType() is either a Preferences key (font sizes, screen width, default categories, first-run
 * flag) or the "type" of a settings-menu row of the config (ConfigBase.SettingsMenu.getType()).
 */
public enum SettingsTypes {

    IS_FIRST_SET_FONT("isFirstSetFont"),
    NEWS_WEBVIEW_FONT_SIZE("newsWebviewFontSize"),
    NEWS_SPOT_FONT_SIZE("newsSpotFontSize"),
    NEWS_TITLE_FONT_SIZE("newsTitleFontSize"),
    SCREEN_WIDTH("screenWidth"),
    DEFAULT_VIDEO_CATEGORY("defaultVideoCategory"),
    DEFAULT_GALLERY_CATEGORY("defaultGalleryCategory"),
    STATIC_PAGE("staticPage"),
    CHANGE_PRAVICY_POLICY_SETTING("changePrivacyPolicySetting"),
    CHANGE_PRAVICY_POLICY_SETTING2("changePrivacyPolicySetting2"),
    CONTACT_US("contactUs"),
    NOTIFICATION("notification"),
    NOTIFICATION_TOGGLE("notificationToggle"),
    INTRO_PAGES("introPages");

    private String type;

    SettingsTypes(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
