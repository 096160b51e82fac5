/*
 * Reports whether Huawei Mobile Services are usable, giving false for a null context, for any
 * nonzero availability result, or when the check throws.
 */
package brivotor.general.apps.base;

import android.content.Context;

import com.huawei.hms.api.HuaweiApiAvailability;

class ServiceUtil {
    static boolean isHmsAvailable(Context context) {
        if (context != null) {
            try {

                HuaweiApiAvailability instance = HuaweiApiAvailability.getInstance();
                int result = instance.isHuaweiMobileServicesAvailable(context);

                // 0 means the services are available
                return result == 0;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
