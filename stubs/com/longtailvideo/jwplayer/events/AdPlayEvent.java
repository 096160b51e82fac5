// Stand-in for the JW Player Android SDK's AdPlayEvent: not served; sent when an ad starts, with its creative's type (e.g. "vpaid-js").
package com.longtailvideo.jwplayer.events;

public class AdPlayEvent {

    private final String mCreativeType;

    public AdPlayEvent(String creativeType) {
        mCreativeType = creativeType;
    }

    public String getCreativeType() {
        return mCreativeType;
    }
}
