/*
 * Plain FrameLayout whose constructor only calls super; getLayout returns the package-visible
 * layout field unchanged.
 */
package brivotor.general.turkuvazgeneralwidgets.Ads;

import android.content.Context;
import android.widget.FrameLayout;

public class HmsAdsView extends FrameLayout {
    private String TAG = "HmsAdsView";
    public HmsAdsView(Context ctx) {
        super(ctx);
     }

    FrameLayout layout;


    public FrameLayout getLayout() {
        return layout;
    }
}
