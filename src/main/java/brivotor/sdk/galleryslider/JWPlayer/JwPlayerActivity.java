/*
 * A full-screen activity that reads a video URL and the ad and live extras from its launching
 * Intent, configures the JwPlayer in its layout and starts it. URLs containing "ercdn.net" are
 * first exchanged for a tokenized URL through VideoToken, and init() runs only in that callback;
 * other URLs start at once. Each lifecycle callback forwards to the matching JwPlayer method.
 */
package brivotor.sdk.galleryslider.JWPlayer;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.turquaz.videogallery.R;

import brivotor.sdk.global.VideoToken;
import brivotor.sdk.models.Models.GlobalModels.Article;

public class JwPlayerActivity extends LocalizationActivity {

    private JwPlayer jwPlayer;
    private Article mArticle;
    /**
     * Comes from the "videoUrlAddress" extra; when it is null, a toast is shown and the player is
     * never set up.
     */
    public String mVideoURL;
    public String nameForUrl = "", categoryId = "";
    private boolean isLive = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jw_player);

        jwPlayer = findViewById(R.id.jwPlayerActivity);

        mVideoURL = getIntent().getStringExtra("videoUrlAddress");

        // Each extra is read only when present; otherwise the field keeps its default.
        if (null != getIntent().getExtras() && getIntent().getExtras().containsKey("nameForUrl")) {
            nameForUrl = getIntent().getExtras().getString("nameForUrl", "");
        }
        if (null != getIntent().getExtras() && getIntent().getExtras().containsKey("categoryId")) {
            categoryId = getIntent().getExtras().getString("categoryId", "");
        }

        if (null != getIntent().getExtras() && getIntent().getExtras().containsKey("isLive")) {
            isLive = getIntent().getExtras().getBoolean("isLive", false);
        }

        if (null != mVideoURL) {
            jwPlayer.setActivity(this);
            jwPlayer.setArticle(mArticle);
            // The name and category passed on come from mArticle, else from the extras read above.
            jwPlayer.setNameForUrl(null != mArticle ? mArticle.getNameForUrl() : nameForUrl);
            jwPlayer.setCategoryId(null != mArticle ? mArticle.getCategoryId() : categoryId);
            jwPlayer.setVideoURL(mVideoURL);
            jwPlayer.setLive(isLive);
            // Fullscreen is set before init(), because init() reads the flag once to size the
            // player.
            jwPlayer.setFullScreen(true);
            if (mVideoURL.contains("ercdn.net")) {
                new VideoToken()
                        .getVideoToken(mVideoURL, this)
                        .setVideoComplated(tokenUrl -> {
                    jwPlayer.setVideoURL(tokenUrl);
                    // The tokenized URL replaces the stored one before init() builds the playlist
                    // from it.
                    this.mVideoURL = tokenUrl;
                    jwPlayer.init();
                });
            } else {
                jwPlayer.init();
            }
        } else {
            Toast.makeText(this, "Video İçeriğine Ulaşılamadı", Toast.LENGTH_LONG).show();
        }
    }

    public void setArticle(Article article) {
        this.mArticle = article;
    }

    /**
     * The lifecycle forwards run even when init() was never called; JwPlayer ignores them in that
     * case.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (jwPlayer != null) {
            jwPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (jwPlayer != null) {
            jwPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (jwPlayer != null) {
            jwPlayer.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (jwPlayer != null) {
            jwPlayer.stop();
        }
    }

    /**
     * Releases the player view after the Activity's own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (jwPlayer != null) {
            jwPlayer.destroyJwPlayer();
        }
    }
}
