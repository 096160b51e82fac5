/*
 * Fetches a special-content record from the API path given to setData and fills a title and a
 * JavaScript-enabled web view from it on the main thread. init inflates the layout and starts the
 * request, so setData must be called first. Only the request's callbacks decide whether the block
 * becomes visible.
 */
package brivotor.general.turkuvazgeneralwidgets.SpecialContent;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import brivotor.general.turkuvazgeneralwidgets.BrivotorTextView.TTextView;
import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.global.LollipopFixedWebView;
import brivotor.sdk.models.Models.SpecialContent.SpecialContentModel;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * A special content block of a page: the title and the HTML that its address gives, the HTML in a
 * web view of the given height. The block stays hidden until it loads and when the load fails.
 */
public class SpecialContent extends LinearLayout {

    /**
     * Set by setData and read once by init, both as the request path and as the base URL of the
     * loaded HTML.
     */
    private String mApiPath;
    private TTextView mTv_title;
    private LollipopFixedWebView mWeb_content;

    public SpecialContent(Context context) {
        super(context);
    }

    public SpecialContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String apiPath) {
        this.mApiPath = apiPath;
    }

    /**
     * Call once, after setData.
     */
    public void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.special_content, this, true);
        mTv_title = findViewById(R.id.tv_specialContentTitle);
        mWeb_content = findViewById(R.id.web_specialContent);
        // Scripts in the served HTML run only because of this setting.
        mWeb_content.getSettings().setJavaScriptEnabled(true);
        setVisibility(GONE);

        // The request runs on the io scheduler and its callbacks on the main thread, so onNext and
        // onError can touch views directly.
        ApiClient.getClientApi(getContext()).create(RestInterface.class)
                .getSpecialContent(mApiPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SpecialContentModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SpecialContentModel specialContentModel) {
                        SpecialContentModel.Data data = specialContentModel.getData();
                        // A missing data object or empty HTML ends here and the block stays
                        // hidden; a title alone is not enough to show it.
                        if (data == null || TextUtils.isEmpty(data.getContent()))
                            return;

                        mTv_title.setText(data.getTitle());
                        // An empty title is hidden while the HTML still shows below it.
                        mTv_title.setVisibility(TextUtils.isEmpty(data.getTitle()) ? GONE : VISIBLE);
                        // A positive height is in dp and goes through dpToPx before being set as
                        // the web view's pixel height; zero or a negative value keeps the layout's
                        // own height.
                        if (data.getHeight() > 0)
                            mWeb_content.getLayoutParams().height = GlobalMethods.dpToPx(getContext(), data.getHeight());
                        // With mApiPath as the base URL, relative links and assets in the HTML
                        // resolve against that address.
                        mWeb_content.loadDataWithBaseURL(mApiPath, data.getContent(), "text/html", "UTF-8", null);
                        setVisibility(VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request keeps the block hidden, as init left it.
                        setVisibility(GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
