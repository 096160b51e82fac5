// Stand-in for the JW Player Android SDK's PlayerState: not served; the states the player moves through.
package com.longtailvideo.jwplayer.core;

public enum PlayerState {
    IDLE, BUFFERING, PLAYING, PAUSED, COMPLETE, ERROR
}
