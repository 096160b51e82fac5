// Stand-in for the JW Player Android SDK's event types: not served. Each type knows which listener
// method its events go to, so a dispatcher can deliver them.
package com.longtailvideo.jwplayer.core.events.types;

public interface EventType {
    /** Calls the listener method of this type with the event. */
    void deliver(Object listener, Object event);
}
