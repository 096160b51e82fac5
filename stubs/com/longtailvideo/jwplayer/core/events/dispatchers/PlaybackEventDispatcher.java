// Stand-in for the JW Player Android SDK's PlaybackEventDispatcher: not served; keeps the playback listeners and
// dispatches playback events to them (see EventDispatcher).
package com.longtailvideo.jwplayer.core.events.dispatchers;

import com.longtailvideo.jwplayer.core.events.types.PlaybackEventType;

public class PlaybackEventDispatcher extends EventDispatcher<PlaybackEventType> {
}
