/*
 * Fetches the daily newspaper list and shows it in a looping pager with a circle indicator. init
 * must be called after construction: it inflates the layout, builds the REST interface and
 * adapter, and starts the request. The request runs on the io scheduler and delivers on the main
 * thread. onNext appends items to the list shared with the adapter, onComplete attaches the
 * adapter and indicator, and onError shows the retry button, which repeats the request. The
 * subscription is disposed when the view leaves the window.
 */
package brivotor.general.turkuvazgeneralwidgets.NewsPaperSlider;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.viewpagerindicator.CirclePageIndicator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.GeneralUtils.LoopViewPager;
import brivotor.general.turkuvazgeneralwidgets.NewsPaperSlider.NewsPaperAdapter.NewsPaperAdapter;
import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.models.Models.DailyNewspaper.DailyNewsData;
import brivotor.sdk.models.Models.DailyNewspaper.Response;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

public class NewsPaperSlider extends RelativeLayout {

    private LoopViewPager pager;
    private NewsPaperAdapter pagerAdapter;
    private Button mBtn_tryAgain;
    private NewsPaperAdapter.onSelectedNewsListener mOnSelectedNewsListener;
    private RestInterface mRestInterface;
    /**
     * The same instance is handed to the adapter in init, so items added in onNext reach the
     * adapter without being passed again.
     */
    private ArrayList<Response> mResponse = new ArrayList<>();
    /**
     * Each request overwrites this, so only the latest subscription is disposed on detach.
     */
    private Disposable mDisposable;


    /**
     * Only this constructor sets full-width, wrap-content params; the XML constructors take theirs
     * from attributes.
     */
    public NewsPaperSlider(Activity activity) {
        super(activity);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    public NewsPaperSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsPaperSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NewsPaperSlider(Context context, AttributeSet attrs, int defStyle, int defRes) {
        super(context, attrs, defStyle, defRes);
    }

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.news_paper_main, this, true);
        mBtn_tryAgain = findViewById(R.id.btn_mansetTryAgain);
        mRestInterface = ApiClient.getClientApi(getContext()).create(RestInterface.class);
        pager = findViewById(R.id.pager);
        // The cast requires the view's context to be an Activity, or it throws ClassCastException.
        pagerAdapter = new NewsPaperAdapter((Activity) getContext(), mResponse);
        // The listener is copied at this moment, so setOnSelectedNewsListener has to be called
        // before init to reach the adapter.
        pagerAdapter.setSelectedListener(mOnSelectedNewsListener);
        getDailyNews();
        mBtn_tryAgain.setOnClickListener(view -> getDailyNews());
    }

    public void setOnSelectedNewsListener(NewsPaperAdapter.onSelectedNewsListener mOnSelectedNewsListener) {
        this.mOnSelectedNewsListener = mOnSelectedNewsListener;
    }

    private void getDailyNews() {
        mRestInterface.getDailyNewspaper(ApiListEnums.DAILY_NEWS_PAPER.getApi(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DailyNewsData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(DailyNewsData dailyNewsData) {
                        try {
                            // A null anywhere in this getter chain throws and is caught below,
                            // leaving the list unchanged and the retry button as it was; only a
                            // successful add hides the button.
                            mResponse.addAll(dailyNewsData.getData().getListegazete().getResponse());
                            mBtn_tryAgain.setVisibility(GONE);
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBtn_tryAgain.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        // The adapter is attached only after the stream completes, so the pager
                        // first reads the count once the items are already in the list.
                        if (pager != null) {
                            pager.setAdapter(pagerAdapter);
                            // The indicator is bound after the adapter is set so it can read the
                            // page count, and snap mode is switched on for it.
                            CirclePageIndicator circlePageIndicator = findViewById(R.id.titles);
                            circlePageIndicator.setSnap(true);
                            circlePageIndicator.setViewPager(pager);
                        }
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing stops results from being delivered to a view that is no longer attached.
        if (mDisposable != null) mDisposable.dispose();
    }
}
