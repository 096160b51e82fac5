package brivotor.general.turkuvazgeneralwidgets.DoubleTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import brivotor.general.turkuvazgeneralwidgets.BrivotorTextView.TTextView;
import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.global.GlobalIntent;

/**
 * The news / live stream tab pair on a news page: the news tab is the page itself and stays
 * selected; the live tab opens the live stream at the component's address, with the page's
 * section and category for its ads.
 */
public class DoubleTab extends LinearLayout {

    private String mLiveStreamUrl;
    private String mNameForUrl;
    private String mCategoryId;

    public DoubleTab(Context context) {
        super(context);
    }

    public DoubleTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLiveStreamUrl(String liveStreamUrl) {
        this.mLiveStreamUrl = liveStreamUrl;
    }

    public void setNameForUrl(String nameForUrl) {
        this.mNameForUrl = nameForUrl;
    }

    public void setCategoryId(String categoryId) {
        this.mCategoryId = categoryId;
    }

    /**
     * Call once, after the setters; the address and ids are read at tap time.
     */
    public void init() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.double_tab, this, true);
        TTextView mTv_news = findViewById(R.id.tv_doubleTabNews);
        TTextView mTv_live = findViewById(R.id.tv_doubleTabLive);

        mTv_news.setSelected(true);
        mTv_live.setOnClickListener(v -> GlobalIntent.openLiveStreamWithURL(getContext(),
                getContext().getString(R.string.double_tab_live), mLiveStreamUrl, mNameForUrl, mCategoryId));
    }
}
