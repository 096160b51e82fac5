// Stand-in for the JW Player Android SDK's BufferChangeEvent: not served; sent when the buffered share of the item changes.
package com.longtailvideo.jwplayer.events;

public class BufferChangeEvent {

    private final int mBufferPercent;

    public BufferChangeEvent(int bufferPercent) {
        mBufferPercent = bufferPercent;
    }

    public int getBufferPercent() {
        return mBufferPercent;
    }
}
