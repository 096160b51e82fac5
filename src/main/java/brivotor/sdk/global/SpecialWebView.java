package brivotor.sdk.global;

import android.content.Context;
import android.util.AttributeSet;

import brivotor.sdk.global.Listeners.SpecialWebListener;
import brivotor.sdk.models.Models.Enums.ApplicationsWebUrls;
import brivotor.sdk.models.Models.Enums.SettingsTypes;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.Preferences;

/**
 * Shows an article's body (its Description HTML) under the site's address, so relative links and
 * images resolve. The content type ("app-news", "app-columnist", "app-video") is the body's class.
 * Link taps go to the SpecialWebListener set with setOnSelectedURL. The body is shown at the font
 * size that the settings' slider stores (NEWS_WEBVIEW_FONT_SIZE).
 */
public class SpecialWebView extends LollipopFixedWebView {

    private String mContentType = "app-news";
    private Article mArticle;

    public SpecialWebView(Context context) {
        this(context, null);
    }

    public SpecialWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setDefaultFontSize(Preferences.getInt(context, SettingsTypes.NEWS_WEBVIEW_FONT_SIZE.getType(), 16));
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public void setArticle(Article article) {
        mArticle = article;
    }

    public Article getArticle() {
        return mArticle;
    }

    public void loadNews() {
        getSettings().setJavaScriptEnabled(true);
        String body = mArticle != null && mArticle.getDescription() != null ? mArticle.getDescription() : "";
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{margin:0;padding:0 8px;word-wrap:break-word}img,iframe,video{max-width:100%;height:auto}</style>"
                + "</head><body class=\"" + mContentType + "\">" + body + "</body></html>";
        loadDataWithBaseURL(ApplicationsWebUrls.getDomain(getContext().getApplicationInfo().packageName), html, "text/html", "UTF-8", null);
    }

    public void setOnSelectedURL(SpecialWebListener listener) {
        setWebViewClient(listener);
    }
}
