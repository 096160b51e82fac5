package brivotor.general.apps.base;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;

import com.squareup.otto.Bus;

import brivotor.general.apps.R;
import brivotor.general.apps.podcast.event.PlaybackEvent;
import brivotor.general.apps.podcast.event.SelectStationEvent;
import brivotor.general.apps.podcast.util.RadioDatabase;
import brivotor.general.apps.podcast.util.Station;
import brivotor.general.apps.utils.InitSettings;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.Enums.SettingsTypes;
import brivotor.sdk.models.Models.Preferences;

/**
 * The Application: holds the start-up settings the launcher registers (kept in SettingsCache, so
 * they come back after the process is restarted), whether a screen of the app is in front, the
 * notification channel of the app's pushes and the page-overlay ad.
 */
public class CoreApp extends Application {

    public static String channelID = "brivotor_general_channel";

    /** True while one of the app's screens is started. */
    public static boolean isForeground;

    /** The radio's event bus and station state, set up when the settings ask for radio. */
    public static Bus bus;
    public static RadioDatabase sDatabase;

    private static CoreApp mInstance;
    private static InitSettings mSettings;

    private PageOverlayAds mPageOverlayAds;
    private Activity mResumedActivity;
    private int mStartedActivities;

    public static CoreApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        isForeground = false;
        GlobalMethods.init(this);
        mPageOverlayAds = new PageOverlayAds(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(channelID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mStartedActivities++;
                isForeground = true;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mResumedActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (mResumedActivity == activity) {
                    mResumedActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStartedActivities--;
                isForeground = mStartedActivities > 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Registers the app's start-up settings and caches them for a later process.
     */
    public static void setSettings(InitSettings settings) {
        mSettings = settings;
        new SettingsCache(mInstance).cachedSettings(settings);
        setUpRadio(settings);
    }

    /**
     * The registered settings; after a restart (or when a screen opens without the launcher) the
     * cached ones.
     */
    public static InitSettings getSettings() {
        if (mSettings == null && mInstance != null) {
            mSettings = new SettingsCache(mInstance).getCachedSettings();
            setUpRadio(mSettings);
        }
        return mSettings;
    }

    /**
     * Start-up checks each screen runs: the settings are registered (from the cache if need be)
     * and the screen width the lists size their images by is stored.
     */
    public void generalControls() {
        getSettings();
        Preferences.save(this, SettingsTypes.SCREEN_WIDTH.getType(), GlobalMethods.getScreenWidth());
    }

    private static void setUpRadio(InitSettings settings) {
        if (settings != null && settings.isNeedRadio() && bus == null) {
            bus = new Bus();
            sDatabase = new RadioDatabase();
        }
    }

    /**
     * Moves the selection to the next (or previous) station at once, then plays it; the PLAY lets
     * an open player screen show the new station.
     */
    public static void changeRadio(boolean next) {
        Station station = sDatabase.selectNeighbour(next);
        if (station != null) {
            bus.post(new SelectStationEvent(station));
            bus.post(PlaybackEvent.PLAY);
        }
    }

    public PageOverlayAds getPageOverlayAds() {
        return mPageOverlayAds;
    }

    /** The screen in front, or null. */
    Activity getResumedActivity() {
        return mResumedActivity;
    }
}
