package brivotor.sdk.global.GlobalMethods;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.util.Log;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import brivotor.general.apps.base.CoreApp;
import brivotor.general.apps.podcast.event.PlaybackEvent;
import brivotor.general.apps.podcast.util.RadioPlayerManager;
import brivotor.sdk.global.Constants;
import brivotor.sdk.global.FirebasePush.PushModel;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ApplicationsAppRef;
import brivotor.sdk.models.Models.Enums.TiakChannels;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.models.Models.Series.Response;

/**
 * App-wide helpers and shared state. init(Context) is called once by the Application, so the
 * helpers without a Context argument can read the stored configuration.
 */
public class GlobalMethods {

    private static final String TAG = "GlobalMethods";

    private static Context mAppContext;

    /**
     * The articles of the components on the open page, by the component's map index; a slider
     * page pages through all of them (getAllArticle).
     */
    private static final TreeMap<Integer, ArrayList<Article>> mAllArticleMap = new TreeMap<>();

    private static boolean mHomePage;

    private static PushModel mPushModel;

    /** Category id to category, from the stored ALL_CATEGORIES_JSON. */
    public static Map<String, Response> allCategory;

    /** True while an interstitial is on screen, so players don't start by themselves. */
    public static boolean isShowInterstitialAd = false;

    /** Scratch array for View.getLocationInWindow. */
    public static int[] location = new int[2];

    /** How close to the end of a scrolled page the next page is requested. */
    public static int halfScreenHeight = getScreenHeight() / 2;

    public static void init(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * Before a video starts: stops the app's radio/podcast playback and asks for the audio focus,
     * so other apps' audio stops too.
     */
    public static void stopAudio(Context context) {
        if (CoreApp.bus != null && RadioPlayerManager.mPlayer != null) {
            CoreApp.bus.post(PlaybackEvent.STOP);
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * The ad unit of a slot: "/app ref/section[/category id]/size", the section being the page's
     * nameForUrl (Constants.OTHER_PAGES when it has none). The sticky slot takes the size stored
     * from the settings; the pre-roll zone is null while pre-roll ads are off.
     */
    public static String getCategoryZone(Context context, String nameForUrl, String categoryId, AdsType adsType) {
        String size;
        switch (adsType) {
            case ADS_320x142:
                size = Constants.ADS_320X142;
                break;
            case ADS_300x250:
                size = Constants.ADS_300X250;
                break;
            case ADS_320x50:
                size = Constants.ADS_320X50;
                break;
            case ADS_320x100:
                size = Constants.ADS_320X100;
                break;
            case ADS_STICKY:
                size = Preferences.getString(context, ApiListEnums.SETTINGS_STICKY_SIZE.getType(), Constants.ADS_320X50);
                break;
            default:
                if (!Preferences.getBoolean(context, ApiListEnums.SETTINGS_PRE_ROLL_ADS_IS_ACTIVE.getType(), true)) {
                    return null;
                }
                size = "preroll";
                break;
        }
        String section = nameForUrl == null || nameForUrl.isEmpty() ? Constants.OTHER_PAGES : nameForUrl;
        String category = categoryId == null || categoryId.isEmpty() ? "" : "/" + categoryId;
        return "/" + ApplicationsAppRef.getAppRef(context.getPackageName()) + "/" + section + category + "/" + size;
    }

    /**
     * comScore (TİAK) measurement runs for the apps that have a TİAK channel.
     */
    public static boolean isNeedTiak() {
        return mAppContext != null && !TiakChannels.getChannelId(mAppContext.getPackageName()).isEmpty();
    }

    /**
     * The flavour whose app ref ("anews-android") the package has; null for other packages.
     */
    public static AllFlavors getCurrentFlavor(Context context) {
        String appRef = ApplicationsAppRef.getAppRef(context.getPackageName());
        for (AllFlavors flavor : AllFlavors.values()) {
            if (appRef.equals(flavor.name().toLowerCase(Locale.ROOT) + "-android")) {
                return flavor;
            }
        }
        return null;
    }

    /**
     * Whether the configuration asks for the native (ExoPlayer) player instead of JW Player.
     */
    public static boolean isActiveNativePlayer() {
        return mAppContext != null && Preferences.getBoolean(mAppContext, ApiListEnums.SETTINGS_NATIVE_PLAYER_IS_ACTIVE.getType(), false);
    }

    /**
     * Crash reporting is not part of this build: the non-fatal error is logged under the tag.
     */
    public static void onReportErrorToFirebase(Context context, Throwable throwable, String tag) {
        Log.e(TAG, "non-fatal in " + tag, throwable);
    }

    /**
     * Adds a component's articles under its map index; later pages of the same list go after the
     * earlier ones.
     */
    public static synchronized void setAllArticleMap(int mapIndex, List<Article> articles) {
        if (articles == null) {
            return;
        }
        ArrayList<Article> list = mAllArticleMap.get(mapIndex);
        if (list == null) {
            mAllArticleMap.put(mapIndex, new ArrayList<>(articles));
        } else {
            list.addAll(articles);
        }
    }

    /** A new list of every stored article, in map-index order. */
    public static synchronized ArrayList<Article> getAllArticle() {
        ArrayList<Article> all = new ArrayList<>();
        for (ArrayList<Article> list : mAllArticleMap.values()) {
            all.addAll(list);
        }
        return all;
    }

    public static synchronized void clearAllArticleMap() {
        mAllArticleMap.clear();
    }

    public static void setHomePage(boolean homePage) {
        mHomePage = homePage;
    }

    /** Keeps the last push received. */
    public static void setPushModel(PushModel pushModel) {
        mPushModel = pushModel;
    }
}
