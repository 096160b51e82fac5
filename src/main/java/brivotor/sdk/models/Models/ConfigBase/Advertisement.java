/*
 * Gson model for ad settings read from JSON, exposed only through getters, with no setters. Four
 * placement types (masthead, showcase, sticky, interstitial) extend Active and so share its
 * isActive flag. Sticky and interstitial add their own fields, and Advertorial carries only a
 * string. Per-screen settings reuse one Ads shape under fourteen separate keys. Each key is read
 * on its own, so any key absent from the JSON leaves its getter returning null.
 */
package brivotor.sdk.models.Models.ConfigBase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Advertisement {


    @SerializedName("mastheadAd")
    @Expose
    private MastheadAd mastheadAd;
    @SerializedName("showcaseAd")
    @Expose
    private ShowCaseAd showcaseAd;

    @SerializedName("interstitialAd")
    @Expose
    private InterstitialAd interstitialAd;

    @SerializedName("advertorial")
    @Expose
    private Advertorial advertorial;

    public Advertorial getAdvertorial() {
        return advertorial;
    }

    /**
     * Field position does not matter to Gson, which maps by the SerializedName key, so declaring
     * this after getAdvertorial changes nothing.
     */
    @SerializedName("stickyAd")
    @Expose
    private StickyAd stickyAd;


    public StickyAd getStickyAd() {
        return stickyAd;
    }

    public ShowCaseAd getShowcaseAd() {
        return showcaseAd;
    }

    public MastheadAd getMastheadAd() {
        return mastheadAd;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * Adds nothing to Active; it only gives the masthead placement its own type, as ShowCaseAd
     * does for showcase.
     */
    public class MastheadAd extends Active {
    }

    /**
     * Does not extend Active, so an isActive key inside the advertorial object is not read; Gson
     * skips unknown keys by default.
     */
    public class Advertorial {
        @SerializedName("apiUrl")
        @Expose
        private String apiUrl;

        public String getApiUrl() {
            return apiUrl;
        }

    }

    public class ShowCaseAd extends Active {
    }

    /**
     * Gson also fills fields inherited from Active, so one JSON object supplies isActive,
     * isShowExitBtn and size together.
     */
    public class StickyAd extends Active {
        @SerializedName("isShowExitBtn")
        @Expose
        private Boolean isShowExitBtn;
        @SerializedName("size")
        @Expose
        private String size;

        /**
         * Boxed like isActive, so this returns null when "isShowExitBtn" is absent.
         */
        public Boolean isShowExitBtn() {
            return isShowExitBtn;
        }

        public String getSize() {
            return size;
        }
    }

    public class InterstitialAd extends Active {
        /**
         * A primitive int, so a missing "minutes" key leaves 0, never null.
         */
        @SerializedName("minutes")
        @Expose
        private int minutes;

        public int getMinutes() {
            return minutes;
        }

    }

    /**
     * One shape reused by every per-screen ad setting below. Its three flags are nullable
     * Booleans, while adsCounter is a primitive that defaults to 0 when absent.
     */
    public class Ads {
        @SerializedName("isAdsShowcase")
        @Expose
        private Boolean isAdsShowcase;


        @SerializedName("isAdsMasthead")
        @Expose
        private Boolean isAdsMasthead;

        @SerializedName("isAdsSticky")
        @Expose
        private Boolean isAdsSticky;


        @SerializedName("adsCounter")
        @Expose
        private int adsCounter;


        /**
         * These getters drop the "is" of their field names, so isAdsShowcase is read through
         * getAdsShowcase.
         */
        public Boolean getAdsShowcase() {
            return isAdsShowcase;
        }

        public Boolean getAdsMasthead() {
            return isAdsMasthead;
        }

        public Boolean getAdsSticky() {
            return isAdsSticky;
        }

        public int getAdsCounter() {
            return adsCounter;
        }
    }

    /**
     * Each Ads field is its own object. For example, JSON that holds only "adsNewsDetail" makes
     * getAdsNewsDetail return an Ads while getAdsGalleryDetail returns null.
     */
    @SerializedName("adsGalleryDetail")
    @Expose
    private Ads adsGalleryDetail;


    @SerializedName("adsNewsDetail")
    @Expose
    private Ads adsNewsDetail;

    @SerializedName("adsVideoDetail")
    @Expose
    private Ads adsVideoDetail;

    @SerializedName("adsColumnistDetail")
    @Expose
    private Ads adsColumnistDetail;

    @SerializedName("adsColumnistArchive")
    @Expose
    private Ads adsColumnistArchive;

    @SerializedName("adsColumnistList")
    @Expose
    private Ads adsColumnistList;


    @SerializedName("adsNewsCategory")
    @Expose
    private Ads adsNewsCategory;

    @SerializedName("adsGalleryCategory")
    @Expose
    private Ads adsGalleryCategory;


    @SerializedName("adsVideoCategory")
    @Expose
    private Ads adsVideoCategory;


    @SerializedName("adsLastMinuteCategory")
    @Expose
    private Ads adsLastMinuteCategory;


    @SerializedName("adsTvSeriesCategory")
    @Expose
    private Ads adsTvSeriesCategory;


    /**
     * Underscore-prefixed fields still map to the keys named in SerializedName, and their getters
     * drop the underscore. For example, _adsStreamingList is read from "adsStreamingList" and
     * returned by getAdsStreamingList.
     */
    @SerializedName("adsStreamingList")
    @Expose
    private Ads _adsStreamingList;


    @SerializedName("adsDailyTakvim")
    @Expose
    private Ads _adsDailyTakvim;

    @SerializedName("adsHomeScreen")
    @Expose
    private Ads _adsHomeScreen;


    public Ads getAdsGalleryDetail() {
        return adsGalleryDetail;
    }

    public Ads getAdsNewsDetail() {
        return adsNewsDetail;
    }

    public Ads getAdsVideoDetail() {
        return adsVideoDetail;
    }

    public Ads getAdsColumnistDetail() {
        return adsColumnistDetail;
    }

    public Ads getAdsColumnistArchive() {
        return adsColumnistArchive;
    }

    public Ads getAdsColumnistList() {
        return adsColumnistList;
    }

    public Ads getAdsNewsCategory() {
        return adsNewsCategory;
    }

    public Ads getAdsGalleryCategory() {
        return adsGalleryCategory;
    }

    public Ads getAdsVideoCategory() {
        return adsVideoCategory;
    }

    public Ads getAdsLastMinuteCategory() {
        return adsLastMinuteCategory;
    }

    public Ads getAdsTvSeriesCategory() {
        return adsTvSeriesCategory;
    }

    public Ads getAdsStreamingList() {
        return _adsStreamingList;
    }

    public Ads getAdsDailyTakvim() {
        return _adsDailyTakvim;
    }

    /**
     * Like the other Ads getters, this returns null when "adsHomeScreen" is missing from the JSON.
     */
    public Ads getAdsHomeScreen() { return _adsHomeScreen; }


}
