/*
 * Loads programme series categories from the API and shows them in one or two staggered columns,
 * adding and removing ads as ad rows scroll in and out of view. init builds the layout, requests
 * the first page and attaches a scroll listener to parentView. The first response creates the
 * ProgrammesAdapter over a shared list, and each response's next URL is kept for the following
 * request. The adapter's load-more call triggers delayed fetches of later pages, which are
 * appended to it. After the first page completes, a sticky ad can be attached through Util;
 * setParentView and the other setters must come before init.
 */
package brivotor.general.turkuvazgeneralwidgets.Programmes;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.Ads.Util;
import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.global.Listeners.AdsListener;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.NewsListType;
import brivotor.sdk.models.Models.Series.Response;
import brivotor.sdk.models.Models.Series.SeriesModel;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

public class Programmes extends RecyclerView implements ProgrammesAdapter.OnLoadMoreListener {
    private ProgrammesAdapter mAdapter;
    /**
     * Shared with the adapter built from the first page, so later appends through the adapter grow
     * this list too.
     */
    private ArrayList<Response> mResponse = new ArrayList<>();
    private RestInterface mRestInterface;
    /**
     * A value of 1 selects the category endpoint and the category filter. Any higher value fetches
     * mNextUrl with no filter.
     */
    private int mPageIndex = 1;
    private String mCategoryID = "";
    private String nameForUrl = "";
    private boolean isCategoryShow = true;
    private ProgrammesAdapter.onSelectedNewsListener onSelectedNewsListener;
    private onStatusListener onStatusListener;
    /**
     * GRID_2x2_BOX gives two columns in init; every other type gives one.
     */
    private NewsListType newsListType = NewsListType.GRID_1x1_LIST;
    private AdsListener adsListener;
    /**
     * The masthead and case ad flags are read only when the first page builds the adapter, so
     * setting them later does not affect the current adapter.
     */
    private boolean showMastheadAds = false;
    private boolean showCaseAds = false;

    private boolean showStickyAd = false;
    private ViewGroup stickyView;
    /**
     * Receives the scroll listener, the fixed-size and cache settings, and the sticky ad. init
     * dereferences it, so setParentView must be called before init.
     */
    private Programmes parentView;
    /**
     * True only when the latest response carried a non-empty next URL; onLoadMore does nothing
     * while it is false.
     */
    boolean isPagination = false;
    /** The address of the next page, as the last response gave it. */
    private String mNextUrl;

    public Programmes(Context context) {
        super(context);
    }

    public Programmes(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Programmes(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCategoryShow(boolean categoryShow) {
        isCategoryShow = categoryShow;
    }

    public void setCategoryId(String mCategoryID) {
        this.mCategoryID = mCategoryID;
    }

    public void setNameForUrl(String nameForUrl) {
        this.nameForUrl = nameForUrl;
    }

    public void setOnSelectedNewsListener(ProgrammesAdapter.onSelectedNewsListener onSelectedNewsListener) {
        this.onSelectedNewsListener = onSelectedNewsListener;
    }

    public interface onStatusListener {
        void onStartLoad();

        void onError(String errorMessage);

        void onSuccess();
    }

    public void setOnStatusListener(onStatusListener onStatusListener) {
        this.onStatusListener = onStatusListener;
    }

    public void setNewsListType(NewsListType newsListType) {
        this.newsListType = newsListType;
    }

    public void init() {
        this.setBackgroundColor(getResources().getColor(R.color.news_list_gray));
        mRestInterface = ApiClient.getClientApi(getContext()).create(RestInterface.class);
        // Lets rows draw into the padding set by setPaddingCustom as they scroll.
        setClipToPadding(false);
        int lay_col;
        if (newsListType == NewsListType.GRID_2x2_BOX) {
            lay_col = 2;
        } else {
            lay_col = 1;
        }

        StaggeredGridLayoutManager postingLayoutManager = new StaggeredGridLayoutManager(lay_col, StaggeredGridLayoutManager.VERTICAL);

        this.setLayoutManager(postingLayoutManager);
        this.setNestedScrollingEnabled(true);
        this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The request is asynchronous, so the scroll listener below is attached before any adapter
        // exists. The listener tolerates a null adapter.
        getNewsList(mPageIndex);

        parentView.setHasFixedSize(true);
        // Keeps up to 15 off-screen rows bound before they are recycled.
        parentView.setItemViewCacheSize(15);
        parentView.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.i("TAG", "onScrolled:fff ");
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parentView.getLayoutManager();
                if (layoutManager != null) {
                    // Reads only the first span's first visible position. That value is -1 when
                    // nothing is visible, and the checks below exclude it.
                    int firstVisible = layoutManager.findFirstVisibleItemPositions(null)[0];
                    int lastVisible = 0;
                    // With two columns, the last visible row is the larger of the two spans' last
                    // positions. For any other span count, lastVisible stays 0.
                    if (layoutManager.getSpanCount() == 1) {
                        lastVisible = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()])[0];
                    } else if (layoutManager.getSpanCount() == 2) {
                        int[] lastVisibleItems = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
                        lastVisible = Math.max(lastVisibleItems[0], lastVisibleItems[1]);
                    }

                    // View types 0 and 2 are ad slots; type 2 takes the 320x142 ad, type 0 the 300x250 ad
                    ProgrammesAdapter adapter = (ProgrammesAdapter) parentView.getAdapter();
                    if (adapter != null) {
                        // Scrolling down example: firstVisible 5 with row 4 of type 0 calls
                        // removeAds(4). lastVisible 9 with row 9 of type 2 calls
                        // addAds(ADS_320x142, 9).
                        if (dy > 0) {
                            if (firstVisible > 0 && (adapter.getItemViewType(firstVisible - 1) == 0 || adapter.getItemViewType(firstVisible - 1) == 2)) {
                                adapter.removeAds(firstVisible - 1);
                            }
                            // The bound check keeps getItemViewType within the list while the last
                            // row is still settling.
                            if (lastVisible + 0 < adapter.getItemCount() && (adapter.getItemViewType(lastVisible + 0) == 0 || adapter.getItemViewType(lastVisible + 0) == 2)) {
                                adapter.addAds(adapter.getItemViewType(lastVisible + 0) == 2 ? AdsType.ADS_320x142 : AdsType.ADS_300x250, lastVisible + 0);
                            }
                        } else if (dy == 0) {
                            Log.d("TAG", "onScrolled: ");
                        } else {
                            // Scrolling up mirrors the downward case: the row just below the last
                            // visible one drops its ad, and an ad row at the first visible
                            // position gets one.
                            if (lastVisible + 1 < adapter.getItemCount() && (adapter.getItemViewType(lastVisible + 1) == 0 || adapter.getItemViewType(lastVisible + 1) == 2)) {
                                adapter.removeAds(lastVisible + 1);
                            }
                            if (firstVisible >= 0 && (adapter.getItemViewType(firstVisible) == 0 || adapter.getItemViewType(firstVisible) == 2)) {
                                adapter.addAds(adapter.getItemViewType(firstVisible) == 2 ? AdsType.ADS_320x142 : AdsType.ADS_300x250, firstVisible);
                            }
                        }
                    }


                }
            }
        });

    }

    /**
     * pageIndex is captured as a parameter, so the callbacks take the right branch even if
     * mPageIndex changes while the request is in flight.
     */
    private void getNewsList(final int pageIndex) {
        // Later pages are read from the address the previous response gave, which carries the
        // category and the page.
        mRestInterface.getSeries(pageIndex == 1 ? ApiListEnums.ALL_CATEGORIES.getApi(getContext()) : mNextUrl, pageIndex == 1 ? mCategoryID : null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SeriesModel>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SeriesModel series) {
                try {
                    if (pageIndex == 1) {
                        if (null != series) {
                            if ((null != series.getData()) && (null != series.getData().getCategories()) && (null != series.getData().getCategories().getResponse())) {
                                mResponse.addAll(series.getData().getCategories().getResponse());
                                // The adapter is only built for an Activity context. It receives
                                // the ad flags, section name and category ID as they stand when
                                // the first page arrives.
                                if (getContext() instanceof Activity) {
                                    isPagination = series.getPagination() != null && series.getPagination().getNextUrl() != null && !series.getPagination().getNextUrl().equals("");
                                    if (isPagination) mNextUrl = series.getPagination().getNextUrl();
                                    mAdapter = new ProgrammesAdapter(mResponse, getContext(), showMastheadAds, showCaseAds, nameForUrl, mCategoryID);
                                    // The adapter gets the same parentView that the scroll
                                    // listener watches.
                                    mAdapter.setParentView(parentView);
                                    mAdapter.setOnLoadMoreListener(Programmes.this);
                                    mAdapter.setShowCategory(isCategoryShow);
                                    mAdapter.setNewsListType(newsListType);
                                    mAdapter.setSelectedListener(onSelectedNewsListener);
                                    Programmes.this.setAdapter(mAdapter);
                                }
                            }
                        }

                    } else {

                        if (null != series) {
                            if (null != series.getData() && null != series.getData().getCategories() && null != series.getData().getCategories().getResponse()) {
                                // Refreshes isPagination and mNextUrl, so the next load-more call
                                // fetches the page this response points to.
                                isPagination = series.getPagination() != null && series.getPagination().getNextUrl() != null && !series.getPagination().getNextUrl().equals("");
                                if (isPagination) mNextUrl = series.getPagination().getNextUrl();
                                ArrayList<Response> newsModels = series.getData().getCategories().getResponse();
                                // Appends the new series through the adapter, which inserts them
                                // after the current rows.
                                mAdapter.notifyDataSet(newsModels, newsModels.size());

                            }
                        }
                    }

                } catch (NullPointerException e) {
                    // A null on a path this code does not check, or a null mAdapter on a later
                    // page, ends here; it is printed and not reported to onError.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Errors that carry no message are not passed to the status listener.
                if (e != null) {
                    if (e.getMessage() != null) {
                        if (onStatusListener != null)
                            onStatusListener.onError(e.getMessage());
                    }
                }
            }

            @Override
            public void onComplete() {
                if (onStatusListener != null)
                    onStatusListener.onSuccess();
                // The sticky ad is built only after the first page and only when enabled, so later
                // pages never add it again. It uses parentView, stickyView, the section name and
                // the category ID, with padding given in dp.
                if (pageIndex == 1 && showStickyAd)
                    new Util(getContext())
                            .setStickyParentView(parentView)
                            .setStickyView(stickyView)
                            .setSection(nameForUrl)
                            .setCID(mCategoryID)
                            .setActiveSticky(true)
                            .setTag(getClass().getName())
                            .setPaddingDp(0, 0, 0, 55)
                            .setAltPaddingDp(0, 0, 0, 105)
                            .addSticky();

            }
        });
    }

    @Override
    public void onLoadMore() {
        // Runs from the adapter while it binds its last row, on the main thread. The 500 ms
        // delayed task bumps the page index, then fetches mNextUrl.
        if (isPagination) {
            if (onStatusListener != null)
                onStatusListener.onStartLoad();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    mPageIndex++;
                    getNewsList(mPageIndex);
                }
            }, 500);
        }
    }

    public void setShowMastheadAds(boolean showMastheadAds) {
        this.showMastheadAds = showMastheadAds;
    }

    public void setShowCaseAds(boolean showCaseAds) {
        this.showCaseAds = showCaseAds;
    }

    public void setShowStickyAd(boolean showStickyAd) {
        // Read in onComplete of the first page, so it must be set before init.
        this.showStickyAd = showStickyAd;
    }

    public void setStickyView(ViewGroup stickyView) {
        this.stickyView = stickyView;
    }

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    public void setParentView(Programmes parentView) {
        this.parentView = parentView;
    }

    public void setPaddingCustom(int left, int top, int right, int bottom) {
        // Each side is given in dp and converted with GlobalMethods.dpToPx before the padding is
        // set.
        setPadding(GlobalMethods.dpToPx(getContext(), left), GlobalMethods.dpToPx(getContext(), top), GlobalMethods.dpToPx(getContext(), right), GlobalMethods.dpToPx(getContext(), bottom));
    }
}
