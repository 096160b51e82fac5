// Stand-in for Google Mobile Ads' AdMobAdapter: the ad service is not rebuilt here. Only the class is
// named, as the key for the AdMob network's extras in an ad request.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
