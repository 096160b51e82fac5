// Stand-in for the JW Player Android SDK's AdvertisingEventDispatcher: not served; keeps the ad listeners and
// dispatches ad events to them (see EventDispatcher).
package com.longtailvideo.jwplayer.core.events.dispatchers;

import com.longtailvideo.jwplayer.core.events.types.AdEventType;

public class AdvertisingEventDispatcher extends EventDispatcher<AdEventType> {
}
