// Stand-in for the JW Player Android SDK's PlaylistItem: not served; one playable item and its media URL.
package com.longtailvideo.jwplayer.media.playlists;

public class PlaylistItem {

    private final String mFile;

    private PlaylistItem(String file) {
        mFile = file;
    }

    public String getFile() {
        return mFile;
    }

    public static class Builder {
        private String mFile;

        public Builder file(String file) {
            mFile = file;
            return this;
        }

        public PlaylistItem build() {
            return new PlaylistItem(mFile);
        }
    }
}
