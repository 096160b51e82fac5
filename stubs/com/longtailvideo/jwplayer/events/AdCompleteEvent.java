// Stand-in for the JW Player Android SDK's AdCompleteEvent: not served; sent when an ad has played to its end.
package com.longtailvideo.jwplayer.events;

public class AdCompleteEvent {
}
