/*
 * Loads one Google publisher banner into this frame and, on each check, clears or requests banners
 * in nested containers by where they sit in the window. Callers chain the setters, then call init,
 * which resolves the ad unit through GlobalMethods.getCategoryZone and only then builds the
 * request; if the unit is missing or isShow is false, init returns null. run walks parentView's
 * child views, lists and recycler rows down to AdsView instances and hands each one to checkView.
 * checkView empties a banner that is far off screen and asks adResultListener to fill one that has
 * come into range. destroy sets a flag that makes every later check empty banners.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import brivotor.general.turkuvazgeneralwidgets.GdprDialog.GdprPreferences;
import brivotor.general.turkuvazgeneralwidgets.I;
import brivotor.general.turkuvazgeneralwidgets.NewsList.NewsList;
import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.general.turkuvazgeneralwidgets.SeriesList.SeriesList;
import brivotor.sdk.global.Constants;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Preferences;

public class AdsView extends FrameLayout {

    private static final String TAG = "TAG_AD_VIEW";

    private String cid;
    private String nameForUrl;
    private AdsType type;

    private String adUnitId;

    /**
     * init loads nothing unless this was set true through setShow.
     */
    private boolean isShow;
    /**
     * Set only by destroy and not cleared anywhere here; once true, checkView empties every
     * AdsView it reaches, whatever its position.
     */
    private boolean isDestroy;
    private I.AdResultListener adResultListener;
    private I.AdStatusListener adStatusListener;

    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Refers to this view so the ad listener and the exit-button callback can reach it from inner
     * classes.
     */
    private final FrameLayout currView;
    /**
     * Must be an Activity, because googleAds casts it so it can add the banner on the UI thread.
     */
    private final Context ctx;
    private ViewGroup parentView;
    /** The sticky exit button of the last load; a refresh's button replaces it. */
    private ImageButton stickyExitButton;

    // paddings
    private int padLeft = 0;
    private int padTop = 0;
    private int padRight = 0;
    private int padBottom = 0;

    /**
     * Pixel values that stay zero unless setAltPaddingDp is called.
     */
    private int altPadLeft = 0;
    private int altPadTop = 0;
    private int altPadRight = 0;
    private int altPadBottom = 0;

    public AdsView(Context ctx) {
        super(ctx);
        this.ctx = ctx;
        currView = this;
    }

    public AdsView setParentView(ViewGroup parentView) {
        this.parentView = parentView;
        return this;
    }

    public AdsView setType(AdsType type) {
        this.type = type;
        return this;
    }

    public AdsType getType() {
        return type;
    }

    public AdsView setShow(boolean isShow) {
        this.isShow = isShow;
        return this;
    }

    public AdsView setNameForUrl(String nameForUrl) {
        this.nameForUrl = nameForUrl;
        return this;
    }

    public AdsView setCID(String cid) {
        this.cid = cid;
        return this;
    }

    public AdsView setPaddingDp(int left, int top, int right, int bottom) {

        // Converted to pixels once, at call time, and applied only when a load succeeds.
        this.padLeft = GlobalMethods.dpToPx(ctx, left);
        this.padTop = GlobalMethods.dpToPx(ctx, top);
        this.padRight = GlobalMethods.dpToPx(ctx, right);
        this.padBottom = GlobalMethods.dpToPx(ctx, bottom);

        return this;
    }

    /**
     * Used instead of setPaddingDp when the loaded size matches Constants.ADS_300X250.
     */
    public AdsView setAltPaddingDp(int left, int top, int right, int bottom) {

        this.altPadLeft = GlobalMethods.dpToPx(ctx, left);
        this.altPadTop = GlobalMethods.dpToPx(ctx, top);
        this.altPadRight = GlobalMethods.dpToPx(ctx, right);
        this.altPadBottom = GlobalMethods.dpToPx(ctx, bottom);

        return this;
    }

    /**
     * isEmptyOrNull runs only when isShow is true and fills adUnitId, which googleAds needs, so
     * the order matters; a null return tells the caller that no banner was requested.
     */
    public AdsView init() {

        if (isShow && !isEmptyOrNull()) {
            googleAds();
            return this;
        } else {
            return null;
        }

    }

    /**
     * The banner starts GONE and becomes visible only in onAdLoaded, so a failed load leaves an
     * invisible view in a frame with zero padding.
     */
    public void googleAds() {

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        PublisherAdView pavItem = new PublisherAdView(ctx);
        pavItem.setVisibility(View.GONE);
        // getAdSize reads type, so setType must be called first; any type outside the four banner
        // sizes gives a 0x0 size.
        pavItem.setAdSizes(getAdSize());
        pavItem.setAdUnitId(adUnitId);
        pavItem.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (adStatusListener != null) {
                    // Maps the size to a code by checking its string form: 320x142 gives 0,
                    // 300x250 gives 1, 320x50 gives 2, and anything else, such as 320x100, gives
                    // 3.
                    adStatusListener.onAdsSuccess(getAdSize().toString().contains("320x142")
                            ? 0 : getAdSize().toString().contains("300x250")
                            ? 1 : getAdSize().toString().contains("320x50")
                            ? 2 : 3);
                }

                // The 300x250 size takes the alternative padding; every other size takes the plain
                // padding.
                if (getAdSize().toString().contains(Constants.ADS_300X250)) {

                    currView.setPadding(altPadLeft, altPadTop, altPadRight, altPadBottom);

                } else {
                    currView.setPadding(padLeft, padTop, padRight, padBottom);
                }

                pavItem.setVisibility(View.VISIBLE);
                Log.d("reklamLogAdView", "LOADING ADS SUCCESS-> " + getType());

                // The exit button needs a stored setting that defaults to false. It also needs the
                // ad unit id text to contain the 320x50 or 320x100 constant; the loaded size is
                // not checked for this.
                if (Preferences.getBoolean(ctx, ApiListEnums.SETTINGS_STICKY_EXIT_BTN_IS_ACTIVE.getType(), false)) {

                    // show sticky btn
                    if (adUnitId.contains(Constants.ADS_320X50) || adUnitId.contains(Constants.ADS_320X100) ) {

                        ImageButton ibtnExit = new ImageButton(ctx);

                        // A 320x50 size gets exit_icon_2, and other qualifying units, such as
                        // 320x100, get exit_icon_1.
                        if (getAdSize().toString().contains(Constants.ADS_320X50)) {
                            ibtnExit.setBackground(AppCompatResources.getDrawable(ctx, R.drawable.exit_icon_2));
                        } else {
                            ibtnExit.setBackground(AppCompatResources.getDrawable(ctx, R.drawable.exit_icon_1));
                        }

                        FrameLayout.LayoutParams exitButtonParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        exitButtonParams.leftMargin = 7;
                        exitButtonParams.topMargin = 7;
                        exitButtonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        ibtnExit.setLayoutParams(exitButtonParams);
                        ibtnExit.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes the banner and the button together. The empty frame then
                                // counts as having no child in checkView, which may ask for a new
                                // load once the frame is in range.
                                currView.removeAllViews();
                            }
                        });

                        // Drops the button left by an earlier load first, so a refresh into the
                        // same frame keeps at most one exit button.
                        removeView(stickyExitButton);
                        stickyExitButton = ibtnExit;
                        addView(ibtnExit);
                    }
                }

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);

                if (adStatusListener != null) {
                    adStatusListener.onAdsError(adError.getMessage());
                }

                // Resets padding so a failed slot takes no extra space; the hidden banner view
                // stays in the frame.
                currView.setPadding(0, 0, 0, 0);
                Log.d("reklamLogAdView", "LOADING ADS ERROR-> " + getType() + " " + adError.getMessage());
            }
        });

        PublisherAdRequest publisherAdRequest = null;

        try {

            // When app targeting consent is off, the npa extra set to 1 asks the AdMob adapter for
            // non-personalized ads.
            if (GdprPreferences.getAppHedefleme(ctx)) {

                publisherAdRequest = new PublisherAdRequest.Builder()
                        .build();

            } else {
                // request non-personalized ads
                Bundle extras = new Bundle();
                extras.putString("npa", "1");

                publisherAdRequest = new PublisherAdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }

            pavItem.loadAd(publisherAdRequest);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // runOnUiThread lets googleAds be called off the UI thread; the cast requires ctx to be an
        // Activity.
        Activity activity = (Activity) ctx;
        activity.runOnUiThread(() -> currView.addView(pavItem, layoutParams));
    }

    private boolean isEmptyOrNull() {

        // Fills adUnitId as a side effect. The check rejects null, the empty string and the
        // literal text null in any letter case, for example NULL.
        adUnitId = GlobalMethods.getCategoryZone(ctx, nameForUrl, cid, type);

        return (adUnitId == null) || (adUnitId.equalsIgnoreCase("null")) || (adUnitId.isEmpty());
    }

    private AdSize getAdSize() {

        AdSize adSize;

        // Switching on a null type throws NullPointerException, so type must be set before init or
        // any load callback.
        switch (type) {

            case ADS_300x250:
                adSize = new AdSize(300, 250);
                break;

            case ADS_320x142:
                adSize = new AdSize(320, 142);
                break;

            case ADS_320x50:
                adSize = new AdSize(320, 50);
                break;

            case ADS_320x100:
                adSize = new AdSize(320, 100);
                break;

            default:
                adSize = new AdSize(0, 0);
                break;
        }

        return adSize;
    }

    /**
     * Searches only the known layout shapes, at most one or two wrapper levels deep. Any exception
     * stops the whole walk and is only logged.
     */
    public void run() {

        try {

            // For a recycler, only the rows currently attached are visited. Each row checks the
            // first child of a FrameLayout row, or, in a LinearLayout row, the first child of its
            // FrameLayouts and of its nested LinearLayouts' FrameLayouts.
            if (parentView instanceof RecyclerView) {

                final int count = parentView.getChildCount();

                for (int i = 0; i < count; i++) {

                    final View childView = parentView.getChildAt(i);

                    if (childView instanceof FrameLayout) {

                        final FrameLayout recyclerFrameLayout = (FrameLayout) childView;
                        if (recyclerFrameLayout.getChildCount() > 0) {
                            checkView(recyclerFrameLayout.getChildAt(0));
                        }

                    } else if (childView instanceof LinearLayout) {

                        LinearLayout recyclerLinearLayout = (LinearLayout) childView;

                        for (int d = 0; d < recyclerLinearLayout.getChildCount(); d++) {
                            Object recyclerLinearLayoutChild = recyclerLinearLayout.getChildAt(d);

                            if (recyclerLinearLayoutChild instanceof LinearLayout) {

                                checkLinearLayout(((LinearLayout) recyclerLinearLayoutChild));

                            } else {
                                if (recyclerLinearLayoutChild instanceof FrameLayout) {
                                    FrameLayout recyclerLinearLayoutFrameLayout = (FrameLayout) recyclerLinearLayoutChild;
                                    if (recyclerLinearLayoutFrameLayout.getChildCount() > 0) {
                                        checkView(recyclerLinearLayoutFrameLayout.getChildAt(0));
                                    }
                                }
                            }
                        }
                    }
                }

            } else {

                for (int i = 0; i < parentView.getChildCount(); i++) {

                    Object firstParentObj = parentView.getChildAt(i);

                    // Outside a recycler, direct AdsView children are checked and FrameLayouts are
                    // unwrapped one level. NewsList and SeriesList go through checkNewsList, since
                    // both are recycler views.
                    if (firstParentObj instanceof AdsView) {

                        checkView(((View) firstParentObj));

                    } else if (firstParentObj instanceof FrameLayout) {

                        FrameLayout firsParentFrameLayout = (FrameLayout) firstParentObj;

                        if (firsParentFrameLayout.getChildCount() > 0) {

                            View firsParentFrameLayoutChild = firsParentFrameLayout.getChildAt(0);

                            if (firsParentFrameLayoutChild instanceof NewsList) {

                                NewsList supParentList = (NewsList) firsParentFrameLayoutChild;
                                checkNewsList(supParentList);

                            } else if (firsParentFrameLayoutChild instanceof SeriesList) {
                                SeriesList supParentList = (SeriesList) firsParentFrameLayoutChild;
                                checkNewsList(supParentList);
                            } else {
                                if (firsParentFrameLayoutChild != null) {
                                    checkView(firsParentFrameLayoutChild);

                                }
                            }

                        }
                    } else if (firstParentObj instanceof NewsList) {

                        NewsList supParentList = (NewsList) firstParentObj;
                        checkNewsList(supParentList);

                    } else if (firstParentObj instanceof SeriesList) {
                        SeriesList supParentList = (SeriesList) firstParentObj;
                        checkNewsList(supParentList);
                    } else if (firstParentObj instanceof LinearLayout) {
                        checkLinearLayout((LinearLayout) firstParentObj);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks only the first child of each direct FrameLayout child; children of other types are
     * skipped.
     */
    private void checkLinearLayout(LinearLayout linearLayout) {

        for (int i = 0; i < linearLayout.getChildCount(); i++) {

            Object temp = linearLayout.getChildAt(i);

            if (temp instanceof FrameLayout) {

                FrameLayout tempLayout = (FrameLayout) temp;

                if (tempLayout.getChildCount() > 0) {
                    checkView(tempLayout.getChildAt(0));
                }
            }
        }
    }


    /**
     * Walks every adapter position, but findViewByPosition gives null for rows that are not laid
     * out. Only laid-out rows of view type 0 or 1 are checked; each is cast to FrameLayout, and
     * its first child is checked.
     */
    private void checkNewsList(RecyclerView newsListView) {

        if (newsListView != null) {

            RecyclerView.Adapter newsListAdapter = newsListView.getAdapter();
            RecyclerView.LayoutManager newsListLayoutManager = newsListView.getLayoutManager();

            if (newsListAdapter != null) {

                for (int i = 0; i < newsListAdapter.getItemCount(); i++) {

                    View newsListChild = newsListLayoutManager.findViewByPosition(i);

                    // only item view types 0 and 1 hold an ad container
                    if ((newsListChild != null) &&
                            (newsListAdapter.getItemViewType(i) == 0
                                    || newsListAdapter.getItemViewType(i) == 1)) {

                        FrameLayout newsListNewChild = (FrameLayout) newsListChild;

                        if (newsListNewChild.getChildCount() > 0)
                            checkView(newsListNewChild.getChildAt(0));
                    }
                }
            }
        }
    }


    /**
     * Decides from the view's top y in the window. ilk is true while that top is less than 350dp
     * above the window top, or 200dp for 320x142; son is true when the top is at least 300px below
     * the screen height. For example, if 350dp comes to 700px and locY is -1000, -1000 + 700 is
     * not above 0, so a filled banner is cleared. With a screen height of 1920 and locY 2300, 2300
     * - 300 = 2000 reaches 1920, so that banner is cleared too.
     */
    private void checkView(View childView) {

        try {

            if (childView instanceof AdsView) {
                childView.getLocationInWindow(GlobalMethods.location);
                int locY = GlobalMethods.location[1];
                boolean hasChild = ((AdsView) childView).getChildCount() > 0;
                int screenHeight = GlobalMethods.getScreenHeight();
                boolean ilk = locY + GlobalMethods.dpToPx(ctx, ((AdsView) childView).getType() == AdsType.ADS_320x142 ? 200.0F : 350.0F) > 0;
                boolean son = screenHeight <= locY - 300;

                // The grouping is (hasChild and out of range) or isDestroy. After destroy, every
                // AdsView found is emptied even when it is already empty, and the load branch is
                // never reached.
                if (hasChild && (!ilk || son) || isDestroy) {

                    Log.d("reklamLogAdView", ((AdsView) childView).getType() + " reklam kaldırıldı " + this.ctx.getClass().getName());
                    // Setting the measured height as the minimum height keeps the slot's space
                    // after its children are removed, so the list content below does not shift.
                    int minHeight = ((AdsView) childView).getMeasuredHeight();
                    ((AdsView) childView).removeAllViews();
                    ((AdsView) childView).setMinimumHeight(minHeight);

                } else if ((ilk && !son) && !hasChild) {
                    // A view that is in range and has no children is handed to adResultListener,
                    // which can load it; nothing happens when no listener is set.
                    if (adResultListener != null)
                        adResultListener.onLoad((AdsView) childView);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reuses run with the flag set, so every AdsView reachable under the given parent is emptied.
     * Later checks by this instance keep emptying, because the flag is not reset.
     */
    public void destroy(ViewGroup parentView) {
        isDestroy = true;
        this.parentView = parentView;
        run();
    }

    /**
     * Receives the size code from onAdLoaded or the error message from onAdFailedToLoad.
     */
    public AdsView setAdStatusListener(I.AdStatusListener adStatusListener) {
        this.adStatusListener = adStatusListener;
        return this;
    }

    /**
     * Called by checkView for each empty AdsView that comes within range.
     */
    public AdsView setAdResultListener(I.AdResultListener adResultListener) {
        this.adResultListener = adResultListener;
        return this;
    }

}
