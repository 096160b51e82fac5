// Stand-in for the JW Player Android SDK's TimeEvent: not served; sent as the playback position moves, in seconds.
package com.longtailvideo.jwplayer.events;

public class TimeEvent {

    private final double mPosition;

    public TimeEvent(double position) {
        mPosition = position;
    }

    public double getPosition() {
        return mPosition;
    }
}
