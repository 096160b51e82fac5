// Stand-in for the JW Player Android SDK's PlaylistEventDispatcher: not served; keeps the playlist listeners and
// dispatches playlist events to them (see EventDispatcher).
package com.longtailvideo.jwplayer.core.events.dispatchers;

import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;

public class PlaylistEventDispatcher extends EventDispatcher<PlaylistEventType> {
}
