// Stand-in for the JW Player Android SDK's PlaylistEventType: not served; the playlist event
// InPlaylistMetadataController listens to.
package com.longtailvideo.jwplayer.core.events.types;

import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

public enum PlaylistEventType implements EventType {
    PLAYLIST_ITEM;

    @Override
    public void deliver(Object listener, Object event) {
        ((VideoPlayerEvents.OnPlaylistItemListener) listener).onPlaylistItem((PlaylistItemEvent) event);
    }
}
