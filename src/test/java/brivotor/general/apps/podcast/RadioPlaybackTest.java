/*
 * Drives the radio service under Robolectric and checks each way playback can be controlled:
 * notification actions, media-session callbacks, the session's media button, the becoming-noisy
 * broadcast, notification dismissal, a global stop call, audio-focus changes and a failing stream.
 * setUp stores settings with the radio enabled, registers both episodes' streams with the shadow
 * media player, adds them to CoreApp.sDatabase and starts the service on the first; tearDown
 * destroys it. Much of the handling is posted to the main looper, so tests idle it before
 * asserting. Results are read back through the statics RadioPlayerManager.mPlayer and
 * CoreApp.sDatabase and through notification id 1.
 */
package brivotor.general.apps.podcast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.time.Duration;

import brivotor.general.apps.base.CoreApp;
import brivotor.general.apps.podcast.adapter.MediaSessionCallbackToEventAdapter;
import brivotor.general.apps.podcast.event.PlaybackEvent;
import brivotor.general.apps.podcast.event.PlayerErrorEvent;
import brivotor.general.apps.podcast.event.SelectStationEvent;
import brivotor.general.apps.podcast.util.RadioPlayerManager;
import brivotor.general.apps.podcast.util.RadioPlayerService;
import brivotor.general.apps.podcast.util.Station;
import brivotor.general.apps.utils.InitSettings;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;

/**
 * The radio runtime behind the podcast player: service, notification, media session, receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioPlaybackTest {

    private static final String BASE = "http://127.0.0.1:8765/media/";

    private Application mApp;
    private ServiceController<RadioPlayerService> mService;
    /**
     * Two stations in this order; next and previous move between them, so from the first, next
     * selects the second and previous from there returns to the first.
     */
    private final Station mFirst = new Station("1", "", "Episode 1", BASE + "1.mp3", "First", "Pod");
    private final Station mSecond = new Station("2", "", "Episode 2", BASE + "2.mp3", "Second", "Pod");

    /** Sets the radio up as the launcher does and plays the first of two episodes. */
    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // The bus is static and outlives a test, so it is cleared before anything else runs; the
        // error test relies on the setup steps that follow setting it again.
        CoreApp.bus = null;
        InitSettings settings = new InitSettings(mApp);
        settings.setNeedRadio(true);
        CoreApp.setSettings(settings);
        for (Station station : new Station[]{mFirst, mSecond}) {
            // The shadow player only accepts data sources registered beforehand; each stream gets
            // a 60000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(station.streamURL), new ShadowMediaPlayer.MediaInfo(60000, 0));
            CoreApp.sDatabase.addStation(station);
        }
        mService = play(mFirst);
    }

    @After
    public void tearDown() {
        mService.destroy();
    }

    /**
     * Builds the service with the station in the EXTRA_STATION extra, runs onCreate and
     * onStartCommand (flags 0, start id 1), then idles the main looper so the work the service
     * posted has run before the caller asserts.
     */
    private ServiceController<RadioPlayerService> play(Station station) {
        ServiceController<RadioPlayerService> service = Robolectric.buildService(RadioPlayerService.class,
                new Intent(mApp, RadioPlayerService.class).putExtra(RadioPlayerService.EXTRA_STATION, station)).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
        return service;
    }

    private Notification notification() {
        // Reads notification id 1 from the shadow manager, the id the first test checks the
        // service went foreground with; it is null once the notification is cancelled, as the
        // swipe test asserts.
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    /**
     * Fires the PendingIntent of the notification action at the given index (0 previous, 1
     * play/pause, 2 next, as the tests use them) and idles so its handling finishes before the
     * next step.
     */
    private void tap(int action) throws Exception {
        notification().actions[action].actionIntent.send();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void notificationShowsTheStationWithItsControls() {
        Notification notification = notification();
        assertEquals("Episode 1", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("First", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The three action titles in order; the middle one shows one label while playing and
        // switches to another once paused.
        assertEquals("Geri", notification.actions[0].title.toString());
        assertEquals("Duraklat", notification.actions[1].title.toString());
        assertEquals("İleri", notification.actions[2].title.toString());
        // Tapping the notification body opens the main activity, checked by class name.
        assertEquals("com.brivotor.anews.MainActivity", shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, shadowOf(mService.get()).getLastForegroundNotificationId());
        assertTrue(RadioPlayerManager.mPlayer.isPlaying());
    }

    @Test
    public void notificationActionsReachThePlayer() throws Exception {
        // Trace: pause, play again, next to the second station, then previous back to the first;
        // since tap idles the looper, each tap is fully handled before the next one.
        tap(1);
        assertFalse(RadioPlayerManager.mPlayer.isPlaying());
        assertEquals(PlaybackEvent.PAUSE, CoreApp.sDatabase.playbackState);
        assertEquals("Oynat", notification().actions[1].title.toString());
        tap(1);
        assertTrue(RadioPlayerManager.mPlayer.isPlaying());
        tap(2);
        assertSame(mSecond, CoreApp.sDatabase.selectedStation);
        assertEquals(DataSource.toDataSource(mSecond.streamURL), shadowOf(RadioPlayerManager.mPlayer).getDataSource());
        assertTrue(RadioPlayerManager.mPlayer.isPlaying());
        assertEquals("Episode 2", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        tap(0);
        assertSame(mFirst, CoreApp.sDatabase.selectedStation);
        assertEquals(DataSource.toDataSource(mFirst.streamURL), shadowOf(RadioPlayerManager.mPlayer).getDataSource());
    }

    @Test
    public void mediaSessionCommandsReachThePlayer() {
        MediaSessionCallbackToEventAdapter session = new MediaSessionCallbackToEventAdapter();
        // Pause and play take effect without idling, but switching station from a media id does
        // not, so only that step idles the looper.
        session.onPause();
        assertFalse(RadioPlayerManager.mPlayer.isPlaying());
        session.onPlay();
        assertTrue(RadioPlayerManager.mPlayer.isPlaying());
        Bundle extras = new Bundle();
        extras.putParcelable(RadioPlayerService.EXTRA_STATION, mSecond);
        session.onPlayFromMediaId(mSecond.streamURL, extras);
        shadowOf(getMainLooper()).idle();
        assertSame(mSecond, CoreApp.sDatabase.selectedStation);
        assertTrue(RadioPlayerManager.mPlayer.isPlaying());
        // Stop goes further than pause: the player is released to null, the state becomes STOP and
        // the service stops itself.
        session.onStop();
        assertNull(RadioPlayerManager.mPlayer);
        assertEquals(PlaybackEvent.STOP, CoreApp.sDatabase.playbackState);
        assertTrue(shadowOf(mService.get()).isStoppedBySelf());
    }

    /**
     * A play/pause media button, pressed once, handed to the session as the system hands it a
     * controller's button (Robolectric's system service doesn't pass it on by itself).
     */
    private void playPause(MediaSessionCompat session) {
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        // Calls the session's internal callback stub by reflection with this app's package, two
        // zero ints and the button intent, the entry a controller's media button goes through.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(session.getMediaSession(), "mCbStub"), "onMediaButtonFromController",
                ClassParameter.from(String.class, mApp.getPackageName()), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(Intent.class, button));
        // A single press is told from a double press once the double-tap time has passed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theSessionFollowsPlaybackAndItsPlayPauseButtonToggles() {
        // The session is a private field of the service, read by reflection; its controller
        // reports the playback state the service publishes.
        MediaSessionCompat session = ReflectionHelpers.getField(mService.get(), "mMediaSession");
        MediaControllerCompat controller = session.getController();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        // Each press toggles, playing to paused and then back to playing, and the session state
        // follows the player both times.
        playPause(session);
        assertFalse(RadioPlayerManager.mPlayer.isPlaying());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
        playPause(session);
        assertTrue(RadioPlayerManager.mPlayer.isPlaying());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
    }

    @Test
    public void unpluggingHeadphonesPauses() {
        // The broadcast reaches the receiver only after the looper idles; the radio pauses rather
        // than stops, so the player is still there.
        mApp.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(getMainLooper()).idle();
        assertFalse(RadioPlayerManager.mPlayer.isPlaying());
        assertEquals(PlaybackEvent.PAUSE, CoreApp.sDatabase.playbackState);
    }

    @Test
    public void swipingThePausedNotificationAwayStops() throws Exception {
        // Pausing first matters: the paused notification carries no ongoing flag, so it can be
        // swiped away, which fires its delete intent.
        tap(1);
        Notification paused = notification();
        assertEquals(0, paused.flags & Notification.FLAG_ONGOING_EVENT);
        // Dismissing it stops everything: player released, notification gone and the service
        // stopped by itself.
        paused.deleteIntent.send();
        shadowOf(getMainLooper()).idle();
        assertNull(RadioPlayerManager.mPlayer);
        assertNull(notification());
        assertTrue(shadowOf(mService.get()).isStoppedBySelf());
    }

    @Test
    public void aVideoStopsThePlayback() {
        // The global stop call takes effect at once, with no looper idle, and leaves the state at
        // STOP.
        GlobalMethods.stopAudio(mApp);
        assertNull(RadioPlayerManager.mPlayer);
        assertEquals(PlaybackEvent.STOP, CoreApp.sDatabase.playbackState);
    }

    @Test
    public void aPassingLossOfAudioFocusPausesUntilItComesBack() {
        // The listener the service passed with its last focus request, called directly to simulate
        // focus changes.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(RadioPlayerManager.mPlayer.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(RadioPlayerManager.mPlayer.isPlaying());
        // After a permanent loss, regaining focus does not resume playback, unlike after the
        // transient loss above.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(RadioPlayerManager.mPlayer.isPlaying());
    }

    /**
     * Records the message of the last PlayerErrorEvent; the failing-stream test registers it on
     * the Otto bus.
     */
    public static class Errors {
        public String message;

        @Subscribe
        public void onError(PlayerErrorEvent event) {
            message = event.message;
        }
    }

    @Test
    public void aStreamThatFailsIsReportedAndShownPaused() {
        Station broken = new Station("3", "", "Broken", BASE + "3.mp3", "", "Pod");
        // The shadow player throws this exception when this source is set, so starting the third
        // station fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.streamURL), new IOException("no stream"));
        Errors errors = new Errors();
        CoreApp.bus.register(errors);
        // Otto dispatches on the posting thread, so the switch, the failure and the error event
        // have all completed when post returns, and no idle is needed.
        CoreApp.bus.post(new SelectStationEvent(broken));
        assertTrue(errors.message.contains("no stream"));
        assertNull(RadioPlayerManager.mPlayer);
        // A failed stream leaves the player null but the state at PAUSE, and the notification
        // stays with the play/pause action showing its paused-state label.
        assertEquals(PlaybackEvent.PAUSE, CoreApp.sDatabase.playbackState);
        assertEquals("Oynat", notification().actions[1].title.toString());
    }
}
