/*
 * Shows the station selected in CoreApp.sDatabase and lets the user control its playback, volume
 * and position. Commands go out as PlaybackEvent posts on CoreApp.bus, and state comes back
 * through the Otto @Subscribe handlers while the activity is registered, between onResume and
 * onPause. The volume seek bar is the single path to STREAM_MUSIC: hardware keys and the
 * plus/minus views only move its progress, and its listener writes the stream volume. Once a
 * BufferEvent.DONE arrives, a handler-driven runnable polls RadioPlayerManager.mPlayer once a
 * second to move the duration bar and the elapsed-time label.
 */
package brivotor.general.apps.podcast.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import brivotor.general.apps.R;
import brivotor.general.apps.base.CoreApp;
import brivotor.general.apps.podcast.event.BufferEvent;
import brivotor.general.apps.podcast.event.DatabaseEvent;
import brivotor.general.apps.podcast.event.PlaybackEvent;
import brivotor.general.apps.podcast.util.RadioPlayerManager;
import brivotor.general.apps.podcast.util.Station;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Preferences;

public class PodcastPlayActivity extends LocalizationActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    RelativeLayout topBarLayout;
    private Activity activity;
    private AudioManager audioManager;
    private ImageView imageButtonPlayWithPause;
    private ImageView imageRadioImage, imageButtonIleri, imageButtonGeri;
    private SeekBar seekBarVolume, seekBarDuration;
    private TextView textViewStationTitle, textViewStationSubTitle, mTv_mediaCurrent, mTv_mediaTotal;
    /**
     * Cached copies of the STREAM_MUSIC volume index and its maximum, read in onCreate and re-read
     * when the seek bar is resynced.
     */
    private int volume = 0, maxVolume = 0;
    private CardView cardViewRadioImage;
    private ProgressDialog progress;
    private KProgressHUD loadingSound;
    /**
     * The no-argument Handler binds to the creating thread's looper, so the polling runnable
     * touches views on the UI thread.
     */
    private Handler mSeekbarUpdateHandler = new Handler();
    /**
     * Polls the shared player while it is non-null: it sets the duration bar, reschedules itself,
     * and refreshes the elapsed-time label only while the player is playing.
     */
    private Runnable mUpdateSeekbar = new Runnable() {
        @Override
        public void run() {
            try {
                if (RadioPlayerManager.mPlayer != null) {

                    seekBarDuration.setProgress(RadioPlayerManager.mPlayer.getCurrentPosition());
                    // Reposting happens before the playing check, so polling continues through a
                    // pause; if getCurrentPosition throws above, the catch does not repost and
                    // polling stops.
                    mSeekbarUpdateHandler.postDelayed(this, 1000);

                    if (RadioPlayerManager.mPlayer.isPlaying()) {

                        int currentDuration = RadioPlayerManager.mPlayer.getCurrentPosition();
                        updatePlayer(currentDuration);

                    } else {
                        mTv_mediaCurrent.removeCallbacks(this);
                    }
                }

            } catch (IllegalStateException | IllegalArgumentException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.podcast_play_activity);
        activity = this;
        topBarLayout = findViewById(R.id.topBarLayout);
        // The toolbar colour comes from Preferences and defaults to black; Color.parseColor throws
        // IllegalArgumentException for a malformed colour string.
        topBarLayout.setBackgroundColor(Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_BACK.getType(), "#000000")));
        audioManager = (AudioManager) activity.getSystemService(AUDIO_SERVICE);
        // Fails fast here rather than on the first volume read if the audio service is
        // unavailable.
        Objects.requireNonNull(audioManager);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        imageButtonPlayWithPause = findViewById(R.id.imageButtonPlayWithPause);
        cardViewRadioImage = findViewById(R.id.cardViewRadioImage);
        imageRadioImage = findViewById(R.id.imageRadioImage);
        imageButtonIleri = findViewById(R.id.img_nextPodcast);
        imageButtonGeri = findViewById(R.id.img_backPodcast);
        textViewStationTitle = findViewById(R.id.tv_podcastDetailTitle);
        textViewStationSubTitle = findViewById(R.id.tv_podcastDetailDesc);
        // The elapsed-time label and the total-duration label, as the rest of the class uses them.
        mTv_mediaCurrent = findViewById(R.id.tv_durationStart);
        mTv_mediaTotal = findViewById(R.id.tv_durationCurrent); 
        seekBarVolume = findViewById(R.id.seekBar);
        seekBarDuration = findViewById(R.id.seekBarDuration);

        // The cover card is a square of 60% of the screen width; for example, 1080 px wide gives
        // 648 x 648.
        double displayWidth = getResources().getDisplayMetrics().widthPixels;
        int size = (int) (displayWidth * 0.6);
        cardViewRadioImage.setLayoutParams(new LinearLayout.LayoutParams(size, size));

        // The range 0..maxVolume makes seek bar progress equal the stream's volume index, so
        // onProgressChanged can pass it straight to setStreamVolume.
        seekBarVolume.setMax(maxVolume);
        seekBarVolume.setProgress(volume);

        findViewById(R.id.imageViewSoundRise).setOnClickListener(this);
        findViewById(R.id.imageViewSoundLower).setOnClickListener(this);
        imageButtonGeri.setOnClickListener(this);
        imageButtonIleri.setOnClickListener(this);
        seekBarVolume.setOnSeekBarChangeListener(this);
        imageButtonPlayWithPause.setOnClickListener(this);

        progress = new ProgressDialog(activity);
        progress.setMessage("Mesajınız Gönderiliyor...");
        progress.setCancelable(false);

        // Called with false because loadingSound is still null at this point; only the newStation
        // branch touches it.
        refreshSelectedRadio(false);
        loadingSound = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Lütfen bekleyiniz")
                .setDetailsLabel("Yükleniyor..")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        // The loader stays up until handleBufferEvent receives DONE and dismisses it.
        if (!loadingSound.isShowing() && !this.isFinishing()) {
            loadingSound.show();
        }

        findViewById(R.id.rlMenu).setOnClickListener(view -> finishPodcast());

        findViewById(R.id.imgMainLogo).setOnClickListener(view -> GlobalIntent.openForceHome(PodcastPlayActivity.this, true));

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * newStation resets the timing display and shows the loader for a newly chosen station. With no
     * selected station the screen stops playback and closes. Exceptions are logged and swallowed.
     */
    private void refreshSelectedRadio(boolean newStation) {
        try {
            if (newStation) {
                // Resets the timing display for the new station, then shows the loader until that
                // station's buffer completes.
                Log.i("TAG", "refreshSelectedRadio-ff: ");
                mTv_mediaCurrent.setText("0:00");
                mTv_mediaTotal.setText("- -:- -");
                seekBarDuration.setProgress(0);
                if (!loadingSound.isShowing() && !this.isFinishing()) {
                    loadingSound.show();
                }
            }

            // With no selected station there is nothing to show, so the screen posts STOP and
            // closes.
            if ((CoreApp.sDatabase != null) && (CoreApp.sDatabase.selectedStation != null)) {
                textViewStationSubTitle.setText(CoreApp.sDatabase.selectedStation.slogan);
                textViewStationTitle.setText(CoreApp.sDatabase.selectedStation.name);
                if (((CoreApp.sDatabase.selectedStation.imageURL != null) && !TextUtils.isEmpty(CoreApp.sDatabase.selectedStation.imageURL))) {
                    Glide.with(this).load(CoreApp.sDatabase.selectedStation.imageURL).into(imageRadioImage);

                }
            } else {
                Toast.makeText(this, "Beklenmedik bir hata oluştu", Toast.LENGTH_SHORT).show();
                finishPodcast();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key returns true without reaching super, so only volume and back have any effect
        // here.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                return changeVolume(event.getAction(), true);
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return changeVolume(event.getAction(), false);
            case KeyEvent.KEYCODE_BACK:
                finishPodcast();
                return true;

            default:
                return true;
        }
    }


    /**
     * Acts only on key release, so each press moves one step. It moves the seek bar, whose
     * listener sets the stream volume, and SeekBar clamps progress to 0..max. For example,
     * progress 15 with max 15 stays at 15.
     */
    private boolean changeVolume(int action, boolean increase) {
        if (action == KeyEvent.ACTION_UP) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            seekBarVolume.setProgress(seekBarVolume.getProgress() + (increase ? 1 : -1));
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The on-screen buttons check the bounds themselves and then reuse the key-release
            // path.
            case R.id.imageViewSoundLower:
                if (seekBarVolume.getProgress() > 0) {
                    changeVolume(KeyEvent.ACTION_UP, false);
                }
                break;
            case R.id.imageViewSoundRise:
                if (seekBarVolume.getProgress() < seekBarVolume.getMax()) {
                    changeVolume(KeyEvent.ACTION_UP, true);
                }
                break;
            case R.id.img_nextPodcast:
                // The station changes first, then the screen refreshes with newStation true to
                // reset the timing and show the loader.
                CoreApp.changeRadio(true);
                refreshSelectedRadio(true);

                break;

            case R.id.img_backPodcast:
                CoreApp.changeRadio(false);
                refreshSelectedRadio(true);

                break;
            default:
                // The only other view that registers this listener is the play/pause button, which
                // toggles on the shared playback state.
                if (CoreApp.sDatabase.playbackState == PlaybackEvent.PLAY) {
                    CoreApp.bus.post(PlaybackEvent.PAUSE);
                } else {
                    CoreApp.bus.post(PlaybackEvent.PLAY);
                }
                break;
        }
    }

    private void refreshSeekBar() {
        if (audioManager == null && seekBarVolume == null) return;
        // Resyncs the seek bar from the system volume, picking up changes made while the screen
        // was away; the setProgress call then writes the same value back through
        // onProgressChanged.
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        seekBarVolume.setProgress(volume);
    }

    private void refreshUi() {
        refreshSeekBar();
        // Calls the subscriber directly with the current state, because events posted while
        // unregistered were not delivered.
        handlePlaybackEvent(CoreApp.sDatabase.playbackState);
    }

    @Subscribe
    public void handlePlaybackEvent(PlaybackEvent operation) {
        // PLAY shows the pause icon and refreshes the station text; PAUSE and STOP show the play
        // icon; any other value leaves the icon unchanged.
        switch (operation) {
            case PLAY:
                imageButtonPlayWithPause.setImageResource(R.drawable.pc_pause_big);
                refreshSelectedRadio(false);
                break;
            case PAUSE:
            case STOP:
                imageButtonPlayWithPause.setImageResource(R.drawable.pc_play_big);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for programmatic setProgress calls as well as drags, so key steps, the buttons and
        // refreshSeekBar all reach the stream. The flags value 0 shows no system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Subscribe
    public void handleDatabaseEvent(DatabaseEvent operation) {
        switch (operation.operation) {
            case CREATE_STATION:
                Collections.sort(new ArrayList<Station>(CoreApp.sDatabase.getStations()), (first, second) -> first.name.compareToIgnoreCase(second.name));

                break;
            default:
                break;
        }
    }

    public void finishPodcast() {
        // STOP is posted before finish(), while the activity is still registered on the bus.
        CoreApp.bus.post(PlaybackEvent.STOP);
        finish();
    }

    private void updatePlayer(int currentDuration) {
        mTv_mediaCurrent.setText("" + milliSecondsToTimer((long) currentDuration));
    }

    /**
     * Splits the milliseconds into hours, minutes and seconds. It adds an hours part only when it
     * is non-zero and pads only the seconds. For example, 65,000 gives "1:05" and 3,725,000 gives
     * "1:2:05".
     */
    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000); 

        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        return finalTimerString;
    }

    @Subscribe
    public void handleBufferEvent(BufferEvent operation) {
        try {
            if (operation == BufferEvent.DONE) {
                if (loadingSound.isShowing() && !this.isFinishing()) {
                    loadingSound.dismiss();
                }
                // Formats the total as zero-padded minutes:seconds with no hour part. For example,
                // 754,000 ms gives "12:34" and 3,725,000 ms gives "62:05".
                int duration = RadioPlayerManager.mPlayer.getDuration();

                int minutes = (int) (duration / (1000 * 60)) % 60000;
                int seconds = (duration % (1000 * 60) / 1000);
                String totalTime = String.format("%02d:%02d", minutes, seconds);

                mTv_mediaTotal.setText(totalTime);

                // Setting the max to the duration in milliseconds lets progress and player
                // position use the same unit in both directions.
                seekBarDuration.setMax(RadioPlayerManager.mPlayer.getDuration());

                // Starts the once-per-second polling runnable immediately.
                mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0);

                seekBarDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // fromUser separates drags from the polling runnable's own setProgress
                        // calls, which would otherwise seek the player back onto itself.
                        if (fromUser) {// this is when actually seekbar has been seeked to a new position
                            RadioPlayerManager.mPlayer.seekTo(progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                });
            }

        } catch (IllegalStateException | IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here stops event delivery while the screen is not in the foreground;
        // onResume re-registers and resyncs.
        CoreApp.bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        CoreApp.bus.register(this);
        refreshUi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (CoreApp.bus != null) {
            // The bus may be null by the time of destruction, so it is checked before pausing
            // playback.
            CoreApp.bus.post(PlaybackEvent.PAUSE);
        }
        if (mSeekbarUpdateHandler != null) {


            // Removes the pending poll so the runnable stops touching this activity's views after
            // it is destroyed.
            mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar);

        }
        // Clears the shared database through removeAll as the screen goes away.
        if (CoreApp.sDatabase != null) {
            CoreApp.sDatabase.removeAll();
        }
    }
}
