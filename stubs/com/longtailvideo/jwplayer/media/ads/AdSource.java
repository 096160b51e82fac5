// Stand-in for the JW Player Android SDK's AdSource: not served; the ad clients a schedule can use.
package com.longtailvideo.jwplayer.media.ads;

public enum AdSource {
    VAST, IMA
}
