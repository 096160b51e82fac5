/*
 * Keeps the list behind a HeadlinePagerAdapter and fills it from ApiClient.getFirstPageArticles or
 * from given articles, then attaches the adapter and a dot indicator to the LoopViewPager. init
 * and initWithData both call prepare first. prepare inflates the layout and copies the title,
 * surmanset and slide-list flags into the adapter, so setting those flags after init changes
 * nothing. A Runnable that posts itself again advances the pager. It is removed before each show
 * and on detach, so only one is ever pending.
 */
package brivotor.general.turkuvazgeneralwidgets.HeadlineSlider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.GeneralUtils.LoopViewPager;
import brivotor.general.turkuvazgeneralwidgets.HeadlineSlider.HeadLineAdapter.HeadlinePagerAdapter;
import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;

/**
 * Looping headline pager with a dot indicator, filled from its api path (init) or from given
 * articles (initWithData). Set everything before init. With auto-slide on it turns to the next
 * headline every AUTO_SLIDE_MS while it is attached.
 */
public class HeadLineSlider extends RelativeLayout {

    private static final int AUTO_SLIDE_MS = 5000;

    private LoopViewPager mPager;
    private Button mBtn_tryAgain;
    private HeadlinePagerAdapter mAdapter;
    /**
     * The adapter holds this same list. show refills it in place, so the adapter keeps reading the
     * current headlines.
     */
    private final ArrayList<Article> mResponse = new ArrayList<>();
    private HeadlinePagerAdapter.onSelectedNewsListener onSelectedNewsListener;
    private String mApiPath;
    private String mCategoryID;
    private String customPageName = "";
    private boolean isAutoSlide, isTitleVisible, isHomepage, isSurmanset, isAddSlideList;
    /**
     * Stays -1 unless setMapIndex is called. It reaches GlobalMethods.setAllArticleMap only when
     * the slide-list flag is set.
     */
    private int mapIndex = -1;

    /**
     * Each run moves one page forward, wrapping after the last, and schedules itself again. It
     * keeps sliding until removeCallbacks stops it.
     */
    private final Runnable autoSlide = new Runnable() {
        @Override
        public void run() {
            mPager.next();
            postDelayed(this, AUTO_SLIDE_MS);
        }
    };

    public HeadLineSlider(Context context) {
        super(context);
    }

    public HeadLineSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        prepare();
        mBtn_tryAgain.setOnClickListener(view -> getHeadlines());
        getHeadlines();
    }

    public void initWithData(ArrayList<Article> articles) {
        prepare();
        show(articles);
    }

    private void prepare() {
        LayoutInflater.from(getContext()).inflate(R.layout.news_paper_main, this, true);
        mBtn_tryAgain = findViewById(R.id.btn_mansetTryAgain);
        mPager = findViewById(R.id.pager);
        // 16:9 of the screen width.
        mPager.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        mAdapter = new HeadlinePagerAdapter(mResponse);
        mAdapter.setTitleVisible(isTitleVisible);
        mAdapter.setSurmanset(isSurmanset);
        mAdapter.setAddSlideList(isAddSlideList);
        // The adapter's listener looks up the outer listener at tap time, so
        // setOnSelectedNewsListener still works when called after init. isHomepage is also read at
        // tap time.
        mAdapter.setSelectedListener((articles, index, clickViewType) -> {
            // Tells the screens opened from here whether they were opened from the home page.
            GlobalMethods.setHomePage(isHomepage);
            if (onSelectedNewsListener != null)
                onSelectedNewsListener.onSelect(articles, index, clickViewType);
        });
    }

    private void getHeadlines() {
        // The try-again button repeats this same call. Success hides the button. Failure shows it
        // and leaves the earlier headlines in place.
        ApiClient.getFirstPageArticles(getContext(), mApiPath, mCategoryID)
                .subscribe(articles -> {
                    mBtn_tryAgain.setVisibility(GONE);
                    if (isAddSlideList)
                        GlobalMethods.setAllArticleMap(mapIndex, articles);
                    show(articles);
                }, e -> mBtn_tryAgain.setVisibility(VISIBLE));
    }

    private void show(ArrayList<Article> articles) {
        mResponse.clear();
        mResponse.addAll(articles);
        // Setting the adapter again, instead of notifying it, rebuilds all pages from the refilled
        // list and lets the indicator bind to the new count.
        mPager.setAdapter(mAdapter);
        CirclePageIndicator indicator = findViewById(R.id.titles);
        indicator.setSnap(true);
        indicator.setViewPager(mPager);
        // Cancels any pending slide first, so repeated loads do not stack runnables and make the
        // pages turn faster.
        removeCallbacks(autoSlide);
        if (isAutoSlide)
            postDelayed(autoSlide, AUTO_SLIDE_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the posted Runnable does not keep firing for a detached view.
        // Attaching the view again does not restart it; only another show does.
        removeCallbacks(autoSlide);
        super.onDetachedFromWindow();
    }

    public void setApiPath(String apiPath) {
        mApiPath = apiPath;
    }

    public void setCategoryID(String categoryID) {
        mCategoryID = categoryID;
    }

    public void setOnSelectedNewsListener(HeadlinePagerAdapter.onSelectedNewsListener onSelectedNewsListener) {
        this.onSelectedNewsListener = onSelectedNewsListener;
    }

    public void setAutoSlide(boolean autoSlide) {
        isAutoSlide = autoSlide;
    }

    public void setTitleVisible(boolean titleVisible) {
        isTitleVisible = titleVisible;
    }

    public void setHomepage(boolean homepage) {
        isHomepage = homepage;
    }

    public void setSurmanset(boolean surmanset) {
        isSurmanset = surmanset;
    }

    public void setCustomPageName(String customPageName) {
        this.customPageName = customPageName;
    }

    public void setAddSlideList(boolean addSlideList) {
        isAddSlideList = addSlideList;
    }

    public void setMapIndex(int mapIndex) {
        this.mapIndex = mapIndex;
    }
}
