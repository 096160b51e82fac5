package brivotor.sdk.global;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Lets a video in the article body go full screen: its view is shown in videoLayout while
 * nonVideoLayout is hidden, until the video leaves full screen. webView is the last article web
 * view given, for the hosts' lifecycle calls.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public static WebView webView;

    private final View mNonVideoLayout;
    private final ViewGroup mVideoLayout;
    private View mVideoView;
    private CustomViewCallback mCallback;

    public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, SpecialWebView specialWebView) {
        mNonVideoLayout = nonVideoLayout;
        mVideoLayout = videoLayout;
        webView = specialWebView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        mVideoView = view;
        mCallback = callback;
        mNonVideoLayout.setVisibility(View.INVISIBLE);
        mVideoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        if (mVideoView == null)
            return;
        mVideoLayout.removeView(mVideoView);
        mVideoLayout.setVisibility(View.INVISIBLE);
        mNonVideoLayout.setVisibility(View.VISIBLE);
        if (mCallback != null)
            mCallback.onCustomViewHidden();
        mVideoView = null;
        mCallback = null;
    }
}
