// Stand-in for the JW Player Android SDK's CompleteEvent: not served; sent when the playlist item has played to its end.
package com.longtailvideo.jwplayer.events;

public class CompleteEvent {
}
