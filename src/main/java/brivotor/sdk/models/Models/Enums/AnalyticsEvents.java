/*
 * Maps each analytics constant to the lowercase snake-case string that is sent as the event name.
 * The three constants at the end are parameter keys rather than events, but they share the same
 * enum and the same getter. The strings are fixed at construction and never change.
 */
package brivotor.sdk.models.Models.Enums;

/**
 * Analytics event names (getEventName()). TITLE, URL and SHORT_ORDER name event parameters.
 */
public enum AnalyticsEvents {

    ACTION_COLUMNIST_SHARE("action_columnist_share"),
    ACTION_FACEBOOK("action_facebook"),
    ACTION_INSTAGRAM("action_instagram"),
    ACTION_TWITTER("action_twitter"),
    ACTION_YOUTUBE("action_youtube"),
    BROWSER_PAGE("browser_page"),
    COLUMNIST_DETAILS("columnist_details"),
    COLUMNIST_PAGE("columnist_page"),
    CONTACT_US("contact_us"),
    DAILY_TAKVIM("daily_takvim"),
    GALLERY_CATEGORY("gallery_category"),
    GALLERY_CATEGORY_SABAH_SPOR("gallery_category_sabah_spor"),
    GALLERY_DETAILS("gallery_details"),
    GALLERY_INDEX_VIEW("gallery_index_view"),
    GDPR_KVKK_DATA_POLICY("gdpr_kvkk_data_policy"),
    HOME_PAGE("home_page"),
    LAST_MINUTE("last_minute"),
    NEWS_CATEGORY("news_category"),
    NEWS_DETAILS("news_details"),
    NEWS_SPORT_CATEGORY("news_sport_category"),
    NOTIFICATION_PAGE("notification_page"),
    PRIVACY_POLICY_SETTINGS("privacy_policy_settings"),
    PROGRAM_CATEGORY("program_category"),
    SETTINGS_PAGE("settings_page"),
    TV_SERIES("tv_series"),
    TV_SERIES_ACTUAL("tv_series_actual"),
    TV_SERIES_ACTUAL_FRAGMAN("tv_series_actual_fragman"),
    TV_SERIES_CLASSIC("tv_series_classic"),
    TV_SERIES_CLASSIC_FRAGMAN("tv_series_classic_fragman"),
    UPDATE_APP_LATER("update_app_later"),
    UPDATE_APP_OK("update_app_ok"),
    VIDEO_CATEGORY("video_category"),
    VIDEO_DETAILS("video_details"),

    // Parameter names used with addParameter.
    TITLE("title"),
    URL("url"),
    SHORT_ORDER("short_order");

    /**
     * Each constant's string is set once by the constructor. No setter exists, so the value holds
     * for the whole run.
     */
    private String eventName;

    AnalyticsEvents(String eventName) {
        this.eventName = eventName;
    }

    /**
     * The returned string is the wire value. For example, NEWS_DETAILS gives "news_details".
     */
    public String getEventName() {
        return eventName;
    }
}
