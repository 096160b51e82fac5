/*
 * Shows a programme category as a full-screen video list, with optional tabs built from
 * category-id and title lists passed in the intent. onCreate checks the extras, reads the ad
 * switches and loads the list for the intent's category. When the intent asks for tabs, each tab
 * pick reloads the list, rebinds retry, retitles the action bar and logs a PROGRAM_CATEGORY page
 * view. getVideoList clears the content frame and its ads, then mounts a new VideoListGallery on
 * the shared category-video API, keyed by name and category id. onDestroy destroys the ads held by
 * the content and sticky frames.
 */
package brivotor.general.apps.global_activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import brivotor.general.apps.R;
import brivotor.general.apps.base.CoreBaseActivity;
import brivotor.general.turkuvazgeneralwidgets.Ads.Util;
import brivotor.general.turkuvazgeneralwidgets.CategoryTabs.CategoryTabs;
import brivotor.general.turkuvazgeneralwidgets.SuccessOrErrorBar.LoadStatus;
import brivotor.sdk.galleryslider.ListGallery.VideoGalleryListAdapter;
import brivotor.sdk.galleryslider.ListGallery.VideoListGallery;
import brivotor.sdk.global.Analytics.BrivotorAnalytic;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.models.Models.Enums.AnalyticsEvents;
import brivotor.sdk.models.Models.Enums.AnalyticsParameters;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.Enums.MenuActionType;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.Preferences;

public class ProgrammesListActivity extends CoreBaseActivity implements VideoGalleryListAdapter.onSelectedNewsListener {
    /**
     * Sticky ad frame, shared by the ad cleanup and by each gallery.
     */
    FrameLayout frmSticky;
    /**
     * Content frame that each load empties and refills with one gallery.
     */
    FrameLayout frameLayout;

    /**
     * Raw strings handed as received to the tab strip; this class does not parse them, and either
     * may be null because the extras check does not require them.
     */
    private String cidList;
    private String baslikList;
    private String toolbarTitle;
    private String categoryID;
    /**
     * Category for the opening page view; null when the "selectedTitle" extra is absent.
     */
    private String selectedTitle;
    /**
     * Set from the intent, though the opening retry and the first load read the extra directly
     * instead.
     */
    private String nameForUrl = "";

    /**
     * True only when both the global switch and the TV-series category switch are on; these are
     * the same settings the TV-series screen reads.
     */
    private boolean showMastheadAds = false;
    private boolean showCaseAds = false;
    private boolean showStickyAds = false;

    /**
     * Shared status panel; a tab pick replaces its retry callback.
     */
    private LoadStatus mLoadStatus;

    @Override
    protected int getNavigationMenuItemId() {
        return R.id.navigation_video_gallery;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        // Hides the base activity's bottom navigation on this screen.
        rlBottomNavigationView.setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();
        // Missing any of the five keys finishes the activity and skips all of the setup below.
        if (bundle == null || !bundle.containsKey("videoApiPath")
                || !bundle.containsKey("categoryID")
                || !bundle.containsKey("toolbarTitle")
                || !bundle.containsKey("categoryTabVisible")
                || !bundle.containsKey("selectedCategoryPosition")) {
            finish();
        } else {
            cidList = bundle.getString("cidList");
            baslikList = bundle.getString("baslikList");

            categoryID = bundle.getString("categoryID", "");
            toolbarTitle = bundle.getString("toolbarTitle", "");
            selectedTitle = bundle.getString("selectedTitle");

            nameForUrl = bundle.getString("nameForUrl", "");
            showMastheadAds = Preferences.getBoolean(this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType())
                    && Preferences.getBoolean(this, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_MASTHEAD_IS_ACTIVE.getType());
            showCaseAds = Preferences.getBoolean(this, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType())
                    && Preferences.getBoolean(this, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_SHOWCASE_IS_ACTIVE.getType());
            showStickyAds = Preferences.getBoolean(this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType())
                    && Preferences.getBoolean(this, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_STICKY_IS_ACTIVE.getType());

            frmSticky = findViewById(R.id.frame_newsSticky);
            frameLayout = findViewById(R.id.frameContent);

            mLoadStatus = findViewById(R.id.loadStatus);
            // Retry waits one second and reloads with the name and category from the intent,
            // until a tab pick sets it to reload that tab.
            mLoadStatus.setOnLoadTryAgain(() -> new Handler().postDelayed(() -> getVideoList(bundle.getString("nameForUrl", ""), categoryID, "0"), 1000));

            // The first load is keyed only by the intent's name and category; "0" is passed but
            // not used.
            getVideoList(bundle.getString("nameForUrl", ""), bundle.getString("categoryID", null), "0");

            if (bundle.getBoolean("categoryTabVisible", false)) {
                CategoryTabs categoryTab = findViewById(R.id.categoryTabs);
                categoryTab.setActionType(MenuActionType.CATEGORY_PROGRAMS_SINGLE);
                categoryTab.setToolBarTitle(toolbarTitle);
                // Unlike the initial load, the highlighted tab comes from the
                // "selectedCategoryPosition" extra.
                categoryTab.setSelectedCategoryPosition(bundle.getInt("selectedCategoryPosition"));
                categoryTab.initForPrograms(categoryID, cidList, baslikList, toolbarTitle, this);

                // The tab's title supplies the title suffix and the analytics category.
                categoryTab.setCategoryListener((tabNameForUrl, tabCatID, tabTitle, position, apiUrl) -> {
                    // Clears the previous status before the new load reports its own.
                    mLoadStatus.resetLoadPanel();
                    getVideoList(tabNameForUrl, tabCatID, position);
                    // Rebinds retry to the picked tab, so a failed reload retries that tab and not
                    // the intent's category.
                    mLoadStatus.setOnLoadTryAgain(() -> new Handler().postDelayed(() -> getVideoList(tabNameForUrl, tabCatID, position), 1000));
                    // The parsed colour is written as six hex digits, so "#FFFFFF" stays #FFFFFF
                    // in the font tag.
                    if (getSupportActionBar() != null)
                        getSupportActionBar().setTitle(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">" + toolbarTitle + " - " + tabTitle + "</font>"));

                    // Each tab pick logs its own page view under the tab's title.
                    BrivotorAnalytic brivotorAnalytic = new BrivotorAnalytic(this);
                    brivotorAnalytic.setIsPageView(true).setLoggable(true).setEventName(AnalyticsEvents.PROGRAM_CATEGORY.getEventName()).addParameter(AnalyticsParameters.CATEGORY.getParametersName(), tabTitle).sendEvent();
                });
            }

            // Opening page view, categorised by the "selectedTitle" extra.
            BrivotorAnalytic brivotorAnalytic = new BrivotorAnalytic(this);
            brivotorAnalytic.setIsPageView(true).setLoggable(true).setEventName(AnalyticsEvents.PROGRAM_CATEGORY.getEventName()).addParameter(AnalyticsParameters.CATEGORY.getParametersName(), selectedTitle).sendEvent();
        }
    }

    /**
     * Replaces the content with a fresh list. Every tab uses the same VIDEO_BY_CATEGORY path, so
     * only nameForUrl and catID tell tabs apart, and position is ignored.
     */
    private void getVideoList(String nameForUrl, String catID, String position) {
        // Removes ads tied to the current frames before the old gallery is dropped.
        Util nativeAd = new Util(this);
        nativeAd.setParentView(frameLayout).setStickyView(frmSticky).destroyAds();

        ImageView imgMenu = findViewById(R.id.imgMenu);
        // Theme "light" picks the black arrow; any other value, including the default "dark",
        // picks the white one, tinted next with the toolbar colour.
        imgMenu.setImageResource(Preferences.getString(this, ApiListEnums.THEME.getType(), "dark").equals("light") ? R.drawable.ic_arrow_back_black:R.drawable.ic_arrow_back_white);
        imgMenu.setColorFilter(Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")), PorterDuff.Mode.SRC_IN);


        imgMenu.setOnClickListener(view -> finish());
        // Pull-to-refresh stays off; reloads come only from tab picks or the retry panel.
        findViewById(R.id.swipeContainer).setEnabled(false);

        frameLayout.setVisibility(View.VISIBLE);
        // Drops the previous gallery so the frame holds a single list.
        frameLayout.removeAllViews();
        frameLayout.invalidate();

        VideoListGallery videoListGallery = new VideoListGallery(this);
        videoListGallery.setPaddingCustom(0, 0, 0, 8);
        videoListGallery.setApiPath(ApiListEnums.VIDEO_BY_CATEGORY.getApi(this));
        videoListGallery.setNameForUrl(nameForUrl);
        videoListGallery.setmCategoryID(catID);
        // Taps inside the list open the detail page at the tapped index, the same way onSelect
        // does.
        videoListGallery.setOnSelectedNewsListener((videos, index, type) ->
                GlobalIntent.openVideoDetailPage(ProgrammesListActivity.this, videos, index, "testAds"));
        // The spinner shows on load start and hides on success; on error only the status panel
        // changes, and its retry calls getVideoList again.
        videoListGallery.setOnStatusListener(new VideoListGallery.onStatusListener() {
            @Override
            public void onStartLoad() {
                ProgrammesListActivity.this.findViewById(R.id.prgLoading).setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess() {
                ProgrammesListActivity.this.findViewById(R.id.prgLoading).setVisibility(View.GONE);
                mLoadStatus.loadStatusSuccess();
            }

            @Override
            public void onError(String message) {
                mLoadStatus.loadStatusError("");
            }
        });
        videoListGallery.setShowMastheadAds(showMastheadAds);
        videoListGallery.setShowCaseAds(showCaseAds);
        videoListGallery.setShowStickyAd(showStickyAds);
        videoListGallery.setStickyView(frmSticky);

        // All configuration is set before init is called.
        videoListGallery.setVideoListGallery(videoListGallery);
        videoListGallery.init();


        // Added after init, so the view enters the frame already configured.
        frameLayout.addView(videoListGallery);
    }

    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {
    }

    /**
     * Adapter callback that opens the video detail page at the chosen index within the given list;
     * the click type is not used.
     */
    @Override
    public void onSelect(ArrayList<Article> array, int position, ClickViewType type) {

        GlobalIntent.openVideoDetailPage(ProgrammesListActivity.this, array, position, "testAds");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/home finishes the activity, and the item is still passed to the base class in every
        // case.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {

        // Destroys the ads in both frames before the base class teardown.
        Util adUtil = new Util(this);
        adUtil.setParentView(frameLayout).setStickyView(frmSticky).destroyAds();

        super.onDestroy();
    }
}
