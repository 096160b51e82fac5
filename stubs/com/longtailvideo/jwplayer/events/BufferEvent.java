// Stand-in for the JW Player Android SDK's BufferEvent: not served; sent when the player enters or leaves buffering, with the state it left.
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.core.PlayerState;

public class BufferEvent {

    private final PlayerState mOldState;

    public BufferEvent(PlayerState oldState) {
        mOldState = oldState;
    }

    public PlayerState getOldState() {
        return mOldState;
    }
}
