/*
 * Reads the stored settings JSON on each show() call and, when there is a resumed activity, the
 * interstitial entry is active and its wait since the last request has passed, requests a 320x480
 * ad for the app's ad unit. Once the ad loads, it is placed in a full-screen dialog over the
 * activity it was requested from. mLastRequestAt is the only state kept between calls.
 * GlobalMethods.isShowInterstitialAd is true while that dialog is up.
 */
package brivotor.general.apps.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.Gson;

import brivotor.sdk.global.Constants;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.ConfigBase.Advertisement;
import brivotor.sdk.models.Models.ConfigBase.Settings;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ApplicationsAppRef;
import brivotor.sdk.models.Models.Preferences;

/**
 * The page-overlay (interstitial) ad the screens offer on each tab switch and list tap. It is
 * asked for only while the configuration's interstitialAd is active, at most once every
 * "minutes"; once loaded it covers the screen in front until the user goes back.
 */
public class PageOverlayAds {

    private final CoreApp mApp;
    /**
     * Elapsed-realtime milliseconds of the last request; -1 means none yet, so the first
     * qualifying call is never held back by the wait.
     */
    private long mLastRequestAt = -1;

    PageOverlayAds(CoreApp app) {
        mApp = app;
    }

    public void show() {
        Activity activity = mApp.getResumedActivity();
        Settings settings = new Gson().fromJson(Preferences.getString(mApp, ApiListEnums.CATEGORY_SETTINGS.getType(), ""), Settings.class);
        Advertisement.InterstitialAd interstitial = settings == null || settings.getAdvertisement() == null ? null : settings.getAdvertisement().getInterstitialAd();
        // elapsedRealtime is monotonic and keeps counting in deep sleep, so changing the wall
        // clock cannot shorten or stretch the wait.
        long now = SystemClock.elapsedRealtime();
        // With minutes 2 and a last request at 100000 ms, a call at 200000 ms gives 100000 <
        // 120000 and returns; from 220000 ms on it passes. Minutes 0 removes the wait, and the L
        // suffix keeps the product in long arithmetic.
        if (activity == null || interstitial == null || !Boolean.TRUE.equals(interstitial.isActive())
                || (mLastRequestAt >= 0 && now - mLastRequestAt < interstitial.getMinutes() * 60000L)) {
            return;
        }
        // Stamped before loading, so a request that fails or never answers still starts the wait.
        mLastRequestAt = now;
        PublisherAdView adView = new PublisherAdView(activity);
        adView.setAdUnitId("/" + ApplicationsAppRef.getAppRef(mApp.getPackageName()) + "/" + Constants.OTHER_PAGES + "/interstitial");
        adView.setAdSizes(new AdSize(320, 480));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The activity captured at request time may be closing when the ad arrives; the
                // view is then destroyed instead of being shown.
                if (activity.isFinishing()) {
                    adView.destroy();
                    return;
                }
                Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setContentView(adView);
                // Runs for any dismissal, back included, so the flag is cleared and the view
                // released however the dialog closes.
                dialog.setOnDismissListener(d -> {
                    adView.destroy();
                    GlobalMethods.isShowInterstitialAd = false;
                });
                // Set just before show, so other code sees the overlay as on screen until the
                // dismiss listener clears it.
                GlobalMethods.isShowInterstitialAd = true;
                dialog.show();
            }
        });
        adView.loadAd(new PublisherAdRequest.Builder().build());
    }
}
