// Stand-in for the JW Player Android SDK's SeekedEvent: not served; sent when a seek has finished, with the new position in seconds.
package com.longtailvideo.jwplayer.events;

public class SeekedEvent {

    private final double mPosition;

    public SeekedEvent(double position) {
        mPosition = position;
    }

    public double getPosition() {
        return mPosition;
    }
}
