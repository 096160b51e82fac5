package brivotor.sdk.global;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Each constructor sends its context through getFixedContext before reaching WebView. The call
 * sits inside super(...) because that must be the first statement.
 */
public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(getFixedContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(getFixedContext(context), attrs, defStyle);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyle, defStyleRes);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyle, privateBrowsing);
    }

    /**
     * Returns the context to hand to the WebView; currently the given context unchanged.
     *
     * @param base the base context
     * @return the context to use
     */
    public static Context getFixedContext(Context base) {
        // Returning base unchanged means a null context reaches the WebView constructor as is.
        return base;
    }

}
