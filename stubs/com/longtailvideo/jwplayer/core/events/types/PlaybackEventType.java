// Stand-in for the JW Player Android SDK's PlaybackEventType: not served; the playback events
// InPlaylistMetadataController and the app listen to.
package com.longtailvideo.jwplayer.core.events.types;

import com.longtailvideo.jwplayer.events.SeekEvent;
import com.longtailvideo.jwplayer.events.SeekedEvent;
import com.longtailvideo.jwplayer.events.TimeEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

import java.util.function.BiConsumer;

public enum PlaybackEventType implements EventType {
    SEEK((l, e) -> ((VideoPlayerEvents.OnSeekListener) l).onSeek((SeekEvent) e)),
    SEEKED((l, e) -> ((VideoPlayerEvents.OnSeekedListener) l).onSeeked((SeekedEvent) e)),
    TIME((l, e) -> ((VideoPlayerEvents.OnTimeListener) l).onTime((TimeEvent) e));

    private final BiConsumer<Object, Object> mDeliver;

    PlaybackEventType(BiConsumer<Object, Object> deliver) {
        mDeliver = deliver;
    }

    @Override
    public void deliver(Object listener, Object event) {
        mDeliver.accept(listener, event);
    }
}
