// Stand-in for the JW Player Android SDK's PauseEvent: not served; sent when playback pauses, with the state it left.
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.core.PlayerState;

public class PauseEvent {

    private final PlayerState mOldState;

    public PauseEvent(PlayerState oldState) {
        mOldState = oldState;
    }

    public PlayerState getOldState() {
        return mOldState;
    }
}
