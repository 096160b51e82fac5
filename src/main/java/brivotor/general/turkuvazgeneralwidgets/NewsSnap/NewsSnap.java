/*
 * Builds a horizontal card strip whose adapter reads mResponse. init inflates the layout, copies
 * the stored flags and listener into the adapter, wires the try-again button and requests the
 * articles at mApiUrl. On success the list is refilled in place, the adapter is attached and the
 * button is hidden. On failure only the button is shown, and tapping it repeats the same request.
 * Setters called after init do not reach the adapter, because init copies their values once.
 */
package brivotor.general.turkuvazgeneralwidgets.NewsSnap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.NewsSnap.Adapter.NewsSnapAdapter;
import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;

/**
 * Snap bar: a horizontal strip of article cards that snaps to a card, loaded from its api url.
 * Set everything before init.
 */
public class NewsSnap extends FrameLayout {

    private RecyclerView mRec_list;
    private Button mBtn_tryAgain;
    /**
     * Final and shared with the adapter, so it is refilled in place rather than replaced; a new
     * list would leave the adapter reading the old one.
     */
    private final ArrayList<Article> mResponse = new ArrayList<>();
    private NewsSnapAdapter mAdapter;
    private NewsSnapAdapter.onSelectedNewsListener onSelectedNewsListener;
    private String mApiUrl;
    private boolean isTitleVisible, isTitleOverImage, isAddSlideList;
    private int textSize;
    /**
     * Stays -1 unless set, and is used only when the slide-list flag is on.
     */
    private int mapIndex = -1;

    public NewsSnap(Context context) {
        super(context);
    }

    public NewsSnap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.snap_list_main, this, true);
        mRec_list = findViewById(R.id.rec_snapList);
        mBtn_tryAgain = findViewById(R.id.btn_snapTryAgain);
        mRec_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new NewsSnapAdapter(mResponse);
        mAdapter.setTitleVisible(isTitleVisible);
        mAdapter.setTitleOverImage(isTitleOverImage);
        mAdapter.setTextSize(textSize);
        mAdapter.setAddSlideList(isAddSlideList);
        mAdapter.setSelectedListener(onSelectedNewsListener);
        // Retry runs the same request as the first load, so it can be tapped after any number of
        // failures.
        mBtn_tryAgain.setOnClickListener(view -> getNews());
        getNews();
    }

    private void getNews() {
        ApiClient.getFirstPageArticles(getContext(), mApiUrl, null)
                .subscribe(articles -> {
                    // Clearing before adding makes a retry or a repeated load replace the cards
                    // instead of appending to them.
                    mResponse.clear();
                    mResponse.addAll(articles);
                    if (isAddSlideList)
                        GlobalMethods.setAllArticleMap(mapIndex, articles);
                    // The adapter is attached only after a success, so a strip whose first load
                    // failed shows no cards, only the try-again button.
                    mRec_list.setAdapter(mAdapter);
                    mBtn_tryAgain.setVisibility(GONE);
                }, e -> mBtn_tryAgain.setVisibility(VISIBLE));
    }

    public void setApiUrl(String apiUrl) {
        mApiUrl = apiUrl;
    }

    public void setOnSelectedNewsListener(NewsSnapAdapter.onSelectedNewsListener onSelectedNewsListener) {
        this.onSelectedNewsListener = onSelectedNewsListener;
    }

    public void setTitleVisible(boolean titleVisible) {
        isTitleVisible = titleVisible;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTitleOverImage(boolean titleOverImage) {
        isTitleOverImage = titleOverImage;
    }

    public void setAddSlideList(boolean addSlideList) {
        isAddSlideList = addSlideList;
    }

    public void setMapIndex(int mapIndex) {
        this.mapIndex = mapIndex;
    }
}
