/*
 * Inflates a label, a horizontal RecyclerView and a retry button in init, then loads the first
 * page of articles for the api path and category id. Each successful load refills the widget's own
 * list and builds a fresh LastMinuteAdapter over it with the current slide-list flag and listener,
 * so changes to those apply from the next load. The label starts another screen by class name and
 * passes the api path, url name and category id as extras.
 */
package brivotor.general.turkuvazgeneralwidgets.LastMinute;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;

/**
 * Breaking-news bar: a label ("Son Dakika" unless setText gives one) and a horizontal strip of
 * the titles loaded from the api path for the category. Set everything before init.
 */
public class LastMinute extends FrameLayout {

    /**
     * Resolved by class name through setClassName. If that class is not in the app when the label
     * is tapped, startActivity throws ActivityNotFoundException.
     */
    private static final String LAST_MINUTE_SCREEN = "brivotor.general.turkuvazgeneralactivitys.LastMinute.LastMinuteActivity";

    private RecyclerView mRec_list;
    private Button mBtn_tryAgain;
    private final ArrayList<Article> mResponse = new ArrayList<>();
    private LastMinuteAdapter.onSelectedNewsListener onSelectedNewsListener;
    private String mApiPath;
    private String nameForUrl;
    private String mCid;
    private String mText;
    private boolean isAddSlideList;
    /**
     * Stays -1 unless setMapIndex is called. It is used only when the slide-list flag is set.
     */
    private int mapIndex = -1;

    public LastMinute(Context context) {
        super(context);
    }

    public LastMinute(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.snap_list_main, this, true);
        mRec_list = findViewById(R.id.rec_snapList);
        mBtn_tryAgain = findViewById(R.id.btn_snapTryAgain);
        TextView label = findViewById(R.id.tv_snapLabel);
        // A null or empty text falls back to the default label.
        label.setText(TextUtils.isEmpty(mText) ? "Son Dakika" : mText);
        label.setVisibility(VISIBLE);
        // The label opens the whole breaking-news list (by name: the screens sit above the widgets).
        label.setOnClickListener(view -> getContext().startActivity(new Intent().setClassName(getContext(), LAST_MINUTE_SCREEN)
                .putExtra("apiPath", mApiPath).putExtra("nameForUrl", nameForUrl).putExtra("categoryID", mCid)));
        // Horizontal and not reversed, so the titles run left to right in list order.
        mRec_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Retry repeats the same call. On failure the strip keeps what it showed and only the
        // button appears.
        mBtn_tryAgain.setOnClickListener(view -> getLastMinute());
        getLastMinute();
    }

    private void getLastMinute() {
        ApiClient.getFirstPageArticles(getContext(), mApiPath, mCid)
                .subscribe(articles -> {
                    // Refilled in place. The earlier adapter shares this list, but it is replaced
                    // a few lines below.
                    mResponse.clear();
                    mResponse.addAll(articles);
                    if (isAddSlideList)
                        GlobalMethods.setAllArticleMap(mapIndex, articles);
                    LastMinuteAdapter adapter = new LastMinuteAdapter(mResponse);
                    adapter.setAddSlideList(isAddSlideList);
                    // The listener is copied into each new adapter, so a listener set after a load
                    // is used only from the next load.
                    adapter.setSelectedListener(onSelectedNewsListener);
                    mRec_list.setAdapter(adapter);
                    mBtn_tryAgain.setVisibility(GONE);
                }, e -> mBtn_tryAgain.setVisibility(VISIBLE));
    }

    public void setApiPath(String apiPath) {
        mApiPath = apiPath;
    }

    public void setNameForUrl(String nameForUrl) {
        this.nameForUrl = nameForUrl;
    }

    public void setCid(String cid) {
        mCid = cid;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setOnSelectedNewsListener(LastMinuteAdapter.onSelectedNewsListener onSelectedNewsListener) {
        this.onSelectedNewsListener = onSelectedNewsListener;
    }

    public void setAddSlideList(boolean addSlideList) {
        isAddSlideList = addSlideList;
    }

    public void setMapIndex(int mapIndex) {
        this.mapIndex = mapIndex;
    }
}
