/*
 * Shows a category description in one of two ways, chosen by setDataModel. A link address is
 * loaded straight into a web view. Any other address is requested as a single-news answer, and
 * that answer's first article fills a title and an HTML-rendered body. init reads both setters'
 * values, so they must be set first. On the article path the web view is never used.
 */
package brivotor.general.turkuvazgeneralwidgets.SpecialContent;

import android.content.Context;
import android.text.Html;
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
import brivotor.sdk.global.LollipopFixedWebView;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.SingleNews.SingleNewsModel;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * The description block of a category page. Its address either gives an article as data (its
 * title and HTML body are shown) or, for a link address, is a web page shown as it is.
 */
public class StaticPageContent extends LinearLayout {

    /**
     * Either a web page address or an article API path, depending on isLinkModel; only init reads
     * it.
     */
    private String mUrl;
    /**
     * Defaults to false, so without setDataModel the address is treated as article data.
     */
    private boolean isLinkModel;

    public StaticPageContent(Context context) {
        super(context);
    }

    public StaticPageContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * true: the address is a web page (a "v1/link/" address); false: it gives article data.
     */
    public void setDataModel(boolean isLinkModel) {
        this.isLinkModel = isLinkModel;
    }

    /**
     * Call once, after the setters.
     */
    public void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.static_page_content, this, true);
        // The observer below captures these locals; they are never reassigned, as an anonymous
        // class requires.
        TTextView mTv_title = findViewById(R.id.tv_staticPageTitle);
        TTextView mTv_body = findViewById(R.id.tv_staticPageBody);
        LollipopFixedWebView mWeb_page = findViewById(R.id.web_staticPage);

        // Link path: the web view alone shows the page and no API request is made; the block's
        // visibility is left as inflated.
        if (isLinkModel) {
            mTv_title.setVisibility(GONE);
            mTv_body.setVisibility(GONE);
            mWeb_page.loadUrl(mUrl);
            return;
        }

        // Article path: the web view hides for good and the whole block hides until a usable
        // answer arrives.
        mWeb_page.setVisibility(GONE);
        setVisibility(GONE);
        // getSingleNews gets null as its second argument; the callbacks run on the main thread.
        ApiClient.getClientApi(getContext()).create(RestInterface.class)
                .getSingleNews(mUrl, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SingleNewsModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SingleNewsModel singleNewsModel) {
                        // Any level of the answer may be absent; a null at any level, or an empty
                        // response list, ends here with the block still hidden.
                        if (singleNewsModel.getData() == null || singleNewsModel.getData().getArticle() == null
                                || singleNewsModel.getData().getArticle().getResponse() == null
                                || singleNewsModel.getData().getArticle().getResponse().isEmpty())
                            return;

                        // Only the first article of the response is shown; any others are ignored.
                        Article article = singleNewsModel.getData().getArticle().getResponse().get(0);
                        mTv_title.setText(article.getTitle());
                        mTv_title.setVisibility(TextUtils.isEmpty(article.getTitle()) ? GONE : VISIBLE);
                        // The description is HTML turned into styled text by Html.fromHtml rather
                        // than rendered in a web view; a null description leaves the body empty.
                        mTv_body.setText(article.getDescription() != null ? Html.fromHtml(article.getDescription()) : "");
                        setVisibility(VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request keeps the block hidden.
                        setVisibility(GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
