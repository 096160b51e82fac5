// Stand-in for Huawei push's HmsMessaging: HMS is not served and this machine has no HMS core. With
// automatic initialisation on, the real service applies for a push token and hands it to the app's
// HmsMessageService.onNewToken; here no core runs, so the setting is only kept.
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {

    private static HmsMessaging sInstance;
    private boolean mAutoInitEnabled;

    public static synchronized HmsMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HmsMessaging();
        }
        return sInstance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        mAutoInitEnabled = enabled;
    }
}
