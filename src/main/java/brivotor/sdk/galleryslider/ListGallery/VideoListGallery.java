/*
 * Loads a category's articles page by page from the news-list API and shows them in a staggered
 * grid. init builds the layout manager and requests page 1. That answer creates the adapter, which
 * later calls onLoadMore to request the next page, and each new page is appended through the
 * adapter. The status listener brackets every page request, and once page 1 completes a sticky ad
 * may be attached. isPagination gates paging, so at most one next-page request is pending at a
 * time.
 */
package brivotor.sdk.galleryslider.ListGallery;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.Ads.Util;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.global.Listeners.AdsListener;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.NewsList.NewsListData;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Paged grid of a category's videos around VideoGalleryListAdapter. The setters are read by init
 * and by the first page's answer, so they are called before init (setAdsListener may follow it).
 */
public class VideoListGallery extends RecyclerView implements VideoGalleryListAdapter.OnLoadMoreListener {

    /**
     * Brackets each page request; onSuccess comes from onComplete, which also follows an answer
     * that was dropped as empty.
     */
    public interface onStatusListener {
        void onStartLoad();

        void onSuccess();

        void onError(String message);
    }

    private VideoGalleryListAdapter mAdapter;
    private VideoGalleryListAdapter.onSelectedNewsListener mSelectedListener;
    private onStatusListener mStatusListener;
    private AdsListener mAdsListener;
    private RestInterface mRestInterface;
    /**
     * Holds page 1's articles and is handed to the adapter; later pages go to notifyDataSet and
     * are not added here.
     */
    private final ArrayList<Article> mArticles = new ArrayList<>();
    /**
     * Passed to the adapter as its gallery; it defaults to this view and setVideoListGallery can
     * replace it.
     */
    private VideoListGallery mVideoListGallery = this;
    private ViewGroup mStickyView;
    private Bundle mItemBundle = new Bundle();
    private String mApiPath = "", mNameForUrl = "", mCategoryID = "", mCustomPageName = "";
    /**
     * mSpanCount is read only by init, so calling setSpanCount after init has no effect;
     * mPageIndex starts at 1 and onLoadMore raises it.
     */
    private int mSpanCount = 2, mPageIndex = 1;
    /**
     * isPagination is true only while the last answer named a next page and no further request has
     * started.
     */
    private boolean mShowMastheadAds, mShowCaseAds, mShowStickyAd, isPagination;

    public VideoListGallery(Context context) {
        super(context);
    }

    public VideoListGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        // The REST interface is created once here and reused for every page.
        mRestInterface = ApiClient.getClientApi(getContext()).create(RestInterface.class);
        setClipToPadding(false);
        setLayoutManager(new StaggeredGridLayoutManager(mSpanCount, StaggeredGridLayoutManager.VERTICAL));
        // Child views never take focus; the grid itself keeps it.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // mPageIndex is 1 here, so this is the request that builds the adapter.
        getVideoList(mPageIndex);
    }

    /**
     * Page 1 builds the adapter (only for an Activity, which the adapter needs); later pages are
     * appended to it. Paging goes on while the answer names a next page.
     */
    private void getVideoList(final int pageIndex) {
        if (mStatusListener != null)
            mStatusListener.onStartLoad();
        // Page 1 is sent with a null page argument; page 2 onward sends its number.
        mRestInterface.getNewsList(mApiPath, mCategoryID, pageIndex == 1 ? null : pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewsListData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(NewsListData data) {
                        // A missing level drops the answer without touching isPagination, so no
                        // next page is requested after it.
                        if (data == null || data.getData() == null || data.getData().getArticles() == null
                                || data.getData().getArticles().getResponse() == null)
                            return;
                        ArrayList<Article> page = data.getData().getArticles().getResponse();
                        // Set before the page-1 checks, so an empty first page still records
                        // whether a next page exists, though no adapter is then built to ask for
                        // it.
                        isPagination = data.getPagination() != null && data.getPagination().getNextUrl() != null
                                && !data.getPagination().getNextUrl().isEmpty();
                        if (pageIndex == 1) {
                            // An empty first page, or a context that is not an Activity, leaves
                            // the grid without an adapter; onComplete still reports success.
                            if (page.isEmpty() || !(getContext() instanceof Activity))
                                return;
                            mArticles.addAll(page);
                            // Built through createAdapter, so a subclass can supply its own
                            // adapter from the same arguments.
                            mAdapter = createAdapter(mArticles, mItemBundle, mCustomPageName, mShowMastheadAds, mShowCaseAds, mNameForUrl, mCategoryID);
                            mAdapter.setSelectedListener(mSelectedListener);
                            mAdapter.setAdsListener(mAdsListener);
                            // The adapter calls onLoadMore, and this view answers with the next
                            // page.
                            mAdapter.setOnLoadMoreListener(VideoListGallery.this);
                            setAdapter(mAdapter);
                        } else if (mAdapter != null) {
                            // Later pages are handed over with their size and page number; if page
                            // 1 built no adapter, they are dropped.
                            mAdapter.notifyDataSet(page, page.size(), pageIndex);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null message becomes an empty string. The failed page is not retried
                        // and isPagination stays false, so paging stops.
                        if (mStatusListener != null)
                            mStatusListener.onError(e.getMessage() != null ? e.getMessage() : "");
                    }

                    @Override
                    public void onComplete() {
                        if (mStatusListener != null)
                            mStatusListener.onSuccess();
                        // The sticky ad is attached once, after page 1 only, and only when it is
                        // enabled and a sticky container was given.
                        if (pageIndex == 1 && mShowStickyAd && mStickyView != null)
                            new Util(getContext())
                                    .setStickyParentView(VideoListGallery.this)
                                    .setStickyView(mStickyView)
                                    .setSection(mNameForUrl)
                                    .setCID(mCategoryID)
                                    .setActiveSticky(true)
                                    .setTag(getClass().getName())
                                    .setPaddingDp(0, 0, 0, 55)
                                    .setAltPaddingDp(0, 0, 0, 105)
                                    .addSticky();
                    }
                });
    }

    /**
     * The grid's adapter; the photo grid gives its own.
     */
    protected VideoGalleryListAdapter createAdapter(ArrayList<Article> list, Bundle itemBundle, String customPageName, boolean showMastheadAds, boolean showCaseAds, String nameForUrl, String categoryID) {
        return new VideoGalleryListAdapter(list, getContext(), itemBundle, customPageName, showMastheadAds, showCaseAds, mVideoListGallery, nameForUrl, categoryID);
    }

    @Override
    public void onLoadMore() {
        // Each next page is requested only once: the flag is cleared before the request and set
        // again only by its answer, so calls in between are ignored. For example, after page 1
        // names a next URL, the first call requests page 2 and mPageIndex becomes 2.
        if (isPagination) {
            isPagination = false;
            getVideoList(++mPageIndex);
        }
    }

    public void setPaddingCustom(int left, int top, int right, int bottom) {
        // The arguments are in dp, and each is converted with dpToPx before setPadding.
        setPadding(GlobalMethods.dpToPx(getContext(), left), GlobalMethods.dpToPx(getContext(), top),
                GlobalMethods.dpToPx(getContext(), right), GlobalMethods.dpToPx(getContext(), bottom));
    }

    public void setApiPath(String apiPath) {
        mApiPath = apiPath;
    }

    public void setNameForUrl(String nameForUrl) {
        mNameForUrl = nameForUrl;
    }

    /**
     * Sent as the category argument of every page request and also handed to the adapter and the
     * sticky ad.
     */
    public void setmCategoryID(String categoryID) {
        mCategoryID = categoryID;
    }

    public void setOnSelectedNewsListener(VideoGalleryListAdapter.onSelectedNewsListener listener) {
        mSelectedListener = listener;
    }

    /**
     * Keys "apiLinkManset" (headline slider on top when set), "isAutoSlide", "isTitle",
     * "isHomePage" and "isSurmanset".
     */
    public void setItemBundle(Bundle itemBundle) {
        mItemBundle = itemBundle;
    }

    public void setSpanCount(int spanCount) {
        mSpanCount = spanCount;
    }

    public void setOnStatusListener(onStatusListener listener) {
        mStatusListener = listener;
    }

    public void setCustomPageName(String customPageName) {
        mCustomPageName = customPageName;
    }

    public void setShowMastheadAds(boolean showMastheadAds) {
        mShowMastheadAds = showMastheadAds;
    }

    public void setShowCaseAds(boolean showCaseAds) {
        mShowCaseAds = showCaseAds;
    }

    public void setShowStickyAd(boolean showStickyAd) {
        mShowStickyAd = showStickyAd;
    }

    public void setVideoListGallery(VideoListGallery videoListGallery) {
        mVideoListGallery = videoListGallery;
    }

    public void setStickyView(ViewGroup stickyView) {
        mStickyView = stickyView;
    }

    public void setAdsListener(AdsListener adsListener) {
        // Works before or after init: before it, page 1 hands the listener to the new adapter;
        // after it, the listener is passed to the existing adapter at once.
        mAdsListener = adsListener;
        if (mAdapter != null)
            mAdapter.setAdsListener(adsListener);
    }
}
