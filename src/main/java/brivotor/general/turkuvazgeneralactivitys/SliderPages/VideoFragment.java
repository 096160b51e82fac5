/*
 * Shows one video detail page inside a slider. onViewCreated reads the serialized article, the
 * video id and the position from the arguments, and works out the three ad flags from stored
 * settings. startVideo then requests the video record, and its observer fills the title, spot,
 * date, sources and web body, then picks a stream URL for playVideo. A global switch decides
 * whether a native player or a JW player is built in onSubscribe, and that player must exist
 * before onNext can use it. Visibility changes set up ads or pause the player, and onDestroyView
 * disposes the pending request.
 */
package brivotor.general.turkuvazgeneralactivitys.SliderPages;

import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import brivotor.general.turkuvazgeneralactivitys.R;
import brivotor.general.turkuvazgeneralwidgets.Sources.FlowLayout;
import brivotor.general.turkuvazgeneralwidgets.SuccessOrErrorBar.LoadStatus;
import brivotor.general.turkuvazgeneralwidgets.BrivotorTextView.TTextView;
import brivotor.sdk.galleryslider.JWPlayer.JwPlayer;
import brivotor.sdk.galleryslider.LockableScrollView;
import brivotor.sdk.galleryslider.MediaPlayer.NativeMediaPlayer;
import brivotor.sdk.global.Analytics.BrivotorAnalytic;
import brivotor.sdk.global.DateUtils;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.global.Listeners.SpecialWebListener;
import brivotor.sdk.global.SpecialWebView;
import brivotor.sdk.global.VideoToken;
import brivotor.sdk.models.Models.Enums.AnalyticsEvents;
import brivotor.sdk.models.Models.Enums.AnalyticsParameters;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.SettingsTypes;
import brivotor.sdk.models.Models.FotoGallerySlider.ArticleSourceInfo;
import brivotor.sdk.models.Models.GetVideoModel.VideoModel;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

public class VideoFragment extends BaseFragment {

    /**
     * Root view saved in onViewCreated; startVideo and the observer look up their children from
     * it, so it must be set before startVideo runs.
     */
    private View mView;
    TextView mTv_Date;
    TTextView mTv_spot, mTv_title;
    RecyclerView mRec_relatedVideos;
    LoadStatus mLoadStatus;
    FrameLayout mFrame_videoContent;
    /**
     * Slide index from the arguments, or -1 when the bundle has no "cPosition" entry.
     */
    int position = -1;
    private NativeMediaPlayer nativeMediaPlayer;
    /**
     * Read once in onViewCreated from GlobalMethods. It decides which player onSubscribe builds
     * and which branch playVideo and the observer follow, and it stays true until that read.
     */
    boolean isActiveNativePlayer = true;
    private LinearLayout llDetailSources;
    private FlowLayout flowLayoutDetailSources;
    /**
     * Assigned only in onNext, and only after the response list has at least one item.
     */
    VideoModel mCurrentVideoModel;
    SpecialWebView mWeb_detailContent;
    /**
     * Stays empty when the "currentArticle" JSON gives no article; it is passed to setParams
     * together with nameForUrl.
     */
    private String cID = "";
    private String nameForUrl = "";
    /**
     * A single LayoutParams instance set on every source item view that addArticleSourceInfo adds.
     */
    private RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Each ad flag is true only when both the global setting and its video-detail setting are
     * true.
     */
    private boolean isActiveMasthead;
    private boolean isActiveShowCase;
    private boolean isActiveSticky;
    private LockableScrollView nestedScrollView;

    String videoID = "";
    /**
     * Subscription handed over in onSubscribe; a retry replaces it with the new request's
     * subscription, and onDestroyView disposes the current one.
     */
    private Disposable videoDisposable;

    /**
     * The bundle is read in onViewCreated for "currentArticle" (article JSON), an optional
     * "videoID" and "cPosition".
     */
    static VideoFragment newInstance(Bundle bundle) {
        VideoFragment f = new VideoFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        Bundle args = getArguments();
        // Gson returns null for a null JSON string, which the null check below relies on.
        Article mCurrentNewsModel = new Gson().fromJson(args.getString("currentArticle"), Article.class);
        // A missing key gives null, while a key mapped to null gives "" through the default; both
        // send the page to the error branch below.
        videoID = args.containsKey("videoID") ? args.getString("videoID", "") : null;
        position = args.getInt("cPosition", -1);

        if (mCurrentNewsModel != null) {
            nameForUrl = mCurrentNewsModel.getNameForUrl();
            cID = mCurrentNewsModel.getCategoryId();
        }

        isActiveMasthead = Preferences.getBoolean(getContext(), ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType()) &&
                Preferences.getBoolean(getContext(), ApiListEnums.SETTINGS_VIDEO_DETAIL_MASTHEAD_IS_ACTIVE.getType());
        isActiveShowCase = Preferences.getBoolean(getContext(), ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType()) &&
                Preferences.getBoolean(getContext(), ApiListEnums.SETTINGS_VIDEO_DETAIL_SHOWCASE_IS_ACTIVE.getType());
        isActiveSticky = Preferences.getBoolean(getContext(), ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType()) &&
                Preferences.getBoolean(getContext(), ApiListEnums.SETTINGS_VIDEO_DETAIL_STICKY_IS_ACTIVE.getType());

        mLoadStatus = mView.findViewById(R.id.loadStatus);
        nestedScrollView = mView.findViewById(R.id.sv_videoListDetails);

        frmMastedHeadBanner = mView.findViewById(R.id.frmMastedHeadBanner);
        frmShowCaseBanner = mView.findViewById(R.id.frmShowCaseBanner);
        frmSticky = mView.findViewById(R.id.frmSticky);
        flowLayoutDetailSources = mView.findViewById(R.id.flowLayoutDetailSources);
        llDetailSources = mView.findViewById(R.id.llDetailSources);
        mRec_relatedVideos = mView.findViewById(R.id.rec_videoDetailRelated);
        // Nested scrolling is off so the list scrolls together with the outer LockableScrollView
        // instead of on its own.
        mRec_relatedVideos.setLayoutManager(new LinearLayoutManager(getContext()));
        mRec_relatedVideos.setNestedScrollingEnabled(false);

        nestedScrollView.setEnabled(true);
        nestedScrollView.setScrollingEnabled(true);

        // Must be read before startVideo, because onSubscribe runs during subscribe and branches
        // on this flag.
        isActiveNativePlayer = GlobalMethods.isActiveNativePlayer();
        mLoadStatus.setVisibility(View.GONE);
        // Installs a VM policy built with no detections enabled; it applies to the whole process,
        // not just this fragment.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        if (videoID != null && !videoID.isEmpty()) {
            startVideo(videoID);
            // isFirstLoad lets setParams run once from here; setUserVisibleHint sets the same flag
            // when the page becomes visible while attached.
            if (!isFirstLoad) {
                isFirstLoad = true;
                setParams(nestedScrollView, nameForUrl, cID, isActiveMasthead, isActiveShowCase, isActiveSticky);
            }
        } else {
            // Without an id no request is sent; only a fixed error message is shown.
            mLoadStatus.loadStatusError("Video yüklenirken bir hata oluştu.");
            mLoadStatus.setVisibility(View.VISIBLE);
        }

        // Fires on every scroll change of the scroll view, so addRemoveAds runs many times during
        // a single fling.
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(this::addRemoveAds);
    }

    /**
     * Calls openVideoWithID before looking up the views. Results are delivered on the main thread,
     * which is busy in this method, so the lookups finish before onNext uses them. onSubscribe
     * runs at once, but it touches mFrame_videoContent only inside the later full-screen callback.
     */
    private void startVideo(String videoID) {
        try {
            mLoadStatus.setVisibility(View.VISIBLE);

            // Try-again waits 1000 ms, hides the status view and sends the request again with the
            // same id.
            mLoadStatus.setOnLoadTryAgain(() -> new Handler().postDelayed(() -> {
                try {
                    mLoadStatus.setVisibility(View.GONE);
                    openVideoWithID(videoID);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }, 1000));

            try {
                openVideoWithID(videoID);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            mFrame_videoContent = mView.findViewById(R.id.frame_videoContent);
            mTv_title = mView.findViewById(R.id.tv_videoDetailTitle);
            mTv_Date = mView.findViewById(R.id.tv_videoDetailDate);
            mWeb_detailContent = mView.findViewById(R.id.web_videoDetailContent);
            mWeb_detailContent.setContentType("app-video");
            mTv_spot = mView.findViewById(R.id.tv_videoDetailSpot);
            // Font sizes fall back to 25 for the title and 16 for the spot when no setting is
            // stored.
            mTv_title.setTextSize(Preferences.getInt(getContext(), SettingsTypes.NEWS_TITLE_FONT_SIZE.getType(), 25));
            mTv_spot.setTextSize(Preferences.getInt(getContext(), SettingsTypes.NEWS_SPOT_FONT_SIZE.getType(), 16));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void openVideoWithID(String videoID) {
        // A new REST interface is created on each call, including every retry.
        RestInterface mRestInterface = ApiClient.getClientApi(getContext()).create(RestInterface.class);

        // The id is lowercased first. Work runs on the io scheduler and callbacks arrive on the
        // main thread, so the observer can touch views directly.
        mRestInterface.getVideoURL(ApiListEnums.DETAILS_VIDEO.getApi(getContext()), videoID.toLowerCase()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        videoDisposable = d;
                        if (isActiveNativePlayer) {
                            // A new native player is built on every subscribe, so a retry replaces
                            // the earlier instance.
                            nativeMediaPlayer = new NativeMediaPlayer(getContext());
                            nativeMediaPlayer.setPopup(false);
                            nativeMediaPlayer.setAutoStartVideo(false);
                            nativeMediaPlayer.setOnFullScreenChange(fullScreen -> {
                                try {
                                    if (fullScreen) {
                                        frmMastedHeadBanner.setVisibility(View.GONE);
                                        frmSticky.setVisibility(View.GONE);

                                        // Target Y is the top of the frame's grandparent plus the
                                        // frame's own top; for example, 400 and 120 give 520.
                                        int scrollToY = ((View) mFrame_videoContent.getParent().getParent()).getTop() +
                                                mFrame_videoContent.getTop();
                                        nestedScrollView.smoothScrollTo(0, scrollToY);

                                        // Posting with a zero delay defers the lock until after
                                        // the current message, so smoothScrollTo starts before
                                        // scrolling is disabled.
                                        new Handler().postDelayed(() -> {
                                            nestedScrollView.setEnabled(false);
                                            nestedScrollView.setScrollingEnabled(false);

                                            activity.showHideToolbar(false, true);
                                        }, 0);
                                    } else {
                                        // Leaving full screen reverses each step: banners back,
                                        // toolbar shown, scrolling re-enabled.
                                        frmMastedHeadBanner.setVisibility(View.VISIBLE);
                                        frmSticky.setVisibility(View.VISIBLE);

                                        activity.showHideToolbar(true, true);

                                        nestedScrollView.setEnabled(true);
                                        nestedScrollView.setScrollingEnabled(true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });

                        } else {
                            // The JW branch registers no full-screen callback, so banners and
                            // scrolling are not changed for it.
                            jwPlayer = new JwPlayer(getContext());
                        }
                    }

                    @Override
                    public void onNext(final VideoModel videoModel) {
                        try {
                            // Only the first item of the response list is bound to the page.
                            Article video = videoModel.getData().getListVideoHomeAndDetailPage().getResponse().get(0);
                            // An empty title clears any text left from an earlier bind.
                            if (video.getTitle() != null && !TextUtils.isEmpty(video.getTitle())) {
                                mTv_title.setText(video.getTitle());
                            } else {
                                mTv_title.setText("");
                            }

                            mTv_spot.setText(video.getSpot());

                            addArticleSourceInfo(video);

                            // The date comes from the trimmed output date first, then from the
                            // modified date without time, and the view is hidden when neither is
                            // present.
                            if (video.getOutputDate() != null && !TextUtils.isEmpty(video.getOutputDate())) {
                                mTv_Date.setText(video.getOutputDate().trim());
                            } else if (video.getModifiedDate() != null && !TextUtils.isEmpty(video.getModifiedDate())) {
                                mTv_Date.setText(DateUtils.convertDateWithoutTime(getContext(), video.getModifiedDate()));
                            } else {
                                mTv_Date.setVisibility(View.GONE);
                            }

                            mWeb_detailContent.setArticle(video);
                            mWeb_detailContent.loadNews();
                            // Links chosen in the web body go to a SpecialWebListener built with
                            // the two extra arguments as null.
                            mWeb_detailContent.setOnSelectedURL(new SpecialWebListener(getContext(), null, null));

                            if (videoModel.getData().getListVideoHomeAndDetailPage().getResponse().size() > 0) {
                                VideoFragment.this.mCurrentVideoModel = videoModel;
                                String mTitle = video.getTitle(), mCategory = video.getCategoryName();

                                final String videoSmilUrl = video.getVideoSmilUrl();
                                final String videoMobileUrl = video.getVideoMobileUrl();
                                final String videoUrl = video.getVideoUrl();

                                final String nfu = video.getNameForUrl();
                                final String cID = video.getCategoryId();

                                // Stops binding when the player this page needs was not built in
                                // onSubscribe; analytics and view insertion are skipped too.
                                if (isActiveNativePlayer && nativeMediaPlayer == null) {
                                    return;
                                }

                                if (!isActiveNativePlayer && jwPlayer == null) {
                                    return;
                                }

                                // The JW player gets the article here and again inside playVideo.
                                if (!isActiveNativePlayer) {
                                    jwPlayer.setArticle(video);
                                }

                                // Streams on this host need a token before they can be played
                                if (videoSmilUrl == null || TextUtils.isEmpty(videoSmilUrl)) {
                                    // URL preference is smil, then mobile, then plain videoUrl;
                                    // for example, an empty smil and a non-empty mobile URL picks
                                    // the mobile one. Token paths pass isLive true, and direct
                                    // paths pass false.
                                    if (videoMobileUrl == null || TextUtils.isEmpty(videoMobileUrl)) {
                                        if (videoUrl.contains("video-cdn.example")) {
                                            // getVideoToken works asynchronously; playVideo runs
                                            // later, from the callback, with the URL it delivers.
                                            new VideoToken().getVideoToken(videoUrl, getContext()).setVideoComplated(url -> playVideo(url, video, true, nfu, cID));
                                        } else {
                                            playVideo(videoUrl, video, false, nfu, cID);
                                        }
                                    } else {
                                        if (videoMobileUrl.contains("video-cdn.example")) {
                                            new VideoToken().getVideoToken(videoMobileUrl, getContext()).setVideoComplated(url -> playVideo(url, video, true, nfu, cID));
                                        } else {
                                            playVideo(videoMobileUrl, video, false, nfu, cID);
                                        }
                                    }
                                } else {
                                    if (videoSmilUrl.contains("video-cdn.example")) {
                                        new VideoToken().getVideoToken(videoSmilUrl, getContext()).setVideoComplated(url -> playVideo(url, video, true, nfu, cID));
                                    } else {
                                        playVideo(videoSmilUrl, video, false, nfu, cID);
                                    }
                                }

                                // A page-view event with category and title is sent each time a
                                // response is bound, including after a retry.
                                new BrivotorAnalytic(getContext()).setIsPageView(true).setLoggable(true).setEventName(AnalyticsEvents.VIDEO_DETAILS.getEventName()).addParameter(AnalyticsParameters.CATEGORY.getParametersName(), mCategory).addParameter(AnalyticsParameters.TITLE.getParametersName(), mTitle).sendEvent();

                                // The native frame is cleared before adding, so a retry does not
                                // stack players; the JW branch adds without clearing.
                                if (isActiveNativePlayer) {
                                    if (nativeMediaPlayer != null) {
                                        mFrame_videoContent.removeAllViews();
                                        mFrame_videoContent.addView(nativeMediaPlayer);
                                    }
                                } else {
                                    mFrame_videoContent.addView(jwPlayer);
                                }
                            }

                        } catch (NullPointerException | IndexOutOfBoundsException ee) {
                            // Errors are only logged, so the page may stay partly filled;
                            // onComplete still hides the status view afterwards.
                            ee.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the error state with an empty message; the try-again handler set
                        // in startVideo sends the request again.
                        mLoadStatus.loadStatusError("");
                        mLoadStatus.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext on a normal finish and hides the status view.
                        mLoadStatus.loadStatusSuccess();
                        mLoadStatus.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The native player uses only the URL and activity; isLive, nfu and cID reach the JW player
     * alone.
     */
    private void playVideo(String url, Article video, boolean isLive, String nfu, String cID) {
        if (isActiveNativePlayer) {
            nativeMediaPlayer.setVideoURL(url);
            nativeMediaPlayer.setActivity(activity);
            nativeMediaPlayer.init();
        } else {
            jwPlayer.setAutoStart(false);
            jwPlayer.setLive(isLive);
            jwPlayer.setArticle(video);
            jwPlayer.setVideoURL(url);
            jwPlayer.setActivity(activity);
            jwPlayer.setNameForUrl(nfu);
            jwPlayer.setCategoryId(cID);
            jwPlayer.init();
        }
    }

    /**
     * Adds one view per non-null source entry to the flow layout and shows or hides the sources
     * block.
     */
    private void addArticleSourceInfo(Article video) {
        List<ArticleSourceInfo> articleSourceInfo = video.getVideoSourceInfo();

        if (articleSourceInfo != null && articleSourceInfo.size() > 0) {
            llDetailSources.setVisibility(View.VISIBLE);
            LayoutInflater li = LayoutInflater.from(getContext());
            for (int i = 0; i < articleSourceInfo.size(); i++) {
                if (articleSourceInfo.get(i) != null) {
                    // Inflated with no parent, so the layout params are set by hand before the
                    // view is added.
                    View convertView = li.inflate(R.layout.source_item, null);
                    TextView textView = convertView.findViewById(R.id.txtSource);
                    ImageView imageView = convertView.findViewById(R.id.imgImage);
                    View vLine = convertView.findViewById(R.id.vLine);

                    // The last item's divider is hidden so no line trails the final source.
                    if (i == articleSourceInfo.size() - 1) {
                        vLine.setVisibility(View.GONE);
                    }
                    if (articleSourceInfo.get(i).getPrimaryImage() != null && !articleSourceInfo.get(i).getPrimaryImage().isEmpty()) {
                        Glide.with(getContext()).load(articleSourceInfo.get(i).getPrimaryImage()).into(imageView);
                        imageView.setVisibility(View.VISIBLE);
                        // 50 dp is converted to pixels and rounded; at density 2.0 that gives
                        // 100.5, stored as 100. This runs whenever any item has an image.
                        flowLayoutDetailSources.getLayoutParams().height = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }

                    if (articleSourceInfo.get(i).getSource() != null) {

                        // Long source names break onto a second line after the second word
                        int section = 2;
                        // For "A B C D" the split has 4 parts, more than 2, so the builder gives "
                        // A B\nC D", trimmed to "A B\nC D". With two words or fewer, every space
                        // becomes a newline, so "A B" becomes "A\nB".
                        if (articleSourceInfo.get(i).getSource().split(" ").length > section) {
                            String[] texts = articleSourceInfo.get(i).getSource().split(" ");
                            StringBuilder sourceText = new StringBuilder();
                            for (int j = 0; j < texts.length; j++) {
                                sourceText.append((j == section ? "\n" : " ")).append(texts[j]);
                            }

                            textView.setText(sourceText.toString().trim());
                        } else {
                            textView.setText(articleSourceInfo.get(i).getSource().replaceAll(" ", "\n"));
                        }
                    }

                    convertView.setLayoutParams(param);
                    flowLayoutDetailSources.addView(convertView);
                } else if (flowLayoutDetailSources.getChildCount() == 0 && i == articleSourceInfo.size() - 1) {
                    // Null entries are skipped; the section is hidden only when no entry gave a
                    // view.
                    llDetailSources.setVisibility(View.GONE);
                }
            }
        } else {
            // A null or empty source list hides the whole block.
            llDetailSources.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still running when the page goes would otherwise fill the old views.
        if (videoDisposable != null) videoDisposable.dispose();
    }

    /**
     * When visible, it sets up ads only if the fragment is attached; otherwise it clears
     * isFirstLoad so onViewCreated runs setParams later. When hidden, it stops views and halts
     * whichever player exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        if (isVisibleToUser) {

            if (isAdded()) {
                isFirstLoad = true;
                setParams(nestedScrollView, nameForUrl, cID, isActiveMasthead, isActiveShowCase, isActiveSticky);
            } else {
                isFirstLoad = false;
            }

            // Sets the analytics type, then posts the delayed runnable after DELAY_VISIBILITY.
            setTypeAnalytics(MyEnums.Analytics.TYPE_VIDEO_NEWS);

            DELAY_HANDLER.postDelayed(delayRunnable, DELAY_VISIBILITY);

        } else {
            stopViews();

            // Both null checks are needed because only one player type is built, and neither
            // exists before the first subscribe.
            if (nativeMediaPlayer != null) {
                nativeMediaPlayer.playVideoStatus(false);
            }

            if (jwPlayer != null) {
                jwPlayer.pause();
            }
        }
    }
}
