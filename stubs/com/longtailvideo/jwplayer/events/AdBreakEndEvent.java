// Stand-in for the JW Player Android SDK's AdBreakEndEvent: not served; sent when an ad break ends, with the ad client that ran it.
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdSource;

public class AdBreakEndEvent {

    private final AdSource mClient;

    public AdBreakEndEvent(AdSource client) {
        mClient = client;
    }

    public AdSource getClient() {
        return mClient;
    }
}
