/*
 * Builds a category screen or a static page from a JSON list of component descriptions kept in
 * preferences; the activity type from the launching intent picks which list is used. onCreate
 * reads the intent extras, styles the action bar and calls runComponent. It then sends a page-view
 * analytics event and sets the title. runComponent tears down old ads and views, parses the list,
 * builds widgets for active entries and has a Timer add them to the screen step by step. Choosing
 * a category tab changes nameForUrl and currentCategoryID and runs runComponent again. Taps in the
 * widgets come back through onSelect, which opens a detail screen based on the activity type and
 * the article's external type.
 */
package brivotor.general.turkuvazgeneralactivitys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import brivotor.general.turkuvazgeneralwidgets.Ads.AdsView;
import brivotor.general.turkuvazgeneralwidgets.Ads.Util;
import brivotor.general.turkuvazgeneralwidgets.AuthorsSnap.Adapter.AuthorsSnapAdapter;
import brivotor.general.turkuvazgeneralwidgets.CategoryTabs.CategoryTabs;
import brivotor.general.turkuvazgeneralwidgets.ColumnistSlider.Adapter.ColumnistRecyclerAdapter;
import brivotor.general.turkuvazgeneralwidgets.ColumnistSlider.ColumnistSlider;
import brivotor.general.turkuvazgeneralwidgets.DoubleTab.DoubleTab;
import brivotor.general.turkuvazgeneralwidgets.HeadlineSlider.HeadLineAdapter.HeadlinePagerAdapter;
import brivotor.general.turkuvazgeneralwidgets.HeadlineSlider.HeadLineSlider;
import brivotor.general.turkuvazgeneralwidgets.LastMinute.LastMinute;
import brivotor.general.turkuvazgeneralwidgets.LastMinute.LastMinuteAdapter;
import brivotor.general.turkuvazgeneralwidgets.NewsList.Adapter.NewsListAdapter;
import brivotor.general.turkuvazgeneralwidgets.NewsList.NewsList;
import brivotor.general.turkuvazgeneralwidgets.NewsSnap.Adapter.NewsSnapAdapter;
import brivotor.general.turkuvazgeneralwidgets.NewsSnap.NewsSnap;
import brivotor.general.turkuvazgeneralwidgets.SpecialContent.SpecialContent;
import brivotor.general.turkuvazgeneralwidgets.SpecialContent.StaticPageContent;
import brivotor.general.turkuvazgeneralwidgets.StatusBar.StatusBar;
import brivotor.general.turkuvazgeneralwidgets.TvStream.TvStreamSlider;
import brivotor.sdk.galleryslider.SliderGallery.MansetView.VideoGalleryPagerAdapter;
import brivotor.sdk.galleryslider.SliderGallery.VideoGallerySlider;
import brivotor.sdk.global.Analytics.BrivotorAnalytic;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.ConfigBase.ComponentModel;
import brivotor.sdk.models.Models.ConfigBase.Settings;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.AnalyticsEvents;
import brivotor.sdk.models.Models.Enums.AnalyticsParameters;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ApplicationsWebUrls;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.Enums.ComponentActivityTypes;
import brivotor.sdk.models.Models.Enums.ExternalTypes;
import brivotor.sdk.models.Models.Enums.IconTypes;
import brivotor.sdk.models.Models.Enums.MenuActionType;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.InfinityGalleryModel.ShowGalleryModel;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.turquazfotogallerymodel.SliderGallery.FotoGallerySlider;
import brivotor.sdk.turquazfotogallerymodel.SliderGallery.PhotoGalleryView.FotoGalleryPagerAdapter;

/**
 * This activity is passed as the selection listener to every widget built in runComponent. The
 * onSelect method below is the single entry point for taps from all of those adapters.
 */
public class BrivotorBaseComponentActivity extends BaseGeneralActivity implements NewsListAdapter.onSelectedNewsListener, VideoGalleryPagerAdapter.onSelectedNewsListener, ColumnistRecyclerAdapter.onSelectedNewsListener, NewsSnapAdapter.onSelectedNewsListener, HeadlinePagerAdapter.onSelectedNewsListener, FotoGalleryPagerAdapter.onSelectedNewsListener, LastMinuteAdapter.onSelectedNewsListener, AuthorsSnapAdapter.onSelectedNewsListener {
    /**
     * Starts as the intent's categoryID. A category tab replaces it before a rebuild. It is passed
     * to the ad Util calls, the headline slider and the news list.
     */
    private String currentCategoryID = null;
    /**
     * Section name used for ad zones and news lists. It is replaced together with
     * currentCategoryID when a tab is chosen.
     */
    private String nameForUrl = "";
    /**
     * Read from the extras. It picks the component JSON, the title and the analytics event.
     * onSelect may overwrite the static page types with CATEGORY_NEWS.
     */
    private ComponentActivityTypes activityType = null;
    /**
     * Once set to true it is never reset. Only the first COM_SLIDE_MENU entry seen across all
     * builds creates tabs, and later rebuilds skip that entry.
     */
    private boolean isCategoryAdded = false;
    private boolean isCategoryBar = true;
    /**
     * Initial tab index handed to CategoryTabs; it defaults to 0 when the extra is absent.
     */
    private int selectedCategoryPosition = 0;
    /**
     * The three ad flags come from the extras. On static pages, active banner entries in the
     * component list can also switch the masthead and showcase flags on.
     */
    private boolean showMastheadAds = false;
    private boolean showCaseAds = false;
    private boolean showStickyAds = false;
    private LinearLayout allComponent;
    private FrameLayout frmSticky;
    private NestedScrollView nested_homeFragment;
    /**
     * When true, banner entries in the component list set showMastheadAds or showCaseAds while the
     * list is built.
     */
    private boolean isStatickPage;
    /**
     * Gate for the manual load-more in the news list's scroll listener. The news list status
     * callbacks set it back to true.
     */
    boolean paginationSuccess = true;
    /**
     * Adds the component views of the latest build; a rebuild and onDestroy cancel it.
     */
    private Timer componentTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivotor_base_component_main);
        nested_homeFragment = findViewById(R.id.nested_homeFragment);
        allComponent = findViewById(R.id.ly_homeAllContent);
        frmSticky = findViewById(R.id.frame_stickyAds);
        // Resets shared GlobalMethods state before any widget is built. onDestroy clears the
        // article map again.
        GlobalMethods.setHomePage(false);
        GlobalMethods.clearAllArticleMap();
        if (getSupportActionBar() != null) {
            // The background colour comes from a stored hex string, with white as the default.
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_BACK.getType(), "#FFFFFF"))));

            // The back arrow is tinted with the stored toolbar icon colour. SRC_ATOP keeps the
            // arrow's shape and replaces its colour.
            Drawable upArrow = AppCompatResources.getDrawable(this, R.drawable.ic_arrow_back_24dp);
            upArrow.setColorFilter(Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
        Bundle bundle = getIntent().getExtras();
        // apiPath, categoryID and toolbarTitle must all be present; otherwise the else branch
        // finishes the activity at once. The activityType extra is read without being checked.
        if (bundle != null && bundle.containsKey("apiPath") && bundle.containsKey("categoryID") && bundle.containsKey("toolbarTitle")) {
            activityType = (ComponentActivityTypes) bundle.get("activityType");
            currentCategoryID = bundle.getString("categoryID", "");
            nameForUrl = bundle.getString("nameForUrl", "");
            selectedCategoryPosition = bundle.getInt("selectedCategoryPosition", 0);
            String toolbarTitle = bundle.getString("toolbarTitle", "");
            String iconUrl = bundle.getString("iconUrl", "");
            boolean isIcon = bundle.getBoolean("isIcon", true);
            isCategoryBar = bundle.getBoolean("isCategoryBar", true);
            isStatickPage = bundle.getBoolean("isStatickPage", false);

            showMastheadAds = bundle.getBoolean("showMastheadAds", false);
            showCaseAds = bundle.getBoolean("showCaseAds", false);
            showStickyAds = bundle.getBoolean("showStickyAds", false);
            // The showcase flag survives only when the extra asked for it and a 300x250 zone
            // exists for this section and category. For example, a true extra with a null zone
            // gives false. The non-short-circuit & calls getCategoryZone even when the extra is
            // false.
            showCaseAds = showCaseAds & GlobalMethods.getCategoryZone(this, nameForUrl, currentCategoryID, AdsType.ADS_300x250) != null;

            // After 500 ms a scroll observer is attached. On every scroll event it builds a new
            // Util and calls addRemoveAds. The ad flags are read at each event, so changes that
            // banner entries make to them during a build take effect.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    nested_homeFragment.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            new Util(BrivotorBaseComponentActivity.this)
                                    .setParentView(allComponent)
                                    .setSection(nameForUrl)
                                    .setCID(currentCategoryID)
                                    .setActiveMasthead(showMastheadAds).setActiveShowCase(showCaseAds).setTag(getLocalClassName())
                                    .setPaddingDp(0, 5, 0, 0)
                                    .setAltPaddingDp(0, 2, 0, 2)
                                    .addRemoveAds();
                        }
                    });
                }
            }, 500);

            // Builds the components before the title is set. For news types, setGalleryToolBar
            // then adds its header to the content container. That add is synchronous, while
            // component views arrive through posted timer tasks, so the header lands above them.
            runComponent();
            BrivotorAnalytic analytic = new BrivotorAnalytic(this);

            // No default case exists, so an activity type without a case here gets neither a title
            // nor an analytics event.
            switch (activityType) {
                case CATEGORY_NEWS:
                    // Only the two news types get the icon header.
                    setGalleryToolBar(iconUrl, toolbarTitle, isIcon);
                    analytic.setIsPageView(true).setLoggable(true)
                            .setEventName(AnalyticsEvents.NEWS_CATEGORY.getEventName())
                            .addParameter(AnalyticsParameters.CATEGORY.getParametersName(), bundle.getString("toolbarTitle", ""))
                            .sendEvent();
                    // The font attribute gets the parsed colour as six hex digits, as the HTML
                    // parser reads it. For example, "#FFFFFF" is written as color=#FFFFFF.
                    Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">" + getString(R.string.haber_title) + toolbarTitle + "</font>"));
                    break;
                case CATEGORY_NEWS_SPORT:
                    setGalleryToolBar(iconUrl, toolbarTitle, isIcon);
                    analytic.setIsPageView(true).setLoggable(true)
                            .setEventName(AnalyticsEvents.NEWS_SPORT_CATEGORY.getEventName())
                            .addParameter(AnalyticsParameters.CATEGORY.getParametersName(), bundle.getString("toolbarTitle", ""))
                            .sendEvent();
                    Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">" + getString(R.string.haber_title) + toolbarTitle + "</font>"));

                    break;
                case CATEGORY_VIDEO:
                    analytic.setIsPageView(true).setLoggable(true)
                            .setEventName(AnalyticsEvents.VIDEO_CATEGORY.getEventName())
                            .addParameter(AnalyticsParameters.CATEGORY.getParametersName(), bundle.getString("toolbarTitle", ""))
                            .sendEvent();
                    Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">Video - " + toolbarTitle + "</font>"));
                    break;
                case CATEGORY_PROGRAMS:
                    analytic.setIsPageView(true).setLoggable(true)
                            .setEventName(AnalyticsEvents.PROGRAM_CATEGORY.getEventName())
                            .addParameter(AnalyticsParameters.CATEGORY.getParametersName(), bundle.getString("toolbarTitle", ""))
                            .sendEvent();
                    Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">Video - " + toolbarTitle + "</font>"));
                    break;
                case CATEGORY_GALLERY:
                    analytic.setIsPageView(true).setLoggable(true)
                            .setEventName(AnalyticsEvents.GALLERY_CATEGORY.getEventName())
                            .addParameter(AnalyticsParameters.CATEGORY.getParametersName(), bundle.getString("toolbarTitle", ""))
                            .sendEvent();
                    Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">" + getString(R.string.galeri_title) + toolbarTitle + "</font>"));
                    break;
                case CATEGORY_KUNYE:
                case CATEGORY_GIZLILIK_BILDIRIMI:
                case CATEGORY_VERI_POLITIKASI:
                    // The three static page types share the BROWSER_PAGE event and use the plain
                    // toolbar title without a prefix.
                    analytic.setIsPageView(true).setLoggable(true)
                            .setEventName(AnalyticsEvents.BROWSER_PAGE.getEventName())
                            .addParameter(AnalyticsParameters.CATEGORY.getParametersName(), bundle.getString("toolbarTitle", ""))
                            .sendEvent();
                    Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">" + toolbarTitle + "</font>"));
                    break;
            }
        } else {
            finish();
        }
    }

    /**
     * Rebuilds the whole component area for the current activity type, nameForUrl and
     * currentCategoryID. onCreate calls it, and so does the category tab listener after it updates
     * those fields.
     */
    private void runComponent() {
        // Ads of the previous build are destroyed before its views are removed.
        new Util(this)
                .setParentView(allComponent)
                .setStickyView(frmSticky)
                .destroyAds(true);
        allComponent.removeAllViews();
        // Cancelling the old timer drops tasks not yet run. Tasks already posted to the UI thread
        // are stopped by the identity check inside them.
        if (componentTimer != null)
            componentTimer.cancel();
        componentTimer = new Timer();
        // A local copy for the tasks to capture, so each task can compare itself with the field
        // and tell whether a newer build has replaced it.
        final Timer timer = componentTimer;
        // One try covers the whole build. Any exception, such as malformed JSON or a bad text
        // size, prints a stack trace and ends the build, including the sticky ad step; views
        // already scheduled still get added.
        try {

            String componentJson = null;

            // Preferences returns "" rather than null for every listed type. Video and programs
            // share one stored list, and each static page has its own key.
            switch (activityType) {
                case CATEGORY_NEWS:
                    componentJson = Preferences.getString(this, ApiListEnums.CATEGORY_NEWS_COMPONENT_JSON.getType(), "");
                    break;

                case CATEGORY_NEWS_SPORT:
                    componentJson = Preferences.getString(this, ApiListEnums.CATEGORY_NEWS_SPORT_COMPONENT_JSON.getType(), "");
                    break;

                case CATEGORY_VIDEO:
                case CATEGORY_PROGRAMS:
                    componentJson = Preferences.getString(this, ApiListEnums.CATEGORY_VIDEO_COMPONENT_JSON.getType(), "");
                    break;

                case CATEGORY_GALLERY:
                    componentJson = Preferences.getString(this, ApiListEnums.CATEGORY_GALLERY_COMPONENT_JSON.getType(), "");
                    break;

                case CATEGORY_KUNYE:
                    componentJson = Preferences.getString(this, ApiListEnums.STATIC_KUNYE_JSON.getType(), "");
                    break;

                case CATEGORY_GIZLILIK_BILDIRIMI:
                    componentJson = Preferences.getString(this, ApiListEnums.STATIC_GIZLILIK_BILDIRIMI_JSON.getType(), "");
                    break;

                case CATEGORY_VERI_POLITIKASI:
                    componentJson = Preferences.getString(this, ApiListEnums.STATIC_VERI_POLITIKASI_JSON.getType(), "");
                    break;
            }

            // componentJson stays null only for a type with no case above. The method then returns
            // before parsing and before the sticky ad is added.
            if (componentJson == null)
                return;
            ((LinearLayout) findViewById(R.id.ly_homeAllContent)).removeAllViews();


            // Gson returns null for an empty string, so an empty stored list makes the size call
            // in the loop throw, and the catch below ends the build.
            final ArrayList<ComponentModel> componentList = fromJson(componentJson, new TypeToken<ArrayList<ComponentModel>>() {
            }.getType());
            // i[0] is the position in the full list, including skipped inactive entries. It is
            // used as each widget's map index and as the delay multiplier. For example, entry 3
            // gets map index 3 and is added after 1200 ms.
            for (final int[] i = {0}; i[0] < componentList.size(); i[0]++) {

                View currentView = null;

                // Inactive entries create no view, but they still take up an index, which leaves
                // gaps in the delays.
                if (!componentList.get(i[0]).getActive())
                    continue;

                // Each case that builds a widget stores it in currentView. Cases that leave it
                // null add nothing to the screen.
                switch (componentList.get(i[0]).getComponentType()) {
                    case COM_HEADLINE:
                        HeadLineSlider headLineSlider = new HeadLineSlider(this);
                        currentView = headLineSlider;

                        headLineSlider.setApiPath(componentList.get(i[0]).getApiPath());
                        headLineSlider.setOnSelectedNewsListener(this);
                        // Null fields fall back to defaults: slide automatically, hide the title,
                        // use an empty custom page name. Homepage is true only when surmansetValue
                        // equals "SurmansetBaslik", ignoring case.
                        headLineSlider.setAutoSlide(componentList.get(i[0]).getAutoSlide() != null ? componentList.get(i[0]).getAutoSlide() : true);
                        headLineSlider.setTitleVisible(componentList.get(i[0]).getTitleShow() != null ? componentList.get(i[0]).getTitleShow() : false);
                        headLineSlider.setCustomPageName(componentList.get(i[0]).getCustomPageName() != null ? componentList.get(i[0]).getCustomPageName() : "");
                        headLineSlider.setHomepage(componentList.get(i[0]).getSurmansetValue() != null ? componentList.get(i[0]).getSurmansetValue().equalsIgnoreCase("SurmansetBaslik") : false);
                        headLineSlider.setSurmanset(componentList.get(i[0]).getSurmanset() != null ? componentList.get(i[0]).getSurmanset() : false);
                        headLineSlider.setCategoryID(currentCategoryID);
                        headLineSlider.setAddSlideList(componentList.get(i[0]).isAddSlideList() != null && componentList.get(i[0]).isAddSlideList());
                        headLineSlider.setMapIndex(i[0]);
                        headLineSlider.init();
                        // Padding is in pixels, with 25 on top only.
                        headLineSlider.setPadding(0, 25, 0, 0);
                        break;
                    case COM_VIDEO_SLIDER:
                        VideoGallerySlider videoGallerySlider = new VideoGallerySlider(this);
                        currentView = videoGallerySlider;
                        videoGallerySlider.setApiPath(componentList.get(i[0]).getApiPath());
                        // The video slider's defaults differ from the headline's: the title is
                        // shown and auto slide is off. The slider size is fixed at 229 by 440.
                        videoGallerySlider.setTitleVisible(componentList.get(i[0]).getTitleShow() != null ? componentList.get(i[0]).getTitleShow() : true);
                        videoGallerySlider.setCustomPageName(componentList.get(i[0]).getCustomPageName() != null ? componentList.get(i[0]).getCustomPageName() : "");
                        videoGallerySlider.setAutoSlide(componentList.get(i[0]).getAutoSlide() != null ? componentList.get(i[0]).getAutoSlide() : false);
                        videoGallerySlider.setSliderSize(229, 440);
                        videoGallerySlider.setOnSelectedNewsListener(this);
                        videoGallerySlider.setAddSlideList(componentList.get(i[0]).isAddSlideList() != null && componentList.get(i[0]).isAddSlideList());
                        videoGallerySlider.setMapIndex(i[0]);
                        videoGallerySlider.init();
                        break;
                    case COM_GALLERY_SLIDER:
                        FotoGallerySlider fotoGallerySlider = new FotoGallerySlider(this);
                        currentView = fotoGallerySlider;
                        fotoGallerySlider.setApiPath(componentList.get(i[0]).getApiPath());
                        fotoGallerySlider.setAutoSlide(componentList.get(i[0]).getAutoSlide() != null ? componentList.get(i[0]).getAutoSlide() : false);
                        fotoGallerySlider.setOnSelectedNewsListener(this);
                        fotoGallerySlider.setAddSlideList(componentList.get(i[0]).isAddSlideList() != null && componentList.get(i[0]).isAddSlideList());
                        fotoGallerySlider.setMapIndex(i[0]);
                        fotoGallerySlider.init();
                        break;
                    case COM_SNAP_BAR:
                        NewsSnap newsSnap = new NewsSnap(this);
                        currentView = newsSnap;
                        newsSnap.setApiUrl(componentList.get(i[0]).getApiPath());
                        newsSnap.setOnSelectedNewsListener(this);
                        newsSnap.setTitleVisible(componentList.get(i[0]).getTitleShow() != null ? componentList.get(i[0]).getTitleShow() : false);
                        // The text size arrives as a string and goes through Integer.valueOf. A
                        // non-numeric value throws NumberFormatException, which ends the whole
                        // build in the outer catch. A missing value gives 0.
                        newsSnap.setTextSize(componentList.get(i[0]).getTextSize() != null ? Integer.valueOf(componentList.get(i[0]).getTextSize()) : 0);
                        newsSnap.setTitleOverImage(componentList.get(i[0]).getTitleOverImage() != null ? componentList.get(i[0]).getTitleOverImage() : true);
                        newsSnap.setAddSlideList(componentList.get(i[0]).isAddSlideList() != null && componentList.get(i[0]).isAddSlideList());
                        newsSnap.setMapIndex(i[0]);
                        newsSnap.init();
                        break;
                    case COM_GRID_NEWS:
                        NewsList newsList = new NewsList(this);
                        currentView = newsList;
                        newsList.setApiPath(componentList.get(i[0]).getApiPath());
                        newsList.setOnSelectedNewsListener(this);
                        newsList.setCategoryID(currentCategoryID);
                        newsList.setNameForUrl(nameForUrl);
                        newsList.setNewsListType(componentList.get(i[0]).getNewsListType());
                        newsList.setHomepage(componentList.get(i[0]).getSurmansetValue() != null ? componentList.get(i[0]).getSurmansetValue().equalsIgnoreCase("SurmansetBaslik") : false);
                        newsList.setSurmanset(componentList.get(i[0]).getSurmanset() != null ? componentList.get(i[0]).getSurmanset() : false);
                        newsList.setTitleOverImage(componentList.get(i[0]).getTitleOverImage() != null ? componentList.get(i[0]).getTitleOverImage() : false);
                        newsList.setShowTitle(componentList.get(i[0]).getTitleShow() != null ? componentList.get(i[0]).getTitleShow() : true);
                        newsList.setAddSlideList(componentList.get(i[0]).isAddSlideList() != null && componentList.get(i[0]).isAddSlideList());
                        newsList.setMapIndex(i[0]);
                        // Built-in load-more is off; the scroll listener below drives paging
                        // through onLoadMoreManually.
                        newsList.setOnLoadMoreMode(false);
                        // Start shows the shared pb_loadMoreHomeFragment spinner. Success and
                        // error both hide it and set paginationSuccess back to true, so a failed
                        // page does not block later loads.
                        newsList.setOnStatusListener(new NewsList.onStatusListener() {
                            @Override
                            public void onStartLoad() {
                                findViewById(R.id.pb_loadMoreHomeFragment).setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onSuccess() {
                                paginationSuccess = true;
                                findViewById(R.id.pb_loadMoreHomeFragment).setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                paginationSuccess = true;
                                findViewById(R.id.pb_loadMoreHomeFragment).setVisibility(View.GONE);
                            }
                        });
                        newsList.setShowCaseAds(showCaseAds);
                        // Masthead ads are never placed inside this list, while showcase ads
                        // follow showCaseAds.
                        newsList.setShowMastheadAds(false);
                        newsList.setNotifyEdildiMi(true);
                        // Passes true only when this list is the last entry of the full list,
                        // counting inactive entries. For example, with 5 entries a list at index 4
                        // gets true.
                        newsList.init(componentList.size() - 1 == i[0]);
                        // setOnScrollChangeListener replaces any earlier listener on the scroll
                        // view. With several grid lists, only the last one built loads more pages.
                        // This listener is separate from the view-tree scroll observer added in
                        // onCreate, so both react to scrolling.
                        if ((findViewById(R.id.nested_homeFragment)) != null) {
                            // Loads the next page once the scroll gets within half a screen of the bottom
                            ((NestedScrollView) findViewById(R.id.nested_homeFragment)).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                                @Override
                                public void onScrollChange(NestedScrollView v, int
                                        scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                    // Worked example: content 3000 px, viewport 1800 px, bottom
                                    // padding 0 and half screen 900 px. The next page is requested
                                    // once scrollY passes 300.
                                    int finishHeight = GlobalMethods.halfScreenHeight;
                                    if ((scrollY > (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() + findViewById(R.id.nested_homeFragment).getPaddingBottom() - finishHeight)) && paginationSuccess) {
                                        // The gate is cleared before the request starts and is set
                                        // again in the news list's onSuccess or onError. Until then,
                                        // further scroll events do not start another load.
                                        paginationSuccess = false;
                                        GlobalMethods.setHomePage(false);
                                        // Before paging, the map index is set to one past the last
                                        // component index. With 6 entries, loaded pages use index
                                        // 6.
                                        newsList.setMapIndex(componentList.size());
                                        newsList.onLoadMoreManually();
                                    }
                                }
                            });
                        }
                        break;

                    case COM_BANNER_ADS:
                        // Only the sizes "320x142" and "300x250" produce an ad view; any other
                        // size leaves currentView null. Inactive entries never reach this point,
                        // so on static pages getActive is true here and only switches the matching
                        // flag on.
                        if (componentList.get(i[0]).getSize().equals("320x142")) {
                            AdsView firstMastheadAdsView = new AdsView(BrivotorBaseComponentActivity.this);
                            currentView = firstMastheadAdsView.setType(AdsType.ADS_320x142);
                            if (isStatickPage)
                                showMastheadAds = componentList.get(i[0]).getActive();
                        }
                        if (componentList.get(i[0]).getSize().equals("300x250")) {
                            AdsView firstShowCaseAdsView = new AdsView(BrivotorBaseComponentActivity.this);
                            currentView = firstShowCaseAdsView.setType(AdsType.ADS_300x250);
                            if (isStatickPage)
                                showCaseAds = componentList.get(i[0]).getActive();
                        }
                        break;

                    case COM_SLIDE_MENU:
                        // Creates tabs only on the first slide menu entry seen. A rebuild from the
                        // tab listener skips this case, so the existing tabs and their listener
                        // stay in place.
                        if (!isCategoryAdded) {
                            isCategoryAdded = true;
                            CategoryTabs slideMenu = new CategoryTabs(this);
                            currentView = slideMenu;
                            // Video, programs and gallery set a menu action type; other activity
                            // types keep the CategoryTabs default.
                            switch (activityType) {
                                case CATEGORY_VIDEO:
                                    slideMenu.setActionType(MenuActionType.CATEGORY_VIDEO);
                                    break;
                                case CATEGORY_PROGRAMS:
                                    slideMenu.setActionType(MenuActionType.CATEGORY_PROGRAMS);
                                    break;
                                case CATEGORY_GALLERY:
                                    slideMenu.setActionType(MenuActionType.CATEGORY_PHOTO_GALLERY);
                                    break;
                            }
                            slideMenu.setSelectedCategoryPosition(selectedCategoryPosition);
                            // This id routes the view into ly_categorySlideMenu when the timer
                            // task adds it, instead of the content container.
                            slideMenu.setId(R.id.slide_menu_default);
                            slideMenu.init(this);
                            slideMenu.setVisibility(isCategoryBar ? View.VISIBLE : View.GONE);
                            // On a tab choice, the new section and category are stored and the
                            // components are rebuilt. Then the title and a page-view event are set
                            // for the new category. For CATEGORY_NEWS_SPORT and the static types
                            // no case matches, so the title stays and the event is sent with an
                            // empty name.
                            slideMenu.setCategoryListener((newNameForUrl, newCurrentCategoryID, categoryTitle, articleList, position) -> {
                                nameForUrl = newNameForUrl;
                                currentCategoryID = newCurrentCategoryID;
                                // Runs before the title change. The rebuild reads the fields just
                                // assigned.
                                runComponent();
                                String eventName = "";
                                if (getSupportActionBar() != null) {
                                    switch (activityType) {
                                        case CATEGORY_NEWS:
                                            eventName = AnalyticsEvents.NEWS_CATEGORY.getEventName();
                                            getSupportActionBar().setTitle(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(BrivotorBaseComponentActivity.this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">" + getString(R.string.haber_title) + categoryTitle + "</font>"));
                                            break;
                                        case CATEGORY_VIDEO:
                                            eventName = AnalyticsEvents.VIDEO_CATEGORY.getEventName();
                                            getSupportActionBar().setTitle(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(BrivotorBaseComponentActivity.this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">Video - " + categoryTitle + "</font>"));
                                            break;
                                        case CATEGORY_PROGRAMS:
                                            eventName = AnalyticsEvents.PROGRAM_CATEGORY.getEventName();
                                            // On tab changes, programs use program_title as the
                                            // prefix instead of the video prefix.
                                            getSupportActionBar().setTitle(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(BrivotorBaseComponentActivity.this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">" + getString(R.string.program_title) + categoryTitle + "</font>"));
                                            break;
                                        case CATEGORY_GALLERY:
                                            eventName = AnalyticsEvents.GALLERY_CATEGORY.getEventName();
                                            getSupportActionBar().setTitle(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(BrivotorBaseComponentActivity.this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">" + getString(R.string.galeri_title) + categoryTitle + "</font>"));

                                            break;
                                    }
                                }
                                BrivotorAnalytic analytic = new BrivotorAnalytic(BrivotorBaseComponentActivity.this);
                                analytic.setIsPageView(true).setLoggable(true)
                                        .setEventName(eventName)
                                        .addParameter(AnalyticsParameters.CATEGORY.getParametersName(), categoryTitle)
                                        .sendEvent();

                            });
                        }
                        break;

                    case COM_BTN_NEWS_LIVESTREAM:
                        DoubleTab doubleTab = new DoubleTab(this);
                        currentView = doubleTab;
                        doubleTab.setLiveStreamUrl(componentList.get(i[0]).getApiPath());
                        doubleTab.setNameForUrl(componentList.get(i[0]).getNameForUrl());
                        doubleTab.setCategoryId(componentList.get(i[0]).getCategoryId());
                        doubleTab.init();
                        break;

                    case COM_DESCRIPTION:
                        // Builds a view only for a non-empty path. setDataModel gets true when the
                        // path contains "v1/link/".
                        if ((componentList.get(i[0]).getApiPath() != null && !componentList.get(i[0]).getApiPath().isEmpty())) {
                            StaticPageContent staticPageContent = new StaticPageContent(this);
                            currentView = staticPageContent;
                            staticPageContent.setUrl(componentList.get(i[0]).getApiPath());
                            staticPageContent.setDataModel(componentList.get(i[0]).getApiPath().contains("v1/link/"));
                            staticPageContent.init();
                        }
                        break;
                    case COM_INFORMATION_BAR:
                        // This entry has its own try, so a failing status bar drops only this view
                        // rather than the whole build.
                        try {
                            String apiPathDataListString = "";
                            if (componentList.get(i[0]).getList() != null) {
                                apiPathDataListString = componentList.get(i[0]).getList();
                            }

                            // Stays -1 unless the entry gives a non-negative index. A missing list
                            // becomes "".
                            int selectedIndex = -1;

                            if (componentList.get(i[0]).getSelectedIndex() >= 0) {
                                selectedIndex = componentList.get(i[0]).getSelectedIndex();
                            }
                            currentView = new StatusBar(this, componentList.get(i[0]).getApiPath(), componentList.get(i[0]).getApiPath2(), apiPathDataListString, selectedIndex, componentList.get(i[0]).getSubActions());
                        } catch (Exception e) {
                            e.printStackTrace();
                            currentView = null;
                        }
                        break;
                    case COM_TV_STREAM:
                        TvStreamSlider tvStreamSlider = new TvStreamSlider(this);
                        currentView = tvStreamSlider;
                        tvStreamSlider.setApiPath(componentList.get(i[0]).getApiPath());
                        tvStreamSlider.setNameForUrl(componentList.get(i[0]).getNameForUrl());
                        tvStreamSlider.setCid(componentList.get(i[0]).getCategoryId());
                        tvStreamSlider.init();
                        break;

                    case COM_LAST_MINUTE:
                        LastMinute lastMinute = new LastMinute(this);
                        currentView = lastMinute;
                        lastMinute.setApiPath(componentList.get(i[0]).getApiPath());
                        lastMinute.setNameForUrl(componentList.get(i[0]).getNameForUrl());
                        lastMinute.setCid(componentList.get(i[0]).getCategoryId());
                        lastMinute.setText(componentList.get(i[0]).getText());
                        lastMinute.setOnSelectedNewsListener(this);
                        lastMinute.setAddSlideList(componentList.get(i[0]).isAddSlideList() != null && componentList.get(i[0]).isAddSlideList());
                        lastMinute.setMapIndex(i[0]);
                        lastMinute.init();
                        break;

                    case COM_SPECIAL_CONTENT:
                        SpecialContent specialSlider = new SpecialContent(this);
                        currentView = specialSlider;
                        specialSlider.setData(componentList.get(i[0]).getApiPath());
                        specialSlider.init();
                        break;

                    case COM_COLUMNIST_SLIDER:
                        ColumnistSlider columnistSlider = new ColumnistSlider(this);
                        currentView = columnistSlider;
                        // Dates are shown unless the entry sets dateShow to false.
                        columnistSlider.setDateShow(componentList.get(i[0]).getDateShow() != null ? componentList.get(i[0]).getDateShow() : true);
                        columnistSlider.setApiPath(componentList.get(i[0]).getApiPath());
                        columnistSlider.setOnSelectedNewsListener(this);
                        columnistSlider.setAddSlideList(componentList.get(i[0]).isAddSlideList() != null && componentList.get(i[0]).isAddSlideList());
                        columnistSlider.setMapIndex(i[0]);
                        columnistSlider.init();
                        break;

                    // Unknown types are only logged and add no view.
                    case COM_UNKNOWN:
                        Log.e("COMPONENT", "COM_UNKNOWN");
                        break;
                }

                View finalCurrentView = currentView;

                // Components are added one after another with a 400 ms step
                if (finalCurrentView != null)
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {

                            runOnUiThread(() -> {
                                // Timer tasks run on the timer's own thread, so adding the view is
                                // posted back to the UI thread, where a view of an earlier build
                                // is dropped. The view id decides which container it goes into.
                                if (timer != componentTimer)
                                    return;
                                if (finalCurrentView.getId() == R.id.slide_menu_default) {
                                    ((LinearLayout) findViewById(R.id.ly_categorySlideMenu)).addView(finalCurrentView);
                                } else {
                                    ((LinearLayout) findViewById(R.id.ly_homeAllContent)).addView(finalCurrentView);
                                }
                            });
                        }
                    }, i[0] * 400);
            }

            // The sticky ad is set up synchronously after the loop, so it is in place before the
            // component views arrive. The padding values are in dp: 55 at the bottom normally, 105
            // in the alternate case.
            new Util(BrivotorBaseComponentActivity.this)
                    .setStickyParentView(allComponent)
                    .setStickyView(frmSticky)
                    .setSection(nameForUrl)
                    .setCID(currentCategoryID)
                    .setActiveSticky(showStickyAds).setTag(getLocalClassName())
                    .setPaddingDp(0, 0, 0, 55)
                    .setAltPaddingDp(0, 0, 0, 105)
                    .addSticky();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles taps from every widget. ALL_NEWS_SLIDER opens the slider view; any other click is
     * routed by activity type and, for news, by the article's external type.
     */
    @Override
    public void onSelect(ArrayList<Article> articleArrayList, int index, ClickViewType clickType) {
        if (clickType == ClickViewType.ALL_NEWS_SLIDER) {
            GlobalMethods.setHomePage(false);
            // Uses the article's id, or articleId when id is null.
            GlobalIntent.openNewsWithSlider(this, articleArrayList.get(index).getId() == null ? articleArrayList.get(index).getArticleId() : articleArrayList.get(index).getId());
        } else {

            String settings = Preferences.getString(getApplicationContext(), ApiListEnums.CATEGORY_SETTINGS.getType(), "");
            Settings mSettings = new Gson().fromJson(settings, Settings.class);
            // Static page types are mapped to CATEGORY_NEWS by overwriting the field itself.
            // Anything that reads activityType afterwards, including a later runComponent, sees
            // CATEGORY_NEWS.
            if (activityType == ComponentActivityTypes.CATEGORY_KUNYE || activityType == ComponentActivityTypes.CATEGORY_GIZLILIK_BILDIRIMI || activityType == ComponentActivityTypes.CATEGORY_VERI_POLITIKASI) {
                activityType = ComponentActivityTypes.CATEGORY_NEWS;
            }
            switch (activityType) {
                case CATEGORY_NEWS:
                case CATEGORY_NEWS_SPORT:
                    String external = articleArrayList.get(index).getExternal();
                    ExternalTypes externalType = articleArrayList.get(index).getExternalType();
                    // Each case strips its type marker from the external string and passes on the
                    // rest. For example, an external string made of VIDEO's marker followed by an
                    // id opens the video with that id. EMPTY opens the normal detail list at the
                    // tapped index.
                    switch (externalType) {
                        case EMPTY:
                            GlobalIntent.openNewsDetailsList(this, articleArrayList, index);
                            break;
                        case VIDEO:
                            GlobalIntent.openVideoDetailsWithID(this, external.replace(ExternalTypes.VIDEO.getType(), ""), "AD_TAG");
                            break;
                        case ALBUM:
                            GlobalIntent.openInfinityGallery(this, new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(this), external.replace(ExternalTypes.ALBUM.getType(), ""), ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName)), ExternalTypes.ALBUM);
                            break;
                        case NEWS:
                            GlobalIntent.openNewsWithID(this, ApiListEnums.DETAILS_ARTICLE.getApi(this), external.replace(ExternalTypes.NEWS.getType(), ""));
                            break;
                        case EXTERNAL:
                            GlobalIntent.openExternalBrowser(this, external.replace(ExternalTypes.EXTERNAL.getType(), ""));
                            break;
                        case PHOTO_NEWS:
                            GlobalIntent.openInfinityGalleryFotoHaber(this, new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(this), external.replace(ExternalTypes.PHOTO_NEWS.getType(), ""), ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName)), articleArrayList.get(index).getTitle(), articleArrayList.get(index).getSpot(), articleArrayList.get(index).getUrl());
                            break;
                        case INTERNAL:
                            GlobalIntent.openInternalBrowser(this, external.replace(ExternalTypes.INTERNAL.getType(), ""));
                            break;
                        case LIVE_STREAM:
                            // Opens the live stream with a fixed title, passing the article's own
                            // section name and category id.
                            GlobalIntent.openLiveStreamWithURL(this, "Canl\u0131 Yay\u0131n", external.replace(ExternalTypes.LIVE_STREAM.getType(), ""), articleArrayList.get(index).getNameForUrl(), articleArrayList.get(index).getCategoryId());
                            break;
                        case ARTICLE_SOURCE:
                            GlobalIntent.openAllColumnistWithArticle(this, articleArrayList, index, true);
                            break;
                        default:
                            break;
                    }
                    break;
                case CATEGORY_VIDEO:
                case CATEGORY_PROGRAMS:

                    // A video opens only when at least one of the three URLs is non-null;
                    // otherwise the tap does nothing.
                    if (articleArrayList.get(index).getVideoSmilUrl() != null || articleArrayList.get(index).getVideoUrl() != null || articleArrayList.get(index).getVideoMobileUrl() != null) {
                        GlobalIntent.openVideoDetailPage(this, articleArrayList, index, "AD_TAG");
                    }
                    break;
                case CATEGORY_GALLERY:
                    // Gallery taps open the album by the article's id.
                    GlobalIntent.openInfinityGallery(this, new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(this), articleArrayList.get(index).getId(), ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName)), ExternalTypes.ALBUM);
                    break;
            }
        }
    }

    /**
     * Collects the ids of the non-null articles and counts the tapped article's position among
     * them. For example, ids a, b, c with b tapped gives 1. When the id is not found,
     * selectedIndex ends equal to the list size.
     */
    private void openNewsListWithSlider(ArrayList<Article> articleArrayList, int index) {
        String articleID;
        articleID = articleArrayList.get(index).getId();
        ArrayList<String> urlList = new ArrayList<>();
        for (int i = 0; i < articleArrayList.size(); i++) {
            if (articleArrayList.get(i) != null) {
                urlList.add(articleArrayList.get(i).getId());
            }
        }
        int selectedIndex = 0;
        for (String id : urlList) {
            if (id.equals(articleID)) {
                break;
            }
            selectedIndex++;
        }
        GlobalIntent.openInfinityGalleryWithSlider(this, new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(this), urlList, ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName)),
                ExternalTypes.ALBUM, selectedIndex, articleArrayList);
    }

    /**
     * Parses the stored component list. The result is null for an empty string.
     */
    private ArrayList<ComponentModel> fromJson(String json, Type classType) {
        return new Gson().fromJson(json, classType);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the activity, and the base class still gets the event.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The title and icon header is added to the content container only when isIcon is true and
     * iconUrl is non-empty; otherwise nothing is added. The icon source is picked by prefix:
     * "http" loads through Glide, "svg_" names a drawable resource, and anything else is opened as
     * an asset path.
     */
    private void setGalleryToolBar(String iconUrl, String title, boolean isIcon) {
        try {
            Log.i("TAG", "setGalleryToolBar: " + iconUrl);
            // Inflated without a parent; it gets layout parameters when it is added to the
            // container.
            View horizontalLayout = getLayoutInflater().inflate(R.layout.gallery_toolbar_with_icon, null);
            LinearLayout llGalleryNameAndIcon = horizontalLayout.findViewById(R.id.llGalleryNameAndIcon);
            ImageView imgIcon = horizontalLayout.findViewById(R.id.imgIcon);
            TextView txtTitle = horizontalLayout.findViewById(R.id.txtTitle);
            // The icon stays hidden until one of the sources below supplies an image.
            imgIcon.setVisibility(View.GONE);

            if (isIcon && !iconUrl.isEmpty()) {
                ((LinearLayout) findViewById(R.id.ly_homeAllContent)).addView(horizontalLayout);
                llGalleryNameAndIcon.setVisibility(View.VISIBLE);
                txtTitle.setText(title);
                if (iconUrl.startsWith("http")) {
                    Glide.with(this).load(iconUrl).into(imgIcon);
                    imgIcon.setVisibility(View.VISIBLE);
                } else if (iconUrl.startsWith("svg_")) {
                    try {
                        // The "svg_" prefix is stripped and the remainder is looked up as a
                        // drawable name in this package.
                        int imageResource = getResources().getIdentifier(iconUrl.replace("svg_", ""), "drawable", getPackageName());
                        imgIcon.setImageResource(imageResource);
                        imgIcon.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        imgIcon.setVisibility(View.GONE);
                    }
                } else {
                    try (InputStream inputStream = getApplicationContext().getAssets().open(iconUrl)) {
                        Bitmap b = BitmapFactory.decodeStream(inputStream);
                        // A stream that does not decode leaves the icon hidden. A missing asset
                        // throws IOException and also hides it.
                        if (b != null) {
                            imgIcon.setImageBitmap(b);
                            imgIcon.setVisibility(View.VISIBLE);
                        }
                    } catch (IOException e) {
                        imgIcon.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The timer is cancelled first, so no scheduled task runs after teardown. The article map and
     * the ads of the last build are cleared before the base class is destroyed.
     */
    @Override
    public void onDestroy() {
        if (componentTimer != null)
            componentTimer.cancel();
        GlobalMethods.clearAllArticleMap();
        new Util(this)
                .setParentView(allComponent)
                .setStickyView(frmSticky)
                .destroyAds(true);
        super.onDestroy();
    }
}
