/*
 * Collects caller views, flags, section name, CID and two padding sets through chained setters,
 * then builds AdsView instances from them. addRemoveAds lets an AdsView bound to parentView report
 * its slots, and fills masthead and showcase slots. addSticky picks a sticky size from stored
 * settings and pads stickyParentView when the ad succeeds. The two destroyAds overloads clear what
 * was placed. Setters must be called before the add methods, which read the fields when they run;
 * padding is read later, when the success callback fires.
 */
package brivotor.general.turkuvazgeneralwidgets.Ads;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import brivotor.general.turkuvazgeneralwidgets.I;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Preferences;

/**
 * Builder that places masthead, showcase and sticky ads into views set by the caller. The first
 * padding set (setPaddingDp) serves the masthead and the 320x50 sticky. The second set
 * (setAltPaddingDp) serves the showcase and the 320x100 sticky.
 */
public class Util {
    private final Context ctx;
    private boolean isActiveSticky;
    private String nameForUrl;
    private String cID;
    /**
     * parentView holds the inline slots. stickyParentView only receives padding, while frmSticky
     * receives the sticky ad itself.
     */
    private ViewGroup parentView, stickyParentView;
    private FrameLayout frmSticky;
    private boolean isActiveMasthead;
    private boolean isActiveShowCase;
    private String TAG = "UTIL-> ";
    private int
            padLeft = 0, padTop = 0, padRight = 0, padBottom = 0,
            altPadLeft = 0, altPadTop = 0, altPadRight = 0, altPadBottom = 0;

    public Util(Context ctx) {
        this.ctx = ctx;
    }

    public Util setPaddingDp(int padLeft, int padTop, int padRight, int padBottom) {
        this.padLeft = padLeft;
        this.padTop = padTop;
        this.padRight = padRight;
        this.padBottom = padBottom;
        return this;
    }

    public Util setAltPaddingDp(int altPadLeft, int altPadTop, int altPadRight, int altPadBottom) {
        this.altPadLeft = altPadLeft;
        this.altPadTop = altPadTop;
        this.altPadRight = altPadRight;
        this.altPadBottom = altPadBottom;
        return this;
    }

    public Util setParentView(ViewGroup view) {
        this.parentView = view;
        return this;
    }

    public Util setActiveMasthead(boolean isActiveMasthead) {
        this.isActiveMasthead = isActiveMasthead;
        return this;
    }

    public Util setActiveShowCase(boolean isActiveShowCase) {
        this.isActiveShowCase = isActiveShowCase;
        return this;
    }

    public Util setActiveSticky(boolean isActiveSticky) {
        this.isActiveSticky = isActiveSticky;
        return this;
    }

    public Util setSection(String nameForUrl) {
        this.nameForUrl = nameForUrl;
        return this;
    }

    public Util setCID(String CID) {
        this.cID = CID;
        return this;
    }

    public Util setStickyView(ViewGroup view) {
        // The cast requires a FrameLayout; passing any other ViewGroup throws ClassCastException
        // here.
        this.frmSticky = (FrameLayout) view;
        return this;
    }

    public Util setStickyParentView(ViewGroup stickyView) {
        this.stickyParentView = stickyView;
        return this;
    }

    public Util setTag(String tag) {
        this.TAG = "UTIL-> " + tag;
        return this;
    }

    public void addRemoveAds() {
        try {
            if (ctx != null) {
                // The outer AdsView is bound to parentView and hands each slot it produces to this
                // listener. Slot types other than 320x142 and 300x250 receive nothing.
                new AdsView(ctx).setParentView(parentView).setAdResultListener(slot -> {

                    if (
                            slot.getType() == AdsType.ADS_320x142
                    ) {
                        AdsView adsView = new AdsView(ctx)
                                .setType(slot.getType())
                                .setNameForUrl(nameForUrl)
                                .setShow(isActiveMasthead)
                                .setCID(cID)
                                .setPaddingDp(padLeft, padTop, padRight, padBottom)
                                .init();
                         // When init returns null, the slot is left empty.
                         if (adsView != null) slot.addView(adsView);
                    } else if (slot.getType() == AdsType.ADS_300x250) {
                        AdsView adsView = new AdsView(ctx)
                                .setType(slot.getType())
                                .setNameForUrl(nameForUrl)
                                .setShow(isActiveShowCase)
                                .setCID(cID)
                                .setAltPaddingDp(altPadLeft, altPadTop, altPadRight, altPadBottom)
                                .init();
                         if (adsView != null) slot.addView(adsView);
                    }
                }).run();
            }
        } catch (Exception e) {
            // A failure part way through leaves in place whatever was already added and never
            // reaches the caller.
            e.printStackTrace();
        }
    }

    public void addSticky() {
        try {
            if (isActiveSticky) {
                // Only the exact stored value 320x50 selects the small sticky; any other value
                // selects 320x100. A null string here would throw NullPointerException, which is
                // caught below.
                if (Preferences.getString(ctx, ApiListEnums.SETTINGS_STICKY_SIZE.getType()).equals("320x50")) {
                    AdsView adsView = new AdsView(ctx)
                            .setType(AdsType.ADS_320x50)
                            .setNameForUrl(nameForUrl)
                            .setCID(cID)
                            .setShow(true)
                            .setAdStatusListener(new I.AdStatusListener() {
                                @Override
                                public void onAdsSuccess(int type) {
                                    if (stickyParentView != null) {
                                        // The dp values are converted to pixels and applied only
                                        // after the sticky ad reports success.
                                        stickyParentView.setPadding(
                                                GlobalMethods.dpToPx(ctx, padLeft),
                                                GlobalMethods.dpToPx(ctx, padTop),
                                                GlobalMethods.dpToPx(ctx, padRight),
                                                GlobalMethods.dpToPx(ctx, padBottom));
                                        // Turning off clip-to-padding lets children draw into the
                                        // padded area instead of being cut off at its edge.
                                        stickyParentView.setClipToPadding(false);
                                        Log.d("reklamLog", "320x50 sticky gösterildi");

                                    }
                                }

                                @Override
                                public void onAdsError(String error) {

                                }
                            })
                            .init();
                     // frmSticky must be set before this runs; if it is null, addView throws and
                     // the catch below swallows it.
                     if (adsView != null) frmSticky.addView(adsView);
                } else {
                    AdsView adsView = new AdsView(ctx)
                            .setType(AdsType.ADS_320x100)
                            .setNameForUrl(nameForUrl)
                            .setCID(cID)
                            .setShow(true)
                            .setAdStatusListener(new I.AdStatusListener() {
                                @Override
                                public void onAdsSuccess(int type) {
                                    if (stickyParentView != null) {
                                        stickyParentView.setPadding(
                                                GlobalMethods.dpToPx(ctx, altPadLeft),
                                                GlobalMethods.dpToPx(ctx, altPadTop),
                                                GlobalMethods.dpToPx(ctx, altPadRight),
                                                GlobalMethods.dpToPx(ctx, altPadBottom));
                                        stickyParentView.setClipToPadding(false);
                                        Log.d("reklamLog", "320x100 sticky gösterildi");
                                    }
                                }

                                @Override
                                public void onAdsError(String error) {

                                }
                            })
                            .init();
                     // Same as the 320x50 branch, but uses the second padding set.
                     if (adsView != null) frmSticky.addView(adsView);
                }
            } else if (stickyParentView != null) {
                // With stickies off, this clears any padding left over from an earlier sticky.
                stickyParentView.setPadding(0, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroyAds(boolean removeSticky) {
        Log.d("reklamLog","tumReklamlarDestroyEdildiFromUtil");
        try {
            // Inline ads are torn down through AdsView.destroy, while the sticky frame is only
            // emptied when removeSticky is true.
            if (parentView != null)
                new AdsView(ctx).destroy(parentView);

            if (frmSticky != null && removeSticky)
                frmSticky.removeAllViews();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the boolean overload, this only removes child views from both containers, and it
     * includes the sticky frame whenever one is set.
     */
    public void destroyAds() {
        Log.d("reklamLog","tumReklamlarDestroyEdildiFromUtil");
        try {
            if (parentView != null)
                parentView.removeAllViews();

            if (frmSticky != null)
                frmSticky.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
