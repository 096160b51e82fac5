package brivotor.sdk.global.Analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Builds one analytics event (a page view or an action) with its parameters. Firebase Analytics
 * is not part of this build, so sendEvent() writes the event to the log as it would be sent.
 */
public class BrivotorAnalytic {

    private static final String TAG = "BrivotorAnalytic";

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
        StringBuilder line = new StringBuilder(mIsPageView ? "page view " : "event ").append(mEventName);
        for (String name : mParameters.keySet()) {
            line.append(' ').append(name).append('=').append(mParameters.getString(name));
        }
        Log.i(TAG, line.append(" (").append(mContext.getPackageName()).append(')').toString());
    }
}
