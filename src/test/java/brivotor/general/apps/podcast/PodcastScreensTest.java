/*
 * Exercises the podcast list, a podcast's episode list and the player screen in a Robolectric
 * sandbox, with ContentApi serving the list and episode data and ShadowMediaPlayer given each
 * stream's length and preparation delay. setUp enables the radio on the app settings and stores
 * the podcasts address; waitFor() idles the main looper while the server's answers arrive on other
 * threads. The player tests share CoreApp.sDatabase's station list and RadioPlayerManager.mPlayer.
 * openPlayer() adds two stations, selects the first, starts RadioPlayerService and builds the
 * player screen, and tearDown destroys that service. shown() lays lists out at a fixed 480 by 800
 * so their rows exist as children.
 */
package brivotor.general.apps.podcast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import api.ContentApi;
import brivotor.general.apps.R;
import brivotor.general.apps.base.CoreApp;
import brivotor.general.apps.podcast.event.PlaybackEvent;
import brivotor.general.apps.podcast.ui.PodcastMainActivity;
import brivotor.general.apps.podcast.ui.PodcastPlayActivity;
import brivotor.general.apps.podcast.util.Constants;
import brivotor.general.apps.podcast.util.FavCache;
import brivotor.general.apps.podcast.util.RadioPlayerManager;
import brivotor.general.apps.podcast.util.RadioPlayerService;
import brivotor.general.apps.podcast.util.Station;
import brivotor.general.apps.utils.InitSettings;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Preferences;

/**
 * The podcast list, a podcast's episodes and the player screen, on the content API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PodcastScreensTest {

    /**
     * Base URL of the server, set once per class by startApi.
     */
    private static String sBase;
    private Application mApp;
    /**
     * Kept so tearDown can destroy the service a test started; stays null when none was.
     */
    private ServiceController<RadioPlayerService> mService;

    @BeforeClass
    public static void startApi() {
        sBase = ContentApi.start(ContentApi.PORT).getBaseUrl();
    }

    /** Stops the stand-in, so no later class of this sandbox is handed a server that another sandbox stopped. */
    @AfterClass
    public static void stopApi() {
        ContentApi.stop();
    }

    /** The radio set up as the launcher does, the podcast address as the splash stores it. */
    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // The shared event bus is cleared before every test, along with fresh settings with the
        // radio on.
        CoreApp.bus = null;
        InitSettings settings = new InitSettings(mApp);
        settings.setNeedRadio(true);
        CoreApp.setSettings(settings);
        Preferences.save(mApp, ApiListEnums.PODCASTS.getType(), sBase + "podcasts");
    }

    @After
    public void tearDown() {
        if (mService != null) {
            mService.destroy();
        }
    }

    /** Idles the main looper until the condition holds (answers from the stand-in come on other threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after ten seconds; the final assertTrue then fails with the condition still
        // false.
        long end = System.currentTimeMillis() + 10000;
        // Idles once before the first check, so work already posted runs without any sleep.
        shadowOf(getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static RecyclerView shown(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // An exact 480 by 800 measure and layout makes the RecyclerView create its row views, so
        // getChildAt works; each call lays it out again.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private PodcastMainActivity openList(Intent intent) throws InterruptedException {
        PodcastMainActivity screen = Robolectric.buildActivity(PodcastMainActivity.class, intent).setup().get();
        // The adapter is set only once the list's data has arrived, so waiting on it waits for the
        // load.
        waitFor(() -> shown(screen, R.id.recPodcasts).getAdapter() != null);
        return screen;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void opensFromEachDrawerFormAndShowsThePodcasts() throws Exception {
        Intent subLink = new Intent(mApp, PodcastMainActivity.class).putExtra(Constants.PC_CID, "7001")
                .putExtra(Constants.PC_TITLE, "News" + Constants.LISTEN).putExtra(Constants.PC_SUB_LINK, true);
        PodcastMainActivity screen = openList(subLink);
        // PC_TITLE is shown as given, "News" joined to Constants.LISTEN, and the sub link for cid
        // 7001 lists two podcasts.
        assertEquals("News Dinle", ((TextView) screen.findViewById(R.id.txtPodcastTitle)).getText().toString());
        RecyclerView list = shown(screen, R.id.recPodcasts);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("World Weekly", text(list.getChildAt(1), R.id.txtTitle));

        // With only the listenKuran title and no cid, the list holds three podcasts.
        screen = openList(new Intent(mApp, PodcastMainActivity.class).putExtra(Constants.PC_TITLE, mApp.getString(R.string.listenKuran)));
        assertEquals(3, shown(screen, R.id.recPodcasts).getAdapter().getItemCount());

        screen = openList(new Intent(mApp, PodcastMainActivity.class));
        // With no extras at all, the listenKuran string is still the title and the third row is
        // Tech Talk.
        assertEquals(mApp.getString(R.string.listenKuran), ((TextView) screen.findViewById(R.id.txtPodcastTitle)).getText().toString());
        assertEquals("Tech Talk", text(shown(screen, R.id.recPodcasts).getChildAt(2), R.id.txtTitle));
    }

    private int favIcon() throws InterruptedException {
        View row = shown(openList(new Intent(mApp, PodcastMainActivity.class)), R.id.recPodcasts).getChildAt(0);
        // getCreatedFromResId gives the drawable resource the first row's favourite icon was
        // loaded from, on a newly opened list.
        return shadowOf(((ImageView) row.findViewById(R.id.btnFav)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aFavouriteIsMarkedAndUnmarkedAndKeptAfterReopening() throws Exception {
        assertEquals(R.drawable.pc_fav_empty, favIcon());
        // Each state is read on a freshly opened list, so the icon must come from the stored
        // favourites.
        View row = shown(openList(new Intent(mApp, PodcastMainActivity.class)), R.id.recPodcasts).getChildAt(0);
        row.findViewById(R.id.btnFav).performClick();
        assertEquals(R.drawable.pc_fav_fill, favIcon());
        row = shown(openList(new Intent(mApp, PodcastMainActivity.class)), R.id.recPodcasts).getChildAt(0);
        row.findViewById(R.id.btnFav).performClick();
        assertEquals(R.drawable.pc_fav_empty, favIcon());
    }

    @Test
    public void clearingTheFavouritesForgetsThemAll() {
        FavCache favs = new FavCache(mApp);
        favs.addFav("1");
        // Clearing must forget "1" in this cache and in storage: after adding "2", a new FavCache
        // still lacks "1".
        favs.clearAllFav();
        assertFalse(favs.isFaved("1"));
        favs.addFav("2");
        assertFalse(new FavCache(mApp).isFaved("1"));
    }

    private PodcastMainActivity openEpisodes() throws InterruptedException {
        PodcastMainActivity screen = openList(new Intent(mApp, PodcastMainActivity.class));
        // Tapping the first podcast fills the episode list, awaited through its adapter.
        shown(screen, R.id.recPodcasts).getChildAt(0).findViewById(R.id.framePodcastItem).performClick();
        waitFor(() -> shown(screen, R.id.recPodcastEpisodes).getAdapter() != null);
        return screen;
    }

    @Test
    public void aPodcastShowsItsEpisodesUnderItsHeaderAndPagesAtTheEnd() throws Exception {
        PodcastMainActivity screen = openEpisodes();
        RecyclerView episodes = shown(screen, R.id.recPodcastEpisodes);
        // Position 0 is the podcast header, so the 11 items are the header and 10 episodes.
        assertEquals("Morning Brief", text(episodes.getChildAt(0), R.id.txtDetailsTitle));
        assertEquals("Morning Brief, episode 1", text(episodes.getChildAt(1), R.id.txtSoundTitle));
        assertEquals(11, episodes.getAdapter().getItemCount());
        // Scrolling to the last position loads the next page, which brings the count from 11 to
        // 13.
        episodes.scrollToPosition(10);
        waitFor(() -> shown(screen, R.id.recPodcastEpisodes).getAdapter().getItemCount() == 13);
    }

    @Test
    public void anEpisodeStartsPlaybackAndOpensThePlayer() throws Exception {
        PodcastMainActivity screen = openEpisodes();
        // Child 2 is the second episode, the header being child 0.
        shown(screen, R.id.recPodcastEpisodes).getChildAt(2).findViewById(R.id.llSound).performClick();
        // The ten loaded episodes become the stations, with the tapped one selected.
        assertEquals(10, CoreApp.sDatabase.getStations().size());
        assertEquals("Morning Brief, episode 2", CoreApp.sDatabase.selectedStation.name);
        Intent service = shadowOf(screen).getNextStartedService();
        // assertSame requires the service intent to carry the selected Station object itself.
        assertSame(CoreApp.sDatabase.selectedStation, service.getParcelableExtra(RadioPlayerService.EXTRA_STATION));
        assertEquals(PodcastPlayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The stream is registered as 60000 ms long with no preparation delay before the service
        // is built, so it plays after one idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sBase + "media/60102.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand.
        mService = Robolectric.buildService(RadioPlayerService.class, service).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
        assertTrue(RadioPlayerManager.mPlayer.isPlaying());
    }

    /** The stream is ready a second after the player asked for it. */
    private static void buffer() {
        // Advances the main looper clock by one second, the 1000 ms preparation delay given to
        // each openPlayer stream.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Two episodes, the first being prepared, and the player screen open on it. */
    private PodcastPlayActivity openPlayer() {
        for (int i = 1; i <= 2; i++) {
            // The two stations differ only by number; their streams are media/1.mp3 and
            // media/2.mp3.
            Station station = new Station("" + i, sBase + "img/podcast-601.jpg", "Episode " + i, sBase + "media/" + i + ".mp3", "About " + i, "Pod");
            // Each stream is 185000 ms long and takes 1000 ms to prepare.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(station.streamURL), new ShadowMediaPlayer.MediaInfo(185000, 1000));
            CoreApp.sDatabase.addStation(station);
        }
        // The first station is selected before the service starts and before the screen is built.
        CoreApp.sDatabase.selectedStation = CoreApp.sDatabase.getStations().get(0);
        mService = Robolectric.buildService(RadioPlayerService.class,
                new Intent().putExtra(RadioPlayerService.EXTRA_STATION, CoreApp.sDatabase.selectedStation)).create().startCommand(0, 1);
        return Robolectric.buildActivity(PodcastPlayActivity.class).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void thePlayerShowsTheEpisodeAndTheLoaderUntilBufferedThenTheDuration() throws Exception {
        PodcastPlayActivity screen = openPlayer();
        assertEquals("Episode 1", text(screen, R.id.tv_podcastDetailTitle));
        assertEquals("About 1", text(screen, R.id.tv_podcastDetailDesc));
        // Before buffering the latest dialog, the loader, is showing; a second later it has been
        // dismissed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        buffer();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // 185000 ms is 185 s, shown as 03:05.
        assertEquals("03:05", text(screen, R.id.tv_durationCurrent));
        // The cover image arrives from the server asynchronously, hence the wait.
        waitFor(() -> ((ImageView) screen.findViewById(R.id.imageRadioImage)).getDrawable() != null);
    }

    @Test
    public void playPauseTogglesPlaybackAndTheIcon() throws Exception {
        PodcastPlayActivity screen = openPlayer();
        buffer();
        ImageView toggle = screen.findViewById(R.id.imageButtonPlayWithPause);
        toggle.performClick();
        assertFalse(RadioPlayerManager.mPlayer.isPlaying());
        // Paused, the toggle shows the play icon; playing again, it shows the pause icon.
        assertEquals(R.drawable.pc_play_big, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        assertTrue(RadioPlayerManager.mPlayer.isPlaying());
        assertEquals(R.drawable.pc_pause_big, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nextAndPreviousMoveToTheNeighbouringEpisode() throws Exception {
        PodcastPlayActivity screen = openPlayer();
        buffer();
        screen.findViewById(R.id.img_nextPodcast).performClick();
        assertEquals("Episode 2", text(screen, R.id.tv_podcastDetailTitle));
        // The player's data source must move to the neighbour's stream, not just the title.
        assertEquals(DataSource.toDataSource(sBase + "media/2.mp3"), shadowOf(RadioPlayerManager.mPlayer).getDataSource());
        screen.findViewById(R.id.img_backPodcast).performClick();
        assertEquals("Episode 1", text(screen, R.id.tv_podcastDetailTitle));
        assertEquals(DataSource.toDataSource(sBase + "media/1.mp3"), shadowOf(RadioPlayerManager.mPlayer).getDataSource());
    }

    @Test
    public void nextFromTheNotificationShowsTheNextEpisodeOnTheOpenPlayer() throws Exception {
        PodcastPlayActivity screen = openPlayer();
        buffer();
        // Notification 1's third action is sent; after idling, the already open screen must show
        // the next episode.
        shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1).actions[2].actionIntent.send();
        shadowOf(getMainLooper()).idle();
        assertEquals("Episode 2", text(screen, R.id.tv_podcastDetailTitle));
        assertEquals(DataSource.toDataSource(sBase + "media/2.mp3"), shadowOf(RadioPlayerManager.mPlayer).getDataSource());
    }

    @Test
    public void theSeekBarSeeks() throws Exception {
        PodcastPlayActivity screen = openPlayer();
        buffer();
        SeekBar position = screen.findViewById(R.id.seekBarDuration);
        // The listener is called directly with fromUser true, as a drag to 90000 ms would, and the
        // player must end up at that position.
        shadowOf(position).getOnSeekBarChangeListener().onProgressChanged(position, 90000, true);
        shadowOf(getMainLooper()).idle();
        assertEquals(90000, RadioPlayerManager.mPlayer.getCurrentPosition());
    }

    @Test
    public void theVolumeButtonsChangeTheMusicVolume() throws Exception {
        AudioManager audio = (AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 5: one lower gives 4, then two rises give 6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        PodcastPlayActivity screen = openPlayer();
        screen.findViewById(R.id.imageViewSoundLower).performClick();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        screen.findViewById(R.id.imageViewSoundRise).performClick();
        screen.findViewById(R.id.imageViewSoundRise).performClick();
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void closingThePlayerStopsPlayback() throws Exception {
        PodcastPlayActivity screen = openPlayer();
        buffer();
        // rlMenu finishes the screen, mPlayer becomes null and the playback state becomes STOP.
        screen.findViewById(R.id.rlMenu).performClick();
        assertTrue(screen.isFinishing());
        assertNull(RadioPlayerManager.mPlayer);
        assertEquals(PlaybackEvent.STOP, CoreApp.sDatabase.playbackState);
    }
}
