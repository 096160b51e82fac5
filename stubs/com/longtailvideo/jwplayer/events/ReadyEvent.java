// Stand-in for the JW Player Android SDK's ReadyEvent: not served; sent once setup() has taken a config.
package com.longtailvideo.jwplayer.events;

public class ReadyEvent {
}
