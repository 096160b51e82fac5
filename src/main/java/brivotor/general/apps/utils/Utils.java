package brivotor.general.apps.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Small helpers of the app's base screens.
 */
public class Utils {

    /**
     * Reports a push as opened to the push API (see the widgets' StatusBar.Utils.Utils, which
     * makes the request).
     */
    public static void setOpenedPush(Context context, int pushId) {
        brivotor.general.turkuvazgeneralwidgets.StatusBar.Utils.Utils.setOpenedPush(context, pushId);
    }

    /**
     * Density-independent pixels to pixels, at the system display's density.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
