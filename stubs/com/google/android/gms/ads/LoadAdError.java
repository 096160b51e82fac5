// Stand-in for Google Mobile Ads' LoadAdError: the ad service is not rebuilt here. Why an ad did not load.
package com.google.android.gms.ads;

public final class LoadAdError {

    private final int mCode;
    private final String mMessage;

    public LoadAdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
