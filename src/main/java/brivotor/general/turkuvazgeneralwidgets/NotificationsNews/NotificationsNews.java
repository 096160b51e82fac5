/*
 * Shows notification news in a vertical list and pages through it. init sets up the layout and
 * requests the first page; that response fills a list shared with a new adapter, and its next URL
 * replaces the request URL. When the adapter reaches its last row it calls onLoadMore, which, if a
 * next URL exists, waits 500 ms and fetches that page; the adapter then appends the new items.
 * initWithData instead shows a given list without any first request. The API path, listeners and
 * start index should be set before init.
 */
package brivotor.general.turkuvazgeneralwidgets.NotificationsNews;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.NotificationsNews.Adapter.NotificationsNewsAdapter;
import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.models.Models.NotificationsNews.NotificationsNewsData;
import brivotor.sdk.models.Models.NotificationsNews.Response;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

public class NotificationsNews extends RecyclerView implements NotificationsNewsAdapter.OnLoadMoreListener {
    private NotificationsNewsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private Integer Width;
    /**
     * List handed to the adapter built from the first page. Later pages grow it through the
     * adapter's notifyDataSet, because both refer to the same list.
     */
    private ArrayList<Response> mResponse = new ArrayList<>();
    /**
     * Holds the path from setApiPath for the first call. It is then overwritten with each
     * response's next URL, so each later request fetches the page the previous response pointed
     * to.
     */
    private String mApiUrl;
    private RestInterface mRestInterface;
    /**
     * Starts at 1. getNewsList only compares it with 1, to choose between building the adapter and
     * appending to it; the page actually fetched comes from mApiUrl.
     */
    private int mPageIndex = 1;
    private String mCategoryID;
    private NotificationsNewsAdapter.onSelectedNewsListener onSelectedNewsListener;
    private onStatusListener onStatusListener;
    /**
     * True only when the latest response carried a non-empty next URL. While it is false,
     * onLoadMore does nothing.
     */
    boolean isPagination = false;
    /**
     * Index of the first item to keep from the first page; -1 keeps all items.
     */
    private int startToItem = -1;

    public NotificationsNews(Context context) {
        super(context);
    }

    public NotificationsNews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationsNews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setApiPath(String apiPath) {
        mApiUrl = apiPath;
    }

    public void setCategoryID(String categoryID) {
        this.mCategoryID = categoryID;
    }

    public void setOnSelectedNewsListener(NotificationsNewsAdapter.onSelectedNewsListener onSelectedNewsListener) {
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

    /**
     * mApiUrl is read as soon as the request starts. onSelectedNewsListener is read only when the
     * response arrives. FOCUS_BLOCK_DESCENDANTS stops rows from taking focus.
     */
    public void init() {
        this.setBackgroundColor(getResources().getColor(R.color.news_list_gray));
        mRestInterface = ApiClient.getClientApi(getContext()).create(RestInterface.class);
        mLayoutManager = new LinearLayoutManager(getContext());
        this.setLayoutManager(mLayoutManager);
        this.setNestedScrollingEnabled(false);
        this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        getNewsList(mPageIndex);
    }

    /**
     * Shows the given list directly, without any request. isPagination stays false, so the
     * adapter's load-more calls do nothing; onLoadMoreManually still fetches from mApiUrl.
     */
    public void initWithData(ArrayList<Response> responses) {
        this.setBackgroundColor(getResources().getColor(R.color.news_list_gray));
        mRestInterface = ApiClient.getClientApi(getContext()).create(RestInterface.class);
        mLayoutManager = new LinearLayoutManager(getContext());
        this.setLayoutManager(mLayoutManager);
        this.setNestedScrollingEnabled(false);
        this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mAdapter = new NotificationsNewsAdapter(responses, getContext());
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.setSelectedListener(onSelectedNewsListener);

        this.setAdapter(mAdapter);

    }

    private void getNewsList(final int pageIndex) {
        // The request runs on the IO scheduler, and results are delivered on the main thread,
        // where adapter and view changes have to be made.
        mRestInterface.getNotificationsNews(mApiUrl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NotificationsNewsData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(NotificationsNewsData notificationsNewsData) {
                try {
                    if (pageIndex == 1) {
                        if (null != notificationsNewsData) {
                            if (null != notificationsNewsData.getData()) {
                                // Example: 10 items with startToItem 3 keep items 3 to 9, which is
                                // 7 items. startToItem must not exceed the list size for subList
                                // to accept it.
                                if (startToItem == -1) {
                                    mResponse.addAll(notificationsNewsData.getData().getNotifications().getResponse());
                                } else {
                                    mResponse.addAll(notificationsNewsData.getData().getNotifications().getResponse().subList(startToItem, notificationsNewsData.getData().getNotifications().getResponse().size()));
                                }

                                // The adapter is only built when the view's context is an
                                // Activity. Otherwise the items are collected but nothing is
                                // shown, and isPagination and mApiUrl keep their old values.
                                if (getContext() instanceof Activity) {
                                    isPagination = notificationsNewsData.getPagination() != null && notificationsNewsData.getPagination().getNextUrl() != null && !notificationsNewsData.getPagination().getNextUrl().equals("");
                                    if (isPagination) mApiUrl = notificationsNewsData.getPagination().getNextUrl();
                                    mAdapter = new NotificationsNewsAdapter(mResponse, getContext());
                                    mAdapter.setOnLoadMoreListener(NotificationsNews.this);
                                    mAdapter.setSelectedListener(onSelectedNewsListener);

                                    NotificationsNews.this.setAdapter(mAdapter);
                                }
                            }
                        }

                    } else {

                        if (null != notificationsNewsData) {
                            // Later pages check each level of the response for null before reading
                            // it.
                            if (null != notificationsNewsData.getData() && null != notificationsNewsData.getData().getNotifications() && null != notificationsNewsData.getData().getNotifications().getResponse()) {
                                isPagination = notificationsNewsData.getPagination() != null && notificationsNewsData.getPagination().getNextUrl() != null && !notificationsNewsData.getPagination().getNextUrl().equals("");
                                if (isPagination) mApiUrl = notificationsNewsData.getPagination().getNextUrl();
                                ArrayList<Response> notNewsModels = notificationsNewsData.getData().getNotifications().getResponse();
                                // Appends through the adapter, whose list is mResponse when the
                                // first page built it, or the list given to initWithData.
                                mAdapter.notifyDataSet(notNewsModels, notNewsModels.size());

                            }
                        }
                    }

                } catch (NullPointerException e) {
                    // A null anywhere in the first-page chain, or a null mAdapter on a later page,
                    // lands here and is only printed; onError is not called for it.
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
                // Retrofit's Observable emits one response and then completes, so onSuccess comes
                // after the items have been handled.
                if (onStatusListener != null)
                    onStatusListener.onSuccess();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Runs from the adapter during binding on the main thread, so new Handler() uses the main
        // looper. The page index is only bumped when the delayed task runs.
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

    /**
     * Unlike onLoadMore, this ignores isPagination. It always requests mApiUrl, which holds the
     * last next URL received, or the original path if none arrived.
     */
    public void onLoadMoreManually() {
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

    /**
     * Only has an effect on the first page if it is called before init.
     */
    public void setStartToItem(int startToItem) {
        this.startToItem = startToItem;
    }
}
