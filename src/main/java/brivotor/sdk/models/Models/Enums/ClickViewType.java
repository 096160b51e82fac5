/*
 * Plain enum of fourteen view-type constants with no fields or methods; only their names and
 * declaration order tell them apart.
 */
package brivotor.sdk.models.Models.Enums;

public enum ClickViewType {

    LAST_MINUTE,
    HEADLINE_SLIDER,
    VIDEO_GALLERY_SLIDER,
    VIDEO_WITH_DESCRIPTION,
    PHOTO_GALLERY_SLIDER,
    SERIES_LIST,
    OPEN_VIDEO,
    NEWS_SNAP,
    ACTRISTS_LIST,
    NEWS_INFINITY_LIST,
    NOTIFICATIONS_NEWS_LIST,
    COLUMNIST_SLIDER,
    ALL_NEWS_SLIDER,
    PHOTO_WITH_DESCRIPTION
}
