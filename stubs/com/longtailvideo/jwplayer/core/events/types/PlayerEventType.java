// Stand-in for the JW Player Android SDK's PlayerEventType: not served; the player events the app and
// AdWebViewLayerController listen to.
package com.longtailvideo.jwplayer.core.events.types;

import com.longtailvideo.jwplayer.events.BufferChangeEvent;
import com.longtailvideo.jwplayer.events.BufferEvent;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.ErrorEvent;
import com.longtailvideo.jwplayer.events.PauseEvent;
import com.longtailvideo.jwplayer.events.PlayEvent;
import com.longtailvideo.jwplayer.events.ReadyEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

import java.util.function.BiConsumer;

/**
 * This stub defines only seven player events; the SDK's player listeners also cover others such as
 * idle, fullscreen and setup errors.
 */
public enum PlayerEventType implements EventType {
    READY((l, e) -> ((VideoPlayerEvents.OnReadyListener) l).onReady((ReadyEvent) e)),
    PLAY((l, e) -> ((VideoPlayerEvents.OnPlayListener) l).onPlay((PlayEvent) e)),
    PAUSE((l, e) -> ((VideoPlayerEvents.OnPauseListener) l).onPause((PauseEvent) e)),
    BUFFER((l, e) -> ((VideoPlayerEvents.OnBufferListener) l).onBuffer((BufferEvent) e)),
    BUFFER_CHANGE((l, e) -> ((VideoPlayerEvents.OnBufferChangeListener) l).onBufferChange((BufferChangeEvent) e)),
    COMPLETE((l, e) -> ((VideoPlayerEvents.OnCompleteListener) l).onComplete((CompleteEvent) e)),
    ERROR((l, e) -> ((VideoPlayerEvents.OnErrorListener) l).onError((ErrorEvent) e));

    private final BiConsumer<Object, Object> mDeliver;

    PlayerEventType(BiConsumer<Object, Object> deliver) {
        mDeliver = deliver;
    }

    @Override
    public void deliver(Object listener, Object event) {
        mDeliver.accept(listener, event);
    }
}
