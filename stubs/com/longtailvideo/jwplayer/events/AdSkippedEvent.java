// Stand-in for the JW Player Android SDK's AdSkippedEvent: not served; sent when the viewer skips an ad, with its creative's type.
package com.longtailvideo.jwplayer.events;

public class AdSkippedEvent {

    private final String mCreativeType;

    public AdSkippedEvent(String creativeType) {
        mCreativeType = creativeType;
    }

    public String getCreativeType() {
        return mCreativeType;
    }
}
