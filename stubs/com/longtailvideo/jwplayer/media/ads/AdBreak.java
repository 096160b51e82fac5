// Stand-in for the JW Player Android SDK's AdBreak: not served; one scheduled ad break and its ad tag URL.
package com.longtailvideo.jwplayer.media.ads;

public class AdBreak {

    private final String mTag;

    private AdBreak(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }

    public static class Builder {
        private String mTag;

        public Builder tag(String tag) {
            mTag = tag;
            return this;
        }

        public AdBreak build() {
            return new AdBreak(mTag);
        }
    }
}
