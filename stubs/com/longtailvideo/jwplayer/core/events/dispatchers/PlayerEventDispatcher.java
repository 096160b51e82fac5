// Stand-in for the JW Player Android SDK's PlayerEventDispatcher: not served; keeps the player listeners and
// dispatches player events to them (see EventDispatcher).
package com.longtailvideo.jwplayer.core.events.dispatchers;

import com.longtailvideo.jwplayer.core.events.types.PlayerEventType;

public class PlayerEventDispatcher extends EventDispatcher<PlayerEventType> {
}
