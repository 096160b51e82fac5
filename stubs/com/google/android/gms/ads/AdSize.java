// Stand-in for Google Mobile Ads' AdSize: the ad service is not rebuilt here. A banner's width and
// height in dp; toString() gives "WxH".
package com.google.android.gms.ads;

public final class AdSize {

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }
}
