/*
 * Lists the analytics page types; ColumnistFragment uses TYPE_COLUMNIST when it becomes visible
 * and TYPE_COLUMNIST_SHARE when sharing.
 */
package brivotor.general.turkuvazgeneralactivitys.SliderPages;

public class MyEnums {
    public enum Analytics {
        TYPE_NEWS, TYPE_PHOTO_NEWS, TYPE_VIDEO_NEWS, TYPE_GALLERY_INDEX_VIEW, TYPE_GALLERY_DETAIL, TYPE_COLUMNIST, TYPE_COLUMNIST_SHARE
    }
}
