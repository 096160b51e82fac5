// Stand-in for the JW Player Android SDK's PlayEvent: not served; sent when playback starts, with the state it left.
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.core.PlayerState;

public class PlayEvent {

    private final PlayerState mOldState;

    public PlayEvent(PlayerState oldState) {
        mOldState = oldState;
    }

    public PlayerState getOldState() {
        return mOldState;
    }
}
