/*
 * Sets up slider page fragments that, once a page is the one the user sees, log analytics and add
 * masthead, showcase and sticky ads, and that can show a draggable floating video popup.
 * Subclasses supply the section, category id, ad flags and parent view through setParams and the
 * analytics type through setTypeAnalytics, and delayRunnable later reads those fields.
 * onPopupStart builds either a native player popup or a JW player popup, depending on
 * GlobalMethods.isActiveNativePlayer. The popup fields are shared by onPopupStart, the JW dismiss
 * listener and stopViews, and stopViews also empties the ad containers and cancels a pending
 * delayRunnable.
 */
package brivotor.general.turkuvazgeneralactivitys.SliderPages;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import brivotor.general.turkuvazgeneralactivitys.R;
import brivotor.general.turkuvazgeneralwidgets.Ads.AdsView;
import brivotor.general.turkuvazgeneralwidgets.Ads.Util;
import brivotor.sdk.galleryslider.JWPlayer.JwPlayer;
import brivotor.sdk.galleryslider.MediaPlayer.NativeMediaPlayer;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.GlobalModels.Article;

public abstract class BaseFragment extends Fragment {
    private static String TAG = "TAG_BASE_FRAGMENT";
    /**
     * Static, so it is shared by every fragment instance; removeCallbacks matches by Runnable
     * identity, so stopViews cancels only this instance's delayRunnable.
     */
    final static Handler DELAY_HANDLER = new Handler();
    final static long DELAY_VISIBILITY = 500;
    protected SliderPagesActivity activity;
    protected JwPlayer jwPlayer;
    protected NestedScrollView nestedScrollView;
    /**
     * Both popup fields are null while no popup exists; onPopupStart sets them, and the JW dismiss
     * listener or stopViews clears them.
     */
    private PopupWindow popupWindow = null;
    private View popupView = null;
    /**
     * Holds the action bar height plus the status bar height in pixels; it is used as the popup's
     * starting y and as the lowest y a drag may reach.
     */
    private int actionBarHeight = 0;
    protected static boolean isFirstLoad = false;
    /**
     * Empty until setParams runs; passed to Util as the section and CID.
     */
    String nameForUrl = "";
    String cId = "";
    private boolean showMastheadAds = false;
    private boolean showCaseAds = false;
    private boolean showStickyAds = false;
    protected LinearLayout layNewsListMode;
    FrameLayout frmSticky, frmMastedHeadBanner, frmShowCaseBanner;
    protected FrameLayout frmGalleryList;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // activity stays null for any other host, so delayRunnable then does nothing, and
        // onPopupStart throws a NullPointerException that its own catch prints.
        if (context instanceof SliderPagesActivity)
            activity = (SliderPagesActivity) context;
    }

    // Logs analytics and loads the ads once the fragment is visible.
    final Runnable delayRunnable = () ->
    {
        // The runnable may fire after the fragment is detached or swiped away, so only an added
        // page that is currently visible logs analytics and gets ads.
        if (isAdded() && getUserVisibleHint()) {
            // A local copy keeps the null check and the later calls on the same reference.
            SliderPagesActivity activity = this.activity;
            if (activity != null) {
                try {
                    activity.logAnalytics(getTypeAnalytics(), null);
                    if (frmMastedHeadBanner != null)
                        frmMastedHeadBanner.addView(new AdsView(getContext()).setType(AdsType.ADS_320x142));
                    if (frmShowCaseBanner != null)
                        frmShowCaseBanner.addView(new AdsView(getContext()).setType(AdsType.ADS_300x250));
                    // Sticky and masthead/showcase placement run 100 ms after the banner views are
                    // added. This handler is not DELAY_HANDLER, so stopViews does not cancel it;
                    // the page is checked again instead.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Up to 100 ms have passed since the outer check, so visibility is
                            // tested again.
                            if (!isAdded() || !getUserVisibleHint()) return;
                            addRemoveAds();
                            // The sticky ad gets 60 dp of bottom padding, or 120 dp as the
                            // alternate padding.
                            if (frmSticky != null)
                                new Util(getContext())
                                        .setStickyParentView(nestedScrollView)
                                        .setStickyView(frmSticky)
                                        .setSection(nameForUrl).setCID(cId)
                                        .setActiveSticky(showStickyAds)
                                        .setTag(getClass().getName())
                                        .setPaddingDp(0, 0, 0, 60)
                                        .setAltPaddingDp(0, 0, 0, 120)
                                        .addSticky();
                        }
                    }, 100);
                } catch (Exception e) {
                    // Any failure in ad setup is printed and swallowed, so the page still shows
                    // without ads.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Dismisses any previous popup, computes the top offset, inflates one of two player layouts,
     * attaches the drag handler, then shows the popup at x 0 just below the bars. For example, a
     * 56 dp action bar at density 3 gives 168 px; with a 72 px status bar, actionBarHeight becomes
     * 240.
     */
    void onPopupStart(String videoURL, Article article) {
        try {
            // For a JW popup, dismissing also runs its listener, which destroys the old player and
            // nulls the fields before new ones are assigned.
            if (popupWindow != null)
                popupWindow.dismiss();

            TypedValue tv = new TypedValue();
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // This is an assignment rather than an addition, so repeated calls do not add up when
            // the attribute resolves.
            if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            if (resourceId > 0) {
                actionBarHeight += getResources().getDimensionPixelSize(resourceId);
            }

            if (GlobalMethods.isActiveNativePlayer()) {
                popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_nativ_player, null);
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                NativeMediaPlayer nmp = popupView.findViewById(R.id.nativeMediaPlayerPopup);

                View nativePopupClose = popupView.findViewById(R.id.btn_nativePopupClose);
                // The native branch sets no dismiss listener, so popupWindow and popupView keep
                // their values after this close until the next onPopupStart or stopViews.
                nativePopupClose.setOnClickListener(v -> popupWindow.dismiss());

                nmp.setActivity(activity);
                nmp.setVideoURL(videoURL);
                nmp.init();
                nmp.setOnFullScreenChange(isFullScreen -> {
                    try {
                        if (isFullScreen) {
                            // Hiding the popup toolbar and the activity toolbar waits 300 ms after
                            // the switch to fullscreen, while the exit path below restores them at
                            // once.
                            new Handler().postDelayed(() -> {
                                popupView.findViewById(R.id.frameToolbar).setVisibility(View.GONE);
                                popupView.setBackgroundColor(Color.WHITE);
                                activity.showHideToolbar(false, false);
                            }, 300);
                        } else {
                            activity.showHideToolbar(true, true);
                            popupView.findViewById(R.id.frameToolbar).setVisibility(View.VISIBLE);
                            popupView.setBackgroundColor(Color.TRANSPARENT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } else {
                popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_jw_player, null);
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                jwPlayer = popupView.findViewById(R.id.popupJwPlayer);
                View jwPopupClose = popupView.findViewById(R.id.btn_jwPopupClose);
                jwPopupClose.setOnClickListener(v -> popupWindow.dismiss());

                jwPlayer.setActivity(getActivity());
                jwPlayer.setArticle(article);
                jwPlayer.setNameForUrl(article.getNameForUrl());
                jwPlayer.setCategoryId(article.getCategoryId());
                jwPlayer.setVideoURL(videoURL);
                jwPlayer.init();
                // Clearing the fields here keeps stopViews from acting on a popup that is already
                // dismissed.
                popupWindow.setOnDismissListener(() -> {
                    jwPlayer.destroyJwPlayer();
                    popupWindow = null;
                    popupView = null;
                    jwPlayer = null;
                });
            }

            // Lets the popup be dragged, keeping it below the action bar.
            popupView.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Stores where inside the popup the finger went down, so the grab point
                        // stays under the finger while dragging.
                        pressedX = (int) event.getX();
                        pressedY = (int) event.getY();
                        return true;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        // Screen position minus grab offset gives the popup's new top-left. For
                        // example, a press at (40, 20) and a finger at raw (300, 500) move the
                        // popup to (260, 480).
                        offsetX = (int) event.getRawX() - pressedX;
                        offsetY = (int) event.getRawY() - pressedY;

                        // A move that would put the top at or above actionBarHeight is ignored,
                        // and the event is still consumed by the final return.
                        if (offsetY > actionBarHeight) {
                            popupWindow.update(offsetX, offsetY, -1, -1, true);
                            return true;
                        }
                    }
                }
                return true;
            });
            // The popup is anchored to the content view's window at x 0, with its top at
            // actionBarHeight.
            if (popupWindow != null)
                popupWindow.showAtLocation((View) activity.getWindow().getDecorView().findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0, actionBarHeight);
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private int pressedX;
    private int pressedY;
    private int offsetX;
    private int offsetY;

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ads are released through Util using layNewsListMode as the parent and frmSticky as the
        // sticky container.
        new Util(getContext()).setParentView(layNewsListMode).setStickyView(frmSticky).destroyAds(true);
    }

    public void destroyVideo() {
    }

    /**
     * Empties all three ad containers, cancels a queued delayRunnable, then releases the JW player
     * and dismisses and forgets any popup.
     */
    public void stopViews() {
        Log.i(TAG, " -> REKLAMLAR SILINDI");

        if (frmMastedHeadBanner != null)
            frmMastedHeadBanner.removeAllViews();
        if (frmShowCaseBanner != null)
            frmShowCaseBanner.removeAllViews();
        if (frmSticky != null)
            frmSticky.removeAllViews();
        DELAY_HANDLER.removeCallbacks(delayRunnable);

        // The popup teardown runs only when a popup view exists; for a JW popup, the dismiss
        // listener also clears the fields.
        if (getPopupView() != null) {
            if (jwPlayer != null) {
                jwPlayer.destroyJwPlayer();
            }
            if (getPopupWindow() != null) {
                getPopupWindow().dismiss();
                clearPopupWindow();
            }
            clearPopupView();
        }

    }

    private MyEnums.Analytics typeAnalytics;

    /**
     * Must be set before delayRunnable runs; otherwise logAnalytics receives null.
     */
    void setTypeAnalytics(MyEnums.Analytics type) {
        this.typeAnalytics = type;
    }

    private MyEnums.Analytics getTypeAnalytics() {
        return this.typeAnalytics;
    }

    @Nullable
    private PopupWindow getPopupWindow() {
        return popupWindow;
    }

    @Nullable
    private View getPopupView() {
        return popupView;
    }

    private void clearPopupWindow() {
        popupWindow = null;
    }

    private void clearPopupView() {
        popupView = null;
    }

    private ViewGroup parentView;

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }


    /**
     * Does nothing until a parent view is set through setParentView or setParams; masthead and
     * showcase ads get 5 dp of top and bottom padding, or 2 dp as the alternate padding.
     */
    public void addRemoveAds() {
        if (parentView != null) {
            new Util(getContext()).setParentView(parentView)
                    .setSection(nameForUrl).setCID(cId)
                    .setActiveMasthead(showMastheadAds).setActiveShowCase(showCaseAds)
                    .setTag(getClass().getName())
                    .setPaddingDp(0, 5, 0, 5)
                    .setAltPaddingDp(0, 2, 0, 2)
                    .addRemoveAds();
        }
    }

    /**
     * Stores the ad settings that delayRunnable and addRemoveAds read later, so it has to be
     * called before the delayed ad load fires.
     */
    public void setParams(ViewGroup parentView, String nameForUrl, String cId, boolean showMastheadAds, boolean showCaseAds, boolean showStickyAds) {
        this.parentView = parentView;
        this.nameForUrl = nameForUrl;
        this.cId = cId;
        this.showMastheadAds = showMastheadAds;
        this.showCaseAds = showCaseAds;
        this.showStickyAds = showStickyAds;
    }
}
