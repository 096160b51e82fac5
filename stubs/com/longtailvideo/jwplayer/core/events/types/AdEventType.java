// Stand-in for the JW Player Android SDK's AdEventType: not served; the ad events the app and
// AdWebViewLayerController listen to.
package com.longtailvideo.jwplayer.core.events.types;

import com.longtailvideo.jwplayer.events.AdBreakEndEvent;
import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.AdErrorEvent;
import com.longtailvideo.jwplayer.events.AdPauseEvent;
import com.longtailvideo.jwplayer.events.AdPlayEvent;
import com.longtailvideo.jwplayer.events.AdSkippedEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;

import java.util.function.BiConsumer;

/**
 * This stub defines only six ad events, fewer than the SDK's advertising listeners cover, which
 * include clicks and impressions.
 */
public enum AdEventType implements EventType {
    AD_PLAY((l, e) -> ((AdvertisingEvents.OnAdPlayListener) l).onAdPlay((AdPlayEvent) e)),
    AD_PAUSE((l, e) -> ((AdvertisingEvents.OnAdPauseListener) l).onAdPause((AdPauseEvent) e)),
    AD_COMPLETE((l, e) -> ((AdvertisingEvents.OnAdCompleteListener) l).onAdComplete((AdCompleteEvent) e)),
    AD_SKIPPED((l, e) -> ((AdvertisingEvents.OnAdSkippedListener) l).onAdSkipped((AdSkippedEvent) e)),
    AD_ERROR((l, e) -> ((AdvertisingEvents.OnAdErrorListener) l).onAdError((AdErrorEvent) e)),
    AD_BREAK_END((l, e) -> ((AdvertisingEvents.OnAdBreakEndListener) l).onAdBreakEnd((AdBreakEndEvent) e));

    private final BiConsumer<Object, Object> mDeliver;

    AdEventType(BiConsumer<Object, Object> deliver) {
        mDeliver = deliver;
    }

    @Override
    public void deliver(Object listener, Object event) {
        mDeliver.accept(listener, event);
    }
}
