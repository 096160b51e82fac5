package brivotor.sdk.models.Models.Enums;

/**
 * The ad slot kinds: masthead 320x142, showcase 300x250, banners 320x50 and 320x100, the sticky
 * slot and the video pre-roll.
 */
public enum AdsType {
    ADS_320x142,
    ADS_300x250,
    ADS_320x50,
    ADS_320x100,
    ADS_STICKY,
    ADS_PREROLL
}
