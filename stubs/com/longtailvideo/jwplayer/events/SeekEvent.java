// Stand-in for the JW Player Android SDK's SeekEvent: not served; sent when a seek starts: the position it
// starts from and the offset (seconds, target minus position) it moves by.
package com.longtailvideo.jwplayer.events;

public class SeekEvent {

    private final double mPosition;
    private final double mOffset;

    public SeekEvent(double position, double offset) {
        mPosition = position;
        mOffset = offset;
    }

    public double getPosition() {
        return mPosition;
    }

    public double getOffset() {
        return mOffset;
    }
}
