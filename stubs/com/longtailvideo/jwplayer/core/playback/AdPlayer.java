// Stand-in for the JW Player Android SDK's AdPlayer: not served. No ad media is rendered here; it
// only keeps whether it has been told to stop.
package com.longtailvideo.jwplayer.core.playback;

public class AdPlayer {

    private boolean mStopped;

    public void stop() {
        mStopped = true;
    }

    public boolean isStopped() {
        return mStopped;
    }
}
