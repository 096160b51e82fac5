package brivotor.sdk.global.Analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Builds one analytics event (a page view or an action) with its parameters; sendEvent() hands a
 * loggable event, with its parameters, to Firebase Analytics.
 */
public class BrivotorAnalytic {

    private final Context mContext;
    private final Bundle mParameters = new Bundle();
    private boolean mIsPageView;
    private boolean mLoggable;
    private String mEventName;

    public BrivotorAnalytic(Context context) {
        mContext = context;
    }

    public BrivotorAnalytic setIsPageView(boolean isPageView) {
        mIsPageView = isPageView;
        return this;
    }

    public BrivotorAnalytic setLoggable(boolean loggable) {
        mLoggable = loggable;
        return this;
    }

    public BrivotorAnalytic setEventName(String eventName) {
        mEventName = eventName;
        return this;
    }

    public BrivotorAnalytic addParameter(String name, String value) {
        mParameters.putString(name, value);
        return this;
    }

    public void sendEvent() {
        if (!mLoggable || mEventName == null) {
            return;
        }
        FirebaseAnalytics.getInstance(mContext).logEvent(mEventName, mParameters);
    }
}
