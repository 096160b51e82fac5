// Stand-in for the JW Player Android SDK's Advertising: not served; an ad client and its schedule of breaks.
package com.longtailvideo.jwplayer.media.ads;

import java.util.List;

public class Advertising {

    private final AdSource mClient;
    private final List<AdBreak> mSchedule;

    public Advertising(AdSource client, List<AdBreak> schedule) {
        mClient = client;
        mSchedule = schedule;
    }

    public AdSource getClient() {
        return mClient;
    }

    public List<AdBreak> getSchedule() {
        return mSchedule;
    }
}
