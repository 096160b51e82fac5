package brivotor.general.turkuvazgeneralwidgets.NewsList;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.NewsList.Adapter.NewsListAdapter;
import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.Enums.NewsListType;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.NewsList.NewsListData;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * RecyclerView that loads a paged article list of one category from its api path and serves as
 * its adapter's load-more callback. All setters must run before init (or initWithData), which
 * reads the list type for the column count and fires the first request at once.
 * <p>
 * Paging: a response's next URL opens the next page only for the last list of a page (init(true))
 * or in load-more mode. In load-more mode the adapter asks for it when its last row is bound;
 * otherwise the host calls onLoadMoreManually when its page scrolls to the end.
 */
public class NewsList extends RecyclerView implements NewsListAdapter.OnLoadMoreListener {

    public interface onStatusListener {
        void onStartLoad();

        void onSuccess();

        void onError(String message);
    }

    /**
     * Used with checkContainsNews: whether the first load brought any article.
     */
    public interface OnListener {
        void onSuccess(boolean containsData);

        void onError(String message);
    }

    private NewsListAdapter mAdapter;
    private RestInterface mRestInterface;
    private ArrayList<Article> mResponse = new ArrayList<>();
    private NewsListAdapter.onSelectedNewsListener onSelectedNewsListener;
    private onStatusListener onStatusListener;
    private OnListener onListener;

    private String mApiUrl;
    private String mCategoryID = "";
    private String nameForUrl = "";
    private String mArticleID;
    private int mTakeCount;
    private int mPageIndex = 1;
    private int mapIndex = -1;
    private NewsListType newsListType = NewsListType.GRID_1x1_LIST;
    private boolean isPagination, isLast, isOnLoadMoreMode, isAddSlideList, isCheckContainsNews;
    private boolean isHomepage, isCategoryShow = true, isTitleOverImage, isShowTitle = true, isSurmanset,
            isAdv, isLastMinuteAct, notifyEdildiMi, showCaseAds, showMastheadAds;
    private boolean isChangeBackground = true;

    public NewsList(Context context) {
        super(context);
    }

    public NewsList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param isLast true for the last component of its page, the only one that pages on the
     *               page's scroll.
     */
    public void init(boolean isLast) {
        this.isLast = isLast;
        prepare();
        getNewsList(mPageIndex);
    }

    /**
     * Shows the given first page without a request; isPagination says whether a next page exists.
     */
    public void initWithData(ArrayList<Article> articles, boolean isPagination) {
        prepare();
        showFirstPage(articles);
        this.isPagination = isPagination;
        // A list given its first page pages on its page's scroll, as the last component does.
        this.isLast = isPagination;
    }

    private void prepare() {
        if (isChangeBackground)
            setBackgroundColor(getResources().getColor(R.color.news_list_gray));
        mRestInterface = ApiClient.getClientApi(getContext()).create(RestInterface.class);
        // GRID_2x2_BOX gets two columns and every other type one.
        setLayoutManager(new StaggeredGridLayoutManager(newsListType == NewsListType.GRID_2x2_BOX ? 2 : 1, StaggeredGridLayoutManager.VERTICAL));
        setNestedScrollingEnabled(false);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Loads the first page again with the current category and take count, replacing the rows.
     * It no longer reports to the OnListener, whose onSuccess is what calls it.
     */
    public void reloadFirstPage() {
        isCheckContainsNews = false;
        mPageIndex = 1;
        getNewsList(mPageIndex);
    }

    private void getNewsList(final int pageIndex) {
        mRestInterface
                .getNewsList(mApiUrl, mCategoryID, (pageIndex == 1) ? null : pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewsListData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(NewsListData newsListData) {
                        ArrayList<Article> articles = newsListData.getData() != null && newsListData.getData().getArticles() != null
                                ? newsListData.getData().getArticles().getResponse() : null;
                        if (articles != null) {
                            articles = filter(articles);
                            isPagination = (isLast || isOnLoadMoreMode) && newsListData.getPagination() != null
                                    && newsListData.getPagination().getNextUrl() != null
                                    && !newsListData.getPagination().getNextUrl().equals("");
                            if (isAddSlideList)
                                GlobalMethods.setAllArticleMap(mapIndex, articles);
                            if (pageIndex == 1)
                                showFirstPage(articles);
                            else
                                mAdapter.notifyDataSet(new ArrayList<>(articles), articles.size(), pageIndex);
                        }
                        if (isCheckContainsNews && onListener != null)
                            onListener.onSuccess(articles != null && articles.size() > 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After onError, onComplete does not run, so onSuccess is not reported.
                        // A failed further page may be asked for again.
                        if (pageIndex > 1) {
                            mPageIndex = pageIndex - 1;
                            isPagination = true;
                        }
                        if (onStatusListener != null)
                            onStatusListener.onError(String.valueOf(e.getMessage()));
                        if (isCheckContainsNews && onListener != null)
                            onListener.onError(String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        if (onStatusListener != null)
                            onStatusListener.onSuccess();
                    }
                });
    }

    /**
     * Leaves out the article this list is shown under and keeps at most the take count.
     */
    private ArrayList<Article> filter(ArrayList<Article> articles) {
        ArrayList<Article> result = new ArrayList<>();
        for (Article article : articles) {
            boolean isCurrent = mArticleID != null && (mArticleID.equals(article.getId()) || mArticleID.equals(article.getArticleId()));
            if (!isCurrent && (mTakeCount <= 0 || result.size() < mTakeCount))
                result.add(article);
        }
        return result;
    }

    private void showFirstPage(ArrayList<Article> articles) {
        // The adapter adds the ad slots to mResponse, not to the caller's list.
        mResponse = new ArrayList<>(articles);
        mAdapter = new NewsListAdapter(mResponse, getContext(), showMastheadAds, showCaseAds, isAdv, nameForUrl, mCategoryID);
        mAdapter.setNewsListType(newsListType);
        mAdapter.setHomepage(isHomepage);
        mAdapter.setShowCategory(isCategoryShow);
        mAdapter.setShowTitle(isShowTitle);
        mAdapter.setTitleOverImage(isTitleOverImage);
        mAdapter.setSurmanset(isSurmanset);
        mAdapter.setAddSlideList(isAddSlideList);
        mAdapter.setLastMinuteAct(isLastMinuteAct);
        mAdapter.setNotifyEdildiMi(notifyEdildiMi);
        mAdapter.setSelectedListener(onSelectedNewsListener);
        mAdapter.setOnLoadMoreListener(isOnLoadMoreMode ? this : null);
        setAdapter(mAdapter);
    }

    @Override
    public void onLoadMore() {
        onLoadMoreManually();
    }

    /**
     * Asks for the next page 500 ms later, if the last response had one.
     */
    public void onLoadMoreManually() {
        if (isPagination) {
            isPagination = false;
            if (onStatusListener != null)
                onStatusListener.onStartLoad();
            new Handler(Looper.getMainLooper()).postDelayed(() -> getNewsList(++mPageIndex), 500);
        }
    }

    public NewsListAdapter getmAdapter() {
        return mAdapter;
    }

    public void setApiPath(String apiPath) {
        this.mApiUrl = apiPath;
    }

    public void setCategoryID(String categoryID) {
        this.mCategoryID = categoryID;
    }

    public void setNameForUrl(String nameForUrl) {
        this.nameForUrl = nameForUrl;
    }

    public void setArticleID(String articleID) {
        this.mArticleID = articleID;
    }

    public void setTakeCount(int takeCount) {
        this.mTakeCount = takeCount;
    }

    public void setNewsListType(NewsListType newsListType) {
        if (newsListType != null) this.newsListType = newsListType;
    }

    public void setOnSelectedNewsListener(NewsListAdapter.onSelectedNewsListener onSelectedNewsListener) {
        this.onSelectedNewsListener = onSelectedNewsListener;
        if (mAdapter != null) mAdapter.setSelectedListener(onSelectedNewsListener);
    }

    public void setOnStatusListener(onStatusListener onStatusListener) {
        this.onStatusListener = onStatusListener;
    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public void checkContainsNews(boolean checkContainsNews) {
        isCheckContainsNews = checkContainsNews;
    }

    public void setOnLoadMoreMode(boolean onLoadMoreMode) {
        isOnLoadMoreMode = onLoadMoreMode;
    }

    public void setHomepage(boolean homepage) {
        isHomepage = homepage;
    }

    public void setCategoryShow(boolean categoryShow) {
        isCategoryShow = categoryShow;
    }

    public void setTitleOverImage(boolean titleOverImage) {
        isTitleOverImage = titleOverImage;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public void setSurmanset(boolean surmanset) {
        isSurmanset = surmanset;
    }

    public void setAdv(boolean adv) {
        isAdv = adv;
    }

    public void setLastMinuteAct(boolean lastMinuteAct) {
        isLastMinuteAct = lastMinuteAct;
    }

    public void setNotifyEdildiMi(boolean notifyEdildiMi) {
        this.notifyEdildiMi = notifyEdildiMi;
    }

    public void setShowCaseAds(boolean showCaseAds) {
        this.showCaseAds = showCaseAds;
    }

    public void setShowMastheadAds(boolean showMastheadAds) {
        this.showMastheadAds = showMastheadAds;
    }

    public void setAddSlideList(boolean addSlideList) {
        isAddSlideList = addSlideList;
    }

    public void setMapIndex(int mapIndex) {
        this.mapIndex = mapIndex;
    }

    /**
     * Keeps the page's own background instead of the grey list background.
     */
    public void notChangedBackground() {
        isChangeBackground = false;
    }
}
