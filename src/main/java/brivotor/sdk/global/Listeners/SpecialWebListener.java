package brivotor.sdk.global.Listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import brivotor.sdk.global.SpecialWebView;
import brivotor.sdk.models.Models.GlobalModels.Article;

/**
 * Handles the links tapped in a SpecialWebView: a video file (.mp4, .m3u8) goes to the video
 * listener with the shown article (the page plays it in its popup player); any other link goes to
 * the link listener, or without one to the browser.
 */
public class SpecialWebListener extends WebViewClient {

    public interface onLinkListener {
        void onLink(String url);
    }

    public interface onVideoListener {
        void onVideo(String videoUrl, Article article);
    }

    private final Context mContext;
    private final onLinkListener mLinkListener;
    private final onVideoListener mVideoListener;

    public SpecialWebListener(Context context, onLinkListener linkListener, onVideoListener videoListener) {
        mContext = context;
        mLinkListener = linkListener;
        mVideoListener = videoListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String path = Uri.parse(url).getPath() != null ? Uri.parse(url).getPath().toLowerCase() : "";
        if (mVideoListener != null && (path.endsWith(".mp4") || path.endsWith(".m3u8"))) {
            mVideoListener.onVideo(url, view instanceof SpecialWebView ? ((SpecialWebView) view).getArticle() : null);
        } else if (mLinkListener != null) {
            mLinkListener.onLink(url);
        } else {
            try {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
