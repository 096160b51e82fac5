/*
 * A RecyclerView that fetches an article list page by page through the REST client and shows it
 * with a SeriesListAdapter, serving as that adapter's load-more listener. Setters for API path,
 * category, list type, ad flags and listeners must run before init: init reads the list type,
 * creates the client and requests page 1 at once, and the adapter is built from the stored flags
 * when page 1 arrives. Page 1 fills mResponse and creates the adapter; later pages go straight to
 * the adapter. A non-empty next URL in each response sets isPagination, which gates the delayed
 * next-page request. A scroll listener asks the adapter to add or remove ads on view types 0 and 1
 * as rows enter or leave the screen.
 */
package brivotor.general.turkuvazgeneralwidgets.SeriesList;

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

import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.general.turkuvazgeneralwidgets.SeriesList.Adapter.SeriesListAdapter;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.global.Listeners.AdsListener;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.NewsListType;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.NewsList.NewsListData;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * Implements the adapter's OnLoadMoreListener so the adapter can trigger onLoadMore when it needs
 * the next page.
 */
public class SeriesList extends RecyclerView implements SeriesListAdapter.OnLoadMoreListener {
    public interface OnListener {
        void onError(String message);

        void onSuccess(boolean status);
    }

    /**
     * onStartLoad fires before a delayed next-page request, onSuccess when a request completes,
     * and onError only when the throwable carries a non-null message.
     */
    public interface onStatusListener {
        void onError(String message);

        void onStartLoad();

        void onSuccess();
    }

    OnListener onListener;


    private SeriesListAdapter mAdapter;

    /**
     * Handed to the adapter only when page 1 builds it, so it must be set before that response
     * arrives.
     */
    private SeriesListAdapter.onSelectedSeriesListener onSelectedSeriesListener;
    private onStatusListener onStatusListener;

    private String mCategoryID;
    private String nameForUrl;
    private AdsListener adsListener;

    /**
     * When true, every received page is also stored through GlobalMethods.setAllArticleMap under
     * the current mapIndex.
     */
    private boolean isAddSlideList;
    /**
     * Starts at -1 and is multiplied by the new page index on every load-more; set to 3, it
     * becomes 6 for page 2 and 18 for page 3.
     */
    private int mapIndex;
    /**
     * Read in init: GRID_2x2_BOX gives a two-span grid, any other type a single column.
     */
    private NewsListType seriesListType;

    /**
     * The two ad flags are passed to the adapter constructor when page 1 arrives; later changes do
     * not reach an existing adapter.
     */
    private boolean showCaseAds,
            showMastheadAds,
            notifyEdildiMi;
    /**
     * Set from outside and passed to the adapter through setSeriesList.
     */
    SeriesList seriesList;

    /**
     * Taken from init and passed to the adapter constructor.
     */
    private int catIndex;

    public SeriesList(Context context) {
        super(context);
        // All three constructors set the same defaults; the page index starts at 1 so the first
        // request is sent without a page parameter.
        mResponse = new ArrayList<>();
        mPageIndex = 1;
        mCategoryID = "";
        nameForUrl = "";
        mapIndex = -1;
        seriesListType = NewsListType.CUSTOM_SERIES_LIST;
        showCaseAds = false;
        showMastheadAds = false;
        notifyEdildiMi = false;
        catIndex = 0;
        isPagination = false;
    }

    public SeriesList(Context context, AttributeSet attrs) {
        super(context, attrs);
        mResponse = new ArrayList<>();
        mPageIndex = 1;
        mCategoryID = "";
        nameForUrl = "";
        mapIndex = -1;
        seriesListType = NewsListType.CUSTOM_SERIES_LIST;
        showCaseAds = false;
        showMastheadAds = false;
        notifyEdildiMi = false;
        isPagination = false;
        catIndex = 0;
    }

    public SeriesList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mResponse = new ArrayList<>();
        mPageIndex = 1;
        mCategoryID = "";
        nameForUrl = "";
        mapIndex = -1;
        seriesListType = NewsListType.CUSTOM_SERIES_LIST;
        showCaseAds = false;
        isPagination = false;

        showMastheadAds = false;
        notifyEdildiMi = false;
        catIndex = 0;
    }

    public void init(int catIndex) {
        // The client is created here, so getSeriesList must not run before init.
        setBackgroundColor(getResources().getColor(R.color.news_list_gray));

        mRestInterface =
                ApiClient.getClientApi(getContext()).create(RestInterface.class);

        this.catIndex = catIndex;

        // One span for a plain list, two when the type is GRID_2x2_BOX.
        int stagerSize = 1;

        if (seriesListType == NewsListType.GRID_2x2_BOX)
            stagerSize = 2;

        setLayoutManager(new StaggeredGridLayoutManager(stagerSize, StaggeredGridLayoutManager.VERTICAL));
        setNestedScrollingEnabled(false);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The request is asynchronous and delivers on the main thread, so the adapter is attached
        // only after init returns and the response arrives.
        getSeriesList(mPageIndex);
        setHasFixedSize(true);
        setItemViewCacheSize(15);

        // On each scroll event, compares the visible range with the adapter's ad view types to
        // load ads entering the screen and release ads leaving it.
        addOnScrollListener(new OnScrollListener() {

            @Override

            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                // Layout Manager'ı al
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
                if (layoutManager != null) {
                    // İlk görünür ve son görünür item pozisyonlarını al
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPositions(null)[0];
                    // findLastVisibleItemPositions fills one entry per span, so the array is sized
                    // to the span count.
                    int[] lastVisibleItemPositions = new int[layoutManager.getSpanCount()];
                    layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);
                    int lastVisibleItemPosition;
                    // Takes the furthest last-visible row across spans; with two spans and last
                    // positions 7 and 8, the result is 8. Any other span count yields 0, though
                    // init only makes one or two spans.
                    if (layoutManager.getSpanCount() == 1)
                        lastVisibleItemPosition = lastVisibleItemPositions[0];
                    else if (layoutManager.getSpanCount() == 2)
                        lastVisibleItemPosition = Math.max(lastVisibleItemPositions[0], lastVisibleItemPositions[1]);
                    else
                        lastVisibleItemPosition = 0;

                    // Reklam görünüm tipleri: 0 (300x250) ve 1 (320x142)
                    SeriesListAdapter adapter = (SeriesListAdapter) getAdapter();
                    if (adapter != null) {
                        // Aşağı doğru kaydırma ise
                        if (dy > 0) {
                            // Yukarıdaki itemlardan birisinde reklam varsa onu kaldır
                            if (firstVisibleItemPosition > 0) {
                                // On downward scroll, the row just above the first visible row has
                                // left the screen; if it is an ad slot (type 0 or 1), its ad is
                                // removed.
                                int aboveItemPosition = firstVisibleItemPosition - 1;
                                if (adapter.getItemViewType(aboveItemPosition) == 0 || adapter.getItemViewType(aboveItemPosition) == 1) {
                                    adapter.removeAds(aboveItemPosition);
                                }
                            }

                            // Altındaki item ekrana çıkıyor ise ve reklamsa reklamını ekle
                            int belowItemPosition = lastVisibleItemPosition + 0;
                            // The bounds check keeps the view-type lookup within the adapter's
                            // item count before an ad is added to the lowest visible row.
                            if (belowItemPosition < adapter.getItemCount() && (adapter.getItemViewType(belowItemPosition) == 0 || adapter.getItemViewType(belowItemPosition) == 1)) {
                                // View type 1 maps to the 320x142 size; anything else reaching
                                // here is type 0 and gets 300x250.
                                AdsType adsType = adapter.getItemViewType(belowItemPosition) == 1 ? AdsType.ADS_320x142 : AdsType.ADS_300x250;
                                adapter.addAds(adsType, belowItemPosition);
                            }
                        } else if (dy == 0) {
                            // Scroll veya kaydırma yok ise yapılacak işlemler

                            Log.d("TAG", "onScrolled: ");

                        } else {
                            // Yukarı doğru kaydırma yapanlar
                            // Aşağıdakini sildik
                            int belowItemPosition = lastVisibleItemPosition + 1;
                            // On upward scroll, the row just past the last visible one has left
                            // the screen, so an ad there is removed.
                            if (belowItemPosition < adapter.getItemCount() && (adapter.getItemViewType(belowItemPosition) == 0 || adapter.getItemViewType(belowItemPosition) == 1)) {
                                adapter.removeAds(belowItemPosition);
                            }

                            // Yukarıdakine reklam ekliyoruz.
                            if (firstVisibleItemPosition >= 0 && (adapter.getItemViewType(firstVisibleItemPosition) == 0 || adapter.getItemViewType(firstVisibleItemPosition) == 1)) {
                                AdsType adsType = adapter.getItemViewType(firstVisibleItemPosition) == 1 ? AdsType.ADS_320x142 : AdsType.ADS_300x250;
                                adapter.addAds(adsType, firstVisibleItemPosition);
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Built in init from ApiClient using the view's context.
     */
    private RestInterface mRestInterface;

    /**
     * Holds only page-1 articles and is the list the adapter is constructed with; later pages are
     * handed to the adapter directly.
     */
    private ArrayList<Article> mResponse;


    /**
     * Raised only by the two load-more methods, just before the next request is sent.
     */
    private int mPageIndex;
    /**
     * True only when the latest response held a non-null, non-empty next URL; it gates both
     * load-more methods.
     */
    boolean isPagination;

    private String mApiUrl;
    /**
     * Holds only the latest subscription, because each request overwrites it, so
     * onDetachedFromWindow disposes just that one.
     */
    private Disposable mDisposable;

    /**
     * Sends null as the page argument for page 1 and the page number otherwise, so the first page
     * is requested without a page parameter.
     */
    private void getSeriesList(final int pageIndex) {

        mRestInterface
                .getNewsList(mApiUrl, mCategoryID, (pageIndex == 1) ? null : pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewsListData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the request can be disposed when the view is detached.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(NewsListData newsListData) {
                        try {
                            // The first page needs a non-empty article list; an empty or
                            // incomplete first response creates no adapter, and the list stays
                            // blank.
                            if (pageIndex == 1) {
                                if (newsListData != null && newsListData.getData() != null && newsListData.getData().getArticles() != null &&
                                        newsListData.getData().getArticles().getResponse() != null && newsListData.getData().getArticles().getResponse().size() > 0) {


                                    if (isAddSlideList) {
                                        GlobalMethods.setAllArticleMap(mapIndex, newsListData.getData().getArticles().getResponse());
                                    }

                                    mResponse.addAll(newsListData.getData().getArticles().getResponse());
                                    // The adapter is built and attached only when the context is
                                    // an Activity; otherwise the articles are stored but nothing
                                    // is displayed.
                                    if (getContext() instanceof Activity) {

                                        isPagination = newsListData.getPagination() != null &&
                                                newsListData.getPagination().getNextUrl() != null &&
                                                !newsListData.getPagination().getNextUrl().equals("");

                                        mAdapter = new SeriesListAdapter(mResponse, getContext(), showMastheadAds, showCaseAds, catIndex);
                                        mAdapter.setSeriesList(seriesList);
                                        mAdapter.setSeriesListType(seriesListType);
                                        mAdapter.setAdsListener(adsListener);
                                        // Registering this view lets the adapter call onLoadMore,
                                        // which closes the paging loop.
                                        mAdapter.setOnLoadMoreListener(SeriesList.this);
                                        mAdapter.setSelectedListener(onSelectedSeriesListener);
                                        mAdapter.setAddSlideList(isAddSlideList);
                                        mAdapter.setNotifyEdildiMi(notifyEdildiMi);
                                        setAdapter(mAdapter);
                                    }
                                }
                            } else {
                                // Later pages are accepted even when their article list is empty,
                                // so isPagination still updates and paging can stop.
                                if (newsListData != null && newsListData.getData() != null && newsListData.getData().getArticles() != null &&
                                        newsListData.getData().getArticles().getResponse() != null) {

                                    isPagination = newsListData.getPagination() != null &&
                                            newsListData.getPagination().getNextUrl() != null &&
                                            !newsListData.getPagination().getNextUrl().equals("");

                                    ArrayList<Article> response = newsListData.getData().getArticles().getResponse();
                                    if (isAddSlideList) {
                                        GlobalMethods.setAllArticleMap(mapIndex, response);
                                    }
                                    // Passes the page's articles, their count and the page index
                                    // on to the adapter, which owns all later-page insertion.
                                    mAdapter.notifyDataSet(response, response.size(), pageIndex);


                                }
                            }
                        } catch (NullPointerException e) {
                            // A null-pointer failure while handling a page is only printed and
                            // does not reach onError.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A throwable without a message is not reported to any listener.
                        if (e != null && e.getMessage() != null) {
                            if (onStatusListener != null)
                                onStatusListener.onError(e.getMessage());

                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs after every completed request, whatever the page, so onSuccess
                        // pairs with each onStartLoad.
                        if (onStatusListener != null)
                            onStatusListener.onSuccess();

                        // The ads listener hears only about the first page completing.
                        if (adsListener != null && pageIndex == 1) {
                            adsListener.onAdsSuccess(2);
                        }
                    }
                });

    }


    @Override
    public void onLoadMore() {

        // Does nothing unless the last response advertised a next page.
        if (isPagination) {
            if (onStatusListener != null)
                onStatusListener.onStartLoad();

            // The no-argument Handler posts to the calling thread's Looper; after 500 ms the page
            // index rises, mapIndex is scaled by it, and the next page is requested.
            new Handler().postDelayed(() -> {
                ++mPageIndex;
                mapIndex = mapIndex * mPageIndex;
                getSeriesList(mPageIndex);
            }, 500);
        }
    }

    /**
     * Performs the same delayed next-page request as onLoadMore, for callers other than the
     * adapter.
     */
    public void onLoadMoreManually() {

        if (isPagination) {
            if (onStatusListener != null)
                onStatusListener.onStartLoad();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ++mPageIndex;
                    mapIndex = mapIndex * mPageIndex;
                    getSeriesList(mPageIndex);
                }
            }, 500);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the latest in-flight request so its result is not delivered to a detached view.
        if (mDisposable != null) mDisposable.dispose();
    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }


    /**
     * Set this before loading starts, since each load-more multiplies it by the new page index.
     */
    public void setMapIndex(int mapIndex) {
        this.mapIndex = mapIndex;
    }

    public void setAddSlideList(boolean addSlideList) {
        isAddSlideList = addSlideList;
    }

    public void setShowMastheadAds(boolean showMastheadAds) {
        this.showMastheadAds = showMastheadAds;
    }

    public SeriesList getSeriesList() {
        return seriesList;
    }

    public void setSeriesList(SeriesList seriesList) {
        this.seriesList = seriesList;
    }

    public SeriesListAdapter getmAdapter() {
        return mAdapter;
    }

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    public void setNotifyEdildiMi(boolean notifyEdildiMi) {
        this.notifyEdildiMi = notifyEdildiMi;
    }

    /**
     * Must be set before init, because the first request is sent from init with this path.
     */
    public void setApiPath(String apiPath) {
        this.mApiUrl = apiPath;
    }

    /**
     * Must be set before init; it is sent with every page request.
     */
    public void setCategoryID(String mCategoryID) {
        this.mCategoryID = mCategoryID;
    }

    public void setNameForUrl(String nameForUrl) {
        this.nameForUrl = nameForUrl;
    }

    public void setOnSelectedSeriesListener(SeriesListAdapter.onSelectedSeriesListener onSelectedSeriesListener) {
        this.onSelectedSeriesListener = onSelectedSeriesListener;
    }

    public void setOnStatusListener(onStatusListener onStatusListener) {
        this.onStatusListener = onStatusListener;
    }

    /**
     * Must be set before init to affect the span count; it is also handed to the adapter when page
     * 1 builds it.
     */
    public void setSeriesListType(NewsListType seriesListType) {
        this.seriesListType = seriesListType;
    }

    public void setShowCaseAds(boolean showCaseAds) {
        this.showCaseAds = showCaseAds;
    }


}
