/*
 * Places a ViewPager whose height follows a height-to-width ratio, loads the first page of
 * articles from the API path, and hands them to the adapter that createAdapter supplies. The
 * setters only store values; init reads them when it builds the pager and when the load answers.
 * The loaded list can also be stored globally at mMapIndex. The auto-slide Runnable reschedules
 * itself on the view's message queue until it is removed, and both a new load and detaching cancel
 * it.
 */
package brivotor.sdk.galleryslider.SliderGallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import brivotor.sdk.galleryslider.SliderGallery.MansetView.VideoGalleryPagerAdapter;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;

/**
 * Horizontal pager of the videos at its api path, sized by setSliderSize (height to width) over
 * the screen width. Set everything before init. With auto-slide on it turns to the next page
 * every AUTO_SLIDE_MS while attached, back to the first after the last.
 */
public class VideoGallerySlider extends FrameLayout {

    private static final int AUTO_SLIDE_MS = 5000;

    private ViewPager mPager;
    private VideoGalleryPagerAdapter.onSelectedNewsListener mSelectedListener;
    private String mApiPath = "", mCustomPageName = "";
    /**
     * The default ratio is 229:440 of height to width, and -1 is the map index used when none is
     * set.
     */
    private int mSliderHeight = 229, mSliderWidth = 440, mMapIndex = -1;
    private boolean mTitleVisible = true, mAutoSlide, mAddSlideList;

    private final Runnable mAutoSlideRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps past the end: with 4 pages, index 3 moves to (3+1)%4 = 0; with one page or no
            // adapter it only waits.
            if (mPager.getAdapter() != null && mPager.getAdapter().getCount() > 1)
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mPager.getAdapter().getCount(), true);
            // Reschedules itself whether or not it moved, so once started it keeps ticking until
            // removeCallbacks.
            postDelayed(this, AUTO_SLIDE_MS);
        }
    };

    public VideoGallerySlider(Context context) {
        super(context);
    }

    public VideoGallerySlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        mPager = new ViewPager(getContext());
        // A generated id lets the ViewPager save and restore its state as any view with an id
        // does.
        mPager.setId(View.generateViewId());
        // Height is screen width × height ÷ width in integer math, multiplied first so the ratio
        // isn't truncated; for example 1080 × 229 / 440 = 562. mSliderWidth must not be 0.
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, GlobalMethods.getScreenWidth() * mSliderHeight / mSliderWidth));
        // On failure the error is only printed and the pager gets no adapter, so it stays empty.
        ApiClient.getFirstPageArticles(getContext(), mApiPath, null)
                .subscribe(list -> {
                    // The article pages can then page through this slider's items too.
                    if (mAddSlideList)
                        GlobalMethods.setAllArticleMap(mMapIndex, list);
                    // createAdapter is the hook a subclass overrides to supply its own pages.
                    VideoGalleryPagerAdapter adapter = createAdapter(list, mTitleVisible);
                    // The listener is handed over at this moment, so a later
                    // setOnSelectedNewsListener doesn't reach this adapter.
                    adapter.setSelectedListener(mSelectedListener);
                    mPager.setAdapter(adapter);
                    // Cancels any pending tick first, so a repeated load doesn't start a second
                    // loop.
                    removeCallbacks(mAutoSlideRunnable);
                    if (mAutoSlide)
                        postDelayed(mAutoSlideRunnable, AUTO_SLIDE_MS);
                }, Throwable::printStackTrace);
    }

    /**
     * The slider's pages; the photo slider gives its own.
     */
    protected VideoGalleryPagerAdapter createAdapter(ArrayList<Article> list, boolean titleVisible) {
        return new VideoGalleryPagerAdapter(list, getContext(), titleVisible);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so it doesn't keep posting to a detached view.
        removeCallbacks(mAutoSlideRunnable);
        super.onDetachedFromWindow();
    }

    public void setApiPath(String apiPath) {
        mApiPath = apiPath;
    }

    public void setSliderSize(int height, int width) {
        mSliderHeight = height;
        mSliderWidth = width;
    }

    public void setTitleVisible(boolean titleVisible) {
        mTitleVisible = titleVisible;
    }

    public void setCustomPageName(String customPageName) {
        mCustomPageName = customPageName;
    }

    public void setAutoSlide(boolean autoSlide) {
        mAutoSlide = autoSlide;
    }

    public void setOnSelectedNewsListener(VideoGalleryPagerAdapter.onSelectedNewsListener listener) {
        mSelectedListener = listener;
    }

    public void setAddSlideList(boolean addSlideList) {
        mAddSlideList = addSlideList;
    }

    public void setMapIndex(int mapIndex) {
        mMapIndex = mapIndex;
    }
}
