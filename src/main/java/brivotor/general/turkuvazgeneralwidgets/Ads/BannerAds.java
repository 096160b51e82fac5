/*
 * Wraps one Ad Manager banner in a FrameLayout that only shows its ad once the ad has loaded. The
 * constructor checks the size token in the ad unit ID and the stored settings to decide whether to
 * build anything. If so, it picks the AdSize, attaches a load listener, sends the request and
 * records the PublisherAdView in a list owned by the caller. When the ad loads, the listener
 * applies padding, reports success codes to the AdsListener, may add a close button for sticky
 * sizes and attaches the frame to parentView. The static helpers pause, resume or destroy every
 * view in such a list, so the same list must be passed to the constructor and to them.
 */
package brivotor.general.turkuvazgeneralwidgets.Ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.List;

import brivotor.general.turkuvazgeneralwidgets.GdprDialog.GdprPreferences;
import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.global.Listeners.AdsListener;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Preferences;

public class BannerAds extends FrameLayout {
    AdsListener adsListener;
    AdSize adSize;
    private FrameLayout adsView;
    /**
     * Padding set through setPaddingDp. When applied, top and bottom are scaled by screen density,
     * while left and right are passed on as raw pixels.
     */
    int paddingLeft =0;
    int paddingTop =0;
    int paddingRight =0;
    int paddingBottom =0;
    /**
     * Optional view whose bottom padding is enlarged to make room for a sticky banner once it
     * loads.
     */
    private View paddingView;

    PublisherAdView mPublisherAdView ;
    /**
     * Preconditions: listPublisherAdView must be non-null whenever the ad passes the gate below.
     * The context must be an Activity whenever parentView is non-null, because the load callback
     * casts it.
     */
    public BannerAds(Context context, String adUnitId, boolean activeAds, ViewGroup parentView, List<PublisherAdView> listPublisherAdView) {
        super(context);
        // Create a new ad view.
        if (!activeAds ||
                adUnitId == null
                || adUnitId.equals("")
                || !(
                (adUnitId.contains("320x142") && Preferences.getBoolean(context, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType()))
                        || ((adUnitId.contains("320x50") || adUnitId.contains("320x100")) && Preferences.getBoolean(context, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType()))
                        || (adUnitId.contains("300x250") && Preferences.getBoolean(context, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType())))
        ) {
            // Example: an ID containing 320x50 while the sticky setting is off returns here. That
            // leaves an empty frame with mPublisherAdView null and nothing added to the list.
            return;
        }

        adsView = this;
        // 320x142 is tested first, so an ID carrying several size tokens gets the first match in
        // this order.
        if (adUnitId.contains("320x142")) {
            adSize = new AdSize(320, 142);
        }
        else if (adUnitId.contains("300x250")) {
            adSize = new AdSize(300, 250);
        }
        else if (adUnitId.contains("320x50")) {
            adSize = new AdSize(320, 50);
        }
        else if (adUnitId.contains("320x100")) {
            adSize = new AdSize(320, 100);
        }
        else {
            adSize = new AdSize(0, 0);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        mPublisherAdView = new PublisherAdView(context);
        // Stays hidden until onAdLoaded runs; onAdFailedToLoad hides it again.
        mPublisherAdView.setVisibility(View.GONE);
        mPublisherAdView.setAdSizes(adSize);
        mPublisherAdView.setAdUnitId(adUnitId);
        // Set an AdListener on the PublisherAdView to wait for the ad to load and then display the ad.
        mPublisherAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                if (!adUnitId.contains("320x50") && !adUnitId.contains("320x100")) {
                    // Example: paddingTop 8 at density 2.5 gives 20 px of top padding, and the int
                    // cast drops any fraction.
                    setPadding(paddingLeft,(int) (paddingTop*BannerAds.this.getResources().getDisplayMetrics().density),paddingRight,(int) (paddingBottom*BannerAds.this.getResources().getDisplayMetrics().density));
                    if (adUnitId.contains("320x142") && adsListener !=null){
                        // Only the masthead reports success on this branch, with code 0; a loaded
                        // 300x250 triggers no callback.
                        adsListener.onAdsSuccess(0);
                    }
                }else {
                    RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
                    // Sticky sizes are pinned to the bottom of their parent through RelativeLayout
                    // rules.
                    lparams.addRule(RelativeLayout.RIGHT_OF, RelativeLayout.TRUE);
                    lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    adsView.setLayoutParams(lparams);

                    if (adsListener!=null){
                        if (adUnitId.contains("320x50")){
                            // Listeners tell the sticky sizes apart by code: -1 means 320x50 and
                            // -2 means 320x100.
                            adsListener.onAdsSuccess(-1);
                        }else if (adUnitId.contains("320x100")){
                            adsListener.onAdsSuccess(-2);
                        }
                    }
                    if (paddingView!=null){
                        // Reserves 55 dp for 320x50 and 110 dp for 320x100; at density 2 that is
                        // 110 px or 220 px.
                        int bottomSpace = adUnitId.contains("320x50") ?(int) (55*BannerAds.this.getResources().getDisplayMetrics().density) :(int) (110*BannerAds.this.getResources().getDisplayMetrics().density);
                        paddingView.setPadding(
                                paddingView.getPaddingLeft(),
                                paddingView.getPaddingTop(),
                                paddingView.getPaddingRight(),
                                bottomSpace);
                    }
                }
                // A refresh loads again into the frame that is already shown, which keeps its
                // button and its parent.
                if (adsView.getParent()==null&&Preferences.getBoolean(context,ApiListEnums.SETTINGS_STICKY_EXIT_BTN_IS_ACTIVE.getType(),false)&&(adUnitId.contains("320x50")||adUnitId.contains("320x100"))){
                    ImageButton button = new ImageButton(context);

                    // The icon is chosen from the AdSize text, so 320x50 gets one drawable and
                    // 320x100 gets the other.
                    if (adSize.toString().contains("320x50")){
                        button.setBackground(AppCompatResources.getDrawable(context, R.drawable.exit_icon_2));
                    }else{
                        button.setBackground(AppCompatResources.getDrawable(context, R.drawable.exit_icon_1));
                    }
                    // Pozisyon belirle
                    FrameLayout.LayoutParams exitButtonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // These margins are raw pixels and are not scaled by density.
                    exitButtonParams.leftMargin = 7;
                    exitButtonParams.topMargin = 7;
                    exitButtonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    button.setLayoutParams(exitButtonParams);
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("reklamKapatildi", "onClick: ");
                            // Closing destroys the ad and empties the whole parentView, including
                            // any other children it holds. The destroyed view stays in
                            // listPublisherAdView.
                            mPublisherAdView.destroy();
                            parentView.removeAllViews();
                        }
                    });
                    adsView.addView(button);
                }

                mPublisherAdView.setVisibility(View.VISIBLE);
                // The parent check keeps a refresh from adding the frame twice. The add is posted
                // to the UI thread through the Activity cast.
                if (parentView!=null&&adsView.getParent()==null){
                    ((Activity) context).runOnUiThread(()->parentView.addView(adsView));
                }
                // Logs the loaded size, then the number and ad unit IDs of every view registered
                // so far.
                Log.d("\nreklamGosterildi", "REKLAM\n"+adSize.toString()+"\nADSCOUNT: \n" + (listPublisherAdView!=null ? listPublisherAdView.size() : 0)+"\nADSNAMES: "+mevcutReklamlariLogaBas(listPublisherAdView));

            }
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                mPublisherAdView.setVisibility(View.GONE);
                // Clears any padding that an earlier successful load may have set.
                setPadding(0, 0, 0, 0);
                Log.d("reklamHataOlustu", adError.getMessage());
                if (adsListener != null) {
                    adsListener.onAdsError("hataOlustu");
                }
            }
        });

        // Start loading the ad in the background.
        PublisherAdRequest adRequest;
        // When the stored targeting consent is false, the request carries the AdMob extra npa=1,
        // which asks for non-personalized ads.
        if (GdprPreferences.getAppHedefleme(context)){
            adRequest = new PublisherAdRequest.Builder()
                    .build();
        }else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new PublisherAdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }


        try {
            long startTime = System.currentTimeMillis();
            // Any exception from loadAd is printed and swallowed; the view is still registered and
            // added below.
            mPublisherAdView.loadAd(adRequest);
            long endTime = System.currentTimeMillis();

            Log.e("Admob Test", "The UI was blocked " + (endTime - startTime) + "ms");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registering the view here lets pauseAds, resumeAds and destroyAds reach it later.
        listPublisherAdView.add(mPublisherAdView);
        addView(mPublisherAdView,params);
    }

    /**
     * Returns this for chaining. onAdLoaded reads the field when it runs, so it must be set before
     * a load finishes to take effect.
     */
    public BannerAds setPaddingView(View view){
        this.paddingView =view;
        return this;
    }
    /**
     * The values only take effect when an ad loads, so a later call applies at the next load.
     */
    public BannerAds setPaddingDp(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingBottom = paddingBottom;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        return this;
    }

    /**
     * Puts each ad unit ID on its own line, each preceded by a newline. A null or empty list gives
     * an empty string.
     */
    public String mevcutReklamlariLogaBas(List<PublisherAdView> listPublisherAdView){
        String message ="";
        if (listPublisherAdView!=null&& listPublisherAdView.size()>0){
            for (int i =0;i<listPublisherAdView.size();i++){
                message+="\n"+listPublisherAdView.get(i).getAdUnitId();
            }
        }
        return message;
    }

    /**
     * A null or empty list is skipped without logging.
     */
    public static void pauseAds(List<PublisherAdView> pausePublisherAdViewList) {
        if (pausePublisherAdViewList!=null&& pausePublisherAdViewList.size()>0){
            for (PublisherAdView pausePublisherAdView : pausePublisherAdViewList) {
                pausePublisherAdView.pause();
            }
            Log.d(" "+pausePublisherAdViewList.size()+" reklam PAUSE edildi","success");
        }
    }


    public static void resumeAds(List<PublisherAdView> resumePublisherAdViewList) {
        if (resumePublisherAdViewList!=null&& resumePublisherAdViewList.size()>0){
            for (PublisherAdView resumePublisherAdView: resumePublisherAdViewList) {
                resumePublisherAdView.resume();
            }
            Log.d(" "+resumePublisherAdViewList.size()+" reklam RESUME edildi","success");
        }
    }


    /**
     * Clears parentView first, then removes children from and destroys every listed view. Emptying
     * the list afterwards means later pause or resume calls find nothing.
     */
    public static void destroyAds(List<PublisherAdView> publisherAdViewList, ViewGroup parentView) {
        if (parentView!=null){
            parentView.removeAllViews();
        }
        if (publisherAdViewList!=null&& publisherAdViewList.size()>0){
            for (PublisherAdView destroyPublisherAdView: publisherAdViewList) {
                destroyPublisherAdView.removeAllViews();
                destroyPublisherAdView.destroy();
            }
            Log.d(" "+publisherAdViewList.size()+" reklam DESTROY edildi","success");
            publisherAdViewList.clear();
        }
    }

    /**
     * Same as the two-argument form, but leaves any parent view untouched.
     */
    public static void destroyAds(List<PublisherAdView> publisherAdViewList) {
        if (publisherAdViewList!=null&& publisherAdViewList.size()>0){
            for (PublisherAdView destroyPublisherAdView: publisherAdViewList) {
                destroyPublisherAdView.removeAllViews();
                destroyPublisherAdView.destroy();
            }
            Log.d(" "+publisherAdViewList.size()+" reklam DESTROY edildi","success");
            publisherAdViewList.clear();
        }
    }

    /**
     * The field is read inside the load callbacks, so a listener set after construction still
     * receives results that arrive later.
     */
    public void setAdsListener(AdsListener adsListener){
        this.adsListener = adsListener;
    }
}
