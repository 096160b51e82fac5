/*
 * A vertical list widget that fetches TV series entries from a paged REST API, shows them in a
 * staggered grid, and adds or removes ads on items as they scroll into and out of view. Callers
 * set the options through the setters and then call init(), which builds the API client and layout
 * manager and requests page 1. The first response builds the adapter from those options. Later
 * pages are requested through onLoadMore, using the next address held in mNextUrl, and handed to
 * the adapter with notifyDataSet. The fields pagination, mNextUrl and mPageIndex carry paging
 * state between responses.
 */
package brivotor.general.turkuvazgeneralwidgets.TvSeries;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.Ads.Util;
import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.general.turkuvazgeneralwidgets.TvSeries.Adapter.TvSeriesAdapter;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.global.Listeners.AdsListener;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.NewsListType;
import brivotor.sdk.models.Models.Series.Response;
import brivotor.sdk.models.Models.Series.SeriesModel;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * The adapter calls back into this view through OnLoadMoreListener when it wants the next page.
 */
public class TvSeries extends RecyclerView implements TvSeriesAdapter.OnLoadMoreListener {


    private TvSeriesAdapter mAdapter;
    private RestInterface mRestInterface;
    /**
     * Holds the page 1 entries and is passed to the adapter itself; later pages are handed to the
     * adapter directly and are not added here.
     */
    private ArrayList<Response> mResponse;
    /**
     * Starts at 1 and is raised only in onLoadMore; the value 1 is what selects the base address
     * and category filter in getNewsList.
     */
    private int mPageIndex;
    private String mCategoryID;
    private String nameForUrl;
    private boolean isOnLoadMoreMode;
    private boolean isCategoryShow;
    /**
     * Read in init to choose the column count and again when the adapter is built, so it must be
     * set before init.
     */
    private NewsListType newsListType;


    /**
     * Optional; every use checks it for null.
     */
    private onStatusListener onStatusListener;
    private TvSeriesAdapter.onSelectedNewsListener onSelectedNewsListener;
    private AdsListener adsListener;


    /**
     * Both ad flags go into the adapter constructor on the first page, so changes made after that
     * response do not reach the adapter.
     */
    private boolean showMastheadAds = false;
    private boolean showCaseAds = false;


    //for sticky
    private boolean showStickyAds = false;
    /**
     * The sticky fields are read only in the page 1 onComplete, so they must be set before that
     * request finishes.
     */
    private ViewGroup stickyView;
    private ViewGroup parentView;


    /**
     * All three constructors set the same defaults: page 1, empty category and section name,
     * categories shown, two-column grid.
     */
    public TvSeries(Context context) {
        super(context);
        mResponse = new ArrayList<>();
        mPageIndex = 1;
        mCategoryID = "";
        nameForUrl = "";
        isOnLoadMoreMode = false;
        isCategoryShow = true;
        newsListType = NewsListType.GRID_2x2_BOX;
    }

    public TvSeries(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mResponse = new ArrayList<>();
        mPageIndex = 1;
        mCategoryID = "";
        nameForUrl = "";
        isOnLoadMoreMode = false;
        isCategoryShow = true;
        newsListType = NewsListType.GRID_2x2_BOX;
    }

    public TvSeries(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mResponse = new ArrayList<>();
        mPageIndex = 1;
        mCategoryID = "";
        nameForUrl = "";
        isOnLoadMoreMode = false;
        isCategoryShow = true;
        newsListType = NewsListType.GRID_2x2_BOX;
    }

    public void setCategoryShow(boolean categoryShow) {
        isCategoryShow = categoryShow;
    }

    public void setCategoryId(String categoryId) {
        mCategoryID = categoryId;
    }

    public void setNameForUrl(String nameForUrl) {
        this.nameForUrl = nameForUrl;
    }

    public void setOnSelectedNewsListener(TvSeriesAdapter.onSelectedNewsListener onSelectedNewsListener) {
        this.onSelectedNewsListener = onSelectedNewsListener;
    }

    public void setOnStatusListener(TvSeries.onStatusListener onStatusListener) {
        this.onStatusListener = onStatusListener;
    }

    public void setNewsListType(NewsListType newsListType) {
        this.newsListType = newsListType;
    }

    /**
     * Must run after the setters. Each call creates a new client, requests page 1 again and adds
     * another scroll listener.
     */
    public void init() {
        this.setBackgroundColor(getResources().getColor(R.color.news_list_gray));
        mRestInterface = ApiClient.getClientApi(getContext()).create(RestInterface.class);
        int spanCount = 1;
        // GRID_2x2_BOX gives two columns and any other type gives one; the scroll listener below
        // only handles these two counts.
        if (newsListType == NewsListType.GRID_2x2_BOX) {
            spanCount = 2;
        }
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        this.setLayoutManager(staggeredGridLayoutManager);
        this.setNestedScrollingEnabled(true);
        this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        this.setItemViewCacheSize(100);
        this.setHasFixedSize(true);
        // The request runs before the listener is attached, but the adapter is only set once the
        // response arrives. Until then getAdapter() is null and the listener does nothing.
        getNewsList(mPageIndex);
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
                if (layoutManager != null) {
                    // Returns one position per column; only the first column's value is used as
                    // the first visible item.
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPositions(null)[0];
                    int[] lastVisibleItems = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
                    int lastVisibleItemPosition = 0;

                    // Takes the lowest visible item across columns. For example, with two columns
                    // reporting [7, 8], the last visible position is 8. With any other column
                    // count it stays 0.
                    if (layoutManager.getSpanCount() == 1) {
                        lastVisibleItemPosition = lastVisibleItems[0];
                    } else if (layoutManager.getSpanCount() == 2) {
                        lastVisibleItemPosition = Math.max(lastVisibleItems[0], lastVisibleItems[1]);
                    }

                    // view types 0 and 2 are the items that can carry an ad; type 2 gets the 320x142 format
                    if (getAdapter() != null) {
                        TvSeriesAdapter adapter = (TvSeriesAdapter) getAdapter();
                        // Scrolling down: the item just above the first visible one has left the
                        // top, so its ad is removed, and the last visible item gets one. For
                        // example, if the first visible item is 5 and the last is 9, removeAds(4)
                        // and then addAds(…, 9) run, when those items have view type 0 or 2.
                        if (dy > 0) {
                            // Position 0 has no item above it to clear.
                            if (firstVisibleItemPosition > 0) {
                                if (adapter.getItemViewType(firstVisibleItemPosition - 1) == 0) {
                                    adapter.removeAds(firstVisibleItemPosition - 1);
                                } else if (adapter.getItemViewType(firstVisibleItemPosition - 1) == 2) {
                                    adapter.removeAds(firstVisibleItemPosition - 1);
                                }
                            }

                            // Guards the adapter calls against a position at or past the end of
                            // the list.
                            if (lastVisibleItemPosition + 0 < adapter.getItemCount()) {
                                if (adapter.getItemViewType(lastVisibleItemPosition + 0) == 0 || adapter.getItemViewType(lastVisibleItemPosition + 0) == 2) {
                                    adapter.addAds(adapter.getItemViewType(lastVisibleItemPosition + 0) == 2 ? AdsType.ADS_320x142 : AdsType.ADS_300x250, lastVisibleItemPosition + 0);
                                }
                            }
                        } else if (dy == 0) {
                            Log.d("TAG", "onScrolled: ");
                        } else {
                            // Scrolling up: the item just below the last visible one has left the
                            // bottom, so its ad is removed, and the first visible item gets one.
                            if (lastVisibleItemPosition + 1 < adapter.getItemCount()) {
                                if (adapter.getItemViewType(lastVisibleItemPosition + 1) == 0) {
                                    adapter.removeAds(lastVisibleItemPosition + 1);
                                } else if (adapter.getItemViewType(lastVisibleItemPosition + 1) == 2) {
                                    adapter.removeAds(lastVisibleItemPosition + 1);
                                }
                            }

                            // The first visible position is RecyclerView.NO_POSITION (-1) when
                            // nothing is laid out, which this check skips.
                            if (firstVisibleItemPosition >= 0) {
                                if (adapter.getItemViewType(firstVisibleItemPosition) == 0) {
                                    adapter.addAds(adapter.getItemViewType(firstVisibleItemPosition) == 2 ? AdsType.ADS_320x142 : AdsType.ADS_300x250, firstVisibleItemPosition);
                                } else if (adapter.getItemViewType(firstVisibleItemPosition) == 2) {
                                    adapter.addAds(adapter.getItemViewType(firstVisibleItemPosition) == 2 ? AdsType.ADS_320x142 : AdsType.ADS_300x250, firstVisibleItemPosition);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * True only when the latest handled response gave a non-empty next address; onLoadMore does
     * nothing while it is false.
     */
    private boolean pagination = false;
    /** The address of the next page, as the last response gave it. */
    private String mNextUrl;

    /**
     * Network work runs on the io scheduler and results arrive on the main thread, so onNext can
     * set the adapter and change views.
     */
    private void getNewsList(final int pageIndex) {
        // Later pages are read from the address the previous response gave, which carries the
        // category and the page.
        mRestInterface.getSeries(pageIndex == 1 ? ApiListEnums.ALL_CATEGORIES.getApi(getContext()) : mNextUrl, pageIndex == 1 ? mCategoryID : null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SeriesModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SeriesModel seriesModel) {
                        try {
                            // Page 1 builds the adapter; every later page appends to it.
                            if (pageIndex == 1) {
                                if (seriesModel != null && seriesModel.getData() != null && seriesModel.getData().getCategories() != null && seriesModel.getData().getCategories().getResponse() != null) {
                                    mResponse.addAll(seriesModel.getData().getCategories().getResponse());
                                    // The adapter is built only when the context is an Activity.
                                    // Otherwise the entries are stored but nothing is shown, and
                                    // pagination stays false.
                                    if (getContext() instanceof Activity) {
                                        // An absent or empty next address sets pagination to
                                        // false. mNextUrl then keeps its old value, but no further
                                        // page is requested.
                                        pagination = seriesModel.getPagination() != null && seriesModel.getPagination().getNextUrl() != null && !seriesModel.getPagination().getNextUrl().equals("");
                                        if (pagination) mNextUrl = seriesModel.getPagination().getNextUrl();

                                        mAdapter = new TvSeriesAdapter(mResponse, getContext(), nameForUrl, mCategoryID, showMastheadAds, showCaseAds);
                                        mAdapter.setAdsListener(adsListener);
                                        mAdapter.setOnLoadMoreListener(TvSeries.this);
                                        mAdapter.setShowCategory(isCategoryShow);
                                        mAdapter.setNewsListType(newsListType);
                                        // The adapter gets this view and this listener object,
                                        // which it uses to trigger onLoadMore.
                                        mAdapter.setTvSeries(TvSeries.this);
                                        mAdapter.setSelectedListener(onSelectedNewsListener);
                                        TvSeries.this.setAdapter(mAdapter);
                                    }
                                }

                            } else {
                                if (seriesModel != null && seriesModel.getData() != null && seriesModel.getData().getCategories() != null && seriesModel.getData().getCategories().getResponse() != null) {
                                    pagination = seriesModel.getPagination() != null && seriesModel.getPagination().getNextUrl() != null && !seriesModel.getPagination().getNextUrl().equals("");
                                    if (pagination) mNextUrl = seriesModel.getPagination().getNextUrl();
                                    ArrayList<Response> arrayList = seriesModel.getData().getCategories().getResponse();
                                    // The adapter receives the new page and its size; mResponse is
                                    // not updated for these pages.
                                    mAdapter.notifyDataSet(arrayList, arrayList.size());
                                }
                            }
                        } catch (NullPointerException e) {
                            // Only NullPointerException is caught, so such a page is dropped after
                            // the stack trace is printed and no error reaches onStatusListener.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error with no message is not reported. Under the RxJava contract
                        // onComplete does not follow an error, so onSuccess is not called either.
                        if (e != null && e.getMessage() != null && onStatusListener != null) {
                            onStatusListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // onSuccess fires once for each completed page request, including page 1.
                        if (onStatusListener != null) {
                            onStatusListener.onSuccess();
                        }
                        // The sticky ad is added only once, after the first page, using the sticky
                        // views, section name and category ID set beforehand. Inside this
                        // Observer, this.getClass() is the anonymous Observer class, so that class
                        // name becomes the tag.
                        if (pageIndex == 1 && showStickyAds) {
                            new Util(getContext())
                                    .setStickyParentView(parentView)
                                    .setStickyView(stickyView)
                                    .setSection(nameForUrl)
                                    .setCID(mCategoryID)
                                    .setActiveSticky(true)
                                    .setTag(this.getClass().getName())
                                    .setPaddingDp(0, 0, 0, 55)
                                    .setAltPaddingDp(0, 0, 0, 105)
                                    .addSticky();
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // With a next page available, listeners hear onStartLoad at once. The request itself
        // starts 500 ms later. For example, after page 1 loads, the adapter's call leads to
        // mPageIndex 2 and a request to mNextUrl.
        if (pagination) {
            if (onStatusListener != null) {
                onStatusListener.onStartLoad();
            }
            // A Handler built with no arguments posts to the Looper of the thread that calls
            // onLoadMore.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPageIndex = mPageIndex + 1;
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

    /**
     * The sticky flag is read in the page 1 onComplete only.
     */
    public void setShowStickyAd(boolean showStickyAd) {
        this.showStickyAds = showStickyAd;
    }

    public void setStickyView(ViewGroup stickyView) {
        this.stickyView = stickyView;
    }


    /**
     * onStartLoad is sent before a later page is requested, onSuccess after each completed
     * request, and onError with the failure message.
     */
    public interface onStatusListener {
        void onSuccess();

        void onStartLoad();

        void onError(String errorMessage);
    }

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    /**
     * Given to the sticky ad helper as the parent that holds the sticky view.
     */
    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }


    /**
     * Each value is in dp and is turned into pixels with GlobalMethods.dpToPx before being applied
     * as this view's padding.
     */
    public void setPaddingCustom(int left, int top, int right, int bottom) {
        this.setPadding(
                GlobalMethods.dpToPx(getContext(), left),
                GlobalMethods.dpToPx(getContext(), top),
                GlobalMethods.dpToPx(getContext(), right),
                GlobalMethods.dpToPx(getContext(), bottom)

        );
    }

}
