/*
 * Shows one TV-series category as a video list of trailers, episodes or special videos, with
 * optional category tabs that switch between them. onCreate checks the launch extras, picks three
 * API paths from subType, sends analytics events and loads apiType "0". Each tab pick loads again
 * through getVideoList. Every load clears the old ads and views, then builds a new
 * VideoListGallery whose status callbacks drive the progress view and loadStatus. The URL fields,
 * the two frames and loadStatus are set in onCreate before the first load, and getVideoList and
 * onDestroy depend on them.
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

public class TvSeriesListActivity extends CoreBaseActivity implements VideoGalleryListAdapter.onSelectedNewsListener {

    /**
     * categoryID keeps the launch category for the first retry handler, and subType decides which
     * set of API paths is used. Both are read from extras, with "" when the key is absent.
     */
    private String categoryID, toolbarTitle, subType, tvId;
    private LoadStatus loadStatus;

    /**
     * These paths are set once in onCreate, and getVideoList picks one of them for each load by
     * its apiType.
     */
    private String urlFrag, urlBolum, urlOzelVideo;
    /**
     * frameLayout holds the single list view, and frmSticky is the sticky ad slot. Both are passed
     * to Util for ad cleanup and must be found before getVideoList first runs.
     */
    FrameLayout frameLayout,frmSticky;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        // rlBottomNavigationView comes from the base class and is hidden so this list has no
        // bottom navigation.
        rlBottomNavigationView.setVisibility(View.GONE);

        Bundle extras = getIntent().getExtras();
        // All five keys must be present or the screen closes at once. subType, tvId and nameForUrl
        // are optional and default to "".
        if (extras != null &&
                extras.containsKey("videoApiPath") &&
                extras.containsKey("categoryID") &&
                extras.containsKey("toolbarTitle") &&
                extras.containsKey("categoryTabVisible") &&
                extras.containsKey("selectedCategoryPosition")
        ){

            categoryID = extras.getString("categoryID","");
            toolbarTitle = extras.getString("toolbarTitle","");
            subType = extras.getString("subType","");
            tvId = extras.getString("tvId","");

            // The title color comes from the TOOLBAR_ICON preference, and masking with 0xFFFFFF
            // drops the alpha. For example, "#80FF0000" parses to 0x80FF0000, which becomes
            // 0xFF0000 and is formatted as "#FF0000" for the font tag.
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(),"#FFFFFF"))) + ">" + toolbarTitle + " - Fragmanlar</font>"));

            // If subType matches neither type, the three URLs are not assigned here and stay null.
            if (ApiListEnums.ACTUAL_TV_SERIES.getType().equals(subType)) {
                urlFrag = ApiListEnums.ACTUAL_TV_SERIES_FRAGMAN.getApi(this);
                urlBolum = ApiListEnums.ACTUAL_TV_SERIES.getApi(this);
                urlOzelVideo = ApiListEnums.ACTUAL_TV_SERIES_OZEL_VIDEO.getApi(this);

                new BrivotorAnalytic(this)
                        .setIsPageView(true)
                        .setLoggable(true)
                        .setEventName(AnalyticsEvents.TV_SERIES_ACTUAL_FRAGMAN.getEventName())
                        .sendEvent();

            } else if (ApiListEnums.CLASSIC_TV_SERIES.getType().equals(subType)) {

                urlFrag = ApiListEnums.CLASSIC_TV_SERIES_FRAGMAN.getApi(this);
                urlBolum = ApiListEnums.CLASSIC_TV_SERIES.getApi(this);
                urlOzelVideo = ApiListEnums.CLASSIC_TV_SERIES_OZEL_VIDEO.getApi(this);

                new BrivotorAnalytic(this)
                        .setIsPageView(true)
                        .setLoggable(true)
                        .setEventName(AnalyticsEvents.TV_SERIES_CLASSIC_FRAGMAN.getEventName())
                        .sendEvent();
            }

            // The frames are looked up only on this valid-extras path, before either getVideoList
            // or the retry handler can use them.
            frmSticky = findViewById(R.id.frame_newsSticky);
            frameLayout = findViewById(R.id.frameContent);

            // loadStatus must be assigned before the first load, because the gallery's status
            // callbacks call it.
            loadStatus = findViewById(R.id.loadStatus);
            // A retry waits one second, then reloads apiType "0" of categoryID, until a tab pick
            // sets it to reload that tab.
            loadStatus.setOnLoadTryAgain(() -> new Handler().postDelayed(() -> getVideoList(extras.getString("nameForUrl", ""), categoryID, "0"), 1000));
            // The first load always uses apiType "0", so it shows the trailer path. categoryID is
            // read from extras directly, and containsKey above ensures the key exists.
            getVideoList(extras.getString("nameForUrl", ""), extras.getString("categoryID"), "0");

            if(extras.getBoolean("categoryTabVisible", false)) {
                CategoryTabs categoryTabs = findViewById(R.id.categoryTabs);
                categoryTabs.setActionType(MenuActionType.LIST_TV_SERIES);
                categoryTabs.setToolBarTitle(toolbarTitle);
                categoryTabs.setSelectedCategoryPosition(extras.getInt("selectedCategoryPosition"));
                // The tabs get the three URLs picked above, so this must run after the subType
                // branch.
                categoryTabs.initForTvSeries(categoryID, urlFrag, urlBolum, urlOzelVideo, this);
                // This categoryID parameter shadows the field. Each tab pick clears the
                // load panel, rebuilds the list, points retry at it and retitles the toolbar.
                categoryTabs.setCategoryListener((nameForUrl, categoryID, categoryName, apiType, apiUrl) -> {

                    loadStatus.resetLoadPanel();
                    getVideoList(nameForUrl, categoryID, apiType);
                    // The retry handler is replaced so that a retry reloads the tab the user
                    // picked, not the launch category.
                    loadStatus.setOnLoadTryAgain(() -> new Handler().postDelayed(() -> getVideoList(nameForUrl, categoryID, apiType), 1000));

                    if (getSupportActionBar() != null)
                        getSupportActionBar().setTitle(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">" + toolbarTitle + " - " + categoryName + "</font>"));

                    new BrivotorAnalytic(this)
                            .setIsPageView(true)
                            .setLoggable(true)
                            .setEventName(AnalyticsEvents.VIDEO_CATEGORY.getEventName())
                            .addParameter(AnalyticsParameters.CATEGORY.getParametersName(), categoryName)
                            .sendEvent();
                });
            }

            // This page-view event is sent once per creation, with the launch title as its
            // category, whether or not tabs are shown.
            new BrivotorAnalytic(this)
                    .setIsPageView(true)
                    .setLoggable(true)
                    .setEventName(AnalyticsEvents.VIDEO_CATEGORY.getEventName())
                    .addParameter(AnalyticsParameters.CATEGORY.getParametersName(), extras.getString("toolbarTitle",""))
                    .sendEvent();


        }else {
            finish();
        }
    }

    private void getVideoList(String nameForUrl, String categoryID, String apiType){
        // Ads bound to the current frames are destroyed before the old list view is removed below.
        // Without this, each tab switch would leave the previous ads running.
        new Util(this).setParentView(frameLayout).setStickyView(frmSticky).destroyAds();

        ImageView imgMenu = findViewById(R.id.imgMenu);
        // With the default theme "dark", any value other than "light" gets the white arrow.
        imgMenu.setImageResource(Preferences.getString(this,ApiListEnums.THEME.getType(), "dark").equals("light") ? R.drawable.ic_arrow_back_black : R.drawable.ic_arrow_back_white);
        // SRC_IN keeps the arrow's shape and fills it with the toolbar icon color, which defaults
        // to white.
        imgMenu.setColorFilter(Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")), android.graphics.PorterDuff.Mode.SRC_IN);
        imgMenu.setOnClickListener(v -> finish());

        // Pull-to-refresh is turned off, so reloading only happens through tabs or the retry
        // action.
        findViewById(R.id.swipeContainer).setEnabled(false);
        frameLayout.setVisibility(View.VISIBLE);
        // Removing all children keeps only one gallery in the frame after repeated tab picks.
        frameLayout.removeAllViews();
        frameLayout.invalidate();


        VideoListGallery newsGalleryListContainerW = new VideoListGallery(this);
        newsGalleryListContainerW.setPaddingCustom(0,0,0,8);
        // "0": trailers, "1": episodes, anything else: special videos
        newsGalleryListContainerW.setApiPath(apiType.equals("0")
                ? urlFrag
                : apiType.equals("1")
                    ?urlBolum
                    :urlOzelVideo
        );
        newsGalleryListContainerW.setNameForUrl(nameForUrl);
        newsGalleryListContainerW.setmCategoryID(categoryID);
        // A tap opens the video detail page with the whole list and the tapped index, the same as
        // onSelect.
        newsGalleryListContainerW.setOnSelectedNewsListener((articleList, idx, itemViewType) -> GlobalIntent.openVideoDetailPage(this, articleList, idx, "testAds"));
        newsGalleryListContainerW.setOnStatusListener(new VideoListGallery.onStatusListener() {
            @Override
            public void onError(String message) {
                // The error text is not shown, and the panel always gets an empty message.
                loadStatus.loadStatusError("");
            }

            @Override
            public void onStartLoad() {
                findViewById(R.id.prgLoading).setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess() {
                findViewById(R.id.prgLoading).setVisibility(View.GONE);
                loadStatus.loadStatusSuccess();
            }
        });


        // Each ad type appears only when both its global switch and its TV-series category switch
        // are true.
        newsGalleryListContainerW.setShowMastheadAds(Preferences.getBoolean(this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType())
                && Preferences.getBoolean(this, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_MASTHEAD_IS_ACTIVE.getType()));
        newsGalleryListContainerW.setShowCaseAds(Preferences.getBoolean(this, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType())
                && Preferences.getBoolean(this, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_SHOWCASE_IS_ACTIVE.getType()));
        newsGalleryListContainerW.setShowStickyAd(Preferences.getBoolean(this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType())
                && Preferences.getBoolean(this, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_STICKY_IS_ACTIVE.getType()));

        newsGalleryListContainerW.setStickyView(frmSticky);

        newsGalleryListContainerW.setVideoListGallery(newsGalleryListContainerW);
        // init runs after every setter, so the gallery starts with its path, category, listeners
        // and ad flags already in place.
        newsGalleryListContainerW.init();
        frameLayout.addView(newsGalleryListContainerW);
    }

    @Override
    public void onSelect(ArrayList<Article> articleList, int selectedIdx, ClickViewType clickViewType) {
        GlobalIntent.openVideoDetailPage(this, articleList, selectedIdx, "testAds");
    }

    @Override
    protected int getContentViewId() {
        // The home page layout is reused, and it must contain every view id this screen looks up.
        return R.layout.fragment_home_page;
    }

    @Override
    protected int getNavigationMenuItemId() {
        return R.id.navigation_video_gallery;
    }

    @Override
    public void onNavigationItemReselected(MenuItem item) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up button closes the screen, and super still handles the item afterwards.
            case android.R.id.home:
                finish();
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
        // This is the same ad cleanup as in getVideoList, run before the base class tears the
        // screen down.
        new Util(this).setParentView(frameLayout).setStickyView(frmSticky).destroyAds();
        super.onDestroy();
    }
}
