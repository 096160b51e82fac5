/*
 * A RelativeLayout that wraps a JW Player view, plays one video URL with an optional VAST
 * pre-roll, and reports playback to comScore StreamingAnalytics. Callers set the URL, article, ad
 * zone name, category, and the live and fullscreen flags through the setters, then call init().
 * init() inflates the layout, sizes the player, builds the config and wires the listeners. Player
 * events drive the analytics object sa: an ad sets advertisement metadata and clears isAdsFinish,
 * which holds back content play reports until the ad completes or fails. The lifecycle methods
 * forward to the player view and do nothing before init().
 */
package brivotor.sdk.galleryslider.JWPlayer;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.comscore.streaming.AdvertisementMetadata;
import com.comscore.streaming.ContentMetadata;
import com.comscore.streaming.StreamingAnalytics;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.SeekedEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.ads.Advertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.turquaz.videogallery.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import brivotor.sdk.global.Constants;
import brivotor.sdk.global.DateUtils;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.TiakChannels;
import brivotor.sdk.models.Models.GlobalModels.Article;

public class JwPlayer extends RelativeLayout {

    private String TAG = "JwPlayer";
    private JWPlayerView mPlayerView;
    /**
     * Analytics session, replaced on each initTiak() call; it stays null when
     * GlobalMethods.isNeedTiak() is false, and every listener checks it before reporting.
     */
    private StreamingAnalytics sa;
    /**
     * Content metadata built by setMetadata; it is also linked into the advertisement metadata
     * when an ad plays.
     */
    private ContentMetadata cm;
    private Activity activity;
    /**
     * True means the next reported content play must send cm first; it is cleared after sending
     * and on a seek.
     */
    private boolean isSetMetadata;
    /**
     * False while an ad is playing; content play events are reported to sa only while this is
     * true.
     */
    private boolean isAdsFinish;
    private String mVideoURL;
    private Article mArticle;
    private AdvertisementMetadata am;
    /**
     * Passed to GlobalMethods.getCategoryZone to pick the pre-roll ad tag; both default to empty
     * strings.
     */
    private String nameForUrl = "", categoryId = "";
    /**
     * autoStart is overridden to false whenever GlobalMethods.isShowInterstitialAd is true.
     */
    private boolean autoStart = true,isLive=false;
    RelativeLayout relLayJwPlayer;
    /**
     * Read only inside init(), so setFullScreen must be called before it.
     */
    private boolean isFullScreen = false;


    public JwPlayer(Context context) {
        super(context);
    }

    public JwPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JwPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public JwPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //init is called in order to create JWPlayer instance
    public void init() {
        // Reset the VM policy to an empty one
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Both flags start true: no ad is playing yet, and the first content play must send
        // metadata.
        isSetMetadata = true;
        isAdsFinish = true;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot true adds the views to this layout, which the findViewById
        // calls below depend on.
        inflater.inflate(R.layout.jw_player_layout, this, true);

        // Audio is stopped only on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            GlobalMethods.stopAudio(getContext());
        }

        mPlayerView = findViewById(R.id.jwPlayer);
        relLayJwPlayer = findViewById(R.id.relLayJwPlayer);

        // Fullscreen fills the parent; otherwise the height is set for a 16:9 frame at the full
        // screen width.
        if (this.isFullScreen == true) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            relLayJwPlayer.setLayoutParams(layoutParams);
            mPlayerView.setLayoutParams(layoutParams);


            mPlayerView.setFullscreen(true, true);

        } else {
            final int videoHeight;
            // Integer division runs first, so the height rounds down. For example, a width of 1080
            // gives 1080 / 16 = 67, then 67 * 9 = 603 rather than 607.5.
            videoHeight = (GlobalMethods.getScreenWidth() / 16) * 9;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, videoHeight);

            mPlayerView.setLayoutParams(layoutParams);
        }


        // The result may be null, in which case the config below adds no advertising, so the video
        // plays with no pre-roll.
        String playUrl = GlobalMethods.getCategoryZone(getContext(), nameForUrl, categoryId, AdsType.ADS_PREROLL);
// Create an AdBreak using the VAST standard.
        AdBreak adBreak = new AdBreak.Builder()
                .tag(playUrl)
                .build();

        List<AdBreak> adBreakList = new ArrayList<AdBreak>();
        adBreakList.add(adBreak);

        // This is built even when playUrl is null; the config only uses it when playUrl is
        // non-null.
        Advertising breakAdvertising = new Advertising(AdSource.VAST, adBreakList);
        // Create a PlaylistItem for the video URL
        PlaylistItem videoItem = new PlaylistItem.Builder()
                .file(mVideoURL)
                .build();

        List<PlaylistItem> playlistItemList = new ArrayList<PlaylistItem>();
        playlistItemList.add(videoItem);

        //Config
        PlayerConfig config = new PlayerConfig.Builder()
                .playlist(playlistItemList)
                .advertising(null == playUrl ? null : breakAdvertising)
                .autostart(GlobalMethods.isShowInterstitialAd == true ? false : (autoStart == true ? true : false))

                .build();

        // Analytics and listeners are prepared before setup(config), so the first events (an
        // autostart play or the pre-roll) find sa and cm ready.
        initTiak();
        addAllListener();
        mPlayerView.setup(config);
    }

    /**
     * Registers the player callbacks that translate JW Player events into StreamingAnalytics
     * notifications and keep isAdsFinish and isSetMetadata in step.
     */
    private void addAllListener() {
        mPlayerView.addOnPauseListener(pauseEvent -> {
            Log.i(TAG, "onPause: ");
            if (null != sa) {
                sa.notifyPause();
                Log.i(TAG, "onPlayerStateChanged: notifyPause");
            }
        });

        mPlayerView.addOnPlayListener(playEvent -> {
            Log.i(TAG, "onPlay: ");
            if (null != sa) {
                // Play events during an ad are skipped here; the ad listener reports those.
                // Metadata is sent once per session, before the first reported content play.
                if (isAdsFinish) {
                    if (isSetMetadata) {
                        sa.setMetadata(cm);
                        isSetMetadata = false;
                        Log.i(TAG, "onPlayerStateChanged: isSetmetadata");
                    }
                    sa.notifyPlay();
                    Log.i(TAG, "onPlayerStateChanged: notifyPlay");
                }
            }

        });

        mPlayerView.addOnErrorListener(errorEvent -> {
            Log.i(TAG, "onError: ");
        });

        // On completion, the segment is ended and a fresh session is made by initTiak(). That also
        // sets isSetMetadata again, so a replay resends metadata.
        mPlayerView.addOnCompleteListener(completeEvent -> {
            Log.i(TAG, "onComplete: ");
            if (null != sa) {
                sa.notifyEnd();
            }
            initTiak();
        });

        mPlayerView.addOnBufferChangeListener(bufferChangeEvent -> {
            Log.i(TAG, "onBufferChange: ");
        });

        mPlayerView.addOnBufferListener(bufferEvent -> {
            Log.i(TAG, "onBuffer: " + (bufferEvent.getOldState() == PlayerState.BUFFERING));
            if (null != sa) {
                // An old state of BUFFERING means buffering has just ended; any other old state
                // means it has just begun.
                if (bufferEvent.getOldState() == PlayerState.BUFFERING) {
                    sa.notifyBufferStop();
                } else {
                    sa.notifyBufferStart();
                }
            }
        });

        // Marks an ad as running and switches sa to advertisement metadata tied to cm. When sa is
        // null, isAdsFinish is left unchanged.
        mPlayerView.addOnAdPlayListener(adPlayEvent -> {
            if (null != sa) {
                isAdsFinish = false;
                am = new AdvertisementMetadata.Builder()
                        .mediaType(211)
                        .relatedContentMetadata(cm)
                        .build();

                sa.setMetadata(am);
                sa.notifyPlay();
            }
            Log.i(TAG, "onAdPlay: ");
        });

        mPlayerView.addOnAdPauseListener(adPauseEvent -> {
            Log.i(TAG, "onAdPause: ");
        });

        // An ad error is treated like completion: the ad segment ends, content reporting is
        // re-enabled and playback resumes.
        mPlayerView.addOnAdErrorListener(adErrorEvent -> {
            Log.i(TAG, "onAdError: ");
            if (null != sa) {
                sa.notifyEnd();
                isAdsFinish = true;
                playStatus(true);
            }
        });

        // Ends the ad segment and resumes playback with isAdsFinish true, so later play events are
        // reported as content.
        mPlayerView.addOnAdCompleteListener(adCompleteEvent -> {
            if (null != sa) {
                sa.notifyEnd();
                isAdsFinish = true;
                playStatus(true);
            }
            Log.i(TAG, "onAdComplete: ");
        });

        mPlayerView.addOnSeekedListener(new VideoPlayerEvents.OnSeekedListener() {
            @Override
            public void onSeeked(SeekedEvent seekedEvent) {
                if (mPlayerView != null && sa != null) {
                    // A seek closes the current segment and starts a new one at the player
                    // position, given in seconds and reported in milliseconds. isSetMetadata is
                    // cleared so the next play does not resend metadata.
                    sa.notifyEnd();
                    // For example, a position of 12.5 seconds gives 12500; the cast drops any
                    // fraction of a millisecond.
                    long playerPos = (long) (mPlayerView.getPosition() * 1000);
                    sa.startFromPosition(playerPos);
                    isSetMetadata = false;
                }

            }
        });


    }

    /**
     * True plays and false pauses. It does nothing before init() has set mPlayerView.
     */
    public void playStatus(boolean status) {
        if (mPlayerView != null) {
            if (status) {
                mPlayerView.play();
            } else {
                mPlayerView.pause();
            }
        }
    }

    /**
     * Runs only when GlobalMethods.isNeedTiak() is true. It creates a new playback session,
     * replacing any previous sa. It is called from init() and again on each completion.
     */
    private void initTiak() {
        if (GlobalMethods.isNeedTiak()) {
            sa = new StreamingAnalytics();
            sa.createPlaybackSession();

            sa.setMediaPlayerName(Constants.MEDIA_PLAYER_NAME);
            sa.setMediaPlayerVersion(Constants.MEDIA_PLAYER_VERSION);
            // Both the implementation id and the project id take the channel id that TiakChannels
            // returns for the app's package name.
            sa.setImplementationId(TiakChannels.getChannelId(getContext().getApplicationInfo().packageName));
            sa.setProjectId(TiakChannels.getChannelId(getContext().getApplicationInfo().packageName));

            setMetadata(mArticle);
            isSetMetadata = true;
        }
    }

    /**
     * Builds cm from the live flag or the article. When the player is not live and the article is
     * null, cm is left unchanged, which is null on first use.
     */
    private void setMetadata(Article article) {
        // The live branch uses activity, so setActivity must be called before init(). On
        // NullPointerException, cm keeps its previous value.
        if(isLive ){
            try {
                cm = new ContentMetadata.Builder()
                        .mediaType(113)
                        .stationCode(TiakChannels.getChannelId(activity.getApplicationInfo().packageName)+"")
                        .classifyAsCompleteEpisode(true)
                        .build();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }else if (null != article) {
            try {
                // The creation date is split into parts, which are reused for the airing date, the
                // airing time and the production time.
                int year = DateUtils.getPartOfDate(article.getCreatedDateReal(), "yyyy");
                int month = DateUtils.getPartOfDate(article.getCreatedDateReal(), "MM");
                int day = DateUtils.getPartOfDate(article.getCreatedDateReal(), "dd");
                int hour = DateUtils.getPartOfDate(article.getCreatedDateReal(), "HH");
                int min = DateUtils.getPartOfDate(article.getCreatedDateReal(), "mm");
                long mediaLength = 0;
                // The duration string is treated as seconds and converted to milliseconds. For
                // example, "754" gives 754000. A null or empty duration leaves the length at 0.
                if (null != article.getVideoDuration() && !article.getVideoDuration().isEmpty())
                    mediaLength = Long.parseLong(article.getVideoDuration()) * 1000;


                // The media type depends on the length: more than 600000 ms (ten minutes) picks
                // 112, so 754000 picks 112 and 0 picks 111. The + "" concatenations turn null
                // values into the text "null".
                cm = new ContentMetadata.Builder()
                        .mediaType(mediaLength > 600000L ? 112 : 111)
                        .uniqueId(article.getId() + "")
                        .length(mediaLength)
                        .dictionaryClassificationC3("*null")
                        .dictionaryClassificationC4("*null")
                        .dictionaryClassificationC6("*null")
                        .stationTitle((GlobalMethods.getCurrentFlavor(getContext()).name()) + "")
                        .stationCode(TiakChannels.getChannelId(getContext().getApplicationInfo().packageName) + "")
                        .publisherName(Constants.PUBLISHER_NAME)
                        .programTitle(URLEncoder.encode(article.getCategoryName() + "", "UTF-8"))
                        .episodeTitle((article.getTitleShort() + ""))
                        .mediaFormat(1001)
                        .distributionModel(901)
                        .episodeId(article.getEpisode() + "")
                        .genreName(article.getBroadcastKind() + "")
                        .dateOfTvAiring(year, month, day)
                        .feedType(301)
                        .deliveryMode(502)
                        .programId(article.getId() + "")
                        .timeOfTvAiring(hour, min)
                        .timeOfProduction(hour, min)
                        .classifyAsCompleteEpisode(true)
                        .build();

            } catch (UnsupportedEncodingException | NullPointerException e) {
                // On these exceptions, cm keeps whatever value it had before.
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls the player's onDestroy, then removes its child views. The mPlayerView reference is
     * kept, so later lifecycle calls still reach the destroyed view.
     */
    public void destroyJwPlayer() {
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
            mPlayerView.removeAllViews();

        }
    }

    /**
     * start, stop, pause and resume forward the host Activity's lifecycle to the player view, and
     * each does nothing before init().
     */
    public void start() {
        if (mPlayerView != null) {
            // Set Activity lifecycle hooks for media playback lifecycle
            mPlayerView.onStart();
        }
    }

    public void stop() {
        if (mPlayerView != null) {
            mPlayerView.onStop();
        }
    }

    /**
     * This is the lifecycle pause, separate from playStatus(false), which pauses playback
     * directly.
     */
    public void pause() {
        if (mPlayerView != null) {
            mPlayerView.onPause();
        }
    }

    public void resume() {
        if (mPlayerView != null) {
            mPlayerView.onResume();
        }
    }

    /**
     * Read only in init(), so a change after init() does not alter what is playing.
     */
    public void setVideoURL(String videoURL) {
        this.mVideoURL = videoURL;
    }

    /**
     * Needed by the live branch of setMetadata, which reads the package name through activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setArticle(Article article) {
        this.mArticle = article;
    }

    public void setNameForUrl(String nameForUrl) {
        this.nameForUrl = nameForUrl;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * When true, setMetadata builds live metadata and ignores the article.
     */
    public void setLive(boolean live) {
        isLive = live;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
