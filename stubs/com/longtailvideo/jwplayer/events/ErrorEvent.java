// Stand-in for the JW Player Android SDK's ErrorEvent: not served; sent when the item can't be played.
package com.longtailvideo.jwplayer.events;

public class ErrorEvent {

    private final String mMessage;

    public ErrorEvent(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
