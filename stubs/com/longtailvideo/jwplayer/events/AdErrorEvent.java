// Stand-in for the JW Player Android SDK's AdErrorEvent: not served; sent when an ad break's tag can't be played.
package com.longtailvideo.jwplayer.events;

public class AdErrorEvent {

    private final String mTag;
    private final String mMessage;

    public AdErrorEvent(String tag, String message) {
        mTag = tag;
        mMessage = message;
    }

    public String getTag() {
        return mTag;
    }

    public String getMessage() {
        return mMessage;
    }
}
