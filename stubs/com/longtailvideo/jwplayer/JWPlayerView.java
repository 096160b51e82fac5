// Stand-in for the JW Player Android SDK's JWPlayerView: not served. A renderer is not rebuilt: a plain
// FrameLayout over a PlayerCore that keeps the player's state (config, playlist item, position,
// play/pause, full screen) and calls the registered listeners. getPlayerCore() gives the dispatchers,
// through which the SDK's other events (ads, buffering, completion) can be fired.
package com.longtailvideo.jwplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.core.events.types.AdEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaybackEventType;
import com.longtailvideo.jwplayer.core.events.types.PlayerEventType;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

public class JWPlayerView extends FrameLayout {

    private final PlayerCore mCore = new PlayerCore();
    private boolean mFullscreen;
    private boolean mPausedByLifecycle;

    public JWPlayerView(Context context) {
        super(context);
    }

    /**
     * The attributes reach only FrameLayout: unlike the SDK's view, which can read its player
     * settings (such as the file and autostart) from layout attributes, this stub takes none from
     * them, so the player is set only through setup().
     */
    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(PlayerConfig config) {
        mCore.setup(config);
    }

    public void play() {
        mCore.play();
    }

    public void pause() {
        mCore.pause();
    }

    public void seek(double position) {
        mCore.seek(position);
    }

    public double getPosition() {
        return mCore.getPosition();
    }

    public PlayerState getState() {
        return mCore.getState();
    }

    public PlayerCore getPlayerCore() {
        return mCore;
    }

    /** With allowRotation, a full-screen player also turns its activity to landscape. */
    public void setFullscreen(boolean fullscreen, boolean allowRotation) {
        // Only the flag is kept and, with allowRotation, the activity turned; unlike the SDK,
        // which lays the player over the whole screen in full screen, this stub leaves the view's
        // size and place as they were.
        mFullscreen = fullscreen;
        if (allowRotation && getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(fullscreen
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public boolean getFullscreen() {
        return mFullscreen;
    }

    public void addOnPlayListener(VideoPlayerEvents.OnPlayListener listener) {
        mCore.getPlayerEventDispatcher().addListener(PlayerEventType.PLAY, listener);
    }

    public void addOnPauseListener(VideoPlayerEvents.OnPauseListener listener) {
        mCore.getPlayerEventDispatcher().addListener(PlayerEventType.PAUSE, listener);
    }

    public void addOnErrorListener(VideoPlayerEvents.OnErrorListener listener) {
        mCore.getPlayerEventDispatcher().addListener(PlayerEventType.ERROR, listener);
    }

    public void addOnCompleteListener(VideoPlayerEvents.OnCompleteListener listener) {
        mCore.getPlayerEventDispatcher().addListener(PlayerEventType.COMPLETE, listener);
    }

    public void addOnBufferListener(VideoPlayerEvents.OnBufferListener listener) {
        mCore.getPlayerEventDispatcher().addListener(PlayerEventType.BUFFER, listener);
    }

    public void addOnBufferChangeListener(VideoPlayerEvents.OnBufferChangeListener listener) {
        mCore.getPlayerEventDispatcher().addListener(PlayerEventType.BUFFER_CHANGE, listener);
    }

    public void addOnSeekedListener(VideoPlayerEvents.OnSeekedListener listener) {
        mCore.getPlaybackEventDispatcher().addListener(PlaybackEventType.SEEKED, listener);
    }

    public void addOnAdPlayListener(AdvertisingEvents.OnAdPlayListener listener) {
        mCore.getAdvertisingEventDispatcher().addListener(AdEventType.AD_PLAY, listener);
    }

    public void addOnAdPauseListener(AdvertisingEvents.OnAdPauseListener listener) {
        mCore.getAdvertisingEventDispatcher().addListener(AdEventType.AD_PAUSE, listener);
    }

    public void addOnAdErrorListener(AdvertisingEvents.OnAdErrorListener listener) {
        mCore.getAdvertisingEventDispatcher().addListener(AdEventType.AD_ERROR, listener);
    }

    public void addOnAdCompleteListener(AdvertisingEvents.OnAdCompleteListener listener) {
        mCore.getAdvertisingEventDispatcher().addListener(AdEventType.AD_COMPLETE, listener);
    }

    /** Resumes playback that onStop paused. */
    public void onStart() {
        resumeIfPausedByLifecycle();
    }

    /** Resumes playback that onPause paused. */
    public void onResume() {
        resumeIfPausedByLifecycle();
    }

    public void onPause() {
        pauseForLifecycle();
    }

    public void onStop() {
        pauseForLifecycle();
    }

    /** Stops the player and drops every listener. */
    public void onDestroy() {
        mCore.stop();
        mCore.getPlayerEventDispatcher().removeAllListeners();
        mCore.getAdvertisingEventDispatcher().removeAllListeners();
        mCore.getPlaybackEventDispatcher().removeAllListeners();
        mCore.getPlaylistEventDispatcher().removeAllListeners();
    }

    private void pauseForLifecycle() {
        if (mCore.getState() == PlayerState.PLAYING) {
            mPausedByLifecycle = true;
            mCore.pause();
        }
    }

    private void resumeIfPausedByLifecycle() {
        if (mPausedByLifecycle) {
            mPausedByLifecycle = false;
            mCore.play();
        }
    }
}
