/*
 * Unit-checks app classes placed in the player SDK's packages, each fed by hand-built inputs
 * instead of a running player. Subtitle detection is given ExoPlayer Format objects. The ad web
 * view layer controller and the timed metadata controller receive events pushed through a fresh
 * PlayerCore's dispatchers. The entitlement task talks to fake https answers installed as the
 * JVM's URL stream handler. That factory can be set only once per JVM, so its answers come from a
 * static AtomicReference that each check changes.
 */
package com.longtailvideo.jwplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.util.MimeTypes;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.events.types.AdEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaybackEventType;
import com.longtailvideo.jwplayer.core.playback.AdPlayer;
import com.longtailvideo.jwplayer.entitlements.AdEntitlementCheckTask;
import com.longtailvideo.jwplayer.events.AdBreakEndEvent;
import com.longtailvideo.jwplayer.events.AdPlayEvent;
import com.longtailvideo.jwplayer.events.AdSkippedEvent;
import com.longtailvideo.jwplayer.events.InPlaylistTimedMetadataEvent;
import com.longtailvideo.jwplayer.events.SeekEvent;
import com.longtailvideo.jwplayer.events.SeekedEvent;
import com.longtailvideo.jwplayer.events.TimeEvent;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.player.subtitles.SubtitleFormatChecker;
import com.longtailvideo.jwplayer.timedmetadata.InPlaylistMetadataController;
import com.longtailvideo.jwplayer.util.AdWebViewLayerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The app's own classes inside the player SDK's packages, run on the player stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerInternalsTest {

    @Test
    public void subtitleTracksAreCaptionsOrTracksWithAKnownLanguage() {
        // Caption mime types count whatever the language, even null or "Unknown". A VTT track
        // counts only with a real language, so "UNKNOWN (und)" and null are rejected. A null
        // format gives false rather than an exception.
        SubtitleFormatChecker checker = new SubtitleFormatChecker();
        assertTrue(checker.isSubtitleFormat(format(MimeTypes.APPLICATION_CEA608, null)));
        assertTrue(checker.isSubtitleFormat(format(MimeTypes.APPLICATION_CEA708, "Unknown")));
        assertTrue(checker.isSubtitleFormat(format(MimeTypes.TEXT_VTT, "tr")));
        assertFalse(checker.isSubtitleFormat(format(MimeTypes.TEXT_VTT, "UNKNOWN (und)")));
        assertFalse(checker.isSubtitleFormat(format(MimeTypes.TEXT_VTT, null)));
        assertFalse(checker.isSubtitleFormat(null));
    }

    @Test
    public void adWebViewLayerFollowsScriptCreatives() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        PlayerCore core = new PlayerCore();
        AdPlayer adPlayer = new AdPlayer();
        new AdWebViewLayerController(webView, core, core.getAdvertisingEventDispatcher(),
                core.getPlayerEventDispatcher(), adPlayer);

        // A plain video creative leaves the ad player running and the web view without a layer. A
        // "vpaid-js" creative stops the ad player and switches the web view to a hardware layer.
        core.getAdvertisingEventDispatcher().dispatch(AdEventType.AD_PLAY, new AdPlayEvent("video/mp4"));
        assertFalse(adPlayer.isStopped());
        assertEquals(View.LAYER_TYPE_NONE, webView.getLayerType());

        core.getAdvertisingEventDispatcher().dispatch(AdEventType.AD_PLAY, new AdPlayEvent("vpaid-js"));
        assertTrue(adPlayer.isStopped());
        assertEquals(View.LAYER_TYPE_HARDWARE, webView.getLayerType());

        // Ending an IMA break keeps the hardware layer, while ending a VAST break moves the web
        // view to a software layer.
        core.getAdvertisingEventDispatcher().dispatch(AdEventType.AD_BREAK_END, new AdBreakEndEvent(AdSource.IMA));
        assertEquals(View.LAYER_TYPE_HARDWARE, webView.getLayerType());
        core.getAdvertisingEventDispatcher().dispatch(AdEventType.AD_BREAK_END, new AdBreakEndEvent(AdSource.VAST));
        assertEquals(View.LAYER_TYPE_SOFTWARE, webView.getLayerType());

        // Only the final state is checked here: after a javascript creative plays and is then
        // skipped, the layer is back at software.
        core.getAdvertisingEventDispatcher().dispatch(AdEventType.AD_PLAY, new AdPlayEvent("application/javascript"));
        core.getAdvertisingEventDispatcher().dispatch(AdEventType.AD_SKIPPED, new AdSkippedEvent("application/javascript"));
        assertEquals(View.LAYER_TYPE_SOFTWARE, webView.getLayerType());
    }

    @Test
    public void timedMetadataIsPassedOnAtItsTimeAndNotDuringASeek() throws Exception {
        PlayerCore core = new PlayerCore();
        InPlaylistMetadataController controller = new InPlaylistMetadataController(
                core.getPlaylistEventDispatcher(), core.getPlaybackEventDispatcher());
        List<InPlaylistTimedMetadataEvent> fired = new ArrayList<>();
        // The list collects every event the controller passes on, so its size shows how often the
        // cue fired.
        controller.metadataListeners.add(fired::add);

        // There are three 10-second segments: a at 0 s, b at 10 s and c at 20 s. The CUE-OUT tag
        // sits before b, so the cue starts at 10.0 s, the start checked below.
        String playlist = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\na.ts\n"
                + "#EXT-X-CUE-OUT:DURATION=20\n#EXTINF:10.0,\nb.ts\n#EXTINF:10.0,\nc.ts\n#EXT-X-ENDLIST\n";
        HlsMediaPlaylist media = (HlsMediaPlaylist) new HlsPlaylistParser().parse(Uri.parse("http://127.0.0.1/a.m3u8"),
                new ByteArrayInputStream(playlist.getBytes(StandardCharsets.UTF_8)));
        // HlsManifest's constructor is opened by reflection to wrap the parsed media playlist with
        // a null master playlist.
        Constructor<HlsManifest> manifest = HlsManifest.class.getDeclaredConstructor(HlsMasterPlaylist.class, HlsMediaPlaylist.class);
        manifest.setAccessible(true);
        controller.onManifestRefreshed(null, manifest.newInstance(null, media));

        // At 5 s the cue at 10 s is not reached yet. During the seek from 5 to 10, time 12 fires
        // nothing even though it is past 10. After SEEKED at 15, time 16 fires the cue once, and
        // time 17 does not fire it again.
        core.getPlaybackEventDispatcher().dispatch(PlaybackEventType.TIME, new TimeEvent(5));
        assertTrue(fired.isEmpty());
        core.getPlaybackEventDispatcher().dispatch(PlaybackEventType.SEEK, new SeekEvent(5, 10));
        core.getPlaybackEventDispatcher().dispatch(PlaybackEventType.TIME, new TimeEvent(12));
        assertTrue(fired.isEmpty());
        core.getPlaybackEventDispatcher().dispatch(PlaybackEventType.SEEKED, new SeekedEvent(15));
        core.getPlaybackEventDispatcher().dispatch(PlaybackEventType.TIME, new TimeEvent(16));
        assertEquals(1, fired.size());
        assertEquals(10.0, fired.get(0).getStart(), 0.001);
        core.getPlaybackEventDispatcher().dispatch(PlaybackEventType.TIME, new TimeEvent(17));
        assertEquals(1, fired.size());
    }

    /** Answers for https connections in this JVM; null means the host can't be reached. */
    private static final AtomicReference<String> ENTITLEMENT_BODY = new AtomicReference<>();

    @Test
    public void adsMayPlayWheneverTheEntitlementCantBeRead() throws Exception {
        // setURLStreamHandlerFactory may be called only once per JVM and throws an Error after
        // that, hence the catch. Returning null for other protocols leaves them to the default
        // handlers.
        try {
            // Each https connection reads ENTITLEMENT_BODY when it answers. A null body makes
            // getResponseCode throw as if offline; any other body is returned with status 200.
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) {
                    return new HttpURLConnection(url) {
                        @Override public void connect() { }
                        @Override public void disconnect() { }
                        @Override public boolean usingProxy() { return false; }
                        @Override public int getResponseCode() throws IOException {
                            if (ENTITLEMENT_BODY.get() == null) throw new IOException("offline");
                            return 200;
                        }
                        @Override public InputStream getInputStream() {
                            return new ByteArrayInputStream(ENTITLEMENT_BODY.get().getBytes(StandardCharsets.UTF_8));
                        }
                    };
                }
            } : null);
        } catch (Error alreadySet) {
            // set by an earlier run in this JVM
        }
        // Offline, a non-JSON body and an empty object all yield true. Only an explicit canPlayAds
        // false yields false.
        assertTrue(entitlement(null));
        assertTrue(entitlement("not json"));
        assertTrue(entitlement("{}"));
        assertFalse(entitlement("{\"canPlayAds\": false}"));
    }

    /**
     * Sets the body, runs the task and waits up to 200 × 10 ms = 2 s, idling the main looper so
     * the result callback can run. If no answer arrives, unboxing the null Boolean throws and
     * fails the test.
     */
    private static boolean entitlement(String body) throws InterruptedException {
        ENTITLEMENT_BODY.set(body);
        AtomicReference<Boolean> answer = new AtomicReference<>();
        new AdEntitlementCheckTask(answer::set, "token").execute();
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    /**
     * Builds a Format with only a sample mime type and a language set, the two inputs varied by
     * the subtitle checks.
     */
    private static Format format(String mimeType, String language) {
        return new Format.Builder().setSampleMimeType(mimeType).setLanguage(language).build();
    }
}
