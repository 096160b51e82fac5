/*
 * Groups the listener interfaces that AdsView calls with load results and with views ready to be
 * filled.
 */
package brivotor.general.turkuvazgeneralwidgets;

import brivotor.general.turkuvazgeneralwidgets.Ads.AdsView;

public class I {

    public interface AdStatusListener {
        void onAdsSuccess(int type);
        void onAdsError(String type);
    }

    public interface AdResultListener {
        void onLoad(AdsView adsView);
    }
}
