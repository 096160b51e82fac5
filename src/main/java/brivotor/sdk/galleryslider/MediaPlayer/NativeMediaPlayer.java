/*
 * Wraps an ExoPlayer in a frame that inflates its own controls and keeps its height at 16:9 of its
 * width unless in full screen. A toggle button mirrors the player's play-when-ready state. init is
 * the only place a player is created, and it first releases any earlier one, so calling it again
 * restarts with the current settings. The player's buffering state drives a progress view. A
 * full-screen toggle changes layout height and orientation together and notifies a listener.
 */
package brivotor.sdk.galleryslider.MediaPlayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.turquaz.videogallery.R;

import brivotor.sdk.global.GlobalMethods.GlobalMethods;

/**
 * The non-JW player: ExoPlayer on one URL (a file or an HLS stream), 16:9 over its width, with a
 * play/pause and a full-screen button. Call the setters, then init(). Full screen fills the parent
 * and, outside a popup, turns the activity to landscape; each change is reported. The player is
 * released when the view leaves the window.
 */
public class NativeMediaPlayer extends FrameLayout {

    public interface OnFullScreenChange {
        void onFullScreenChange(boolean isFullScreen);
    }

    /**
     * Null before init and again once the view detaches; playVideoStatus checks for that.
     */
    private SimpleExoPlayer mPlayer;
    private Activity mActivity;
    private String mVideoURL;
    private OnFullScreenChange mFullScreenListener;
    private ImageButton mBtnPlay;
    /**
     * isAutoStart defaults to true; isFullScreen also switches onMeasure between 16:9 and the
     * given height.
     */
    private boolean isPopup, isAutoStart = true, isFullScreen;

    public NativeMediaPlayer(Context context) {
        super(context);
    }

    public NativeMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        // Releases any earlier player and removes the old views, so a repeated init starts from
        // one fresh player and layout.
        releasePlayer();
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.native_media_player, this, true);
        View progress = findViewById(R.id.pb_nativePlayer);
        mBtnPlay = findViewById(R.id.btn_nativePlayerPlay);
        // Toggles the player's own play-when-ready flag, not the button's icon state.
        mBtnPlay.setOnClickListener(v -> playVideoStatus(!mPlayer.getPlayWhenReady()));
        findViewById(R.id.btn_nativePlayerFullScreen).setOnClickListener(v -> setFullScreen(!isFullScreen));

        GlobalMethods.stopAudio(getContext());
        mPlayer = new SimpleExoPlayer.Builder(getContext()).build();
        mPlayer.setVideoTextureView(findViewById(R.id.tv_nativePlayerVideo));
        mPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                progress.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                showPlayState();
            }
        });
        mPlayer.setMediaItem(MediaItem.fromUri(mVideoURL));
        // Plays once ready only if auto-start is on and no interstitial ad is flagged as showing;
        // otherwise it waits for the play button.
        mPlayer.setPlayWhenReady(isAutoStart && !GlobalMethods.isShowInterstitialAd);
        // prepare starts loading the media, and the listener then shows the progress view while it
        // buffers.
        mPlayer.prepare();
        // Sets the icon now, since the listener only reports later changes.
        showPlayState();
    }

    /**
     * Plays (true) or pauses (false); nothing before init().
     */
    public void playVideoStatus(boolean play) {
        if (mPlayer != null)
            mPlayer.setPlayWhenReady(play);
    }

    private void showPlayState() {
        // The icon follows play-when-ready, so it shows pause while buffering if playback was
        // requested.
        boolean playing = mPlayer.getPlayWhenReady();
        mBtnPlay.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mBtnPlay.setContentDescription(playing ? "pause" : "play");
    }

    private void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        // In a popup, or with no activity set, only the view's size changes.
        if (!isPopup && mActivity != null)
            mActivity.setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // MATCH_PARENT fills the parent; back out of full screen, WRAP_CONTENT lets onMeasure
            // apply 16:9 again.
            params.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
        if (mFullScreenListener != null)
            mFullScreenListener.onFullScreenChange(fullScreen);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to 9/16 of the width with integer division: a width of 1080 px gives
        // 1080*9/16 = 607 px.
        if (!isFullScreen)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the player when the view is removed; a later init builds a new one.
        releasePlayer();
        super.onDetachedFromWindow();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setVideoURL(String videoURL) {
        mVideoURL = videoURL;
    }

    /**
     * Whether the player floats in a popup window, which full screen only enlarges.
     */
    public void setPopup(boolean popup) {
        isPopup = popup;
    }

    public void setAutoStartVideo(boolean autoStart) {
        isAutoStart = autoStart;
    }

    public void setOnFullScreenChange(OnFullScreenChange listener) {
        mFullScreenListener = listener;
    }
}
