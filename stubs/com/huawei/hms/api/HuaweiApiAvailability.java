// Stand-in for Huawei Mobile Services' HuaweiApiAvailability: HMS is not served and this machine has
// no HMS core, so every check answers "not available".
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {

    /** The result code for "services missing"; 0 would mean available. */
    private static final int SERVICE_MISSING = 1;
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return SERVICE_MISSING;
    }
}
