// Stand-in for the JW Player Android SDK's PlaylistItemEvent: not served; sent when the player loads a playlist item.
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

public class PlaylistItemEvent {

    private final int mIndex;
    private final PlaylistItem mItem;

    public PlaylistItemEvent(int index, PlaylistItem item) {
        mIndex = index;
        mItem = item;
    }

    public int getIndex() {
        return mIndex;
    }

    public PlaylistItem getPlaylistItem() {
        return mItem;
    }
}
