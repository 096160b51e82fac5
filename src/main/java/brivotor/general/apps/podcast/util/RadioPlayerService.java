package brivotor.general.apps.podcast.util;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

import brivotor.general.apps.base.CoreApp;
import brivotor.general.apps.podcast.adapter.BroadcastToEventAdapter;
import brivotor.general.apps.podcast.adapter.MediaSessionCallbackToEventAdapter;
import brivotor.general.apps.podcast.event.SelectStationEvent;

/**
 * Foreground service of the radio runtime: holds the media session, the playback notification,
 * the headphone-unplug receiver and the RadioPlayerManager. Started with the Station to play
 * under EXTRA_STATION; a STOP (or a dismissed paused notification) ends it.
 */
public class RadioPlayerService extends Service {

    public static final String EXTRA_STATION = "brivotor.general.apps.podcast.EXTRA_STATION";

    private MediaSessionCompat mMediaSession;
    private RadioPlayerManager mPlayerManager;
    private BroadcastToEventAdapter mNoisyReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        mMediaSession = new MediaSessionCompat(this, RadioPlayerService.class.getSimpleName());
        mMediaSession.setCallback(new MediaSessionCallbackToEventAdapter());
        mMediaSession.setActive(true);

        RadioNotificationManager notificationManager = new RadioNotificationManager(this, mMediaSession);
        startForeground(notificationManager.getNotificationId(), notificationManager.getNotification());

        // Unplugging headphones is an implicit broadcast, which only a registered receiver gets. The
        // notification's buttons are sent to the manifest's BroadcastToEventAdapter by class name;
        // an anonymous subclass here is never taken for that class, so they are not handled twice.
        mNoisyReceiver = new BroadcastToEventAdapter() {
        };
        registerReceiver(mNoisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

        mPlayerManager = new RadioPlayerManager(this, notificationManager);
        CoreApp.bus.register(mPlayerManager);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Station station = intent == null ? null : intent.getParcelableExtra(EXTRA_STATION);
        if (station != null) {
            CoreApp.bus.post(new SelectStationEvent(station));
        }
        return START_NOT_STICKY;
    }

    /**
     * Called by the manager on STOP.
     */
    void stop() {
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        CoreApp.bus.unregister(mPlayerManager);
        mPlayerManager.release();
        unregisterReceiver(mNoisyReceiver);
        mMediaSession.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
