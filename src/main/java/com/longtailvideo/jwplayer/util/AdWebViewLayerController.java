/*
 * Its constructor subscribes it to ad break end, ad complete, ad skipped, ad play and player ready
 * events. It reacts by switching the ad overlay WebView between hardware and software layers and
 * by re-toggling player state on old platforms. When a script creative (JavaScript or VPAID-JS)
 * starts playing, it stops the ad player and puts the WebView on a hardware layer. Skipping such a
 * creative, or the end of a VAST ad break, puts the WebView back on a software layer. On API 18 or
 * lower, completing or skipping an ad toggles enabled controls off and on. On those versions, the
 * ready event also pauses and replays when autostart is set.
 */
package com.longtailvideo.jwplayer.util;

import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.events.dispatchers.AdvertisingEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlayerEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.AdEventType;
import com.longtailvideo.jwplayer.core.events.types.PlayerEventType;
import com.longtailvideo.jwplayer.core.playback.AdPlayer;
import com.longtailvideo.jwplayer.events.AdBreakEndEvent;
import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.AdPlayEvent;
import com.longtailvideo.jwplayer.events.AdSkippedEvent;
import com.longtailvideo.jwplayer.events.ReadyEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.ads.AdSource;

public final class AdWebViewLayerController implements AdvertisingEvents.OnAdBreakEndListener,
        AdvertisingEvents.OnAdCompleteListener, AdvertisingEvents.OnAdPlayListener,
        AdvertisingEvents.OnAdSkippedListener, VideoPlayerEvents.OnReadyListener {

    private final PlayerCore player;
    private final AdPlayer adPlayer;
    private final WebView webView;

    public AdWebViewLayerController(WebView adOverlayWebView, PlayerCore player,
                                    AdvertisingEventDispatcher advertisingEventDispatcher,
                                    PlayerEventDispatcher playerEventDispatcher,
                                    AdPlayer adPlayer) {
        this.player = player;
        this.adPlayer = adPlayer;
        webView = adOverlayWebView;
        advertisingEventDispatcher.addListener(AdEventType.AD_BREAK_END, this);
        advertisingEventDispatcher.addListener(AdEventType.AD_COMPLETE, this);
        advertisingEventDispatcher.addListener(AdEventType.AD_SKIPPED, this);
        advertisingEventDispatcher.addListener(AdEventType.AD_PLAY, this);
        playerEventDispatcher.addListener(PlayerEventType.READY, this);
    }

    @Override
    public final void onAdComplete(AdCompleteEvent adCompleteEvent) {
        // On API 18 and below, toggle the controls off and on again after an ad completes
        reloadControls();
    }

    @Override
    public final void onAdSkipped(AdSkippedEvent adSkippedEvent) {
        // Controls are reloaded for every skipped creative, but the layer is reset only for script
        // creatives.
        reloadControls();
        if (isScriptCreative(adSkippedEvent.getCreativeType())) {
            // Switch back to software rendering once a script creative is skipped
            applyLayerType(true);
        }
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent adBreakEndEvent) {
        // Return to software rendering after a VAST ad break
        if (adBreakEndEvent.getClient() == AdSource.VAST) {
            applyLayerType(true);
        }
    }

    @Override
    public final void onAdPlay(AdPlayEvent adPlayEvent) {
        if (isScriptCreative(adPlayEvent.getCreativeType())) {
            // The ad player is stopped before the layer switch, and only when the starting
            // creative is a script type.
            adPlayer.stop();
            // Render the script creative's WebView in a hardware layer
            applyLayerType(false);
        }
    }

    private void applyLayerType(boolean softwareLayer) {
        int layerType = softwareLayer ? View.LAYER_TYPE_SOFTWARE : View.LAYER_TYPE_HARDWARE;
        // Passing null as the Paint means the layer uses no custom paint settings.
        webView.setLayerType(layerType, null);
    }

    private void reloadControls() {
        // The comparison is inclusive, so API 18 itself receives the workaround.
        if (Build.VERSION.SDK_INT <= 18) {
            // The toggle runs only when controls are configured on, so a player without controls
            // never has them switched on here.
            if (player.getConfig().getControls()) {
                player.setControls(false);
                player.setControls(true);
            }
        }
    }

    private static boolean isScriptCreative(String creativeType) {
        // Calling equals on the literals means a null creative type returns false instead of
        // throwing.
        return "application/javascript".equals(creativeType) || "vpaid-js".equals(creativeType);
    }

    @Override
    public final void onReady(ReadyEvent readyEvent) {
        // On API 18 and below, restart playback when autostart is enabled
        if (Build.VERSION.SDK_INT <= 18) {
            // Without autostart nothing is toggled, so a player waiting for the user stays paused.
            if (player.getConfig().getAutostart()) {
                player.pause();
                player.play();
            }
        }
    }
}
