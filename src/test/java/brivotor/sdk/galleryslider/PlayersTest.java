/*
 * Exercises the app's video players and its article web view under Robolectric against locally
 * served content. setUp fetches one video item through the app's Retrofit client, and each test
 * builds a player or web view around that item. The JW player tests check the configured playlist
 * and ad schedule, the reached state and the exact list of calls recorded by the last
 * StreamingAnalytics instance. The third test reads that instance right after building its first
 * player and before building the second. The native player test follows button descriptions and
 * the full-screen callback, and the web view test drives the web view client's link handling
 * directly.
 */
package brivotor.sdk.galleryslider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.comscore.streaming.ContentMetadata;
import com.comscore.streaming.StreamingAnalytics;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.core.events.types.AdEventType;
import com.longtailvideo.jwplayer.core.events.types.PlayerEventType;
import com.longtailvideo.jwplayer.events.AdPlayEvent;
import com.longtailvideo.jwplayer.events.BufferEvent;
import com.turquaz.videogallery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brivotor.general.turkuvazgeneralwidgets.WidgetTestBase;
import brivotor.sdk.galleryslider.JWPlayer.JwPlayer;
import brivotor.sdk.galleryslider.JWPlayer.JwPlayerActivity;
import brivotor.sdk.galleryslider.MediaPlayer.NativeMediaPlayer;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.global.Listeners.SpecialWebListener;
import brivotor.sdk.global.SpecialWebView;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * The JW player (view and full-screen screen), the native player and the article web view, on
 * items of the content API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest extends WidgetTestBase {

    private Article mVideo;

    @Before
    public void setUp() {
        // GlobalMethods is initialised with the application before any API or player call. The
        // request blocks on its first emission and keeps the first video of the list; the id
        // "20001" passed here comes back later as the uniqueId analytics label.
        GlobalMethods.init(RuntimeEnvironment.getApplication());
        mVideo = ApiClient.getClientApi(activity).create(RestInterface.class).getVideoURL(base + "video", "20001")
                .blockingFirst().getData().getListVideoHomeAndDetailPage().getResponse().get(0);
    }

    @Test
    public void jwPlayerActivityPlaysTheLiveUrlFullScreenWithThePrerollAndMeasuresIt() {
        // These extras are what JwPlayerActivity is started with, and isLive true is the case
        // under test. "news-videos" and "2001" reappear as path segments of the asserted preroll
        // tag "/anews-android/news-videos/2001/preroll".
        Intent intent = new Intent(activity, JwPlayerActivity.class).putExtra("videoUrlAddress", mVideo.getVideoUrl())
                .putExtra("nameForUrl", "news-videos").putExtra("categoryId", "2001").putExtra("isLive", true);
        // setup() drives the activity through create, start and resume, so the player view is
        // already configured and running when it is looked up.
        JWPlayerView view = Robolectric.buildActivity(JwPlayerActivity.class, intent).setup().get().findViewById(R.id.jwPlayer);
        PlayerConfig config = view.getPlayerCore().getConfig();

        assertEquals(mVideo.getVideoUrl(), config.getPlaylist().get(0).getFile());
        assertEquals("/anews-android/news-videos/2001/preroll", config.getAdvertising().getSchedule().get(0).getTag());
        assertTrue(view.getFullscreen());
        // There is no ad server: the preroll fails and the stream starts.
        assertEquals(PlayerState.PLAYING, view.getState());
        StreamingAnalytics sa = StreamingAnalytics.getLastInstance();
        // The call list must match exactly, so any extra or reordered analytics call fails the
        // test. A notifyEnd comes before setMetadata and notifyPlay even on the first start.
        assertEquals(Arrays.asList("createPlaybackSession", "notifyEnd", "setMetadata", "notifyPlay"), sa.getCalls());
        assertEquals("113", ((ContentMetadata) sa.getMetadata()).getLabels().get("mediaType"));
    }

    @Test
    public void jwPlayerViewMeasuresTheVideoAndReportsSeeksInMilliseconds() {
        // jwPlayer(false) builds a non-live player with autostart off, so the view stays IDLE
        // until playStatus(true).
        JwPlayer player = jwPlayer(false);
        JWPlayerView view = player.findViewById(R.id.jwPlayer);
        assertEquals(PlayerState.IDLE, view.getState());

        player.playStatus(true);
        // The seek is given in seconds and recorded in milliseconds: 12.5 s becomes
        // startFromPosition:12500, preceded by a notifyEnd.
        view.seek(12.5);
        player.playStatus(false);

        StreamingAnalytics sa = StreamingAnalytics.getLastInstance();
        assertEquals(Arrays.asList("createPlaybackSession", "notifyEnd", "setMetadata", "notifyPlay",
                "notifyEnd", "startFromPosition:12500", "notifyPause"), sa.getCalls());
        assertEquals("20001", ((ContentMetadata) sa.getMetadata()).getLabels().get("uniqueId"));
    }

    @Test
    public void aJwPlayerReportsItsOwnVideoAndBufferingBesideAnotherPlayer() {
        JwPlayer first = jwPlayer(false);
        // The analytics instance is taken before the second player exists, so the calls below are
        // read from the instance that was last when the first player was built.
        StreamingAnalytics sa = StreamingAnalytics.getLastInstance();
        JwPlayer second = jwPlayer(true);
        JWPlayerView view = first.findViewById(R.id.jwPlayer);
        first.playStatus(true);
        assertEquals("20001", ((ContentMetadata) sa.getMetadata()).getLabels().get("uniqueId"));
        // Both BUFFER events are pushed straight into the player's dispatcher without real media.
        // The expected list places one notifyBufferStart and one notifyBufferStop between the
        // first notifyPlay and the notifyPause.
        view.getPlayerCore().getPlayerEventDispatcher().dispatch(PlayerEventType.BUFFER, new BufferEvent(PlayerState.PLAYING));
        view.getPlayerCore().getPlayerEventDispatcher().dispatch(PlayerEventType.BUFFER, new BufferEvent(PlayerState.BUFFERING));
        first.playStatus(false);
        // An ad on the other player keeps this player's play reported.
        ((JWPlayerView) second.findViewById(R.id.jwPlayer)).getPlayerCore().getAdvertisingEventDispatcher()
                .dispatch(AdEventType.AD_PLAY, new AdPlayEvent("vast"));
        // The final notifyPlay in the expected list shows that the second player's AD_PLAY did not
        // stop this player's play from being reported.
        first.playStatus(true);
        assertEquals(Arrays.asList("createPlaybackSession", "notifyEnd", "setMetadata", "notifyPlay",
                "notifyBufferStart", "notifyBufferStop", "notifyPause", "notifyPlay"), sa.getCalls());
    }

    /**
     * Builds a JwPlayer from the fetched video with autostart off. init() is called only after the
     * URL, article, activity, name and category values have all been set.
     */
    private JwPlayer jwPlayer(boolean live) {
        JwPlayer player = new JwPlayer(activity);
        player.setAutoStart(false);
        player.setLive(live);
        player.setArticle(mVideo);
        player.setVideoURL(mVideo.getVideoUrl());
        player.setActivity(activity);
        player.setNameForUrl(mVideo.getNameForUrl());
        player.setCategoryId(mVideo.getCategoryId());
        player.init();
        return player;
    }

    @Test
    public void nativePlayerPreparesTheUrlPlaysPausesAndReportsFullScreen() {
        List<Boolean> fullScreen = new ArrayList<>();
        // Each full-screen change is appended to the list, so the assertion below also counts how
        // many reports a single click produced.
        NativeMediaPlayer player = new NativeMediaPlayer(activity);
        player.setPopup(false);
        player.setAutoStartVideo(false);
        player.setOnFullScreenChange(fullScreen::add);
        frame.addView(player);
        player.setVideoURL(mVideo.getVideoMobileUrl());
        player.setActivity(activity);
        player.init();

        View play = player.findViewById(R.id.btn_nativePlayerPlay);
        // The visible progress bar shows that the player is still preparing after init. The play
        // button's content description names its action: "play" while paused, "pause" while
        // playing.
        assertEquals(View.VISIBLE, player.findViewById(R.id.pb_nativePlayer).getVisibility());
        assertEquals("play", play.getContentDescription());
        play.performClick();
        assertEquals("pause", play.getContentDescription());
        // Pausing from code must turn the button back to "play", just as a click would.
        player.playVideoStatus(false);
        assertEquals("play", play.getContentDescription());

        // One click must report true exactly once and request sensor landscape on the activity.
        player.findViewById(R.id.btn_nativePlayerFullScreen).performClick();
        assertEquals(Arrays.asList(true), fullScreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void articleWebViewShowsTheBodyAndHandsTappedLinksOn() {
        // Fetches article 10001 through the same client; its description is the body the web view
        // has to render.
        Article article = ApiClient.getClientApi(activity).create(RestInterface.class).getSingleNews(base + "article", "10001")
                .blockingFirst().getData().getArticle().getResponse().get(0);
        List<Object> popup = new ArrayList<>();
        SpecialWebView web = new SpecialWebView(activity);
        web.setContentType("app-news");
        web.setArticle(article);
        web.loadNews();
        // The callback appends the url and then the shown object, so popup holds them at indices 0
        // and 1.
        web.setOnSelectedURL(new SpecialWebListener(activity, null, (url, shown) -> popup.addAll(Arrays.asList(url, shown))));

        // The data last passed to loadDataWithBaseURL is what the web view rendered, so it has to
        // contain the article description.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(article.getDescription()));
        // A page address under the base URL is handed to a newly started activity whose data is
        // that address. The video URL below goes instead to the popup callback, together with the
        // very same Article object.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "pages/about.html");
        assertEquals(base + "pages/about.html", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, mVideo.getVideoUrl());
        assertEquals(mVideo.getVideoUrl(), popup.get(0));
        assertSame(article, popup.get(1));
    }
}
