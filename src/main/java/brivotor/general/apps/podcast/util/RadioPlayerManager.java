/*
 * Streams the selected station through one shared MediaPlayer and keeps
 * CoreApp.sDatabase.playbackState and the notification in step with it. Bus events arrive at the
 * @Subscribe handlers, and several handlers and player callbacks only post a further
 * PlaybackEvent, so every play, pause and stop goes through handlePlaybackEvent. prepare builds a
 * fresh player and prepares it asynchronously, and onPrepared starts it only if the state is still
 * PLAY by then. mPrepared guards every start and pause, and release resets it.
 */
package brivotor.general.apps.podcast.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.squareup.otto.Subscribe;

import java.io.IOException;

import brivotor.general.apps.base.CoreApp;
import brivotor.general.apps.podcast.event.AdjustVolumeEvent;
import brivotor.general.apps.podcast.event.AudioFocusEvent;
import brivotor.general.apps.podcast.event.BufferEvent;
import brivotor.general.apps.podcast.event.DismissNotificationEvent;
import brivotor.general.apps.podcast.event.HeadphoneDisconnectEvent;
import brivotor.general.apps.podcast.event.PlaybackEvent;
import brivotor.general.apps.podcast.event.PlayerErrorEvent;
import brivotor.general.apps.podcast.event.SelectStationEvent;

/**
 * Plays the selected station's stream with one MediaPlayer, driven by the events on CoreApp.bus,
 * and keeps CoreApp.sDatabase.playbackState, the notification and the media session in step with
 * it. Created and registered by RadioPlayerService.
 */
public class RadioPlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Static and public, so it is reachable without this instance; it is null from release until
     * the next prepare.
     */
    public static MediaPlayer mPlayer;

    private final RadioPlayerService mService;
    private final RadioNotificationManager mNotification;
    private final AudioManager mAudioManager;
    /**
     * True only from onPrepared until the next release; start and pause are called only while it
     * is set, because MediaPlayer rejects them before preparation completes.
     */
    private boolean mPrepared;
    /**
     * Set only by a transient focus loss that happens during playback, and cleared by the next
     * focus gain.
     */
    private boolean mResumeOnFocusGain;

    RadioPlayerManager(RadioPlayerService service, RadioNotificationManager notification) {
        mService = service;
        mNotification = notification;
        mAudioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
    }

    @Subscribe
    public void handleSelectStationEvent(SelectStationEvent event) {
        // The selection is stored before preparing, so a later PLAY after a failed prepare can
        // find it again and retry.
        CoreApp.sDatabase.selectedStation = event.station;
        mNotification.setStation(event.station);
        prepare(event.station);
    }

    @Subscribe
    public void handlePlaybackEvent(PlaybackEvent event) {
        switch (event) {
            case PLAY:
                // Covers three cases: a prepared player starts at once; with no player, the
                // selected station is prepared anew; a player still preparing only gets state
                // PLAY, and onPrepared then starts it. With no player and no selection, nothing
                // happens.
                if (mPrepared) {
                    requestAudioFocus();
                    mPlayer.start();
                    setState(PlaybackEvent.PLAY);
                } else if (mPlayer == null && CoreApp.sDatabase.selectedStation != null) {
                    prepare(CoreApp.sDatabase.selectedStation);
                } else if (mPlayer != null) {
                    // Still preparing: onPrepared starts it.
                    setState(PlaybackEvent.PLAY);
                }
                break;
            case PAUSE:
                if (mPrepared && mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
                // Only PLAY turns into PAUSE, so a PAUSE while stopped leaves STOP as it is. A
                // PAUSE during preparation sets PAUSE, and onPrepared then does not start the
                // player.
                if (CoreApp.sDatabase.playbackState == PlaybackEvent.PLAY) {
                    setState(PlaybackEvent.PAUSE);
                }
                break;
            case STOP:
                // Bypasses setState and updates the session state instead. service.stop then ends
                // the service, and its onDestroy unregisters this manager from the bus.
                release();
                CoreApp.sDatabase.playbackState = PlaybackEvent.STOP;
                mNotification.setSessionState(PlaybackEvent.STOP);
                mAudioManager.abandonAudioFocus(this);
                mNotification.hideNotification();
                mService.stop();
                break;
            default:
                break;
        }
    }

    /**
     * The notification was swiped away, which it can be only while not playing.
     */
    @Subscribe
    public void handleDismissNotificationEvent(DismissNotificationEvent event) {
        // Reposting sends the dismissal through the same STOP path as any other stop.
        CoreApp.bus.post(PlaybackEvent.STOP);
    }

    @Subscribe
    public void handleHeadphoneDisconnectEvent(HeadphoneDisconnectEvent event) {
        CoreApp.bus.post(PlaybackEvent.PAUSE);
    }

    @Subscribe
    public void handleAdjustVolumeEvent(AdjustVolumeEvent event) {
        // Applies only to the current player; a player created later by prepare does not get this
        // value.
        if (mPlayer != null) {
            mPlayer.setVolume(event.volume, event.volume);
        }
    }

    /**
     * Pauses on a loss of focus and, after a passing loss, plays again when it comes back; while
     * another app only needs to be heard over it, plays on at a lower volume.
     */
    @Subscribe
    public void handleAudioFocusEvent(AudioFocusEvent event) {
        switch (event) {
            case AUDIOFOCUS_GAIN:
                // Full volume comes back first, undoing a duck, before any resume.
                CoreApp.bus.post(new AdjustVolumeEvent(1f));
                if (mResumeOnFocusGain) {
                    mResumeOnFocusGain = false;
                    CoreApp.bus.post(PlaybackEvent.PLAY);
                }
                break;
            case AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                CoreApp.bus.post(new AdjustVolumeEvent(0.2f));
                break;
            case AUDIOFOCUS_LOSS_TRANSIENT:
                // Example: playing when another app takes focus briefly sets the flag to true, so
                // the next gain posts PLAY; if playback was already paused, the flag is false and
                // playback stays paused.
                mResumeOnFocusGain = CoreApp.sDatabase.playbackState == PlaybackEvent.PLAY;
                CoreApp.bus.post(PlaybackEvent.PAUSE);
                break;
            case AUDIOFOCUS_LOSS:
                mResumeOnFocusGain = false;
                CoreApp.bus.post(PlaybackEvent.PAUSE);
                break;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Turns platform focus codes into bus events so that handleAudioFocusEvent handles them;
        // any other code is ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                CoreApp.bus.post(AudioFocusEvent.AUDIOFOCUS_GAIN);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                CoreApp.bus.post(AudioFocusEvent.AUDIOFOCUS_LOSS);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                CoreApp.bus.post(AudioFocusEvent.AUDIOFOCUS_LOSS_TRANSIENT);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                CoreApp.bus.post(AudioFocusEvent.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        if (CoreApp.sDatabase.playbackState == PlaybackEvent.PLAY) {
            requestAudioFocus();
            mp.start();
        }
        // Posted whether or not playback starts, so the buffering indicator always ends.
        CoreApp.bus.post(BufferEvent.DONE);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        CoreApp.bus.post(PlaybackEvent.PAUSE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fail("MediaPlayer error " + what + "/" + extra);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    /**
     * A new player on the station's stream, started when prepared unless paused meanwhile.
     */
    private void prepare(Station station) {
        // Releasing first keeps one player at a time. State PLAY is set before prepareAsync so
        // that onPrepared starts playback.
        release();
        setState(PlaybackEvent.PLAY);
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnCompletionListener(this);
        try {
            mPlayer.setDataSource(station.streamURL);
            // Posted only after setDataSource succeeds; on an exception, fail posts the error and
            // a PAUSE instead.
            CoreApp.bus.post(BufferEvent.BUFFERING);
            mPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            fail(e.toString());
        }
    }

    /**
     * The player is dropped (the next PLAY prepares the selected station again), the error is posted
     * and playback shows as paused.
     */
    private void fail(String message) {
        // With mPlayer null, the next PLAY takes the prepare branch. The posted PAUSE moves the
        // state from PLAY to PAUSE through handlePlaybackEvent.
        release();
        CoreApp.bus.post(new PlayerErrorEvent(message));
        CoreApp.bus.post(PlaybackEvent.PAUSE);
    }

    private void requestAudioFocus() {
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void setState(PlaybackEvent state) {
        CoreApp.sDatabase.playbackState = state;
        // Keeps the shared state and the notification together; the STOP path sets them
        // separately.
        mNotification.setPlaybackState(state);
    }

    void release() {
        // Also called from the service's onDestroy; when there is no player, it only clears the
        // flag.
        mPrepared = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
