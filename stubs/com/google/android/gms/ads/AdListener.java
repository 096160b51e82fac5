// Stand-in for Google Mobile Ads' AdListener: the ad service is not rebuilt here. Told whether an ad
// view's load succeeded; both hooks do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
