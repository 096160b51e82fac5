/*
 * Loads columnist articles from the api path and shows them in a horizontal grid. init inflates
 * the layout, builds the grid with rowCount rows and creates the adapter through newAdapter. It
 * passes the adapter the date, slide-list and listener settings, so later calls to those setters
 * do not reach it. The request runs on the io scheduler and delivers on the main thread. There it
 * refills mResponse and attaches the adapter. A missing response part or an error shows the
 * try-again button, which repeats the request with the current api path.
 */
package brivotor.general.turkuvazgeneralwidgets.ColumnistSlider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.ColumnistSlider.Adapter.ColumnistRecyclerAdapter;
import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.ColumnistSlider.ColumnistData;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * Horizontal strip of columnist articles from its api path, in rowCount rows (1 by default).
 * Set everything before init.
 */
public class ColumnistSlider extends FrameLayout {

    private RecyclerView mRec_list;
    private Button mBtn_tryAgain;
    /**
     * The adapter holds this same list; the field is final, so it is only refilled and the adapter
     * always sees the latest data.
     */
    private final ArrayList<Article> mResponse = new ArrayList<>();
    private ColumnistRecyclerAdapter mAdapter;
    private ColumnistRecyclerAdapter.onSelectedNewsListener onSelectedNewsListener;
    private String mApiPath;
    private boolean isDateShow = true, isAddSlideList;
    private int rowCount = 1;
    /**
     * Stays -1 until setMapIndex is called; its only use here is as the index passed to
     * GlobalMethods.setAllArticleMap.
     */
    private int mapIndex = -1;

    public ColumnistSlider(Context context) {
        super(context);
    }

    public ColumnistSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.snap_list_main, this, true);
        mRec_list = findViewById(R.id.rec_snapList);
        mBtn_tryAgain = findViewById(R.id.btn_snapTryAgain);
        // rowCount is read only here, so setRowCount must come before init. With 2 rows and 6
        // articles, the grid shows 3 columns of 2.
        mRec_list.setLayoutManager(new GridLayoutManager(getContext(), rowCount, GridLayoutManager.HORIZONTAL, false));
        mAdapter = newAdapter(mResponse);
        mAdapter.setDateShow(isDateShow);
        mAdapter.setAddSlideList(isAddSlideList);
        mAdapter.setSelectedListener(onSelectedNewsListener);
        mBtn_tryAgain.setOnClickListener(view -> getColumnists());
        getColumnists();
    }

    /**
     * Subclasses override this to change the cards. It is called once per init with the list the
     * slider keeps refilling.
     */
    protected ColumnistRecyclerAdapter newAdapter(ArrayList<Article> list) {
        return new ColumnistRecyclerAdapter(list);
    }

    private void getColumnists() {
        ApiClient.getClientApi(getContext()).create(RestInterface.class)
                .getColumnistSlider(mApiPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ColumnistData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ColumnistData response) {
                        // Each level is checked so a partial response shows the try-again button
                        // instead of throwing a NullPointerException. An empty list still counts
                        // as success and shows no cards.
                        if (response.getData() != null && response.getData().getColumnists() != null
                                && response.getData().getColumnists().getResponse() != null) {
                            // Cleared first, so a retry replaces the articles rather than
                            // appending to them.
                            mResponse.clear();
                            mResponse.addAll(response.getData().getColumnists().getResponse());
                            if (isAddSlideList)
                                GlobalMethods.setAllArticleMap(mapIndex, response.getData().getColumnists().getResponse());
                            // The adapter is not attached in init, so this is what first shows the
                            // cards. Setting it again on a retry rebinds every card from the
                            // refilled list.
                            mRec_list.setAdapter(mAdapter);
                            mBtn_tryAgain.setVisibility(GONE);
                        } else {
                            mBtn_tryAgain.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is neither logged nor passed on; the visible button is the
                        // only sign, and tapping it starts a fresh request.
                        mBtn_tryAgain.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void setApiPath(String apiPath) {
        mApiPath = apiPath;
    }

    public void setDateShow(boolean dateShow) {
        isDateShow = dateShow;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setOnSelectedNewsListener(ColumnistRecyclerAdapter.onSelectedNewsListener onSelectedNewsListener) {
        this.onSelectedNewsListener = onSelectedNewsListener;
    }

    public void setAddSlideList(boolean addSlideList) {
        isAddSlideList = addSlideList;
    }

    public void setMapIndex(int mapIndex) {
        this.mapIndex = mapIndex;
    }
}
