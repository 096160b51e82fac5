// Stand-in for the JW Player Android SDK's AdvertisingEvents: not served; the ad listener interfaces
// that the app and AdWebViewLayerController implement.
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.events.AdBreakEndEvent;
import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.AdErrorEvent;
import com.longtailvideo.jwplayer.events.AdPauseEvent;
import com.longtailvideo.jwplayer.events.AdPlayEvent;
import com.longtailvideo.jwplayer.events.AdSkippedEvent;

/**
 * This stub declares only six ad listeners; the SDK's AdvertisingEvents also has
 * OnAdClickListener, OnAdImpressionListener and more.
 */
public interface AdvertisingEvents {

    interface OnAdPlayListener {
        void onAdPlay(AdPlayEvent adPlayEvent);
    }

    interface OnAdPauseListener {
        void onAdPause(AdPauseEvent adPauseEvent);
    }

    interface OnAdCompleteListener {
        void onAdComplete(AdCompleteEvent adCompleteEvent);
    }

    interface OnAdSkippedListener {
        void onAdSkipped(AdSkippedEvent adSkippedEvent);
    }

    interface OnAdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }

    interface OnAdBreakEndListener {
        void onAdBreakEnd(AdBreakEndEvent adBreakEndEvent);
    }
}
