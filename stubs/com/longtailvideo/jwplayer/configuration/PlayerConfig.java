// Stand-in for the JW Player Android SDK's PlayerConfig: not served; the playlist, ad schedule,
// autostart and controls a player is set up with.
package com.longtailvideo.jwplayer.configuration;

import com.longtailvideo.jwplayer.media.ads.Advertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub the config holds only the playlist, ad schedule, autostart and controls, with
 * controls on and autostart off by default; the SDK's PlayerConfig carries many more settings.
 */
public class PlayerConfig {

    private final List<PlaylistItem> mPlaylist;
    private final Advertising mAdvertising;
    private final boolean mAutostart;
    private final boolean mControls;

    private PlayerConfig(Builder builder) {
        mPlaylist = builder.mPlaylist;
        mAdvertising = builder.mAdvertising;
        mAutostart = builder.mAutostart;
        mControls = builder.mControls;
    }

    public List<PlaylistItem> getPlaylist() {
        return mPlaylist;
    }

    /** Null when no ads are scheduled. */
    public Advertising getAdvertising() {
        return mAdvertising;
    }

    public boolean getAutostart() {
        return mAutostart;
    }

    public boolean getControls() {
        return mControls;
    }

    public static class Builder {
        private List<PlaylistItem> mPlaylist = new ArrayList<>();
        private Advertising mAdvertising;
        private boolean mAutostart;
        private boolean mControls = true;

        public Builder playlist(List<PlaylistItem> playlist) {
            mPlaylist = playlist;
            return this;
        }

        public Builder advertising(Advertising advertising) {
            mAdvertising = advertising;
            return this;
        }

        public Builder autostart(boolean autostart) {
            mAutostart = autostart;
            return this;
        }

        public Builder controls(boolean controls) {
            mControls = controls;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
