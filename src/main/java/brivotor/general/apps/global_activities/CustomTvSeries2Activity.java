/*
 * Shows a TV-series category screen whose content changes with sub-tabs. onCreate reads the
 * launching category from intent extras and decides once which ad slots may appear. It then sets
 * the header image and title, sets up the tab bar and loads tab 0. Each tab pick calls
 * getSeriesList, which discards the current SeriesList and builds a new one from that tab's API
 * URL inside frameLayout. The list's load callbacks drive the progress bar and mLoadStatus, and
 * item taps come back through onSelect, which opens a video or a photo gallery. subTabs and
 * mLoadStatus must be set before the first getSeriesList call, because that method and its
 * callbacks use both.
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
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brivotor.general.apps.R;
import brivotor.general.apps.base.CoreBaseActivity;
import brivotor.general.turkuvazgeneralwidgets.Ads.AdsView;
import brivotor.general.turkuvazgeneralwidgets.Ads.Util;
import brivotor.general.turkuvazgeneralwidgets.CategoryTabs.CategoryTabs;
import brivotor.general.turkuvazgeneralwidgets.SeriesList.Adapter.SeriesListAdapter;
import brivotor.general.turkuvazgeneralwidgets.SeriesList.SeriesList;
import brivotor.general.turkuvazgeneralwidgets.SuccessOrErrorBar.LoadStatus;
import brivotor.sdk.global.Analytics.BrivotorAnalytic;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.ConfigBase.LeftMenu;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.AnalyticsEvents;
import brivotor.sdk.models.Models.Enums.AnalyticsParameters;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ApplicationsWebUrls;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.Enums.ExternalTypes;
import brivotor.sdk.models.Models.Enums.IconTypes;
import brivotor.sdk.models.Models.Enums.MenuActionType;
import brivotor.sdk.models.Models.Enums.NewsListType;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.InfinityGalleryModel.ShowGalleryModel;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.models.Models.Series.Response;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * Implements onSelectedSeriesListener so that every SeriesList built by getSeriesList sends its
 * item taps back to onSelect.
 */
public class CustomTvSeries2Activity extends CoreBaseActivity implements SeriesListAdapter.onSelectedSeriesListener {

    SeriesList seriesList;
    LinearLayout rlNavigationView;
    LinearLayout llHomeAllContent;
    NestedScrollView nestedScrollView;
    FrameLayout frameLayout;

    FrameLayout frmMasthead, frmSticky;
    /**
     * These flags are set once in onCreate and then reused by every tab load. All three stay false
     * when the required extras are missing.
     */
    private boolean showMastheadAds = false, showCaseAds = false, showStickyAd = false;
    /**
     * nameForUrl and categoryID hold the launching category. Tab picks pass their own values as
     * parameters and never overwrite these fields, so onSelect always reports the original
     * category.
     */
    private String primaryImage, toolbarTitle, nameForUrl = "", categoryID = "";
    /**
     * Parsed from the "subTabs" extra. getSeriesList indexes it by tab position and the first
     * title reads element 0, so the list must be non-empty.
     */
    private List<LeftMenu> subTabs;
    private RestInterface mRestInterface;

    private LoadStatus mLoadStatus;

    @Override
    public void onNavigationItemReselected(MenuItem menuItem) {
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
        // The bottom navigation from the base activity is hidden because this screen is left
        // through the back arrow.
        rlBottomNavigationView.setVisibility(View.GONE);
        rlNavigationView = findViewById(R.id.rlNavigationView);
        View rlSeries = findViewById(R.id.fragment_tv_series);
        View view = getLayoutInflater().inflate(R.layout.fragment_video_and_photo, null);
        rlNavigationView.removeView(view);
        rlSeries.setVisibility(View.VISIBLE);
        frmMasthead = findViewById(R.id.frame_mastheadAds2);
        frmSticky = findViewById(R.id.frame_newsSticky);
        llHomeAllContent = findViewById(R.id.llHomeAllContent);
        nestedScrollView = findViewById(R.id.nested_homeFragment);
        frameLayout = findViewById(R.id.frameContent2);

        Bundle extras = getIntent().getExtras();
        // Both keys must be present, or the else branch closes the activity at once.
        if (extras != null && extras.containsKey("seriesApiPath") && extras.containsKey("categoryID")) {
            categoryID = extras.getString("categoryID", "");
            toolbarTitle = extras.getString("toolbarTitle", "");
            primaryImage = extras.getString("primaryImage", "");
            nameForUrl = extras.getString("nameForUrl", "");

            // The masthead needs a 320x142 zone for this category plus both the global and the
            // TV-series masthead switches. The showcase needs a 300x250 zone plus its own two
            // switches. The sticky ad checks only its two switches and no zone.
            showMastheadAds = GlobalMethods.getCategoryZone(this, nameForUrl, categoryID, AdsType.ADS_320x142) != null && Preferences.getBoolean(this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType()) && Preferences.getBoolean(this, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_MASTHEAD_IS_ACTIVE.getType());
            showCaseAds = GlobalMethods.getCategoryZone(this, nameForUrl, categoryID, AdsType.ADS_300x250) != null && Preferences.getBoolean(this, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType()) && Preferences.getBoolean(this, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_SHOWCASE_IS_ACTIVE.getType());
            showStickyAd = Preferences.getBoolean(this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType()) && Preferences.getBoolean(this, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_STICKY_IS_ACTIVE.getType());


            // Replaces the shared category map with one parsed from the stored JSON, keyed by
            // category id, so the lookup below can use categoryID.
            GlobalMethods.allCategory = (Map) new Gson().fromJson(Preferences.getString(this, ApiListEnums.ALL_CATEGORIES_JSON.getType(), ""), new TypeToken<HashMap<String, Response>>() {
            }.getType());

            ImageView imvSeriesImage = findViewById(R.id.imvSeriesImage);

            // The map is read only when no image came in the extras. A missing map or id throws
            // here, the exception is caught, and the header stays empty.
            try {
                if (primaryImage.equals(""))
                    primaryImage = GlobalMethods.allCategory.get(categoryID).getPrimaryImage();
                if (!primaryImage.equals(""))
                    Glide.with(this).load(primaryImage).into(imvSeriesImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            subTabs = new Gson().fromJson(extras.getString("subTabs", ""), new TypeToken<ArrayList<LeftMenu>>() {
            }.getType());
            // The colour is inserted as six hex digits, so "#FFFFFF" stays #FFFFFF. A
            // preference that does not parse throws IllegalArgumentException.
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">" + toolbarTitle + " - " + subTabs.get(0).getTitle() + "</font>"));

            // Analytics
            new BrivotorAnalytic(this).setIsPageView(true).setLoggable(true).setEventName(AnalyticsEvents.TV_SERIES.getEventName()).sendEvent();

            // setShow(showMastheadAds) decides whether the ad is shown. The null check guards
            // whatever init returns before the view is attached.
            AdsView masthead = new AdsView(this).setType(AdsType.ADS_320x142).setNameForUrl(nameForUrl).setCID(categoryID).setShow(showMastheadAds).setPaddingDp(0, 8, 0, 8).init();
            if (masthead != null) frmMasthead.addView(masthead);
            this.mLoadStatus = findViewById(R.id.loadStatus);
            // Hidden until a load reports success or error through the SeriesList callbacks.
            mLoadStatus.setVisibility(View.GONE);
            // A retry waits 1000 ms and then reloads tab 0 of the original category, until a tab
            // pick sets it to reload that tab.
            mLoadStatus.setOnLoadTryAgain(() -> new Handler().postDelayed(() -> getSeriesList(nameForUrl, categoryID, 0), 1000));
            getSeriesList(nameForUrl, categoryID, 0);
            CategoryTabs tabs = findViewById(R.id.categoryTabs2);
            tabs.setActionType(MenuActionType.CUSTOM_TV_SERIES);
            tabs.setToolBarTitle(toolbarTitle);
            tabs.setSelectedCategoryPosition(0);
            tabs.initForCustomTvSeries(categoryID, subTabs, this, true, tabs);
            // On a tab pick the listener resets the status panel and loads that tab. It then
            // rebinds retry to the same tab, retitles the toolbar with the tab title and sends a
            // page view tagged with that title.
            tabs.setCategoryListener((tabNameForUrl, catID, catTitle, position, apiUrl) -> {
                mLoadStatus.resetLoadPanel();
                // position arrives as a string. A non-numeric value throws NumberFormatException,
                // and the value must be a valid index into subTabs.
                getSeriesList(tabNameForUrl, catID, Integer.valueOf(position));
                mLoadStatus.setOnLoadTryAgain(() -> new Handler().postDelayed(() -> getSeriesList(tabNameForUrl, catID, Integer.valueOf(position)), 1000));
                if (getSupportActionBar() != null)
                    getSupportActionBar().setTitle(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">" + toolbarTitle + " - " + catTitle + "</font>"));

                new BrivotorAnalytic(this).setIsPageView(true).setLoggable(true).setEventName(AnalyticsEvents.TV_SERIES.getEventName()).addParameter(AnalyticsParameters.CATEGORY.getParametersName(), catTitle).sendEvent();

            });

        } else {
            finish();
        }

    }

    /**
     * Rebuilds the whole list for one tab. It first tears down ads under llHomeAllContent and the
     * sticky frame, then empties frameLayout. Next it creates a new SeriesList pointed at
     * subTabs[position]'s API URL and configures it fully. init runs only after all the setters,
     * and the view is added last. The seriesList field always ends up referring to the latest
     * list.
     */
    private void getSeriesList(String nameForUrl, String catID, int position) {
        new Util(this).setParentView(llHomeAllContent).setStickyView(frmSticky).destroyAds(true);

        ImageView imgMenu = findViewById(R.id.imgMenu);
        // Only the theme value "light" picks the black arrow. Any other value, including the
        // default "dark", picks the white one.
        imgMenu.setImageResource(Preferences.getString(this, ApiListEnums.THEME.getType(), "dark").equals("light") ? R.drawable.ic_arrow_back_black : R.drawable.ic_arrow_back_white);
        // The arrow is tinted with the same toolbar colour preference used in the title, so an
        // unparsable value throws here as well.
        imgMenu.setColorFilter(Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")), PorterDuff.Mode.SRC_IN);
        imgMenu.setOnClickListener(v -> {
            finish();
        });
        // Pull-to-refresh is turned off, so reloads come only from tab picks and the retry action.
        findViewById(R.id.swipeContainer).setEnabled(false);
        frameLayout.setVisibility(View.VISIBLE);
        frameLayout.removeAllViews();
        frameLayout.invalidate();
        seriesList = new SeriesList(this);
        seriesList.setNameForUrl(nameForUrl);
        seriesList.setCategoryID(catID);
        seriesList.setApiPath(subTabs.get(position).getApiUrl());
        // The tab at index 4 (the fifth tab) uses the 1x1 grid layout. Every other index uses the
        // custom series list layout.
        seriesList.setSeriesListType(position == 4 ? NewsListType.GRID_1x1_LIST : NewsListType.CUSTOM_SERIES_LIST);

        // onStartLoad shows the progress bar. onSuccess hides it and marks the panel successful.
        // onError passes an empty message to the error panel.
        seriesList.setOnStatusListener(new SeriesList.onStatusListener() {
            @Override
            public void onStartLoad() {
                findViewById(R.id.prgLoading).setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess() {
                findViewById(R.id.prgLoading).setVisibility(View.GONE);
                mLoadStatus.loadStatusSuccess();
            }

            @Override
            public void onError(String error) {
                mLoadStatus.loadStatusError("");
            }

        });
        seriesList.setOnSelectedSeriesListener(this);
        seriesList.setShowCaseAds(showCaseAds);
        // The activity places its own masthead in frmMasthead, so the list's masthead is kept off.
        seriesList.setShowMastheadAds(false);
        seriesList.setNotifyEdildiMi(true);
        seriesList.setSeriesList(seriesList);
        seriesList.init(position);
        // Attaches the sticky ad to the new list for this tab's section and category. It appears
        // only when showStickyAd is true, with 60 dp bottom padding and 120 dp as the alternate
        // padding.
        new Util(this).setStickyParentView(seriesList).setStickyView(frmSticky).setSection(nameForUrl).setCID(catID).setActiveSticky(showStickyAd).setTag(this.getLocalClassName()).setPaddingDp(0, 0, 0, 60).setAltPaddingDp(0, 0, 0, 120).addSticky();
        frameLayout.addView(seriesList);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item closes the activity, but the event still goes on to the superclass.
        if (id == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the screen returns, for example from a video opened in onSelect, the current list's
        // rows are redrawn. seriesList is still null if onCreate finished early.
        if (seriesList != null && seriesList.getmAdapter() != null)
            seriesList.getmAdapter().notifyDataSetChanged();

    }

    @Override
    protected int getContentViewId() {

        return R.layout.fragment_home_page;
    }

    @Override
    protected int getNavigationMenuItemId() {

        return R.id.navigation_video_gallery;
    }

    @Override
    public void onDestroy() {
        // Removes the masthead and destroys the ads under frameLayout and the sticky frame before
        // the base teardown runs.
        frmMasthead.removeAllViews();
        new Util(this).setParentView(frameLayout).setStickyView(frmSticky).destroyAds(true);
        super.onDestroy();
    }

    @Override
    public void onSelect(ArrayList<Article> articles, int position, ClickViewType clickViewType) {
        if (clickViewType.equals(ClickViewType.OPEN_VIDEO)) {
            // Appends the tapped article's URL, after a newline, to the string stored under
            // "izlenenVideoList". The string grows with every open, repeats included.
            Preferences.save(this, "izlenenVideoList", Preferences.getString(this, "izlenenVideoList", "") + "\n" + articles.get(position).getUrl());
            // Opens the video with the launching category's nameForUrl and categoryID, not the
            // values of the selected tab.
            GlobalIntent.openVideoWithURL(this, articles.get(position).getTitle(), articles.get(position).getVideoUrl(), nameForUrl, categoryID);

        } else if (clickViewType.equals(ClickViewType.PHOTO_GALLERY_SLIDER)) {
            // Opens the gallery for the tapped article's id. The domain and icon are looked up
            // from the application's package name.
            GlobalIntent.openInfinityGallery(this, new ShowGalleryModel(
                            "",
                            ApplicationsWebUrls.getDomain(getApplicationInfo().packageName),
                            ApiListEnums.DETAILS_GALLERY.getApi(this),
                            articles.get(position).getId(),
                            ApiListEnums.DETAILS_VIDEO.getApi(this),
                            IconTypes.getIcon(getApplicationInfo().packageName)
                    ),
                    ExternalTypes.ALBUM);

        } else if (clickViewType.equals(ClickViewType.ACTRISTS_LIST)) {

        }
    }

}
