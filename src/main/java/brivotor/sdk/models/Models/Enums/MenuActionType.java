package brivotor.sdk.models.Models.Enums;

/**
 * The action of a drawer item, told by the item's "type" (ConfigBase.LeftMenu.getType()).
 * CATEGORY_PROGRAMS_SINGLE is "listPrograms", the sub type that ProgrammesActivity expects.
 */
public enum MenuActionType {

    HOME_PAGE("homePage"),
    CATEGORY_NEWS("categoryNews"),
    CATEGORY_NEWS_SPORT("categoryNewsSport"),
    CATEGORY_VIDEO("categoryVideo"),
    CATEGORY_PROGRAMS("categoryPrograms"),
    CATEGORY_PROGRAMS_SINGLE("listPrograms"),
    CATEGORY_PHOTO_GALLERY("categoryPhotoGallery"),
    CATEGORY_TODAY("categoryToday"),
    TODAY_TAKVIM("todayTakvim"),
    COLUMNIST_LIST("columnistList"),
    PODCAST("podcast"),
    SUB_PODCAST("subPodcast"),
    LIVE_STREAM("liveStream"),
    EXTERNAL("external"),
    STREAMING("streaming"),
    LIST_TV_SERIES("listTvSeries"),
    CUSTOM_TV_SERIES("customTvSeries"),
    LIST_DIZI_BY_CATEGORY("listDiziByCategory"),
    CONTACT_US("contactUs"),
    STATIC_PAGE("staticPage"),
    STATIC_KUNYE("staticKunye"),
    STATIC_VERI_POLITIKASI("staticVeriPolitikasi"),
    STATIC_GIZLILIK_BILDIRIMI("staticGizlilikBildirimi");

    private String type;

    MenuActionType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * The action whose type equals the given one, or null (e.g. for "readConfig…" items).
     */
    public static MenuActionType fromType(String type) {
        for (MenuActionType actionType : values()) {
            if (actionType.type.equals(type)) {
                return actionType;
            }
        }
        return null;
    }
}
