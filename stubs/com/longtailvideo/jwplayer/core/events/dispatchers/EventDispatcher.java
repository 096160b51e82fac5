// Stand-in for the JW Player Android SDK's event dispatchers: not served. Keeps listeners per event
// type and hands each dispatched event to the listeners of its type, in the order they were added.
package com.longtailvideo.jwplayer.core.events.dispatchers;

import com.longtailvideo.jwplayer.core.events.types.EventType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class EventDispatcher<T extends EventType> {

    private final Map<T, Set<Object>> mListeners = new HashMap<>();

    /** The listener must implement the listener interface of the type; one added twice is held once. */
    public void addListener(T type, Object listener) {
        mListeners.computeIfAbsent(type, key -> new CopyOnWriteArraySet<>()).add(listener);
    }

    public void dispatch(T type, Object event) {
        Set<Object> listeners = mListeners.get(type);
        if (listeners != null) {
            for (Object listener : listeners) {
                type.deliver(listener, event);
            }
        }
    }

    public void removeAllListeners() {
        mListeners.clear();
    }
}
