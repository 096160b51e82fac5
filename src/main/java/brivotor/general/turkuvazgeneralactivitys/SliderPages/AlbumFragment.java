/*
 * Shows one gallery or photo-news item as an endless, paginated gallery view inside a scrolling
 * page, and routes taps on its items to the matching screens. onViewCreated binds the views, reads
 * the three ad flags and, on first creation, calls setParams and then loadDataContent.
 * setUserVisibleHint runs the load again each time the page becomes visible. loadDataContent
 * builds the gallery from the "galleryID" and "exType" arguments and attaches two scroll
 * listeners: one toggles the jump-to-top button, the other requests the next page near the bottom.
 * The isFirstLoad flag links both entry points, so a page made visible before it is added loads
 * once its view is created.
 */
package brivotor.general.turkuvazgeneralactivitys.SliderPages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import java.util.Timer;
import java.util.TimerTask;

import brivotor.general.turkuvazgeneralactivitys.InfinityGallery.InfinityActivity;
import brivotor.general.turkuvazgeneralactivitys.R;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ApplicationsWebUrls;
import brivotor.sdk.models.Models.Enums.ExternalTypes;
import brivotor.sdk.models.Models.Enums.IconTypes;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.InfinityGalleryModel.AlbumMedia;
import brivotor.sdk.models.Models.InfinityGalleryModel.ShowGalleryModel;
import brivotor.sdk.models.Models.Preferences;

public class AlbumFragment extends BaseFragment {

    /**
     * Set once onViewCreated has done the first setParams and load. setUserVisibleHint clears it
     * when the page becomes visible while not yet added, so the next onViewCreated loads again.
     */
    private boolean isFirstLoad;

    /**
     * Set from the "exType" argument in loadDataContent; it picks the analytics type that
     * onCurrentIndex logs.
     */
    private ExternalTypes externalType;
    private boolean isActiveSticky;
    private boolean isActiveShowCase;
    private boolean isActiveMasthead;
    ImageButton btn_jumpToTop;
    /**
     * Kept in a field so loadDataContent can remove the previous load's listener before adding a
     * new one.
     */
    private ViewTreeObserver.OnScrollChangedListener jumpToTopListener;


    /**
     * The arguments should carry "galleryID" and may carry "exType"; loadDataContent falls back to
     * "" and "album" when they are missing.
     */
    static AlbumFragment newInstance(Bundle args) {
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        frmSticky = view.findViewById(R.id.frmSticky);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        layNewsListMode = view.findViewById(R.id.layNewsListMode);
        frmGalleryList = view.findViewById(R.id.frmGalleryList);

        btn_jumpToTop = view.findViewById(R.id.btn_jumpToTop);
        btn_jumpToTop.setOnClickListener(v -> scrollToTop());

        // Each ad flag needs both the global setting and its gallery-detail setting. For example,
        // mastheads on globally but off for gallery detail gives false.
        isActiveMasthead = Preferences.getBoolean(getContext(), ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE
                .getType()) && Preferences.getBoolean(getContext(), ApiListEnums
                .SETTINGS_GALLERY_DETAIL_MASTHEAD_IS_ACTIVE.getType());
        isActiveShowCase = Preferences.getBoolean(getContext(), ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE
                .getType()) && Preferences.getBoolean(getContext(), ApiListEnums
                .SETTINGS_GALLERY_DETAIL_SHOWCASE_IS_ACTIVE.getType());
        isActiveSticky = Preferences.getBoolean(getContext(), ApiListEnums.SETTINGS_STICKY_IS_ACTIVE
                .getType()) && Preferences.getBoolean(getContext(), ApiListEnums
                .SETTINGS_GALLERY_DETAIL_STICKY_IS_ACTIVE.getType());

        // The guard stops a recreated view from reloading when setUserVisibleHint has already
        // loaded the page.
        if (!isFirstLoad) {
            isFirstLoad = true;
            setParams(nestedScrollView, nameForUrl, cId, isActiveMasthead, isActiveShowCase, isActiveSticky);
            loadDataContent();
        }

    }


    private void loadDataContent() {
        // Clearing first makes each call replace the gallery rather than stack a second one under
        // it.
        frmGalleryList.removeAllViews();
        String appPackageName = getContext().getApplicationInfo().packageName;
        Bundle bundle = getArguments();
        String galleryID = bundle.getString("galleryID", "");
        String exType = bundle.getString("exType", "album");
        // Any value other than "photo_news", including the default "album", maps to ALBUM.
        externalType = exType.equals("photo_news") ? ExternalTypes.PHOTO_NEWS : ExternalTypes.ALBUM;

        ShowGalleryModel showGalleryModel =
                new ShowGalleryModel("", ApplicationsWebUrls.getDomain(appPackageName),
                        ApiListEnums.DETAILS_GALLERY.getApi(getContext()), galleryID,
                        ApiListEnums.DETAILS_VIDEO.getApi(getContext()), IconTypes.getIcon(appPackageName));
        InfinityActivity infinityGalleryView = new InfinityActivity(getContext());
        infinityGalleryView.setShowGalleryModel(showGalleryModel);
        infinityGalleryView.setLoadMoreMode(true);
        // mPageIndex is static on InfinityActivity, so it is reset here to make the new view start
        // paging from the first page whatever an earlier instance left behind.
        InfinityActivity.mPageIndex = 1;
        infinityGalleryView.setOnSelectedURLListener(new InfinityActivity.OnSelectedURLListener() {
            @Override
            public void onVideo(String videoID, String videoURL, String source, Article article) {
                onPopupStart(videoURL, article);
            }

            @Override
            public void onNews(String newsID) {
                GlobalIntent.openNewsWithID(getContext(), ApiListEnums.DETAILS_ARTICLE.getApi(getContext()), newsID);
            }

            @Override
            public void onAlbum(String albumID) {
                // A nested album opens on its own gallery screen, always typed as ALBUM, with the
                // same domain, endpoints and icon as the current one.
                ShowGalleryModel model =
                        new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getContext().getApplicationInfo().packageName),
                                ApiListEnums.DETAILS_GALLERY.getApi(getContext()), albumID, ApiListEnums.DETAILS_VIDEO.getApi(getContext()),
                                IconTypes.getIcon(getContext().getApplicationInfo().packageName));

                GlobalIntent.openInfinityGallery(getContext(), model, ExternalTypes.ALBUM);
            }

            @Override
            public void onPhotoNews(String photoNewsID) {
                GlobalIntent.openNewsWithID(getContext(), ApiListEnums.DETAILS_ARTICLE.getApi(getContext()), photoNewsID);
            }

            @Override
            public void onOpenGallery(String currentAlbumID, String imageURL) {

            }

            @Override
            public void onArticle(String articleID) {
                GlobalIntent.openColumnistWithID(getContext(), ApiListEnums.DETAILS_ARTICLE.getApi(getContext()), articleID);

            }

            @Override
            public void onExternal(String externalURL) {
                GlobalIntent.openExternalBrowser(getContext(), externalURL);

            }

            @Override
            public void onInternal(String internalURL) {
                GlobalIntent.openInternalBrowser(getContext(), internalURL);

            }

            @Override
            public void onCurrentIndex(AlbumMedia album) {
                // Logs every item the gallery reports as current, under the photo-news or the
                // gallery-index type according to externalType.
                if (externalType == ExternalTypes.PHOTO_NEWS) {
                    activity.logAnalytics(MyEnums.Analytics.TYPE_PHOTO_NEWS, album);
                } else {
                    activity.logAnalytics(MyEnums.Analytics.TYPE_GALLERY_INDEX_VIEW, album);
                }
            }
        });
        infinityGalleryView.setShowMastheadAds(isActiveMasthead);
        infinityGalleryView.setShowCaseAds(isActiveShowCase);
        infinityGalleryView.setShowStickyAds(isActiveSticky);

        infinityGalleryView.init();
        infinityGalleryView.removeAds();
        frmGalleryList.addView(infinityGalleryView);

        if (nestedScrollView != null) {
            // The previous load's listener is removed, so repeated loads keep only one.
            nestedScrollView.getViewTreeObserver().removeOnScrollChangedListener(jumpToTopListener);
            jumpToTopListener = () -> {
                int scrollY = nestedScrollView.getScrollY();
                int height = GlobalMethods.getScreenHeight();

                // The button appears only past three screen heights. With a 2000 px screen, it
                // shows once scrollY exceeds 6000 and hides again at 6000 or less.
                if (scrollY > height * 3) {
                    btn_jumpToTop.setVisibility(View.VISIBLE);
                } else {
                    btn_jumpToTop.setVisibility(View.GONE);
                }
            };
            nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(jumpToTopListener);
            nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                int halfScreenHeight = GlobalMethods.halfScreenHeight;

                // Fires when the bottom is within half a screen. For example, content 10000 px,
                // viewport 2000, padding 0 and half screen 1000 trigger once scrollY passes 7000.
                // The success flag is cleared before onLoadMore, so further scroll events in that
                // zone start no second request while it stays false.
                if (scrollY > v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() + nestedScrollView.getPaddingBottom() - halfScreenHeight) {
                    if (infinityGalleryView.isPaginationSuccess()) {
                        infinityGalleryView.setPaginationSuccess(false);
                        infinityGalleryView.onLoadMore();
                    }
                }

            });
        }
    }

    /**
     * The timer has a 200 ms period, but its task cancels it on the first run. The scroll
     * therefore happens once and at once, posted from the timer thread.
     */
    public void scrollToTop() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread may not touch views, so the scroll runs on the main thread.
                nestedScrollView.post(() -> nestedScrollView.smoothScrollTo(0, 0));
                timer.cancel();
            }
        }, 0, 200);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (isAdded() && isFirstLoad) {
                setParams(nestedScrollView, nameForUrl, cId, isActiveMasthead, isActiveShowCase, isActiveSticky);
            } else {
                isFirstLoad = false;
            }
            if (isAdded()) {
                loadDataContent();
            }
            // Records the gallery-detail view and then schedules the base class's delayRunnable
            // after DELAY_VISIBILITY.
            setTypeAnalytics(MyEnums.Analytics.TYPE_GALLERY_DETAIL);
            DELAY_HANDLER.postDelayed(delayRunnable, DELAY_VISIBILITY);
        } else {
            // Hiding the page hands off to the base class's stopViews.
            stopViews();
        }
    }

}
