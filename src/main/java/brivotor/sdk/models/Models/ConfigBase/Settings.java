/*
 * Models the configuration's "settings" object as Gson parses it, with one nested holder per JSON
 * block. The static nested classes Video, SocialMedia, Others, GallerySlider and PrivacyPolicy
 * each mirror one sub-object, and Search, Advertisement, Colors and LivestreamUrls are separate
 * types. The holders only store parsed values. A block missing from the JSON leaves its field
 * null, while primitive fields inside a present block fall back to 0 or false.
 */
package brivotor.sdk.models.Models.ConfigBase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import brivotor.sdk.models.Models.ConfigShared.LivestreamUrls;

/**
 * The "settings" of the app configuration: ads, video player, social links, colours, search,
 * privacy (GDPR/KVKK) and live-stream addresses.
 */
public class Settings {

    @SerializedName("advertisement")
    @Expose
    private Advertisement advertisement;

    @SerializedName("video")
    @Expose
    private Video video;

    @SerializedName("socialMedia")
    @Expose
    private SocialMedia socialMedia;

    @SerializedName("colors")
    @Expose
    private Colors colors;

    @SerializedName("others")
    @Expose
    private Others others;

    @SerializedName("search")
    @Expose
    private Search search;

    @SerializedName("privacyPolicy")
    @Expose
    private PrivacyPolicy privacyPolicy;

    /**
     * Two live-stream sources sit side by side: this single address string and the per-channel
     * liveStreams object. Either can be present without the other.
     */
    @SerializedName("liveStreamUrl")
    @Expose
    private String liveStreamUrl;

    @SerializedName("liveStreams")
    @Expose
    private LivestreamUrls liveStreams;

    /**
     * The default video and gallery categories are strings stored as the JSON gives them.
     */
    @SerializedName("defaultVideoCategory")
    @Expose
    private String defaultVideoCategory;

    @SerializedName("defaultGalleryCategory")
    @Expose
    private String defaultGalleryCategory;

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    public Video getVideo() {
        return video;
    }

    public SocialMedia getSocialMedia() {
        return socialMedia;
    }

    public Colors getColors() {
        return colors;
    }

    public Others getOthers() {
        return others;
    }

    public Search getSearch() {
        return search;
    }

    public PrivacyPolicy getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getLiveStreamUrl() {
        return liveStreamUrl;
    }

    public LivestreamUrls getLiveStreams() {
        return liveStreams;
    }

    public String getDefaultVideoCategory() {
        return defaultVideoCategory;
    }

    public String getDefaultGalleryCategory() {
        return defaultGalleryCategory;
    }

    /**
     * Both player switches are Active objects. Each is null when its key is missing, so a caller
     * must check for null before reading it.
     */
    public static class Video {

        @SerializedName("nativePlayer")
        @Expose
        private Active nativePlayer;

        @SerializedName("preRollAds")
        @Expose
        private Active preRollAds;

        public Active getNativePlayer() {
            return nativePlayer;
        }

        public Active getPreRollAds() {
            return preRollAds;
        }
    }

    public static class SocialMedia {

        @SerializedName("instagram")
        @Expose
        private String instagram;

        @SerializedName("facebook")
        @Expose
        private String facebook;

        @SerializedName("twitter")
        @Expose
        private String twitter;

        @SerializedName("youtube")
        @Expose
        private String youtube;

        /**
         * Two YouTube entries are kept apart: youtube and youtubeUser.
         */
        @SerializedName("youtubeUser")
        @Expose
        private String youtubeUser;

        public String getInstagram() {
            return instagram;
        }

        public String getFacebook() {
            return facebook;
        }

        public String getTwitter() {
            return twitter;
        }

        public String getYoutube() {
            return youtube;
        }

        public String getYoutubeUser() {
            return youtubeUser;
        }
    }

    public static class Others {

        @SerializedName("deeplink")
        @Expose
        private Active deeplink;

        @SerializedName("gallerySlider")
        @Expose
        private GallerySlider gallerySlider;

        public Active getDeeplink() {
            return deeplink;
        }

        public GallerySlider getGallerySlider() {
            return gallerySlider;
        }
    }

    /**
     * This holder is reached through Others.getGallerySlider.
     */
    public static class GallerySlider {

        /**
         * How many page dots the gallery pager shows at once.
         */
        @SerializedName("maxDots")
        @Expose
        private int maxDots;

        /**
         * maxDots is an int, so a "gallerySlider" block without "maxDots" yields 0.
         */
        public int getMaxDots() {
            return maxDots;
        }
    }

    /**
     * Whether the GDPR and KVKK consent sheets are on, and the privacy page they link to.
     */
    public static class PrivacyPolicy {

        /**
         * The two consent switches are primitives, so a missing key reads as false and the
         * matching consent sheet stays off.
         */
        @SerializedName("isGdprActive")
        @Expose
        private boolean isGdprActive;

        @SerializedName("isKvkkActive")
        @Expose
        private boolean isKvkkActive;

        @SerializedName("url")
        @Expose
        private String url;

        @SerializedName("title")
        @Expose
        private String title;

        public boolean isGdprActive() {
            return isGdprActive;
        }

        public boolean isKvkkActive() {
            return isKvkkActive;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
