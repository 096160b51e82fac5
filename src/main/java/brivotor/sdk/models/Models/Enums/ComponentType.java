/*
 * Ties each component kind to the exact "name" string the configuration uses for it.
 * ComponentModel.getComponentType passes that name to fromName. The lookup ignores case and
 * returns COM_UNKNOWN for any name it cannot match, including null, so callers always receive a
 * constant and never null.
 */
package brivotor.sdk.models.Models.Enums;

/**
 * The kind of a config component, told by the component's "name" (getName()), e.g. "comHeadlines".
 * A name not listed here is COM_UNKNOWN.
 */
public enum ComponentType {

    COM_HEADLINE("comHeadlines"),
    COM_GRID_NEWS("comGridNews"),
    COM_BANNER_ADS("comDfpBannerAds"),
    COM_VIDEO_SLIDER("comVideoSlider"),
    COM_GALLERY_SLIDER("comGallerySlider"),
    COM_SNAP_BAR("comSnapBar"),
    COM_SLIDE_MENU("comSlideMenu"),
    COM_BTN_NEWS_LIVESTREAM("comBtnNewsLivestream"),
    COM_DESCRIPTION("comDescription"),
    COM_INFORMATION_BAR("comInformationBar"),
    COM_TV_STREAM("comTvStream"),
    COM_LAST_MINUTE("comLastMinute"),
    COM_SPECIAL_CONTENT("comSpecialContent"),
    COM_COLUMNIST_SLIDER("comColumnistSlider"),
    COM_VIEWPAGER("comViewPager"),
    COM_ADVERTORIAL("comAdvertorial"),
    /**
     * COM_UNKNOWN is the fallback result. fromName excludes it from matching, so only the return
     * at the end can produce it.
     */
    COM_UNKNOWN("");

    private String type;

    ComponentType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * The method compares the name with each constant's type in declaration order and returns the
     * first match. For example, "comSnapBar" returns COM_SNAP_BAR. A null name fails every
     * equalsIgnoreCase test and ends at COM_UNKNOWN.
     */
    public static ComponentType fromName(String name) {
        for (ComponentType componentType : values()) {
            if (componentType != COM_UNKNOWN && componentType.type.equalsIgnoreCase(name)) {
                return componentType;
            }
        }
        return COM_UNKNOWN;
    }
}
