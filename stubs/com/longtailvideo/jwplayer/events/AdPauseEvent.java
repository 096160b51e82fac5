// Stand-in for the JW Player Android SDK's AdPauseEvent: not served; sent when an ad is paused.
package com.longtailvideo.jwplayer.events;

public class AdPauseEvent {
}
