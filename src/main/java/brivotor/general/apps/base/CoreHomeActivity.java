/*
 * Builds one of four screens in a single activity, which changeContent switches between. The home
 * screen reads a stored component list into widgets. The author, video and photo loaders fill a
 * shared frame. onSelect is the one tap handler for all of them. Two pieces of state tie these
 * together. The viewPagerItems list decides, whenever it is read, whether home views, ads and the
 * sticky go into the pager's first page or the plain scroll view. Each loader sets the three ad
 * flags from its own section's preferences before calling destroyAds and addSticky, and the window
 * scroll listener keeps reading the flags the last loader left.
 */
package brivotor.general.apps.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import brivotor.general.apps.R;
import brivotor.general.apps.model.ViewPagerItems;
import brivotor.general.apps.utils.Utils;
import brivotor.general.turkuvazgeneralwidgets.Ads.AdsView;
import brivotor.general.turkuvazgeneralwidgets.Ads.Util;
import brivotor.general.turkuvazgeneralwidgets.AllAuthors.AllAuthors;
import brivotor.general.turkuvazgeneralwidgets.AuthorList.AuthorList;
import brivotor.general.turkuvazgeneralwidgets.AuthorsSnap.Adapter.AuthorsSnapAdapter;
import brivotor.general.turkuvazgeneralwidgets.CategoryTabs.CategoryTabs;
import brivotor.general.turkuvazgeneralwidgets.ColumnistSlider.Adapter.ColumnistRecyclerAdapter;
import brivotor.general.turkuvazgeneralwidgets.ColumnistSlider.ColumnistSlider;
import brivotor.general.turkuvazgeneralwidgets.ColumnistSliderSingle.SingleColumnistSlider;
import brivotor.general.turkuvazgeneralwidgets.ColumnistSliderSingle.SingleColumnistSliderAdapter;
import brivotor.general.turkuvazgeneralwidgets.DoubleTab.DoubleTab;
import brivotor.general.turkuvazgeneralwidgets.HeadlineSlider.HeadLineAdapter.HeadlinePagerAdapter;
import brivotor.general.turkuvazgeneralwidgets.HeadlineSlider.HeadLineSlider;
import brivotor.general.turkuvazgeneralwidgets.InformationBar.InformationBar;
import brivotor.general.turkuvazgeneralwidgets.LastMinute.LastMinute;
import brivotor.general.turkuvazgeneralwidgets.LastMinute.LastMinuteAdapter;
import brivotor.general.turkuvazgeneralwidgets.NewsList.Adapter.NewsListAdapter;
import brivotor.general.turkuvazgeneralwidgets.NewsList.NewsList;
import brivotor.general.turkuvazgeneralwidgets.NewsSnap.Adapter.NewsSnapAdapter;
import brivotor.general.turkuvazgeneralwidgets.NewsSnap.NewsSnap;
import brivotor.general.turkuvazgeneralwidgets.OnlyVerticalSwipeRefreshLayout;
import brivotor.general.turkuvazgeneralwidgets.SpecialContent.SpecialContent;
import brivotor.general.turkuvazgeneralwidgets.StatusBar.StatusBar;
import brivotor.general.turkuvazgeneralwidgets.SuccessOrErrorBar.LoadStatus;
import brivotor.general.turkuvazgeneralwidgets.TvStream.TvStreamSlider;
import brivotor.sdk.galleryslider.ListGallery.VideoGalleryListAdapter;
import brivotor.sdk.galleryslider.ListGallery.VideoListGallery;
import brivotor.sdk.galleryslider.SliderGallery.MansetView.VideoGalleryPagerAdapter;
import brivotor.sdk.galleryslider.SliderGallery.VideoGallerySlider;
import brivotor.sdk.global.Analytics.BrivotorAnalytic;
import brivotor.sdk.global.Constants;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.global.Listeners.AdsListener;
import brivotor.sdk.global.LollipopFixedWebView;
import brivotor.sdk.models.Models.AllAuthors.Response;
import brivotor.sdk.models.Models.ConfigBase.ComponentModel;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.AnalyticsEvents;
import brivotor.sdk.models.Models.Enums.AnalyticsParameters;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ApplicationsWebUrls;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.Enums.ComponentType;
import brivotor.sdk.models.Models.Enums.ExternalTypes;
import brivotor.sdk.models.Models.Enums.IconTypes;
import brivotor.sdk.models.Models.Enums.MenuActionType;
import brivotor.sdk.models.Models.Enums.NewsListType;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.InfinityGalleryModel.ShowGalleryModel;
import brivotor.sdk.models.Models.Preferences;

/**
 * The home screen. Its content is built from the stored home component list
 * (HOME_SCREEN_COMPONENT_JSON), as the custom page builds its own from the CUSTOM_ list, with the
 * top tab pages of a comViewPager component; the bottom bar's other tabs show the author list,
 * the video grid and the photo grid in the same frame. Every widget it builds reports taps to
 * onSelect.
 */
public class CoreHomeActivity extends CoreBaseActivity implements NewsListAdapter.onSelectedNewsListener,
        VideoGalleryPagerAdapter.onSelectedNewsListener,
        ColumnistRecyclerAdapter.onSelectedNewsListener,
        NewsSnapAdapter.onSelectedNewsListener,
        HeadlinePagerAdapter.onSelectedNewsListener,
        brivotor.sdk.turquazfotogallerymodel.SliderGallery.PhotoGalleryView.FotoGalleryPagerAdapter.onSelectedNewsListener,
        LastMinuteAdapter.onSelectedNewsListener,
        AuthorsSnapAdapter.onSelectedNewsListener,
        brivotor.sdk.turquazfotogallerymodel.ListGallery.PhotoGalleryListAdapter.onSelectedNewsListener,
        VideoGalleryListAdapter.onSelectedNewsListener,
        SingleColumnistSliderAdapter.onSelectedNewsListener {

    private boolean mSearchFragmentEnabled = false;
    /**
     * Set true once an author is picked from the spinner on the authors tab and false when that
     * tab loads or "None" is picked; the list's tap handler passes its negation on.
     */
    private boolean yazarAratildi = false;
    /**
     * Pull to refresh stays disabled until the 5 s timer in startHomeActivity finds the home tab
     * selected, or until pager page 0 is chosen; every other tab turns it off.
     */
    private OnlyVerticalSwipeRefreshLayout swipeContainer;
    private CategoryTabs categoryTabs;
    private LoadStatus mLoadStatus;
    private ProgressBar prgLoading;
    /**
     * frmSticky holds the sticky ad; it is hidden on the WebView pages and shown again on page 0.
     * frameContent is the shared frame for the video and photo grids.
     */
    private FrameLayout frmSticky, frameContent;
    private ImageButton btnScrollToTop;
    /**
     * llHomeAllContent and llHomeAllContentViewPager hold the home widgets without top tabs and
     * with them; linearLayoutAuthorsList holds the authors tab; layViewPager wraps the tab strip
     * and pager.
     */
    private LinearLayout rlNavigationView, linearLayoutAuthorsList, llHomeAllContent, llHomeAllContentViewPager, layViewPager;
    /**
     * The plain home scroll view; its ViewTreeObserver also carries the window-wide scroll
     * listener that configViews installs.
     */
    private NestedScrollView nestedScrollView;
    /**
     * The scroll view that is pager page 0; CustomPagerAdapter adds this view itself instead of
     * creating a page.
     */
    private NestedScrollView nestedScrollViewViewPager;

    /**
     * Pager padding captured in showViewPager and restored on every page change.
     */
    int paddingBottom;
    int paddingLeft;
    int paddingRight;
    int paddingTop;
    /**
     * Gate for the pager page's pagination: true while another page may be requested.
     */
    boolean paginationSuccess;

    /**
     * Bound to vpPager in showViewPager; its indicator color comes from the stored toolbar icon
     * color.
     */
    TabLayout tabLayout;
    /**
     * Stays null until the first load with top tabs; changeContent treats non-null as "the home
     * screen has tabs" when it picks which scroll view to show.
     */
    CustomPagerAdapter adapterViewPager;
    /**
     * The active top tab items of the current home list. changeContent empties it on every switch,
     * and the COM_VIEWPAGER case fills it again, so its size is the switch between the two home
     * containers.
     */
    ArrayList<ViewPagerItems> viewPagerItems = new ArrayList<>();
    private ViewPager vpPager;
    /**
     * One WebView per external top tab; entry k belongs to pager page k + 1.
     */
    ArrayList<LollipopFixedWebView> webViews = new ArrayList<>();
    /**
     * The wrappers the pager actually adds as pages, kept at the same index as webViews.
     */
    ArrayList<LinearLayout> webViewLinearLay = new ArrayList<>();

    /**
     * Set by the last headline or video slider, handed on to the video and photo lists.
     */
    String customPageName = "";

    /**
     * Ad switches of the section shown now; each loader sets them from the global switch and its
     * own section switch, and the scroll listener and addSticky read them.
     */
    boolean showMastheadAds = false;
    boolean showCaseAds = false;
    boolean showStickyAd = false;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected int getNavigationMenuItemId() {
        // The bottom bar's home item; the scroll listener, the spinner timer and
        // onNavigationItemReselected compare the selected item with this id.
        return R.id.navigation_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up first, since startHomeActivity uses every field configViews
        // sets.
        configViews();
        // The first load sends the home page view and builds the top tab pages; later loads come
        // from the refresh listener with false for the second argument.
        startHomeActivity(true, true);
    }

    /**
     * Search mode: while the search page is open, back closes it.
     */
    protected void setSearchFragmentEnabled(boolean enabled) {
        mSearchFragmentEnabled = enabled;
    }

    @Override
    public void onBackPressed() {
        // While the search page is open, back only closes it and the activity stays.
        if (mSearchFragmentEnabled) {
            showHideSearchFragment(false);
        } else {
            super.onBackPressed();
        }
    }

    private void configViews() {
        categoryTabs = findViewById(R.id.categoryTabs);
        frameContent = findViewById(R.id.frameContent);
        linearLayoutAuthorsList = findViewById(R.id.linearLayoutAuthorsList);
        mLoadStatus = findViewById(R.id.loadStatus);
        layViewPager = findViewById(R.id.layViewPager);
        nestedScrollViewViewPager = findViewById(R.id.nested_homeFragmentViewPager);
        nestedScrollView = findViewById(R.id.nested_homeFragment);
        rlNavigationView = findViewById(R.id.rlNavigationView);
        llHomeAllContent = findViewById(R.id.llHomeAllContent);
        llHomeAllContentViewPager = findViewById(R.id.llHomeAllContentViewPager);
        prgLoading = findViewById(R.id.prgLoading);
        frmSticky = findViewById(R.id.frame_newsSticky);
        btnScrollToTop = findViewById(R.id.btnScrollToTop);
        vpPager = findViewById(R.id.vpPager);
        tabLayout = findViewById(R.id.sliding_tabs);

        swipeContainer = findViewById(R.id.swipeContainer);
        // The spinner is drawn 65 dp from the top instead of at the layout's edge.
        swipeContainer.setProgressViewOffset(false, 0, Utils.dpToPx(65));
        // Off until the first load has had its 5 s; see the timer in startHomeActivity.
        swipeContainer.setEnabled(false);
        // A refresh reloads the components; the pager and its pages stay.
        swipeContainer.setOnRefreshListener(() -> {
            // Both home containers are emptied before the rebuild so the old widgets don't stay on
            // screen during the 400 ms before the new ones arrive.
            llHomeAllContent.removeAllViews();
            llHomeAllContentViewPager.removeAllViews();
            swipeContainer.setRefreshing(true);
            // The second argument is false, so the pager and its WebView pages built on the first
            // load are kept and only return to page 0.
            startHomeActivity(true, false);
        });

        // Any scroll of the window: the scroll-to-top button shows once the home page is more than
        // a screen down, and the ads are placed in whichever container holds the components.
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            // With top tabs the home content scrolls inside the pager's page 0, so that view's
            // offset is read instead of the plain one's.
            int scrollY = viewPagerItems.size() > 0 ? nestedScrollViewViewPager.getScrollY() : nestedScrollView.getScrollY();
            // The button shows only when the offset passes one screen height, the home item is
            // selected and, with tabs, page 0 is current; with a 2000 px screen an offset of 2100
            // shows it and 1900 hides it.
            btnScrollToTop.setVisibility(scrollY > GlobalMethods.getScreenHeight() && navigationView.getSelectedItemId() == R.id.navigation_home
                    && (viewPagerItems.size() == 0 || vpPager.getCurrentItem() == 0) ? View.VISIBLE : View.GONE);
            // On each scroll event Util places or removes the home ads in the container that holds
            // the widgets now, with 2 dp above and below each ad, using the masthead and showcase
            // flags the last loader set.
            new Util(this).setParentView(viewPagerItems.size() > 0 ? llHomeAllContentViewPager : llHomeAllContent).setSection(Constants.HOMEPAGE).setCID("")
                    .setActiveMasthead(showMastheadAds).setActiveShowCase(showCaseAds).setTag(getLocalClassName()).setPaddingDp(0, 2, 0, 2).setAltPaddingDp(0, 2, 0, 2).addRemoveAds();
        });
    }

    /**
     * Rebuilds the home content from the stored home component list. setLog sends the home page
     * view; showAPIActivity (the first load) builds the top tab pages, later loads only return
     * the pager to its first page.
     */
    protected void startHomeActivity(boolean setLog, boolean showAPIActivity) {
        // The gate opens so the grid built below may ask for its next page.
        paginationSuccess = true;
        if (setLog) {
            // Only the refresh and the first load pass true here; the pager's page 0 sends the
            // same event on its own.
            new BrivotorAnalytic(this)
                    .setIsPageView(true)
                    .setLoggable(true)
                    .setEventName(AnalyticsEvents.HOME_PAGE.getEventName())
                    .sendEvent();
        }
        // Each ad kind needs the global switch and the home screen's.
        showMastheadAds = Preferences.getBoolean(this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType())
                && Preferences.getBoolean(this, ApiListEnums.SETTINGS_HOME_SCREEN_MASTHEAD_IS_ACTIVE.getType(), false);
        showCaseAds = Preferences.getBoolean(this, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType())
                && Preferences.getBoolean(this, ApiListEnums.SETTINGS_HOME_SCREEN_SHOWCASE_IS_ACTIVE.getType(), false);
        showStickyAd = Preferences.getBoolean(this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType())
                && Preferences.getBoolean(this, ApiListEnums.SETTINGS_HOME_SCREEN_STICKY_IS_ACTIVE.getType(), false);
        // Ads are torn down while their parent still has its old children; changeContent empties
        // it right after.
        destroyAds();
        // Empties the home containers and viewPagerItems but keeps adapterViewPager, so the tab
        // strip stays if the pager was built before.
        changeContent(0);
        // Any exception below, such as an empty or unparsable stored list or a bad number or
        // color, skips the remaining components, addSticky and the spinner timer.
        try {
            ArrayList<ComponentModel> homeList = new Gson().fromJson(Preferences.getString(this, ApiListEnums.HOME_SCREEN_COMPONENT_JSON.getType(), ""),
                    new TypeToken<ArrayList<ComponentModel>>() {
                    }.getType());

            // Components are built in list order; the index also tells the grids whether they are
            // the list's last entry, counting inactive ones.
            for (int i = 0; i < homeList.size(); i++) {
                ComponentModel component = homeList.get(i);
                if (!component.getActive()) {
                    continue;
                }
                // Stays null for the pager entry, unknown types and unsupported banner sizes, and
                // then nothing is added.
                View currentView = null;
                switch (component.getComponentType()) {
                    case COM_BANNER_ADS:
                        // Only these two sizes give a banner; any other size adds no view.
                        if ("320x142".equals(component.getSize())) {
                            currentView = new AdsView(this).setType(AdsType.ADS_320x142);
                        } else if ("300x250".equals(component.getSize())) {
                            currentView = new AdsView(this).setType(AdsType.ADS_300x250);
                        }
                        break;
                    case COM_HEADLINE:
                        HeadLineSlider headlineSlider = new HeadLineSlider(this);
                        headlineSlider.setApiPath(component.getApiPath());
                        headlineSlider.setOnSelectedNewsListener(this);
                        // Missing flags turn auto slide and the title off for the headline slider.
                        headlineSlider.setAutoSlide(component.getAutoSlide() != null ? component.getAutoSlide() : false);
                        headlineSlider.setTitleVisible(component.getTitleShow() != null ? component.getTitleShow() : false);
                        headlineSlider.setHomepage(component.getSurmansetValue() != null && component.getSurmansetValue().equalsIgnoreCase("SurmansetBaslik"));
                        // Each headline or video slider overwrites this field, so the last one in
                        // the list decides what the video and photo tabs get later.
                        customPageName = component.getCustomPageName() != null ? component.getCustomPageName() : "";
                        headlineSlider.setCustomPageName(customPageName);
                        headlineSlider.setSurmanset(component.getSurmanset() != null ? component.getSurmanset() : false);
                        headlineSlider.init();
                        currentView = headlineSlider;
                        break;
                    case COM_GRID_NEWS:
                        NewsList newsList = new NewsList(this);
                        newsList.setApiPath(component.getApiPath());
                        newsList.setOnSelectedNewsListener(this);
                        newsList.setNewsListType(component.getNewsListType());
                        newsList.setHomepage(component.getSurmansetValue() != null && component.getSurmansetValue().equalsIgnoreCase("SurmansetBaslik"));
                        // Without a category flag the list keeps its own default for showing the
                        // category.
                        if (component.getCategory() != null)
                            newsList.setCategoryShow(component.getCategory());
                        newsList.setTitleOverImage(component.getTitleOverImage() != null ? component.getTitleOverImage() : false);
                        // The grid shows its title when the flag is missing, unlike the headline
                        // slider.
                        newsList.setShowTitle(component.getTitleShow() != null ? component.getTitleShow() : true);
                        newsList.setSurmanset(component.getSurmanset() != null ? component.getSurmanset() : false);
                        newsList.setOnStatusListener(new NewsList.onStatusListener() {
                            @Override
                            public void onStartLoad() {
                                prgLoading.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onSuccess() {
                                // A loaded page reopens the gate; onError leaves it closed, so
                                // after a failed page no further page is asked for until a later
                                // success or a new load.
                                paginationSuccess = true;
                                prgLoading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(String desc) {
                                prgLoading.setVisibility(View.GONE);
                            }
                        });
                        // Grids follow the showcase switch, but their masthead ads are always off.
                        newsList.setShowCaseAds(showCaseAds);
                        newsList.setShowMastheadAds(false);
                        // True only when this grid is the last entry; with five components that is
                        // index 4, even if index 4 came after inactive ones.
                        newsList.init(homeList.size() - 1 == i);
                        currentView = newsList;
                        // Half a screen above the end of either scroll view, the grid asks for its
                        // next page, once until that page has come.
                        NestedScrollView.OnScrollChangeListener loadMore = (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                            // Fires half a screen before the bottom: with content 5000 px, view
                            // 1800 px, no bottom padding and half a screen of 900 px, the limit is
                            // 2300, so an offset of 2301 or more loads the next page.
                            if (scrollY > v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() + v.getPaddingBottom() - GlobalMethods.halfScreenHeight && paginationSuccess) {
                                // Closed before the request so further scroll events during the
                                // load don't repeat it.
                                paginationSuccess = false;
                                newsList.onLoadMoreManually();
                            }
                        };
                        // Setting the listener replaces the earlier one, so when the list has
                        // several grids only the last one in list order pages on.
                        nestedScrollView.setOnScrollChangeListener(loadMore);
                        nestedScrollViewViewPager.setOnScrollChangeListener(loadMore);
                        break;
                    case COM_BTN_NEWS_LIVESTREAM:
                        DoubleTab doubleTab = new DoubleTab(this);
                        // The component's address is used as the live stream address.
                        doubleTab.setLiveStreamUrl(component.getApiPath());
                        doubleTab.setNameForUrl(component.getNameForUrl());
                        doubleTab.setCategoryId(component.getCategoryId());
                        doubleTab.init();
                        currentView = doubleTab;
                        break;
                    case COM_VIDEO_SLIDER:
                        VideoGallerySlider videoGallerySlider = new VideoGallerySlider(this);
                        videoGallerySlider.setApiPath(component.getApiPath());
                        videoGallerySlider.setSliderSize(229, 440);
                        videoGallerySlider.setTitleVisible(component.getTitleShow() != null ? component.getTitleShow() : true);
                        customPageName = component.getCustomPageName() != null ? component.getCustomPageName() : "";
                        videoGallerySlider.setCustomPageName(customPageName);
                        videoGallerySlider.setAutoSlide(component.getAutoSlide() != null ? component.getAutoSlide() : false);
                        videoGallerySlider.setOnSelectedNewsListener(this);
                        videoGallerySlider.init();
                        currentView = videoGallerySlider;
                        break;
                    case COM_GALLERY_SLIDER:
                        brivotor.sdk.turquazfotogallerymodel.SliderGallery.FotoGallerySlider photoGallerySlider = new brivotor.sdk.turquazfotogallerymodel.SliderGallery.FotoGallerySlider(this);
                        photoGallerySlider.setApiPath(component.getApiPath());
                        photoGallerySlider.setAutoSlide(component.getAutoSlide() != null ? component.getAutoSlide() : false);
                        photoGallerySlider.setOnSelectedNewsListener(this);
                        photoGallerySlider.init();
                        currentView = photoGallerySlider;
                        break;
                    case COM_LAST_MINUTE:
                        LastMinute lastMinute = new LastMinute(this);
                        lastMinute.setApiPath(component.getApiPath());
                        lastMinute.setNameForUrl(component.getNameForUrl());
                        lastMinute.setCid(component.getCategoryId());
                        lastMinute.setOnSelectedNewsListener(this);
                        lastMinute.init();
                        currentView = lastMinute;
                        break;
                    case COM_VIEWPAGER:
                        // The pager and its page 0 scroll view are shown and the plain scroll view
                        // hidden before the tab items are read.
                        layViewPager.setVisibility(View.VISIBLE);
                        nestedScrollViewViewPager.setVisibility(View.VISIBLE);
                        nestedScrollView.setVisibility(View.GONE);
                        // Only active top bar items become tabs; their title, type and address go
                        // to the pager items.
                        for (ComponentModel.TopBarItem topBarItem : component.getTopBarItems()) {
                            if (topBarItem.getActive()) {
                                ViewPagerItems viewPagerItem = new ViewPagerItems();
                                viewPagerItem.setTitle(topBarItem.getTitle());
                                viewPagerItem.setType(topBarItem.getType());
                                viewPagerItem.setExternalUrl(topBarItem.getExternalUrl());
                                viewPagerItem.setActive(topBarItem.getActive());
                                viewPagerItems.add(viewPagerItem);
                            }
                        }
                        // Without an active item the components go to the plain scroll view, so it
                        // shows again.
                        if (viewPagerItems.isEmpty())
                            nestedScrollView.setVisibility(View.VISIBLE);
                        // Only the first load builds pages; later loads keep the adapter built
                        // from the first list, so a changed tab list reaches the pager only when
                        // the activity is created again.
                        if (showAPIActivity) {
                            showViewPager();
                        } else {
                            vpPager.setCurrentItem(0);
                        }
                        break;
                    case COM_INFORMATION_BAR:
                        // A 1x1 box view gives the information bar, every other view value the
                        // status bar.
                        if (component.getView() != null && component.getView().equals(NewsListType.INFO_1x1_BOX.getType())) {
                            boolean isDarkMode = component.isDarkMode() != null && component.isDarkMode();
                            currentView = new InformationBar(this, isDarkMode, component.getApiPath(), component.getApiPath2(), component.getSubActions());
                        } else {
                            String stat = component.getList() != null ? component.getList() : "";
                            // Any negative index is passed on as -1.
                            int selectedIndex = component.getSelectedIndex() >= 0 ? component.getSelectedIndex() : -1;
                            currentView = new StatusBar(this, component.getApiPath(), component.getApiPath2(), stat, selectedIndex, component.getSubActions());
                        }
                        break;
                    case COM_COLUMNIST_SLIDER:
                        if (component.getSingleType() != null && component.getSingleType()) {
                            SingleColumnistSlider singleColumnistSlider = new SingleColumnistSlider(this);
                            singleColumnistSlider.setApiPath(component.getApiPath());
                            singleColumnistSlider.setOnSelectedNewsListener(this);
                            singleColumnistSlider.init();
                            currentView = singleColumnistSlider;
                        } else {
                            ColumnistSlider columnistSlider = new ColumnistSlider(this);
                            columnistSlider.setDateShow(component.getDateShow() != null ? component.getDateShow() : true);
                            columnistSlider.setApiPath(component.getApiPath());
                            // A line count of zero or less falls back to two rows.
                            columnistSlider.setRowCount(component.getNumberOfLine() > 0 ? component.getNumberOfLine() : 2);
                            columnistSlider.setOnSelectedNewsListener(this);
                            columnistSlider.init();
                            currentView = columnistSlider;
                        }
                        break;
                    case COM_SPECIAL_CONTENT:
                        SpecialContent specialContent = new SpecialContent(this);
                        specialContent.setData(component.getApiPath());
                        specialContent.init();
                        currentView = specialContent;
                        break;
                    case COM_TV_STREAM:
                        TvStreamSlider tvStreamSlider = new TvStreamSlider(this);
                        tvStreamSlider.setApiPath(component.getApiPath());
                        tvStreamSlider.setNameForUrl(component.getNameForUrl());
                        tvStreamSlider.setCid(component.getCategoryId());
                        tvStreamSlider.init();
                        currentView = tvStreamSlider;
                        break;
                    case COM_SNAP_BAR:
                        NewsSnap newsSnap = new NewsSnap(this);
                        newsSnap.setApiUrl(component.getApiPath());
                        newsSnap.setOnSelectedNewsListener(this);
                        newsSnap.setTitleVisible(component.getTitleShow() != null ? component.getTitleShow() : false);
                        // The text size is a string parsed to an int; a value that isn't a number
                        // throws and ends the build in the catch below, and a missing value gives
                        // 0.
                        newsSnap.setTextSize(component.getTextSize() != null ? Integer.valueOf(component.getTextSize()) : 0);
                        // Unlike the other widgets, the snap bar puts titles over images when the
                        // flag is missing.
                        newsSnap.setTitleOverImage(component.getTitleOverImage() != null ? component.getTitleOverImage() : true);
                        newsSnap.init();
                        currentView = newsSnap;
                        break;
                    case COM_ADVERTORIAL:
                        // The advertorial is a news grid without load-more, marked as ads content,
                        // so it takes no part in the pagination gate.
                        NewsList advNewsList = new NewsList(this);
                        advNewsList.setApiPath(component.getApiPath());
                        advNewsList.setCategoryShow(component.getCategory() != null ? component.getCategory() : false);
                        advNewsList.setOnSelectedNewsListener(this);
                        advNewsList.setNewsListType(component.getNewsListType());
                        advNewsList.setOnLoadMoreMode(false);
                        advNewsList.setAdv(true);
                        advNewsList.setHomepage(component.getSurmansetValue() != null && component.getSurmansetValue().equalsIgnoreCase("SurmansetBaslik"));
                        advNewsList.setShowCaseAds(showCaseAds);
                        advNewsList.setShowMastheadAds(false);
                        // Marked last in the same way as the news grid.
                        advNewsList.init(homeList.size() - 1 == i);
                        currentView = advNewsList;
                        break;
                    default:
                        // Unknown component types are only logged and add no view.
                        Log.e("COMPONENT", "COM_UNKNOWN");
                        break;
                }

                // The views join 400 ms later, in the pager's first page when there are top tabs.
                if (currentView != null) {
                    View finalCurrentView = currentView;
                    // The container is chosen when the post runs, not now, so views of components
                    // listed before the pager entry still go into page 0 once the pager items
                    // exist.
                    new Handler().postDelayed(() -> (viewPagerItems.size() > 0 ? llHomeAllContentViewPager : llHomeAllContent).addView(finalCurrentView), 400);
                }
            }
            // Runs after the loop, so viewPagerItems is filled and the sticky goes to the scroll
            // view that holds the widgets.
            addSticky();
            // The refresh spinner stops after 5 s; pull to refresh comes back on the home tab.
            new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    // Pull to refresh returns only if the home item is still selected, so a switch
                    // to another tab within the 5 s keeps it off.
                    if (navigationView != null && navigationView.getSelectedItemId() == R.id.navigation_home) {
                        swipeContainer.setEnabled(true);
                    }
                    // The spinner stops in either case.
                    swipeContainer.setRefreshing(false);
                }
            }.start();
        } catch (Exception e) {
            // The exception is only printed; the screen keeps whatever was built before it.
            e.printStackTrace();
        }
    }

    /**
     * The top tabs: page 0 is the home content, every "external" tab a WebView page that loads
     * its address each time it is chosen.
     */
    private void showViewPager() {
        // With no active tab items the tab strip and pager stay hidden.
        if (viewPagerItems.size() > 0) {
            for (int i = 0; i < viewPagerItems.size(); i++) {
                // Only tabs whose type is "external" get a WebView and wrapper; the lists keep the
                // tabs' order.
                if ("external".equals(viewPagerItems.get(i).getType())) {
                    LinearLayout linearLayout = new LinearLayout(this);
                    // The same match-parent params serve the wrapper and its WebView.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    linearLayout.setLayoutParams(params);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    LollipopFixedWebView webView = new LollipopFixedWebView(this);
                    webView.setLayoutParams(params);
                    webViews.add(webView);
                    webViewLinearLay.add(linearLayout);
                    linearLayout.addView(webView);
                }
            }

            // The adapter gets its own copy, so clearing viewPagerItems in changeContent doesn't
            // change the pager's page count.
            adapterViewPager = new CustomPagerAdapter(new ArrayList<>(viewPagerItems));
            // The strip is tied to the pager before the adapter is set, so its tabs come from the
            // adapter set below.
            tabLayout.setupWithViewPager(vpPager);
            // The indicator takes the stored toolbar icon color, white when none is stored; a
            // string that isn't a color throws and the outer catch ends the load.
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")));
            vpPager.setAdapter(adapterViewPager);
            // Keeping as many pages off screen as there are tabs means no page is destroyed; with
            // three tabs all three stay attached, so each WebView keeps its view.
            vpPager.setOffscreenPageLimit(viewPagerItems.size());

            // The pager's padding is taken once here and put back on every page change.
            paddingLeft = vpPager.getPaddingLeft();
            paddingTop = vpPager.getPaddingTop();
            paddingRight = vpPager.getPaddingRight();
            paddingBottom = vpPager.getPaddingBottom();
            vpPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                    vpPager.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    // Pages after the first are web pages: no scroll-to-top button, no sticky, no
                    // pull to refresh.
                    if (i != 0) {
                        btnScrollToTop.setVisibility(View.GONE);
                        frmSticky.setVisibility(View.GONE);
                        swipeContainer.setEnabled(false);
                        swipeContainer.setRefreshing(false);
                        new BrivotorAnalytic(CoreHomeActivity.this)
                                .setIsPageView(true)
                                .setLoggable(true)
                                .setEventName(AnalyticsEvents.BROWSER_PAGE.getEventName())
                                .sendEvent();
                        // Page i uses WebView i - 1; initWebView resets its clients and clears
                        // cache and history, so each pick starts from nothing.
                        initWebView(webViews.get(i - 1));
                        // The tab's address is loaded with the INTERNAL type string removed from
                        // it.
                        webViews.get(i - 1).loadUrl(adapterViewPager.mPages.get(i).getExternalUrl().replace(ExternalTypes.INTERNAL.getType(), ""));
                    } else {
                        // Back on page 0 the sticky shows and pull to refresh returns, and the
                        // home page view is sent again.
                        frmSticky.setVisibility(View.VISIBLE);
                        swipeContainer.setEnabled(true);
                        new BrivotorAnalytic(CoreHomeActivity.this)
                                .setIsPageView(true)
                                .setLoggable(true)
                                .setEventName(AnalyticsEvents.HOME_PAGE.getEventName())
                                .sendEvent();
                    }
                }
            });
        } else {
            // No tabs were active, so the pager layout is hidden.
            layViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Links stay in the page; a certificate error cancels the load.
     */
    private void initWebView(WebView webView) {
        // A plain chrome client; the view client below handles page loads.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops that load; the page is not shown.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The activity's shared loading spinner follows the page load.
                prgLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                prgLoading.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in the same WebView; returning true keeps it from going to
                // another app.
                view.loadUrl(url);
                return true;
            }
        });
        // Scripts and DOM storage are on for the tab pages.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The argument true also clears disk files, so the next load fetches everything again.
        webView.clearCache(true);
        webView.clearHistory();
    }

    /**
     * Routes a tap on any widget: first by the kind of widget, then by the item's link type.
     */
    @Override
    public void onSelect(ArrayList<Article> articles, int i, ClickViewType type) {
        // The overlay ad is asked to show on every tap, before any routing.
        CoreApp.getInstance().getPageOverlayAds().show();
        // Photo gallery taps open the gallery for the article's id.
        if (type == ClickViewType.PHOTO_GALLERY_SLIDER || type == ClickViewType.PHOTO_WITH_DESCRIPTION) {
            GlobalIntent.openInfinityGallery(this, galleryModel(articles.get(i).getId()), ExternalTypes.ALBUM);
            return;
        }
        // Columnist slider taps open the columnist article list at the tapped item.
        if (type == ClickViewType.COLUMNIST_SLIDER) {
            GlobalIntent.openAllColumnistWithArticle(this, articles, i, true);
            return;
        }
        if (type == ClickViewType.VIDEO_GALLERY_SLIDER) {
            // A video slider item opens only if it has one of the three video addresses; otherwise
            // the tap does nothing more.
            if (articles.get(i).getVideoSmilUrl() != null || articles.get(i).getVideoUrl() != null || articles.get(i).getVideoMobileUrl() != null) {
                GlobalIntent.openVideoDetailPage(this, articles, i, "AD_TAG");
            }
            return;
        }
        if (type == ClickViewType.VIDEO_WITH_DESCRIPTION) {
            GlobalIntent.openVideoDetailPage(this, articles, i, "testAds");
            return;
        }
        // For every link type below, the type's own string is removed from this value and the rest
        // is passed on as an id or an address.
        String external = articles.get(i).getExternal();
        switch (articles.get(i).getExternalType()) {
            case EMPTY:
                // An article without a link opens the news detail list with the whole list,
                // starting at the tapped item.
                GlobalIntent.openNewsDetailsList(this, articles, i);
                break;
            case ALBUM:
                GlobalIntent.openInfinityGallery(this, galleryModel(external.replace(ExternalTypes.ALBUM.getType(), "")), ExternalTypes.ALBUM);
                break;
            case NEWS:
                // Link types the switch doesn't name do nothing.
                GlobalIntent.openNewsWithID(this, ApiListEnums.DETAILS_ARTICLE.getApi(this), external.replace(ExternalTypes.NEWS.getType(), ""));
                break;
            case VIDEO:
                GlobalIntent.openVideoDetailsWithID(this, external.replace(ExternalTypes.VIDEO.getType(), ""), "AD_TAG");
                break;
            case EXTERNAL:
                GlobalIntent.openExternalBrowser(this, external.replace(ExternalTypes.EXTERNAL.getType(), ""));
                break;
            case INTERNAL:
                GlobalIntent.openInternalBrowser(this, external.replace(ExternalTypes.INTERNAL.getType(), ""));
                break;
            case PHOTO_NEWS:
                GlobalIntent.openInfinityGalleryFotoHaber(this, galleryModel(external.replace(ExternalTypes.PHOTO_NEWS.getType(), "")),
                        articles.get(i).getTitle(), articles.get(i).getSpot(), articles.get(i).getUrl());
                break;
            case LIVE_STREAM:
                GlobalIntent.openLiveStreamWithURL(this, getString(R.string.canli_yayin), external.replace(ExternalTypes.LIVE_STREAM.getType(), ""),
                        articles.get(i).getNameForUrl(), articles.get(i).getCategoryId());
                break;
            case ARTICLE_SOURCE:
                GlobalIntent.openColumnistWithArticle(this, articles.get(i), true);
                break;
            default:
                break;
        }
    }

    private ShowGalleryModel galleryModel(String id) {
        // The domain and icon are looked up from the app's package name; the first field is left
        // empty.
        return new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(this),
                id, ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName));
    }

    /**
     * Reselecting the home tab scrolls the home content back to the top.
     */
    @Override
    public void onNavigationItemReselected(MenuItem item) {
        // Only the home item scrolls back; reselecting other items does nothing here.
        if (item.getItemId() == R.id.navigation_home) {
            scrollToTop(null);
        }
    }

    public void scrollToTop(View view) {
        // Both scroll views are reset because either one may hold the home content.
        for (NestedScrollView scrollView : new NestedScrollView[]{nestedScrollView, nestedScrollViewViewPager}) {
            // Posted so it runs after pending layout; fling(0) stops a running fling that would
            // otherwise carry on past the smooth scroll.
            scrollView.post(() -> {
                scrollView.fling(0);
                scrollView.smoothScrollTo(0, 0);
            });
        }
    }

    /**
     * The authors tab: the author picker over the columnists' latest articles. Picking an author
     * opens that author's archive; "None" shows every columnist again.
     */
    protected void getAuthorList(String nameForUrl, String catID) {
        yazarAratildi = false;
        // The authors tab takes the columnist list's ad switches; these reads pass no default
        // value, unlike the home screen's.
        showMastheadAds = Preferences.getBoolean(this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType()) && Preferences.getBoolean(this, ApiListEnums.SETTINGS_COLUMNIST_LIST_MASTHEAD_IS_ACTIVE.getType());
        showCaseAds = Preferences.getBoolean(this, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType()) && Preferences.getBoolean(this, ApiListEnums.SETTINGS_COLUMNIST_LIST_SHOWCASE_IS_ACTIVE.getType());
        showStickyAd = Preferences.getBoolean(this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType()) && Preferences.getBoolean(this, ApiListEnums.SETTINGS_COLUMNIST_LIST_STICKY_IS_ACTIVE.getType());
        // Old ads go first, the sticky is placed, then the content switches to the author layout.
        destroyAds();
        addSticky();
        changeContent(1);

        AuthorList authorList = new AuthorList(this);
        authorList.setApiPath(ApiListEnums.COLUMNIST.getApi(this));
        authorList.setTumYazilariEkraniAc(false);
        // A tap opens the columnist article list at the tapped item; the last argument is true
        // until an author has been picked.
        authorList.setOnSelectedNewsListener((articles, i, type) -> GlobalIntent.openAllColumnistWithArticle(this, articles, i, !yazarAratildi));
        authorList.setOnStatusListener(new AuthorList.onStatusListener() {
            @Override
            public void onStartLoad() {
            }

            @Override
            public void onSuccess() {
                mLoadStatus.loadStatusSuccess();
            }

            @Override
            public void onError(String error) {
                mLoadStatus.loadStatusError("");
            }
        });
        authorList.setNameForUrl(nameForUrl);
        authorList.setmCategoryID(catID);
        authorList.setShowCaseAds(showCaseAds);
        authorList.setShowMastheadAds(showMastheadAds);
        authorList.setShowStickyAd(showStickyAd);
        // The list is handed a reference to itself.
        authorList.setAuthorList(authorList);
        authorList.setStickyView(frmSticky);
        // 20 below the list; no other padding.
        authorList.setPaddingCustom(0, 0, 0, 20);
        authorList.init();

        AllAuthors authors = new AllAuthors(this);
        authors.setApiUrl(ApiListEnums.ALL_AUTHORS.getApi(this));
        authors.init();
        authors.setOnSpinnerItemClickListener((pos, id, name) -> {
            // Any spinner pick sends the list back to its first page.
            authorList.setmPageIndex(1);
            // The "None" entry restores the full columnist list; any other entry opens that
            // author's archive.
            if (!name.equals("None")) {
                ArrayList<Response> response = authors.getData();
                // An empty data list or a null entry at the picked position shows the toast
                // instead of the archive.
                if (response.size() > 0 && response.get(pos) != null) {
                    GlobalIntent.openAuthorsArchive(this, ApiListEnums.COLUMNIST_BY_SOURCE.getApi(this), response.get(pos).getId(), response.get(pos).getSource(), response.get(pos).getPrimaryImage(), "", "");
                } else {
                    Toast.makeText(this, "Yazara Ait Yaz\u0131 Bulunamad\u0131", Toast.LENGTH_SHORT).show();
                }
                yazarAratildi = true;
                // After a pick the list's setTumYazilariEkraniAc flag is true; "None" sets it back
                // to false.
                authorList.setTumYazilariEkraniAc(true);
            } else {
                yazarAratildi = false;
                // The tab's own address, category and API path come back and the author filter is
                // cleared.
                authorList.setNameForUrl(nameForUrl);
                authorList.setmCategoryID(catID);
                authorList.setTumYazilariEkraniAc(false);
                authorList.setApiPath(ApiListEnums.COLUMNIST.getApi(this));
                authorList.setAuthorsID(null);
            }
        });

        // The spinner is added first so it sits above the list.
        linearLayoutAuthorsList.addView(authors);
        linearLayoutAuthorsList.addView(authorList);
        // A retry waits 1 s and rebuilds the whole tab; changeContent empties the layout first, so
        // nothing is doubled.
        mLoadStatus.setOnLoadTryAgain(() -> new Handler().postDelayed(() -> getAuthorList(nameForUrl, catID), 1000));
    }

    /**
     * The video tab: the video category's grid (its stored component list gives the address and
     * the columns, its headline the slider on top) with the video categories as tabs. A tab pick
     * reloads the grid for that category without rebuilding the tabs.
     */
    public void getVideoList(String nameForUrl, String catID, boolean isTabSec) {
        // The video tab takes the video category's ad switches.
        showMastheadAds = Preferences.getBoolean(this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType()) && Preferences.getBoolean(this, ApiListEnums.SETTINGS_VIDEO_CATEGORY_MASTHEAD_IS_ACTIVE.getType());
        showCaseAds = Preferences.getBoolean(this, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType()) && Preferences.getBoolean(this, ApiListEnums.SETTINGS_VIDEO_CATEGORY_SHOWCASE_IS_ACTIVE.getType());
        showStickyAd = Preferences.getBoolean(this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType()) && Preferences.getBoolean(this, ApiListEnums.SETTINGS_VIDEO_CATEGORY_STICKY_IS_ACTIVE.getType());
        destroyAds();
        addSticky();
        // Shows the frame and category tabs and empties the frame before the grid is added.
        changeContent(2);
        Bundle bundle = new Bundle();
        // Fills the bundle with the headline settings and returns the grid's address and its
        // column count.
        String[] grid = readCategoryList(ApiListEnums.CATEGORY_VIDEO_COMPONENT_JSON, bundle);

        VideoListGallery videoListGallery = new VideoListGallery(this);
        videoListGallery.setPaddingCustom(0, 0, 0, 15);
        videoListGallery.setApiPath(grid[0]);
        videoListGallery.setNameForUrl(nameForUrl);
        videoListGallery.setmCategoryID(catID);
        videoListGallery.setOnSelectedNewsListener(this);
        videoListGallery.setItemBundle(bundle);
        // The column count is "1" or "2" from readCategoryList.
        videoListGallery.setSpanCount(Integer.parseInt(grid[1]));
        videoListGallery.setOnStatusListener(new VideoListGallery.onStatusListener() {
            @Override
            public void onError(String errorString) {
                mLoadStatus.loadStatusError("");
            }

            @Override
            public void onStartLoad() {
                prgLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess() {
                prgLoading.setVisibility(View.GONE);
                mLoadStatus.loadStatusSuccess();
            }
        });
        videoListGallery.setCustomPageName(customPageName);
        videoListGallery.setShowMastheadAds(showMastheadAds);
        videoListGallery.setShowCaseAds(showCaseAds);
        // The grid itself gets no sticky ad; the sticky placed by addSticky still follows
        // showStickyAd.
        videoListGallery.setShowStickyAd(false);
        videoListGallery.setVideoListGallery(videoListGallery);
        videoListGallery.setStickyView(frmSticky);
        videoListGallery.init();
        // Once the grid's ad request reports no ads, the grid scrolls back to its first row.
        videoListGallery.setAdsListener(scrollBackWithoutAds(videoListGallery));
        frameContent.addView(videoListGallery);
        // A retry passes false, so the category tabs are built again as well.
        mLoadStatus.setOnLoadTryAgain(() -> new Handler().postDelayed(() -> getVideoList(nameForUrl, catID, false), 1000));

        categoryTabs.setActionType(MenuActionType.CATEGORY_VIDEO);
        // Without a category the tab strip selects its first tab.
        if (catID == null) categoryTabs.setSelectedCategoryPosition(0);
        // Tabs are built only when this call didn't come from a tab pick, so a pick keeps the
        // strip and its scroll position.
        if (!isTabSec) categoryTabs.init(this);
        categoryTabs.setCategoryListener((tabNameForUrl, tabCatID, tabTitle, position, apiUrl) -> {
            mLoadStatus.resetLoadPanel();
            // The tab's position arrives as a string; an empty or missing value leaves the
            // selection as it is.
            if (position != null && !position.isEmpty()) {
                categoryTabs.setSelectedCategoryPosition(Integer.parseInt(position));
            }
            // True here, so the reload leaves the tabs alone.
            getVideoList(tabNameForUrl, tabCatID, true);
            new BrivotorAnalytic(this)
                    .setIsPageView(true)
                    .setLoggable(true)
                    .setEventName(AnalyticsEvents.VIDEO_CATEGORY.getEventName())
                    .addParameter(AnalyticsParameters.CATEGORY.getParametersName(), tabTitle)
                    .sendEvent();
        });
    }

    /**
     * The photo tab: as the video tab, over the gallery category.
     */
    protected void getPhotoList(String nameForUrl, String catID, boolean isTabSec) {
        // The photo tab takes the gallery category's ad switches.
        showMastheadAds = Preferences.getBoolean(this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType()) && Preferences.getBoolean(this, ApiListEnums.SETTINGS_GALLERY_CATEGORY_MASTHEAD_IS_ACTIVE.getType());
        showCaseAds = Preferences.getBoolean(this, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType()) && Preferences.getBoolean(this, ApiListEnums.SETTINGS_GALLERY_CATEGORY_SHOWCASE_IS_ACTIVE.getType());
        showStickyAd = Preferences.getBoolean(this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType()) && Preferences.getBoolean(this, ApiListEnums.SETTINGS_GALLERY_CATEGORY_STICKY_IS_ACTIVE.getType());
        destroyAds();
        addSticky();
        changeContent(3);
        Bundle bundle = new Bundle();
        String[] grid = readCategoryList(ApiListEnums.CATEGORY_GALLERY_COMPONENT_JSON, bundle);

        brivotor.sdk.turquazfotogallerymodel.ListGallery.PhotoListGallery photoListGallery = new brivotor.sdk.turquazfotogallerymodel.ListGallery.PhotoListGallery(this);
        photoListGallery.setPaddingCustom(0, 0, 0, 15);
        photoListGallery.setApiPath(grid[0]);
        photoListGallery.setNameForUrl(nameForUrl);
        photoListGallery.setmCategoryID(catID);
        photoListGallery.setOnSelectedNewsListener(this);
        photoListGallery.setItemBundle(bundle);
        photoListGallery.setSpanCount(Integer.parseInt(grid[1]));
        photoListGallery.setOnStatusListener(new brivotor.sdk.turquazfotogallerymodel.ListGallery.PhotoListGallery.onStatusListener() {
            @Override
            public void onError(String errorString) {
                mLoadStatus.loadStatusError("");
            }

            @Override
            public void onStartLoad() {
                prgLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess() {
                prgLoading.setVisibility(View.GONE);
                mLoadStatus.loadStatusSuccess();
            }
        });
        photoListGallery.setCustomPageName(customPageName);
        photoListGallery.setShowMastheadAds(showMastheadAds);
        photoListGallery.setShowCaseAds(showCaseAds);
        // Unlike the video grid, the photo grid is passed the sticky switch.
        photoListGallery.setShowStickyAd(showStickyAd);
        photoListGallery.setStickyView(frmSticky);
        photoListGallery.init();
        photoListGallery.setAdsListener(scrollBackWithoutAds(photoListGallery));
        frameContent.addView(photoListGallery);
        mLoadStatus.setOnLoadTryAgain(() -> new Handler().postDelayed(() -> getPhotoList(nameForUrl, catID, false), 1000));

        categoryTabs.setActionType(MenuActionType.CATEGORY_PHOTO_GALLERY);
        if (catID == null) categoryTabs.setSelectedCategoryPosition(0);
        // As in the video tab, tabs are rebuilt only when the call isn't a tab pick.
        if (!isTabSec) categoryTabs.init(this);
        categoryTabs.setCategoryListener((tabNameForUrl, tabCatID, tabTitle, position, apiUrl) -> {
            mLoadStatus.resetLoadPanel();
            if (position != null && !position.isEmpty()) {
                categoryTabs.setSelectedCategoryPosition(Integer.parseInt(position));
            }
            getPhotoList(tabNameForUrl, tabCatID, true);
            new BrivotorAnalytic(this)
                    .setIsPageView(true)
                    .setLoggable(true)
                    .setEventName(AnalyticsEvents.GALLERY_CATEGORY.getEventName())
                    .addParameter(AnalyticsParameters.CATEGORY.getParametersName(), tabTitle)
                    .sendEvent();
        });
    }

    /**
     * A category page's stored component list: the last active grid gives the list address and
     * the columns (2 for GRID_2x2_BOX), its headline goes into the bundle the grid shows on top.
     * Returns {address, columns}.
     */
    private String[] readCategoryList(ApiListEnums key, Bundle bundle) {
        // With no active grid the address stays empty and one column is used.
        String[] grid = {"", "1"};
        // An empty stored string gives null from Gson, which the loop below treats as an empty
        // list.
        ArrayList<ComponentModel> components = new Gson().fromJson(Preferences.getString(this, key.getType(), ""), new TypeToken<ArrayList<ComponentModel>>() {
        }.getType());
        for (ComponentModel component : components != null ? components : new ArrayList<ComponentModel>()) {
            // A later active grid overwrites an earlier one, so the last grid in the list decides.
            if (component.getActive() && component.getComponentType() == ComponentType.COM_GRID_NEWS) {
                grid[0] = component.getApiPath();
                // Only GRID_2x2_BOX gives two columns; every other list type gives one.
                grid[1] = component.getNewsListType() == NewsListType.GRID_2x2_BOX ? "2" : "1";
            } else if (component.getActive() && component.getComponentType() == ComponentType.COM_HEADLINE) {
                bundle.putString("apiLinkManset", component.getApiPath());
                bundle.putBoolean("isAutoSlide", component.getAutoSlide() != null ? component.getAutoSlide() : false);
                bundle.putBoolean("isTitle", component.getTitleShow() != null ? component.getTitleShow() : false);
                // The grid's headline is never treated as the home page's.
                bundle.putBoolean("isHomePage", false);
                bundle.putBoolean("isSurmanset", component.getSurmanset() != null ? component.getSurmanset() : false);
            }
        }
        return grid;
    }

    /**
     * A grid that got no ads goes back to its first row.
     */
    private AdsListener scrollBackWithoutAds(androidx.recyclerview.widget.RecyclerView list) {
        return new AdsListener() {
            @Override
            public void onAdsSuccess(int count) {
                // Only a success with zero ads scrolls back; an error leaves the position as it
                // is.
                if (count == 0) {
                    list.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onAdsError(String errorDescription) {
            }
        };
    }

    /**
     * 0: home components, 1: author list, 2: video list, 3: photo list.
     */
    private void changeContent(int index) {
        // The button hides on every switch; the scroll listener shows it again on the home screen.
        btnScrollToTop.setVisibility(View.GONE);
        if (index == 0) {
            // Home: both home containers, the frame and the author layout are emptied and the
            // bottom section bar hidden.
            llHomeAllContent.removeAllViews();
            llHomeAllContentViewPager.removeAllViews();
            rlNavigationView.setVisibility(View.GONE);
            frameContent.removeAllViews();
            linearLayoutAuthorsList.removeAllViews();
            // The top tabs built before show again; a home list without them shows the plain page.
            layViewPager.setVisibility(adapterViewPager != null ? View.VISIBLE : View.GONE);
            nestedScrollView.setVisibility(adapterViewPager != null ? View.GONE : View.VISIBLE);
            // The spinner shows until the first grid finishes loading or the 5 s timer ends the
            // refresh.
            prgLoading.setVisibility(View.VISIBLE);
            swipeContainer.setRefreshing(true);
        } else {
            // Other tabs hide the home content and turn pull to refresh off.
            layViewPager.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.GONE);
            swipeContainer.setEnabled(false);
            swipeContainer.setRefreshing(false);
            rlNavigationView.setVisibility(View.VISIBLE);
            linearLayoutAuthorsList.removeAllViews();
            // Index 1 shows the author layout; 2 and 3 show the frame and the category tabs
            // instead.
            linearLayoutAuthorsList.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
            frameContent.removeAllViews();
            frameContent.setVisibility(index == 1 ? View.GONE : View.VISIBLE);
            categoryTabs.setVisibility(index == 1 ? View.GONE : View.VISIBLE);
        }
        // Emptied on every switch, so after leaving home the ads and sticky go to the plain scroll
        // view until a home list fills it again.
        viewPagerItems.clear();
    }

    @Override
    public void onDestroy() {
        // Ads are torn down before the activity's own teardown.
        destroyAds();
        super.onDestroy();
    }

    private void destroyAds() {
        // Removes the ads in the plain home container and the sticky frame.
        new Util(this).setParentView(llHomeAllContent).setStickyView(frmSticky).destroyAds(true);
    }

    private void addSticky() {
        // The sticky follows the scroll view that holds the content now, with its two paddings;
        // showStickyAd decides whether it is active.
        new Util(this).setStickyParentView(viewPagerItems.size() > 0 ? nestedScrollViewViewPager : nestedScrollView).setStickyView(frmSticky).setSection(Constants.HOMEPAGE)
                .setCID("").setActiveSticky(showStickyAd).setTag(getLocalClassName()).setPaddingDp(0, 0, 0, 52).setAltPaddingDp(0, 0, 0, 105).addSticky();
    }

    /**
     * The top tabs as built on the first load. Page 0 is the home content's scroll view of the
     * layout; page k is the k-th WebView page.
     */
    public class CustomPagerAdapter extends PagerAdapter {
        /**
         * A copy of the items taken when the adapter is built; clearing viewPagerItems doesn't
         * change it.
         */
        private final ArrayList<ViewPagerItems> mPages;

        CustomPagerAdapter(ArrayList<ViewPagerItems> pages) {
            mPages = pages;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            // Page 0 reuses the layout's own scroll view; page k uses the wrapper at k - 1.
            View page = position == 0 ? nestedScrollViewViewPager : webViewLinearLay.get(position - 1);
            // A page that is still attached isn't added a second time.
            if (page.getParent() == null) {
                collection.addView(page);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page; the view itself is kept and can be added again.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Counts every tab, the home page included.
            return mPages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mPages.get(position).getTitle();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page view is its own key, as instantiateItem returns the view.
            return view == o;
        }
    }
}
