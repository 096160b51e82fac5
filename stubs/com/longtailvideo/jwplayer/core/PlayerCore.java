// Stand-in for the JW Player Android SDK's PlayerCore: not served. No media is rendered: it keeps the
// player's state (config, playlist item, position, play/pause, controls) and fires the matching
// events through its four dispatchers. There is no ad server here, so a scheduled preroll ends in an
// ad error on the first play, after which the content plays.
package com.longtailvideo.jwplayer.core;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.events.dispatchers.AdvertisingEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaybackEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlayerEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.AdEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaybackEventType;
import com.longtailvideo.jwplayer.core.events.types.PlayerEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;
import com.longtailvideo.jwplayer.events.AdErrorEvent;
import com.longtailvideo.jwplayer.events.ErrorEvent;
import com.longtailvideo.jwplayer.events.PauseEvent;
import com.longtailvideo.jwplayer.events.PlayEvent;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.ReadyEvent;
import com.longtailvideo.jwplayer.events.SeekEvent;
import com.longtailvideo.jwplayer.events.SeekedEvent;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.Advertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.List;

/**
 * In this stub no media is rendered and no ad tag is requested, unlike the SDK's player, which
 * loads and plays the stream. Only setup, seek and stop move the position, and TIME, BUFFER,
 * BUFFER_CHANGE and COMPLETE are never dispatched.
 */
public class PlayerCore {

    private final PlayerEventDispatcher mPlayerDispatcher = new PlayerEventDispatcher();
    private final AdvertisingEventDispatcher mAdvertisingDispatcher = new AdvertisingEventDispatcher();
    private final PlaybackEventDispatcher mPlaybackDispatcher = new PlaybackEventDispatcher();
    private final PlaylistEventDispatcher mPlaylistDispatcher = new PlaylistEventDispatcher();
    private PlayerConfig mConfig = new PlayerConfig.Builder().build();
    private PlayerState mState = PlayerState.IDLE;
    private PlaylistItem mItem;
    private AdBreak mPendingPreroll;
    private double mPosition;
    private boolean mControls = true;

    /** Loads the config's first playlist item, reports ready, and plays when autostart is on. */
    public void setup(PlayerConfig config) {
        mConfig = config;
        mState = PlayerState.IDLE;
        mPosition = 0;
        mControls = config.getControls();
        Advertising advertising = config.getAdvertising();
        mPendingPreroll = advertising != null && advertising.getSchedule() != null
                && !advertising.getSchedule().isEmpty() ? advertising.getSchedule().get(0) : null;
        List<PlaylistItem> playlist = config.getPlaylist();
        mItem = playlist != null && !playlist.isEmpty() ? playlist.get(0) : null;
        if (mItem != null) {
            mPlaylistDispatcher.dispatch(PlaylistEventType.PLAYLIST_ITEM, new PlaylistItemEvent(0, mItem));
        }
        mPlayerDispatcher.dispatch(PlayerEventType.READY, new ReadyEvent());
        if (config.getAutostart()) {
            play();
        }
    }

    public void play() {
        if (mState == PlayerState.PLAYING) {
            return;
        }
        if (mItem == null || mItem.getFile() == null) {
            mState = PlayerState.ERROR;
            mPlayerDispatcher.dispatch(PlayerEventType.ERROR, new ErrorEvent("No playable source"));
            return;
        }
        if (mPendingPreroll != null) {
            AdBreak preroll = mPendingPreroll;
            mPendingPreroll = null;
            // Only the schedule's first break is kept, and because nothing fetches its tag, it
            // always ends in AD_ERROR on the first play. Later breaks never run, and AD_PLAY and
            // AD_BREAK_END are never sent.
            mAdvertisingDispatcher.dispatch(AdEventType.AD_ERROR,
                    new AdErrorEvent(preroll.getTag(), "Ad tag could not be loaded"));
            if (mState == PlayerState.PLAYING) {
                // a listener has already resumed the content
                return;
            }
        }
        PlayerState oldState = mState;
        mState = PlayerState.PLAYING;
        mPlayerDispatcher.dispatch(PlayerEventType.PLAY, new PlayEvent(oldState));
    }

    public void pause() {
        if (mState == PlayerState.PLAYING || mState == PlayerState.BUFFERING) {
            PlayerState oldState = mState;
            mState = PlayerState.PAUSED;
            mPlayerDispatcher.dispatch(PlayerEventType.PAUSE, new PauseEvent(oldState));
        }
    }

    /** Moves to the position (seconds), reporting the seek and its end. */
    public void seek(double position) {
        mPlaybackDispatcher.dispatch(PlaybackEventType.SEEK, new SeekEvent(mPosition, position - mPosition));
        mPosition = position;
        mPlaybackDispatcher.dispatch(PlaybackEventType.SEEKED, new SeekedEvent(position));
    }

    /** Drops the item and returns to idle. */
    public void stop() {
        mState = PlayerState.IDLE;
        mPosition = 0;
        mItem = null;
        mPendingPreroll = null;
    }

    public PlayerConfig getConfig() {
        return mConfig;
    }

    public PlayerState getState() {
        return mState;
    }

    public double getPosition() {
        return mPosition;
    }

    public boolean getControls() {
        return mControls;
    }

    public void setControls(boolean controls) {
        mControls = controls;
    }

    public PlayerEventDispatcher getPlayerEventDispatcher() {
        return mPlayerDispatcher;
    }

    public AdvertisingEventDispatcher getAdvertisingEventDispatcher() {
        return mAdvertisingDispatcher;
    }

    public PlaybackEventDispatcher getPlaybackEventDispatcher() {
        return mPlaybackDispatcher;
    }

    public PlaylistEventDispatcher getPlaylistEventDispatcher() {
        return mPlaylistDispatcher;
    }
}
