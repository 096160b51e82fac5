// Stand-in for Google Mobile Ads' PublisherAdView: the ad service is not rebuilt here. A plain view that
// keeps its unit id, sizes and listener; every load fails as "no fill" (code 3), reported to the
// listener on the main looper, as no ad server can be reached.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public class PublisherAdView extends FrameLayout {

    public static final int ERROR_CODE_NO_FILL = 3;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mReportNoFill = this::reportNoFill;
    private String mAdUnitId;
    private AdSize[] mAdSizes;
    private AdListener mAdListener;
    private PublisherAdRequest mLastRequest;
    private boolean mDestroyed;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        mAdSizes = adSizes;
    }

    public AdSize[] getAdSizes() {
        return mAdSizes;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        if (!mDestroyed) {
            mLastRequest = request;
            mMainHandler.post(mReportNoFill);
        }
    }

    /** The request of the last load, or null. */
    public PublisherAdRequest getLastRequest() {
        return mLastRequest;
    }

    private void reportNoFill() {
        if (!mDestroyed && mAdListener != null) {
            mAdListener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill."));
        }
    }

    /** Nothing refreshes in the stand-in, so there is nothing to hold. */
    public void pause() {
    }

    public void resume() {
    }

    /** Drops a pending load report; later loads are ignored. */
    public void destroy() {
        mDestroyed = true;
        mMainHandler.removeCallbacks(mReportNoFill);
    }
}
