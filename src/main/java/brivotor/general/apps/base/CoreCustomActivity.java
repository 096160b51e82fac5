/*
 * Drives a configurable home screen. It downloads a JSON configuration, stores its menus, colours,
 * component lists and ad flags in Preferences, then builds the home page from the stored component
 * list. The same layout is also switched between home, author, video and photo list screens.
 * getCustomPageConfig writes everything in onNext and only in onComplete wires the views and calls
 * startCustomActivity, which reads the component JSON back, creates one widget per active entry
 * and attaches each after a short timer. The viewPagerItems list is shared state: COM_VIEWPAGER
 * entries fill it, changeContent clears it, and its size decides which scroll view, container and
 * sticky parent are used and how many pager pages exist. Widget clicks arrive in onSelect, which
 * opens the matching detail screen.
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
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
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
import brivotor.general.turkuvazgeneralwidgets.ErrorDialog.ErrorDialog;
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
import brivotor.sdk.models.Models.ConfigBase.BaseConfigData;
import brivotor.sdk.models.Models.ConfigBase.BottomMenu;
import brivotor.sdk.models.Models.ConfigBase.Colors;
import brivotor.sdk.models.Models.ConfigBase.ComponentModel;
import brivotor.sdk.models.Models.ConfigBase.Data;
import brivotor.sdk.models.Models.ConfigBase.LeftMenu;
import brivotor.sdk.models.Models.ConfigBase.Settings;
import brivotor.sdk.models.Models.ConfigBase.SettingsMenu;
import brivotor.sdk.models.Models.ConfigBase.ToolbarMenu;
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
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;
import brivotor.sdk.turquazfotogallerymodel.ListGallery.PhotoGalleryListAdapter;
import brivotor.sdk.turquazfotogallerymodel.ListGallery.PhotoListGallery;
import brivotor.sdk.turquazfotogallerymodel.SliderGallery.FotoGallerySlider;
import brivotor.sdk.turquazfotogallerymodel.SliderGallery.PhotoGalleryView.FotoGalleryPagerAdapter;

/**
 * The only callback this class supplies for all these selection listener interfaces is
 * onSelect(ArrayList<Article>, int, ClickViewType). The widgets built in startCustomActivity and
 * the list galleries all pass this activity as their listener, so every item click lands in that
 * one dispatcher.
 */
public class CoreCustomActivity extends CoreCommonActivity implements NewsListAdapter.onSelectedNewsListener,
        VideoGalleryPagerAdapter.onSelectedNewsListener,
        ColumnistRecyclerAdapter.onSelectedNewsListener,
        NewsSnapAdapter.onSelectedNewsListener,
        HeadlinePagerAdapter.onSelectedNewsListener,
        FotoGalleryPagerAdapter.onSelectedNewsListener,
        LastMinuteAdapter.onSelectedNewsListener,
        AuthorsSnapAdapter.onSelectedNewsListener,
        PhotoGalleryListAdapter.onSelectedNewsListener,
        VideoGalleryListAdapter.onSelectedNewsListener,
        SingleColumnistSliderAdapter.onSelectedNewsListener {
    /**
     * Set true after an author is picked in the AllAuthors spinner, and false when "None" is
     * picked or the author screen is rebuilt. Its negation is passed to
     * openAllColumnistWithArticle when an author-list item is clicked.
     */
    private boolean yazarAratildi = false;
    private OnlyVerticalSwipeRefreshLayout swipeContainer;
    private CategoryTabs categoryTabs;
    private LoadStatus mLoadStatus;
    private RestInterface mRestInterface;
    private ErrorDialog errorDialog;
    private ProgressBar prgLoading;
    /**
     * Shared Gson used by the menu, component and settings setters to serialise config parts.
     * fromJson and controlDeepLink create their own instances for parsing.
     */
    private Gson gson = new Gson();

    private FrameLayout frmSticky, frameContent;
    private RelativeLayout rlNavigationView;

    private ImageButton btnScrollToTop;


    private LinearLayout linearLayoutAuthorsList, llCustomAllContent, llCustomAllContentViewPager, layViewPager;
    private NestedScrollView nestedScrollView;
    private NestedScrollView nestedScrollViewViewPager;

    /**
     * Snapshot of vpPager's padding, taken once when the pager is built. onPageSelected writes it
     * back on every page change, so padding changed while a page was shown is undone on the next
     * swipe.
     */
    int paddingBottom;
    int paddingLeft;
    int paddingRight;
    int paddingTop;
    /**
     * Gate for pager-mode pagination. The pager scroll listener asks for a new page only while
     * this is true and clears it at once. The grid list's onSuccess sets it again, and
     * startCustomActivity resets it to true before each build.
     */
    boolean paginationSuccess;

    ArrayList navBaslikList = new ArrayList();
    TabLayout tabLayout;
    CustomPagerAdapter adapterViewPager;
    /**
     * Tabs of the top pager, filled from COM_VIEWPAGER entries and emptied at the end of every
     * changeContent call. Its size is read at run time by the adapter's getCount, the 400 ms
     * attach timer, addSticky and the scroll-ads listener. A non-empty list means pager mode:
     * content goes to llCustomAllContentViewPager inside nestedScrollViewViewPager instead of
     * llCustomAllContent.
     */
    ArrayList<ViewPagerItems> viewPagerItems = new ArrayList<>();
    private ViewPager vpPager;

    /**
     * One web view per "external" pager item, in item order. Page p (p ≥ 1) is served by entry p −
     * 1, so this list lines up with pager positions when every item after the first is external.
     */
    ArrayList<LollipopFixedWebView> webViews = new ArrayList();

    /**
     * Wrapper layouts for webViews, in the same order. Each gets the id item index + 20 so
     * CustomPagerAdapter can find it again with findViewById. For example, an external item at
     * index 1 gets web view id 1 and wrapper id 21.
     */
    ArrayList<LinearLayout> webViewLinearLay = new ArrayList();

    /**
     * Taken from the last COM_HEADLINE or COM_VIDEO_SLIDER entry built, or empty when that entry
     * has no name. getVideoList and getPhotoList hand it to their galleries, so it holds whatever
     * the most recent home build left.
     */
    String customPageName ="";

    /**
     * Ad switches for the screen being shown. configViews sets them from the home-screen keys, and
     * getAuthorList, getVideoList and getPhotoList overwrite them with their own screen's keys.
     * startCustomActivity and the scroll listener read them as they stand.
     */
    boolean showMastheadAds = false;
    boolean showCaseAds = false;
    boolean showStickyAd = false;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_custom_page;
    }

    @Override
    protected int getNavigationMenuItemId() {
        return R.id.navigation_home;
    }

    /**
     * mRestInterface must exist before getCustomPageConfig runs, since the download goes through
     * it. The logo and menu icon come from fixed drawables here, not from the downloaded config.
     * Passing true makes the first response also wire the views and build the pager.
     */
    @Override
    protected void setConfig() {
        mRestInterface = ApiClient.getClientApi(this).create(RestInterface.class);
        errorDialog = new ErrorDialog(getInstance());
        ImageView imgMainLogo = findViewById(R.id.imgMainLogo);
        ImageView imgMenu = findViewById(R.id.imgMenu);
        imgMainLogo.setImageResource(R.drawable.sabahspor_toolbar_icon);
        imgMenu.setImageResource(R.drawable.ic_menu_sabah_spor);
        getCustomPageConfig(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Looks up every view field the other methods use and installs the refresh and scroll
     * listeners. It runs from onComplete on the first load, so none of these fields are set until
     * the config download has finished; methods that touch them must not run earlier.
     */
    private void configViews() {
        categoryTabs = findViewById(R.id.categoryTabs);
        frameContent = findViewById(R.id.frameContent);
        linearLayoutAuthorsList = findViewById(R.id.linearLayoutAuthorsList);
        mLoadStatus = findViewById(R.id.loadStatus);
        layViewPager = findViewById(R.id.layViewPager);
        nestedScrollViewViewPager = findViewById(R.id.nested_customFragmentViewPager);
        nestedScrollView = findViewById(R.id.nested_customFragment);
        rlNavigationView = findViewById(R.id.rlNavigationView);
        llCustomAllContent = findViewById(R.id.llCustomAllContent);
        llCustomAllContentViewPager = findViewById(R.id.llCustomAllContentViewPager);
        prgLoading = findViewById(R.id.prgLoading);
        frmSticky = findViewById(R.id.frame_newsSticky);
        btnScrollToTop = findViewById(R.id.btnScrollToTop);
        vpPager = findViewById(R.id.vpPager);
        tabLayout = findViewById(R.id.sliding_tabs);

        swipeContainer = findViewById(R.id.swipeContainer);
        // The refresh spinner is drawn dpToPx(65) pixels from the top, and pulling starts
        // disabled. The CountDownTimer in startCustomActivity and selecting page 0 of the pager
        // enable it later.
        swipeContainer.setProgressViewOffset(false, 0, Utils.dpToPx(65));
        swipeContainer.setEnabled(false);
        // Pull-to-refresh rebuilds the home page from the already stored component JSON without
        // downloading the config again. Both containers are emptied first, and
        // startCustomActivity(false, ...) skips building the pager and only returns it to page 0.
        swipeContainer.setOnRefreshListener(() -> {
            llCustomAllContent.removeAllViews();
            llCustomAllContentViewPager.removeAllViews();
            swipeContainer.setRefreshing(true);
            startCustomActivity(false, true,true);
        });


        // Each flag is true only when the global ad switch and the matching home-screen switch are
        // both stored as true; the home-screen key defaults to false when absent. These reads
        // follow setSettings, which onNext runs before onComplete calls this method, so they see
        // the freshly downloaded values.
        showMastheadAds = Preferences.getBoolean(CoreCustomActivity.this, ApiListEnums.CUSTOM_SETTINGS_MASTHEAD_IS_ACTIVE.getType()) && Preferences.getBoolean(CoreCustomActivity.this,
                ApiListEnums.CUSTOM_SETTINGS_HOME_SCREEN_MASTHEAD_IS_ACTIVE.getType(),false);

        showCaseAds = Preferences.getBoolean(CoreCustomActivity.this, ApiListEnums.CUSTOM_SETTINGS_SHOWCASE_IS_ACTIVE.getType()) && Preferences.getBoolean(CoreCustomActivity.this,
                ApiListEnums.CUSTOM_SETTINGS_HOME_SCREEN_SHOWCASE_IS_ACTIVE.getType(),false);

        showStickyAd = Preferences.getBoolean(CoreCustomActivity.this, ApiListEnums.CUSTOM_SETTINGS_STICKY_IS_ACTIVE.getType()) && Preferences.getBoolean(CoreCustomActivity.this,
                ApiListEnums.CUSTOM_SETTINGS_HOME_SCREEN_STICKY_IS_ACTIVE.getType(),false);

        // A ViewTreeObserver scroll listener fires for scrolling anywhere in the view tree, so
        // this runs for both scroll views. The scroll-to-top button shows only when the pager
        // scroll view is more than one screen height down, the home tab is selected and the pager
        // is on page 0. With a screen height of 2000, scrollY 2100 shows it and scrollY 1900 hides
        // it.
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            final int nestedScrollViewViewPagerScrollY = nestedScrollViewViewPager.getScrollY();
            final int screenHeight = GlobalMethods.getScreenHeight();
            btnScrollToTop.setVisibility(nestedScrollViewViewPagerScrollY > screenHeight && navigationView.getSelectedItemId() == R.id.navigation_home && vpPager.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);

            // On every scroll event a new Util is built for whichever content container is active.
            // It is asked to add or remove masthead and showcase ads with 2 dp top and bottom
            // padding, using the current showMastheadAds and showCaseAds values.
            new Util(this).setParentView(viewPagerItems.size() > 0 ? llCustomAllContentViewPager : llCustomAllContent).setSection(Constants.HOMEPAGE).setCID("").setActiveMasthead(showMastheadAds).setActiveShowCase(showCaseAds).setTag(getLocalClassName()).setPaddingDp(0,2,0,2).setAltPaddingDp(0,2,0,2).addRemoveAds();
        });
    }

    /**
     * Downloads the config from the link saved under "customPageApiLink" and stores each part in
     * preferences on the main thread, then renders. firstLoad true also sets up the views
     * and builds the pager.
     */
    private void getCustomPageConfig(boolean firstLoad) {
        String customPageApiLink = Preferences.getString(this, "customPageApiLink", "");
        // The request runs on the io scheduler and the callbacks on the main thread, so the
        // Preferences writes and view setup below happen on the UI thread.
        mRestInterface.getAndroidConfig(customPageApiLink).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseConfigData>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseConfigData baseConfigData) {
                        try {
                            // The response is used only when data is present and the meta status
                            // code is 200. Any other response writes nothing, yet onComplete still
                            // runs and renders from whatever was stored earlier.
                            if (baseConfigData != null && baseConfigData.getData() != null && baseConfigData.getMeta().getStatusCode().intValue() == 200) {
                                // Everything is stored here, in onNext, before onComplete builds
                                // the views and startCustomActivity reads
                                // CUSTOM_HOME_SCREEN_COMPONENT_JSON. An exception in any step
                                // lands in the catch and skips the steps after it. For example, a
                                // failure in setCustomPageColors leaves the settings menu, left
                                // menu, component lists and settings keys as they were.
                                setToolbarMenu(baseConfigData.getData().getMenu().getToolBarMenu());
                                setBottomBarMenu(baseConfigData.getData().getMenu().getBottomBarMenu());
                                if (baseConfigData.getData().getSettings().getColors() != null)
                                    setCustomPageColors(baseConfigData.getData().getSettings().getColors());
                                setTopRightViews();
                                setSocialMediaView();
                                setSettingsMenu(baseConfigData.getData().getMenu().getSettingsMenu());
                                setLeftMenu(baseConfigData.getData().getMenu().getLeft());
                                setComponentScreens(baseConfigData.getData());
                                setSettings(baseConfigData.getData().getSettings());
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            if (isFinishing()) {
                                return;
                            }
                            Toast.makeText(CoreCustomActivity.this, getResources().getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // configViews must run before startCustomActivity, which reads the view
                        // fields it sets. configurationViews and the no-argument setLeftMenu from
                        // the base class follow it on the same first-load path.
                        if (firstLoad){
                            configViews();
                            configurationViews();
                            setLeftMenu();
                        }
                        // startCustomActivity gets firstLoad as showAPIActivity, so the pager is
                        // built only on this path. The notification check and both deep-link
                        // checks run after the home components have been scheduled.
                        startCustomActivity(firstLoad, true,true);
                        checkNotification();
                        checkDeepLinkControl();
                        controlDeepLink();
                    }
                });
    }

    /**
     * Builds the pager from viewPagerItems. One web-view page per "external" item is added
     * straight into vpPager. The adapter then maps page 0 to the scroll view already in the layout
     * and later pages to those web-view wrappers. With no items, the tab strip and pager are
     * hidden. It runs only while startCustomActivity handles a COM_VIEWPAGER entry with
     * showAPIActivity true.
     */
    private void showViewPager() {
        vpPager = findViewById(R.id.vpPager);
        if (viewPagerItems != null && viewPagerItems.size() > 0) {
            for (int i = 0; i < viewPagerItems.size(); i++) {

                // Items whose type is not "external" get no web view. Only the external ones add
                // entries to webViews and webViewLinearLay, which CustomPagerAdapter and
                // onPageSelected index by page − 1.
                if (viewPagerItems.get(i).getType() !=null && viewPagerItems.get(i).getType().equals("external")) {
                    LinearLayout linearLayout = new LinearLayout(this);
                    ViewGroup.LayoutParams params =
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                    linearLayout.setLayoutParams(params);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);

                    LollipopFixedWebView webView = new LollipopFixedWebView(this);
                    // The web view id is the item index i and its wrapper id is i + 20;
                    // instantiateItem finds the wrapper again through this id.
                    webView.setId(i);
                    webView.setLayoutParams(params);
                    webViews.add(webView);
                    linearLayout.setId(i + 20);
                    webViewLinearLay.add(linearLayout);
                    linearLayout.addView(webView);

                    vpPager.addView(linearLayout);
                }
            }

            adapterViewPager = new CustomPagerAdapter(this);
            tabLayout = findViewById(R.id.sliding_tabs);
            tabLayout.setupWithViewPager(vpPager);
            // The tab indicator takes the stored toolbar icon colour, or #FFFFFF when none is
            // stored. Color.parseColor throws on a value it cannot parse, and the try in
            // startCustomActivity catches that.
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(Preferences.getString(this, ApiListEnums.CUSTOM_TOOLBAR_ICON.getType(), "#FFFFFF")));
            vpPager.setAdapter(adapterViewPager);
            // The offscreen limit equals the item count, so with 3 items pages 0 to 2 all stay
            // instantiated while the user swipes.
            vpPager.setOffscreenPageLimit(viewPagerItems.size());


            // The padding is captured after the adapter is set, so onPageSelected can restore
            // these exact values on every swipe.
            paddingLeft = vpPager.getPaddingLeft();
            paddingTop = vpPager.getPaddingTop();
            paddingRight = vpPager.getPaddingRight();
            paddingBottom = vpPager.getPaddingBottom();
            vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Page 0 is the native home content: the scroll button, sticky ad and
                    // pull-to-refresh come back and a home page view is logged. Any other page
                    // hides them, stops a running refresh, logs a browser page view and loads its
                    // web view.
                    vpPager.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    if (i != 0) {
                        btnScrollToTop.setVisibility(View.GONE);
                        frmSticky.setVisibility(View.GONE);
                        swipeContainer.setEnabled(false);
                        swipeContainer.setRefreshing(false);
                    } else {
                        btnScrollToTop.setVisibility(View.VISIBLE);
                        frmSticky.setVisibility(View.VISIBLE);
                        new BrivotorAnalytic(CoreCustomActivity.this)
                                .setIsPageView(true)
                                .setLoggable(true)
                                .setEventName(AnalyticsEvents.HOME_PAGE.getEventName() + "_" + Preferences.getString(CoreCustomActivity.this, "customPageTitle", ""))
                                .sendEvent();
                        swipeContainer.setEnabled(true);
                    }
                    if (i != 0) {
                        new BrivotorAnalytic(CoreCustomActivity.this)
                                .setIsPageView(true)
                                .setLoggable(true)
                                .setEventName(AnalyticsEvents.BROWSER_PAGE.getEventName())
                                .sendEvent();

                        // Each time page i is selected its web view is set up again and reloaded,
                        // and initWebView clears cache and history, so navigation inside that page
                        // starts over after swiping away and back. Page i uses webViews.get(i -
                        // 1): with items [home, externalA, externalB], page 2 loads externalB.
                        initWebView(webViews.get(i - 1), vpPager);

                        String externalLink = viewPagerItems.get(i).getExternalUrl().replace(ExternalTypes.INTERNAL.getType(), "");
                        webViews.get(i - 1).loadUrl(externalLink);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        } else {
            // tabLayout was found in configViews, which runs before startCustomActivity on the
            // first load, so it is set when this branch hides it.
            tabLayout.setVisibility(View.GONE);
            vpPager.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the client and settings to one pager web view. The WebViewClient keeps every link
     * inside the same view, cancels loads that hit SSL errors, and refreshes the options menu when
     * a page starts, finishes or fails.
     */
    private void initWebView(WebView webView, ViewPager vpPager) {
        webView.setWebChromeClient(new MyWebChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // handler.cancel() stops the load on any SSL error, so a page with a certificate
                // problem does not display.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // invalidateOptionsMenu makes Android rebuild the options menu, so menu state is
                // refreshed at page start, finish and error.
                invalidateOptionsMenu();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The link loads in this same web view, and returning true tells WebView the
                // override handled it, so no other app opens it.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                invalidateOptionsMenu();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                invalidateOptionsMenu();
            }
        });

        // Cache and history are wiped each time the page is selected, so every visit fetches the
        // page afresh. JavaScript, DOM storage, and file and content access are switched on for
        // the loaded pages.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Serialises the whole Settings object under CUSTOM_CATEGORY_SETTINGS, which controlDeepLink
     * parses back. It then flattens the ad, video and social-media flags into individual keys. A
     * null Settings writes nothing.
     */
    private void setSettings(Settings settings) {

        if (settings != null) {

            Preferences.save(getInstance(), ApiListEnums.CUSTOM_CATEGORY_SETTINGS.getType(), gson.toJson(settings));

            // Global ad switches and video flags fall back to fixed defaults when their section is
            // missing. Masthead, showcase, sticky, sticky exit button and native player become
            // false, the sticky size becomes "320x50", and pre-roll ads become true.
            Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_MASTHEAD_IS_ACTIVE.getType(), settings.getAdvertisement()!=null && settings.getAdvertisement().getMastheadAd()!=null ? settings.getAdvertisement().getMastheadAd().isActive() : false);
            Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_SHOWCASE_IS_ACTIVE.getType(), settings.getAdvertisement()!=null && settings.getAdvertisement().getShowcaseAd()!=null ? settings.getAdvertisement().getShowcaseAd().isActive() : false);
            Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_STICKY_IS_ACTIVE.getType(), settings.getAdvertisement()!=null && settings.getAdvertisement().getStickyAd()!=null ? settings.getAdvertisement().getStickyAd().isActive() : false);
            Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_STICKY_EXIT_BTN_IS_ACTIVE.getType(), settings.getAdvertisement()!=null && settings.getAdvertisement().getStickyAd()!=null && settings.getAdvertisement().getStickyAd().isShowExitBtn()!=null ? settings.getAdvertisement().getStickyAd().isShowExitBtn() : false);
            Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_STICKY_SIZE.getType(), settings.getAdvertisement()!=null && settings.getAdvertisement().getStickyAd()!=null && settings.getAdvertisement().getStickyAd().getSize()!=null ? settings.getAdvertisement().getStickyAd().getSize() : "320x50");
            Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_NATIVE_PLAYER_IS_ACTIVE.getType(),  settings.getVideo()!=null && settings.getVideo().getNativePlayer()!=null ? settings.getVideo().getNativePlayer().isActive() : false);
            Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_PRE_ROLL_ADS_IS_ACTIVE.getType(), settings.getVideo()!=null && settings.getVideo().getPreRollAds()!=null ? settings.getVideo().getPreRollAds().isActive() : true);

            // Each per-screen block (news detail, gallery detail, columnist pages, categories,
            // streaming list, home screen and so on) is written only when its section exists. When
            // a section is absent, its three keys are not touched and keep whatever an earlier
            // response stored.
            if (settings.getAdvertisement()!=null && settings.getAdvertisement().getAdsNewsDetail()!=null) {
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_NEWS_DETAIL_MASTHEAD_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsNewsDetail().getAdsMasthead());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_NEWS_DETAIL_SHOWCASE_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsNewsDetail().getAdsShowcase());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_NEWS_DETAIL_STICKY_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsNewsDetail().getAdsSticky());
            }

            if (settings.getAdvertisement()!=null && settings.getAdvertisement().getAdsGalleryDetail()!=null) {
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_GALLERY_DETAIL_MASTHEAD_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsGalleryDetail().getAdsMasthead());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_GALLERY_DETAIL_SHOWCASE_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsGalleryDetail().getAdsShowcase());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_GALLERY_DETAIL_STICKY_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsGalleryDetail().getAdsSticky());
            }

            if (settings.getAdvertisement()!=null && settings.getAdvertisement().getAdsVideoDetail()!=null) {
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_VIDEO_DETAIL_MASTHEAD_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsVideoDetail().getAdsMasthead());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_VIDEO_DETAIL_SHOWCASE_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsVideoDetail().getAdsShowcase());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_VIDEO_DETAIL_STICKY_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsVideoDetail().getAdsSticky());
            }

            if (settings.getAdvertisement()!=null && settings.getAdvertisement().getAdsColumnistDetail()!=null) {
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_COLUMNIST_DETAIL_MASTHEAD_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsColumnistDetail().getAdsMasthead());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_COLUMNIST_DETAIL_SHOWCASE_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsColumnistDetail().getAdsShowcase());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_COLUMNIST_DETAIL_STICKY_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsColumnistDetail().getAdsSticky());
            }

            if (settings.getAdvertisement()!=null && settings.getAdvertisement().getAdsColumnistArchive()!=null) {
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_COLUMNIST_ARCHIVE_MASTHEAD_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsColumnistArchive().getAdsMasthead());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_COLUMNIST_ARCHIVE_SHOWCASE_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsColumnistArchive().getAdsShowcase());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_COLUMNIST_ARCHIVE_STICKY_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsColumnistArchive().getAdsSticky());
            }

            if (settings.getAdvertisement()!=null && settings.getAdvertisement().getAdsColumnistList()!=null) {
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_COLUMNIST_LIST_MASTHEAD_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsColumnistList().getAdsMasthead());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_COLUMNIST_LIST_SHOWCASE_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsColumnistList().getAdsShowcase());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_COLUMNIST_LIST_STICKY_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsColumnistList().getAdsSticky());
            }

            if (settings.getAdvertisement()!=null && settings.getAdvertisement().getAdsNewsCategory()!=null) {
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_NEWS_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsNewsCategory().getAdsMasthead());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_NEWS_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsNewsCategory().getAdsShowcase());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_NEWS_CATEGORY_STICKY_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsNewsCategory().getAdsSticky());
            }

            if (settings.getAdvertisement()!=null && settings.getAdvertisement().getAdsGalleryCategory()!=null) {
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_GALLERY_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsGalleryCategory().getAdsMasthead());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_GALLERY_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsGalleryCategory().getAdsShowcase());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_GALLERY_CATEGORY_STICKY_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsGalleryCategory().getAdsSticky());
            }

            if (settings.getAdvertisement()!=null && settings.getAdvertisement().getAdsVideoCategory()!=null) {
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_VIDEO_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsVideoCategory().getAdsMasthead());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_VIDEO_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsVideoCategory().getAdsShowcase());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_VIDEO_CATEGORY_STICKY_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsVideoCategory().getAdsSticky());
            }

            if (settings.getAdvertisement()!=null && settings.getAdvertisement().getAdsLastMinuteCategory()!=null) {
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_LAST_MINUTE_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsLastMinuteCategory().getAdsMasthead());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_LAST_MINUTE_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsLastMinuteCategory().getAdsShowcase());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_LAST_MINUTE_CATEGORY_STICKY_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsLastMinuteCategory().getAdsSticky());
            }

            if (settings.getAdvertisement()!=null && settings.getAdvertisement().getAdsTvSeriesCategory()!=null) {
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_TV_SERIES_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsTvSeriesCategory().getAdsMasthead());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_TV_SERIES_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsTvSeriesCategory().getAdsShowcase());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_TV_SERIES_CATEGORY_STICKY_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsTvSeriesCategory().getAdsSticky());
            }

            if (settings.getAdvertisement()!=null && settings.getAdvertisement().getAdsStreamingList()!=null) {
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_STREAMING_LIST_MASTHEAD_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsStreamingList().getAdsMasthead());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_STREAMING_LIST_SHOWCASE_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsStreamingList().getAdsShowcase());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_STREAMING_LIST_STICKY_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsStreamingList().getAdsSticky());
            }

            if (settings.getAdvertisement()!=null && settings.getAdvertisement().getAdsDailyTakvim()!=null) {
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_DAILY_TAKVIM_MASTHEAD_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsDailyTakvim().getAdsMasthead());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_DAILY_TAKVIM_SHOWCASE_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsDailyTakvim().getAdsShowcase());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_DAILY_TAKVIM_STICKY_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsDailyTakvim().getAdsSticky());
            }

            // These three home-screen keys feed configViews, which combines each with its global
            // switch to set showMastheadAds, showCaseAds and showStickyAd for the home page.
            if (settings.getAdvertisement()!=null && settings.getAdvertisement().getAdsHomeScreen()!=null) {
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_HOME_SCREEN_MASTHEAD_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsHomeScreen().getAdsMasthead());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_HOME_SCREEN_SHOWCASE_IS_ACTIVE.getType(), settings.getAdvertisement().getAdsHomeScreen().getAdsShowcase());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_HOME_SCREEN_STICKY_IS_ACTIVE.getType(),  settings.getAdvertisement().getAdsHomeScreen().getAdsSticky());
            }

            // Social media URLs are stored as received, except the YouTube user link, which
            // becomes an empty string when missing.
            if (settings.getSocialMedia()!=null) {
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_INSTAGRAM_URL.getType(), settings.getSocialMedia().getInstagram());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_FACEBOOK_URL.getType(), settings.getSocialMedia().getFacebook());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_TWITTER_URL.getType(), settings.getSocialMedia().getTwitter());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_YOUTUBE_URL.getType(), settings.getSocialMedia().getYoutube());
                Preferences.save(getInstance(), ApiListEnums.CUSTOM_YOUTUBE_USER_URL.getType(), settings.getSocialMedia().getYoutubeUser()!=null ? settings.getSocialMedia().getYoutubeUser() :"");
            }
        }
    }

    /**
     * Stores each component list and static page as JSON, so later screens can read it without the
     * network. startCustomActivity reads the home-screen list, getVideoList the video category
     * list and getPhotoList the gallery category list. onNext calls this only after checking that
     * data is not null.
     */
    private void setComponentScreens(Data data) {
        Preferences.save(getInstance(), ApiListEnums.CUSTOM_HOME_SCREEN_COMPONENT_JSON.getType(), gson.toJson(data.getHomeScreen()));

        Preferences.save(getInstance(), ApiListEnums.CUSTOM_CATEGORY_GALLERY_COMPONENT_JSON.getType(), gson.toJson(data.getCategoryGallery()));

        Preferences.save(getInstance(), ApiListEnums.CUSTOM_CATEGORY_VIDEO_COMPONENT_JSON.getType(), gson.toJson(data.getCategoryVideo()));

        Preferences.save(getInstance(), ApiListEnums.CUSTOM_CATEGORY_NEWS_COMPONENT_JSON.getType(), gson.toJson(data.getCategoryNews()));

        Preferences.save(getInstance(), ApiListEnums.CUSTOM_CATEGORY_TODAY_COMPONENT_JSON.getType(), gson.toJson(data.getCategoryToday()));

        Preferences.save(getInstance(), ApiListEnums.CUSTOM_WIDGET_TOOLS_COMPONENT_JSON.getType(), gson.toJson(data.getWidgetTools()));

        Preferences.save(getInstance(), ApiListEnums.CUSTOM_STATIC_KUNYE_JSON.getType(), gson.toJson(data.getStaticKunye()));

        Preferences.save(getInstance(), ApiListEnums.CUSTOM_STATIC_VERI_POLITIKASI_JSON.getType(), gson.toJson(data.getStaticVeriPolitikasi()));

        Preferences.save(getInstance(), ApiListEnums.CUSTOM_STATIC_GIZLILIK_BILDIRIMI_JSON.getType(), gson.toJson(data.getStaticGizlilikBildirimi()));
    }

    /**
     * Like the other three menu setters below, this only serialises the list with the shared Gson
     * and saves it under its own key; building views from it happens elsewhere.
     */
    private void setSettingsMenu(ArrayList<SettingsMenu> settingsMenu) {
        String settingsJson = gson.toJson(settingsMenu);
        Preferences.save(getInstance(), ApiListEnums.CUSTOM_SETTINGS_MENU_JSON.getType(), settingsJson);
    }
    
    private void setLeftMenu(ArrayList<LeftMenu> menu) {
        String leftJson = gson.toJson(menu);
        Preferences.save(getInstance(), ApiListEnums.CUSTOM_LEFT_MENU_JSON.getType(), leftJson);
    }

    private void setToolbarMenu(ArrayList<ToolbarMenu> menu) {
        String toolBarJson = gson.toJson(menu);
        Preferences.save(getInstance(), ApiListEnums.CUSTOM_TOOLBAR_MENU_JSON.getType(), toolBarJson);
    }

    private void setBottomBarMenu(ArrayList<BottomMenu> menu) {
        String bottomBarJson = gson.toJson(menu);
        Preferences.save(getInstance(), ApiListEnums.CUSTOM_BOTTOM_BAR_MENU_JSON.getType(), bottomBarJson);
    }

    /**
     * Stores one colour string per UI element, taking the config value or, when colors is null,
     * the app's colour resource read through getString. onNext calls it only with non-null colors.
     * Each section getter (toolbar, left menu, last minute, status bar, bottom bar, social bar,
     * columnist, TV stream) is dereferenced directly, so a missing section throws into onNext's
     * catch and skips the remaining colours and later setters.
     */
    private void setCustomPageColors(Colors colors) {
        Preferences.save(this, ApiListEnums.CUSTOM_TOOLBAR_BACK.getType(), colors == null ? getResources().getString(R.color.toolbar_back) : colors.getToolbarColor().getBackground());
        Preferences.save(this, ApiListEnums.CUSTOM_TOOLBAR_ICON.getType(), colors == null ? getResources().getString(R.color.toolbar_icon) : colors.getToolbarColor().getText());

        Preferences.save(this, ApiListEnums.CUSTOM_LEFT_MENU_BACK.getType(), colors == null ? getResources().getString(R.color.left_menu_back) : colors.getLeftMenuColor().getListBackground());

        Preferences.save(this, ApiListEnums.CUSTOM_LEFT_MENU_TOP_BACK.getType(), colors == null ? getResources().getString(R.color.left_menu_top_back) : colors.getLeftMenuColor().getTopBackground());
        Preferences.save(this, ApiListEnums.CUSTOM_LEFT_MENU_TOP_ICON.getType(), colors == null ? getResources().getString(R.color.left_menu_top_icon) : colors.getLeftMenuColor().getTopText());

        Preferences.save(this, ApiListEnums.CUSTOM_LEFT_MENU_LIST_BACK.getType(), colors == null ? getResources().getString(R.color.left_menu_list_back) : colors.getLeftMenuColor().getGroupBackground());
        Preferences.save(this, ApiListEnums.CUSTOM_LEFT_MENU_LIST_ICON.getType(), colors == null ? getResources().getString(R.color.left_menu_list_icon) : colors.getLeftMenuColor().getGroupText());

        Preferences.save(this, ApiListEnums.CUSTOM_LEFT_MENU_LIST_DETAIL_BACK.getType(), colors == null ? getResources().getString(R.color.left_menu_list_detail_back) : colors.getLeftMenuColor().getChildBackground());
        Preferences.save(this, ApiListEnums.CUSTOM_LEFT_MENU_LIST_DETAIL_ICON.getType(), colors == null ? getResources().getString(R.color.left_menu_list_detail_icon) : colors.getLeftMenuColor().getChildText());
        Preferences.save(this, ApiListEnums.CUSTOM_LEFT_MENU_DIVIDER.getType(), colors == null ? getResources().getString(R.color.menuDividerColor) : colors.getLeftMenuColor().getDivider());
        Preferences.save(this, ApiListEnums.CUSTOM_LEFT_MENU_CHILD_DIVIDER.getType(), colors == null ? getResources().getString(R.color.subMenuDividerColor) : colors.getLeftMenuColor().getChildDivider());

        Preferences.save(this, ApiListEnums.CUSTOM_LAST_MINUTE_BACK_LEFT.getType(), colors == null ? getResources().getString(R.color.last_minute_back_left) : colors.getLastMinuteColor().getLeftBackground());
        Preferences.save(this, ApiListEnums.CUSTOM_LAST_MINUTE_TEXT_LEFT.getType(), colors == null ? getResources().getString(R.color.last_minute_text_left) : colors.getLastMinuteColor().getLeftText());
        Preferences.save(this, ApiListEnums.CUSTOM_LAST_MINUTE_BACK_RIGHT.getType(), colors == null ? getResources().getString(R.color.last_minute_back_right) : colors.getLastMinuteColor().getRightBackground());
        Preferences.save(this, ApiListEnums.CUSTOM_LAST_MINUTE_TEXT_RIGHT.getType(), colors == null ? getResources().getString(R.color.last_minute_text_right) : colors.getLastMinuteColor().getRightText());

        Preferences.save(this, ApiListEnums.CUSTOM_STATUS_BAR_CITY_BACK.getType(), colors == null ? getResources().getString(R.color.status_bar_city_back) : colors.getStatusBarCityColor().getBackground());
        Preferences.save(this, ApiListEnums.CUSTOM_STATUS_BAR_CITY_TEXT.getType(), colors == null ? getResources().getString(R.color.status_bar_city_text) : colors.getStatusBarCityColor().getText());
        Preferences.save(this, ApiListEnums.CUSTOM_STATUS_BAR_ICON.getType(), colors == null ? getResources().getString(R.color.status_bar_icon) : colors.getStatusBarCityColor().getIcon());

        Preferences.save(this, ApiListEnums.CUSTOM_STATUS_BAR_WIDGET_BACK_CLOSE.getType(), colors == null ? getResources().getString(R.color.status_bar_back_close) : colors.getStatusBarWidgetColor().getCloseBackground());
        Preferences.save(this, ApiListEnums.CUSTOM_STATUS_BAR_WIDGET_BACK_OPEN.getType(), colors == null ? getResources().getString(R.color.status_bar_back_open) : colors.getStatusBarWidgetColor().getOpenBackground());
        Preferences.save(this, ApiListEnums.CUSTOM_STATUS_BAR_WIDGET_TEXT_TITLE.getType(), colors == null ? getResources().getString(R.color.status_bar_widget_title) : colors.getStatusBarWidgetColor().getWidgetTitle());
        Preferences.save(this, ApiListEnums.CUSTOM_STATUS_BAR_WIDGET_TEXT_VALUE.getType(), colors == null ? getResources().getString(R.color.status_bar_widget_value) : colors.getStatusBarWidgetColor().getWidgetValue());

        Preferences.save(this, ApiListEnums.CUSTOM_BOTTOM_BAR_BACK.getType(), colors == null ? getResources().getString(R.color.bottom_bar_back) : colors.getBottomBarColor().getBackground());
        Preferences.save(this, ApiListEnums.CUSTOM_BOTTOM_BAR_SELECTED.getType(), colors == null ? getResources().getString(R.color.bottom_bar_selected) : colors.getBottomBarColor().getSelected());
        Preferences.save(this, ApiListEnums.CUSTOM_BOTTOM_BAR_UNSELECTED.getType(), colors == null ? getResources().getString(R.color.bottom_bar_unselected) : colors.getBottomBarColor().getUnSelected());

        Preferences.save(this, ApiListEnums.CUSTOM_SOCIAL_BAR_BACK.getType(), colors == null ? getResources().getString(R.color.social_bar_back) : colors.getSocialbarColor().getBackground());
        Preferences.save(this, ApiListEnums.CUSTOM_SOCIAL_BAR_ICON.getType(), colors == null ? getResources().getString(R.color.social_bar_icon) : colors.getSocialbarColor().getText());

        Preferences.save(this, ApiListEnums.CUSTOM_COLUMNIST_BUTTON_BACK.getType(), colors == null ? getResources().getString(R.color.columnist_button_back) : colors.getColumnistColor().getButtonBackground());
        Preferences.save(this, ApiListEnums.CUSTOM_COLUMNIST_BUTTON_TEXT.getType(), colors == null ? getResources().getString(R.color.columnist_button_text) : colors.getColumnistColor().getButtonText());
        Preferences.save(this, ApiListEnums.CUSTOM_COLUMNIST_BUTTON_EDGE.getType(), colors == null ? getResources().getString(R.color.columnist_button_edge) : colors.getColumnistColor().getButtonEdge());
        Preferences.save(this, ApiListEnums.CUSTOM_COLUMNIST_PROFIL_FRAME.getType(), colors == null ? getResources().getString(R.color.columnist_profil_frame) : colors.getColumnistColor().getProfilFrame());
        Preferences.save(this, ApiListEnums.CUSTOM_COLUMNIST_BOTTOM_LINE.getType(), colors == null ? getResources().getString(R.color.columnist_bottom_line) : colors.getColumnistColor().getBottomLine());

        Preferences.save(this, ApiListEnums.CUSTOM_TV_STREAM_BACK.getType(), colors == null ? getResources().getString(R.color.tv_stream_back) : colors.getTvStreamColor().getBackground());
        Preferences.save(this, ApiListEnums.CUSTOM_TV_STREAM_TEXT.getType(), colors == null ? getResources().getString(R.color.tv_stream_text) : colors.getTvStreamColor().getText());
        Preferences.save(this, ApiListEnums.CUSTOM_TV_STREAM_BUTTON_BACK.getType(), colors == null ? getResources().getString(R.color.tv_stream_button_back) : colors.getTvStreamColor().getButtonBackground());
        Preferences.save(this, ApiListEnums.CUSTOM_TV_STREAM_BUTTON_TEXT.getType(), colors == null ? getResources().getString(R.color.tv_stream_button_text) : colors.getTvStreamColor().getButtonText());
    }

    /**
     * Rebuilds the home page from the stored component JSON. showAPIActivity makes a COM_VIEWPAGER
     * entry build the pager, or else only return it to page 0. setLog sends a home page view.
     * clearAds is forwarded to destroyAds as whether the masthead is removed too.
     */
    protected void startCustomActivity(boolean showAPIActivity, boolean setLog, boolean clearAds) {
        // Reset so the pager scroll listener installed below may request the first extra page.
        paginationSuccess = true;
        if (setLog) {
            new BrivotorAnalytic(CoreCustomActivity.this)
                    .setIsPageView(true)
                    .setLoggable(true)
                    .setEventName(AnalyticsEvents.HOME_PAGE.getEventName() + "_" + Preferences.getString(CoreCustomActivity.this, "customPageTitle", ""))
                    .sendEvent();
        }
        destroyAds(clearAds);
        // changeContent(0) must come before the loop. It clears viewPagerItems, so the
        // COM_VIEWPAGER branch starts from an empty list instead of appending duplicate tabs on
        // every refresh.
        changeContent(0);
        try {
            // With no saved JSON the list is empty, and the sticky ad and the countdown still run.
            // An exception inside the loop lands in the catch, stops the remaining components and
            // skips both, while views already scheduled still appear.
            ArrayList<ComponentModel> customPageList = fromJson(Preferences.getString(CoreCustomActivity.this, ApiListEnums.CUSTOM_HOME_SCREEN_COMPONENT_JSON.getType(), "[]"), new TypeToken<ArrayList<ComponentModel>>() {
            }.getType());

            for (int i = 0; i < customPageList.size(); i++) {

                // Inactive entries are skipped entirely. An entry whose type matches no case
                // leaves currentView null and adds nothing.
                if (customPageList.get(i).getActive()) {
                    View currentView = null;
                    switch (customPageList.get(i).getComponentType()) {
                        case COM_BANNER_ADS:
                            // Only the sizes "320x142" and "300x250" produce a banner. Any other
                            // size leaves currentView null, so no view is added, and a null size
                            // throws into the outer catch.
                            if (customPageList.get(i).getSize().equals("320x142")) {
                                currentView = new AdsView(this).setType(AdsType.ADS_320x142);
                            } else {
                                if (customPageList.get(i).getSize().equals("300x250")) {
                                    currentView = new AdsView(this).setType(AdsType.ADS_300x250);
                                }
                            }
                            break;
                        case COM_HEADLINE:
                            HeadLineSlider headlineSlider = new HeadLineSlider(this);
                            headlineSlider.setApiPath(customPageList.get(i).getApiPath());
                            headlineSlider.setOnSelectedNewsListener(CoreCustomActivity.this);
                            headlineSlider.setAutoSlide(customPageList.get(i).getAutoSlide() != null ? customPageList.get(i).getAutoSlide() : false);
                            headlineSlider.setTitleVisible(customPageList.get(i).getTitleShow() != null ? customPageList.get(i).getTitleShow() : false);
                            // setHomepage gets true only when surmansetValue equals
                            // "SurmansetBaslik", ignoring case; a null value gives false.
                            headlineSlider.setHomepage(customPageList.get(i).getSurmansetValue() != null && customPageList.get(i).getSurmansetValue().equalsIgnoreCase("SurmansetBaslik"));
                            // customPageName is overwritten by each headline or video slider that
                            // is built, so the last one in list order wins.
                            customPageName = customPageList.get(i).getCustomPageName() != null ? customPageList.get(i).getCustomPageName() : "";
                            headlineSlider.setCustomPageName(customPageList.get(i).getCustomPageName() != null ? customPageList.get(i).getCustomPageName() : "");
                            headlineSlider.setSurmanset(customPageList.get(i).getSurmanset() != null ? customPageList.get(i).getSurmanset() : false);
                            headlineSlider.init();
                            currentView = headlineSlider;
                            break;
                        case COM_GRID_NEWS:
                            NewsList newsList = new NewsList(this);
                            newsList.setApiPath(customPageList.get(i).getApiPath());
                            newsList.setOnSelectedNewsListener(CoreCustomActivity.this);
                            newsList.setNewsListType(customPageList.get(i).getNewsListType());
                            newsList.setHomepage(customPageList.get(i).getSurmansetValue() != null && customPageList.get(i).getSurmansetValue().equalsIgnoreCase("SurmansetBaslik"));
                            if (customPageList.get(i).getCategory() != null)
                                newsList.setCategoryShow(customPageList.get(i).getCategory());
                            newsList.setTitleOverImage(customPageList.get(i).getTitleOverImage() != null ? customPageList.get(i).getTitleOverImage() : false);
                            newsList.setShowTitle(customPageList.get(i).getTitleShow() != null ? customPageList.get(i).getTitleShow() : true);
                            newsList.setSurmanset(customPageList.get(i).getSurmanset() != null ? customPageList.get(i).getSurmanset() : false);
                            // The status listener drives the shared prgLoading spinner. On success
                            // it also sets paginationSuccess again, so the pager scroll listener
                            // may ask for the next page. Errors are ignored.
                            newsList.setOnStatusListener(new NewsList.onStatusListener() {
                                @Override
                                public void onStartLoad() {
                                    prgLoading.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onSuccess() {
                                    paginationSuccess = true;
                                    prgLoading.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(String desc) {

                                }
                            });
                            newsList.setShowCaseAds(showCaseAds);
                            newsList.setShowMastheadAds(false);
                            // init receives whether this entry sits at the last index of the whole
                            // component list; with 6 entries, only i = 5 passes true.
                            newsList.init(customPageList.size() - 1 == i);
                            currentView = newsList;
                            if (nestedScrollView != null) {
                                // setOnScrollChangeListener keeps only one listener. Only the last
                                // COM_GRID_NEWS or COM_ADVERTORIAL component in the list ends up
                                // paginating. This listener fires once scrollY reaches the point
                                // half a screen above the bottom; the list itself asks only once
                                // until that page has come.
                                nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                                    int val = GlobalMethods.halfScreenHeight;
                                    // Worked example: content height 5000, viewport 1800, bottom
                                    // padding 0 and halfScreenHeight 900 give a threshold of 5000
                                    // − 1800 + 0 − 900 = 2300. Any scrollY from 2300 up to the
                                    // maximum of 3200 calls onLoadMoreManually.
                                    if (scrollY >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() + nestedScrollView.getPaddingBottom() - val) {
                                        newsList.onLoadMoreManually();
                                    }
                                });
                            }
                            if (nestedScrollViewViewPager != null) {
                                // Pager mode uses the same formula, with nestedScrollView's bottom
                                // padding, but fires only strictly past the threshold and only
                                // while paginationSuccess is true, clearing it so scroll events
                                // before the next success send nothing. Example: child 6000,
                                // viewport 2000, padding 0 and half screen 1000 give 3000, so
                                // scrollY 3001 triggers one request.
                                nestedScrollViewViewPager.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                                    int val = GlobalMethods.halfScreenHeight;
                                    if (scrollY > v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() + nestedScrollView.getPaddingBottom() - val && paginationSuccess) {
                                        paginationSuccess = false;
                                        newsList.onLoadMoreManually();
                                    }
                                });
                            }
                            break;
                        case COM_BTN_NEWS_LIVESTREAM:
                            // The live stream entry passes apiPath as the stream URL, together
                            // with nameForUrl and categoryId. No selection listener is attached.
                            DoubleTab doubleTab = new DoubleTab(CoreCustomActivity.this);
                            doubleTab.setLiveStreamUrl(customPageList.get(i).getApiPath());
                            doubleTab.setNameForUrl(customPageList.get(i).getNameForUrl());
                            doubleTab.setCategoryId(customPageList.get(i).getCategoryId());
                            doubleTab.init();
                            currentView = doubleTab;
                            break;
                        case COM_VIDEO_SLIDER:
                            VideoGallerySlider videoGallerySlider = new VideoGallerySlider(CoreCustomActivity.this);
                            videoGallerySlider.setApiPath(customPageList.get(i).getApiPath());
                            // The video slider size is fixed at 229 by 440 whatever the config
                            // says. Its title defaults to visible when titleShow is missing, while
                            // the headline's defaults to hidden.
                            videoGallerySlider.setSliderSize(229, 440);
                            videoGallerySlider.setTitleVisible(customPageList.get(i).getTitleShow() != null ? customPageList.get(i).getTitleShow() : true);
                            customPageName = customPageList.get(i).getCustomPageName() != null ? customPageList.get(i).getCustomPageName() : "";
                            videoGallerySlider.setCustomPageName(customPageList.get(i).getCustomPageName() != null ? customPageList.get(i).getCustomPageName() : "");
                            videoGallerySlider.setAutoSlide(customPageList.get(i).getAutoSlide() != null ? customPageList.get(i).getAutoSlide() : false);
                            videoGallerySlider.setOnSelectedNewsListener(CoreCustomActivity.this);
                            videoGallerySlider.init();
                            currentView = videoGallerySlider;
                            break;
                        case COM_GALLERY_SLIDER:
                            FotoGallerySlider photoGallerySlider = new FotoGallerySlider(CoreCustomActivity.this);
                            photoGallerySlider.setApiPath(customPageList.get(i).getApiPath());
                            photoGallerySlider.setAutoSlide(customPageList.get(i).getAutoSlide() != null ? customPageList.get(i).getAutoSlide() : false);
                            photoGallerySlider.setOnSelectedNewsListener(CoreCustomActivity.this);
                            photoGallerySlider.init();
                            currentView = photoGallerySlider;
                            break;
                        case COM_LAST_MINUTE:
                            LastMinute lastMinute = new LastMinute(CoreCustomActivity.this);
                            lastMinute.setApiPath(customPageList.get(i).getApiPath());
                            lastMinute.setNameForUrl(customPageList.get(i).getNameForUrl());
                            lastMinute.setCid(customPageList.get(i).getCategoryId());
                            lastMinute.setOnSelectedNewsListener(CoreCustomActivity.this);
                            lastMinute.init();
                            currentView = lastMinute;
                            break;
                        case COM_VIEWPAGER:
                            // A COM_VIEWPAGER entry switches the page to pager mode: the pager
                            // layout and its scroll view show and the plain scroll view hides.
                            // Only active top-bar items become tabs, each copied into a
                            // ViewPagerItems with title, type, external URL and active flag. A
                            // null topBarItems list throws into the outer catch.
                            layViewPager.setVisibility(View.VISIBLE);
                            nestedScrollViewViewPager.setVisibility(View.VISIBLE);
                            nestedScrollView.setVisibility(View.GONE);

                            for (int t = 0; t < customPageList.get(i).getTopBarItems().size(); t++) {
                                if (customPageList.get(i).getTopBarItems().get(t).getActive()) {
                                    ViewPagerItems viewPagerItem = new ViewPagerItems();
                                    viewPagerItem.setTitle(customPageList.get(i).getTopBarItems().get(t).getTitle());
                                    viewPagerItem.setType(customPageList.get(i).getTopBarItems().get(t).getType());
                                    viewPagerItem.setExternalUrl(customPageList.get(i).getTopBarItems().get(t).getExternalUrl());
                                    viewPagerItem.setActive(customPageList.get(i).getTopBarItems().get(t).getActive());
                                    viewPagerItems.add(viewPagerItem);
                                }
                            }
                            // Without an active item the components go to the plain scroll view,
                            // so it shows again.
                            if (viewPagerItems.isEmpty())
                                nestedScrollView.setVisibility(View.VISIBLE);
                            // On a refresh the pager and its pages already exist, so the list is
                            // only refilled for getCount and the pager returns to page 0. Called
                            // from the main thread, runOnUiThread runs the jump at once, and any
                            // exception from it is printed and ignored.
                            if (showAPIActivity) {
                                showViewPager();
                            } else {
                                runOnUiThread(() -> {
                                    try {
                                        vpPager.setCurrentItem(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                            }
                            break;

                        case COM_INFORMATION_BAR:
                            // A view equal to NewsListType.INFO_1x1_BOX's type builds an
                            // InformationBar, dark only when isDarkMode is explicitly true.
                            // Anything else, including a null view, builds a StatusBar.
                            if (customPageList.get(i).getView() != null && customPageList.get(i).getView().equals(NewsListType.INFO_1x1_BOX.getType())) {
                                boolean isDarkMode = customPageList.get(i).isDarkMode() != null && customPageList.get(i).isDarkMode();
                                InformationBar informationBar = new InformationBar(CoreCustomActivity.this,isDarkMode,customPageList.get(i).getApiPath(),customPageList.get(i).getApiPath2(), customPageList.get(i).getSubActions());
                                currentView = informationBar;
                                break;
                            } else {
                                String stat = customPageList.get(i).getList() != null ? customPageList.get(i).getList() : "";
                                // A negative selectedIndex becomes -1 and any other value is kept,
                                // so -3 becomes -1 and 2 stays 2. A missing list string becomes
                                // empty.
                                int selectedIndex = customPageList.get(i).getSelectedIndex() >= 0 ? customPageList.get(i).getSelectedIndex() : -1;
                                StatusBar statusBar = new StatusBar(CoreCustomActivity.this, customPageList.get(i).getApiPath(), customPageList.get(i).getApiPath2(), stat, selectedIndex,customPageList.get(i).getSubActions());
                                currentView = statusBar;
                                break;
                            }

                        case COM_COLUMNIST_SLIDER:

                            boolean isSlider = customPageList.get(i).isSlider() != null && customPageList.get(i).isSlider();
                            // The slider flag is saved to Preferences before the view is chosen,
                            // and is false when the config leaves it out or sets it false.
                            Preferences.save(getApplicationContext(), ApiListEnums.CUSTOM_IS_SLIDER.getType(), isSlider);
                            if (customPageList.get(i).getSingleType() != null && customPageList.get(i).getSingleType()) {
                                SingleColumnistSlider singleColumnistSlider = new SingleColumnistSlider(CoreCustomActivity.this);
                                singleColumnistSlider.setApiPath(customPageList.get(i).getApiPath());
                                singleColumnistSlider.setOnSelectedNewsListener(CoreCustomActivity.this);
                                singleColumnistSlider.init();
                                currentView = singleColumnistSlider;
                                break;
                            } else {
                                ColumnistSlider columnistSlider = new ColumnistSlider(CoreCustomActivity.this);
                                columnistSlider.setDateShow(customPageList.get(i).getDateShow() != null ? customPageList.get(i).getDateShow() : true);
                                columnistSlider.setApiPath(customPageList.get(i).getApiPath());
                                // The row count uses numberOfLine when it is above zero and 2
                                // otherwise, so 3 gives 3 and 0 or -1 gives 2. The date line is
                                // shown unless dateShow is explicitly false.
                                columnistSlider.setRowCount(customPageList.get(i).getNumberOfLine() > 0 ? customPageList.get(i).getNumberOfLine() : 2);
                                columnistSlider.setOnSelectedNewsListener(CoreCustomActivity.this);
                                columnistSlider.init();
                                currentView = columnistSlider;
                                break;
                            }

                        case COM_SPECIAL_CONTENT:
                            SpecialContent specialContent = new SpecialContent(CoreCustomActivity.this);
                            specialContent.setData(customPageList.get(i).getApiPath());
                            specialContent.init();
                            currentView = specialContent;
                            break;

                        case COM_TV_STREAM:

                            TvStreamSlider tvStreamSlider = new TvStreamSlider(CoreCustomActivity.this);
                            tvStreamSlider.setApiPath(customPageList.get(i).getApiPath());
                            tvStreamSlider.setNameForUrl(customPageList.get(i).getNameForUrl());
                            tvStreamSlider.setCid(customPageList.get(i).getCategoryId());
                            tvStreamSlider.init();

                            currentView = tvStreamSlider;
                            break;

                        case COM_SNAP_BAR:
                            NewsSnap newsSnap = new NewsSnap(CoreCustomActivity.this);
                            newsSnap.setApiUrl(customPageList.get(i).getApiPath());
                            newsSnap.setOnSelectedNewsListener(CoreCustomActivity.this);
                            newsSnap.setTitleVisible(customPageList.get(i).getTitleShow()!=null ? customPageList.get(i).getTitleShow() : false);
                            // textSize is parsed with Integer.valueOf: "14" gives 14 and null
                            // gives 0. A non-numeric string throws into the outer catch, ending
                            // the build of every later component.
                            newsSnap.setTextSize(customPageList.get(i).getTextSize()!=null ? Integer.valueOf(customPageList.get(i).getTextSize()) : 0);
                            newsSnap.setTitleOverImage(customPageList.get(i).getTitleOverImage()!=null ? customPageList.get(i).getTitleOverImage() : true);
                            newsSnap.init();
                            currentView = newsSnap;
                            break;

                        // The advertorial list is a NewsList in adv mode with load-more mode off.
                        // Its scroll listeners replace any set by an earlier grid list. They fire
                        // only when scrollY equals the exact bottom, with no half-screen lead and
                        // no paginationSuccess gate: content 5000, viewport 1800 and padding 0
                        // fire only at scrollY 3200.
                        case COM_ADVERTORIAL:
                            NewsList advNewsList = new NewsList(this);
                            advNewsList.setApiPath(customPageList.get(i).getApiPath());
                            advNewsList.setCategoryShow(customPageList.get(i).getCategory() != null ? customPageList.get(i).getCategory() : false);
                            advNewsList.setOnSelectedNewsListener(CoreCustomActivity.this);
                            advNewsList.setNewsListType(customPageList.get(i).getNewsListType());
                            advNewsList.setOnLoadMoreMode(false);
                            advNewsList.setAdv(true);
                            advNewsList.setHomepage(customPageList.get(i).getSurmansetValue() != null && customPageList.get(i).getSurmansetValue().equalsIgnoreCase("SurmansetBaslik"));
                            advNewsList.setOnStatusListener(new NewsList.onStatusListener() {
                                @Override
                                public void onStartLoad() {
                                    prgLoading.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onSuccess() {
                                    prgLoading.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(String desc) {
                                }
                            });
                            advNewsList.setOnLoadMoreMode(false);
                            advNewsList.setShowCaseAds(showCaseAds);
                            advNewsList.setShowMastheadAds(false);
                            advNewsList.init(customPageList.size() - 1 == i);
                            currentView = advNewsList;

                            if (nestedScrollView != null) {
                                nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                                    if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() + nestedScrollView.getPaddingBottom()) {
                                        advNewsList.onLoadMoreManually();
                                    }
                                });
                            }

                            if (nestedScrollViewViewPager != null) {
                                nestedScrollViewViewPager.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                                    if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() + nestedScrollViewViewPager.getPaddingBottom()) {
                                        advNewsList.onLoadMoreManually();
                                    }
                                });
                            }

                            break;

                        case COM_UNKNOWN:
                            Log.e("COMPONENT", "COM_UNKNOWN");
                            break;
                    }

                    // Views are attached 400 ms later from a Timer thread, posted back with
                    // runOnUiThread. The container is chosen when the task runs, not when it is
                    // scheduled, so a COM_VIEWPAGER entry later in the list still sends earlier
                    // components into the pager container.
                    if (currentView != null) {
                        View finalCurrentView = currentView;
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (viewPagerItems.size() > 0) {
                                    runOnUiThread(() -> llCustomAllContentViewPager.addView(finalCurrentView));
                                } else {
                                    runOnUiThread(() -> llCustomAllContent.addView(finalCurrentView));
                                }
                            }
                        }, 400);

                    }
                }
            }
            // addSticky runs after the loop, so viewPagerItems already tells it which scroll view
            // to use. The five-second countdown then stops the refresh spinner and re-enables
            // pull-to-refresh if the home tab is selected; onTick does nothing, and only the end
            // at 5000 ms matters.
            addSticky();
            new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    if (navigationView != null && navigationView.getSelectedItemId() == R.id.navigation_home) {
                        swipeContainer.setEnabled(true);
                    }
                    swipeContainer.setRefreshing(false);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a detail screen from two sources: a "deepLink" intent extra and the
     * "deepLinkId"/"deepLinkType" pair saved in Preferences. Both recognise the types news, video,
     * articlesource, gallery and fotohaber, and any other type opens nothing. The intent path does
     * not consult the deeplink setting, while the saved pair is used only when
     * settings.others.deeplink is active.
     */
    private void controlDeepLink() {
        try {
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("deepLink")) {
                new SimpleDateFormat("yyyyMMdd_HH:mm:ss", Locale.getDefault());
                String deepLink = getIntent().getExtras().getString("deepLink");

                deepLink = deepLink.replace("anews://open?", "");

                String[] deepLinkArray = deepLink.split("&");

                String id = deepLinkArray[deepLinkArray.length - 2];
                id = id.replace("id=", "");

                String type = deepLinkArray[deepLinkArray.length - 1];
                type = type.replace("type=", "");

                if (id != null && !id.equals("") && type != null && !type.equals("")) {
                    switch (type) {
                        case "news":
                            GlobalIntent.openNewsWithID(this, ApiListEnums.DETAILS_ARTICLE.getApi(this), id);
                            break;
                        case "video":
                            GlobalIntent.openVideoDetailsWithID(this, id, "AD_TAG");
                            break;
                        case "articlesource":
                            GlobalIntent.openColumnistWithID(this, ApiListEnums.DETAILS_ARTICLE.getApi(this), id);
                            break;
                        case "gallery":
                            GlobalIntent.openInfinityGallery(CoreCustomActivity.this, new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(this),
                                    id, ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName)), ExternalTypes.ALBUM);
                            break;
                        case "fotohaber":
                            GlobalIntent.openInfinityGallery(CoreCustomActivity.this, new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(this),
                                    id, ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName)), ExternalTypes.PHOTO_NEWS);
                            break;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }


        // The Settings stored by setSettings are parsed back here only to read the deeplink
        // switch; a missing others or deeplink section counts as inactive.
        String settingsJson = Preferences.getString(CoreCustomActivity.this, ApiListEnums.CUSTOM_CATEGORY_SETTINGS.getType(), "");
        Gson gson = new Gson();
        Settings settings = gson.fromJson(settingsJson, Settings.class);

        boolean isDeeplinkActive = settings != null && settings.getOthers() != null && settings.getOthers().getDeeplink() != null && settings.getOthers().getDeeplink().isActive();
        String deepLinkId = Preferences.getString(this, "deepLinkId", "");
        String deepLinkType = Preferences.getString(this, "deepLinkType", "");
        Preferences.getString(this, "deepLinkDefault", "");
        // The saved id and type are cleared before anything opens, and also when they are
        // incomplete or deep links are off, so each saved link is acted on at most once.
        if (deepLinkId.equals("") || deepLinkType.equals("") || !isDeeplinkActive) {
            Preferences.save(this, "deepLinkId", "");
            Preferences.save(this, "deepLinkType", "");
            return;
        }

        Preferences.save(this, "deepLinkId", "");
        Preferences.save(this, "deepLinkType", "");

        switch (deepLinkType){
            case "news":
                GlobalIntent.openNewsWithID(this, ApiListEnums.DETAILS_ARTICLE.getApi(this), deepLinkId);
                break;
            case "video":
                GlobalIntent.openVideoDetailsWithID(this, deepLinkId, "AD_TAG");
                break;
            case "articlesource":
                GlobalIntent.openColumnistWithID(this, ApiListEnums.DETAILS_ARTICLE.getApi(this), deepLinkId);
                break;
            case "gallery":
                GlobalIntent.openInfinityGallery(CoreCustomActivity.this, new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(this),
                        deepLinkId, ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName)), ExternalTypes.ALBUM);
                break;
            case "fotohaber":
                GlobalIntent.openInfinityGallery(CoreCustomActivity.this, new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(this),
                        deepLinkId, ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName)), ExternalTypes.PHOTO_NEWS);
                break;
        }
    }

    /**
     * Dispatches every widget click. The page overlay ad is shown first on each click. Photo
     * gallery, columnist slider and video click types are handled before the article is examined.
     * All other clicks go by the article's externalType, removing that type's marker from the
     * external string to get the id or URL.
     */
    @Override
    public void onSelect(ArrayList<Article> articles, int i, ClickViewType type) {
        CoreApp.getInstance().getPageOverlayAds().show();
        if (type == ClickViewType.PHOTO_GALLERY_SLIDER || type == ClickViewType.PHOTO_WITH_DESCRIPTION) {
            GlobalIntent.openInfinityGallery(CoreCustomActivity.this, new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(this),
                    articles.get(i).getId(), ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName)), ExternalTypes.ALBUM);
            return;
        }

        if (type == ClickViewType.COLUMNIST_SLIDER) {
            GlobalIntent.openAllColumnistWithArticle(CoreCustomActivity.this, articles, i, true);
            return;
        }

        if (type == ClickViewType.VIDEO_GALLERY_SLIDER) {
            // A video slider item opens only when it has a SMIL, plain or mobile URL; otherwise
            // the click does nothing beyond the overlay ad.
            if (articles.get(i).getVideoSmilUrl() != null || articles.get(i).getVideoUrl() != null || articles.get(i).getVideoMobileUrl() != null) {
                GlobalIntent.openVideoDetailPage(CoreCustomActivity.this, articles, i, "AD_TAG");
            }
            return;
        }

        if (type == ClickViewType.VIDEO_WITH_DESCRIPTION) {
            GlobalIntent.openVideoDetailPage(CoreCustomActivity.this, articles, i, "testAds");
            return;
        }
        String external = articles.get(i).getExternal();
        switch (articles.get(i).getExternalType()) {
            // EMPTY opens the whole article list in the news detail pager at position i. The other
            // cases open a single item from the id or URL left after the marker is removed, and a
            // type without a case opens nothing.
            case EMPTY:
                GlobalIntent.openNewsDetailsList(CoreCustomActivity.this, articles, i);
                break;
            case ALBUM:
                GlobalIntent.openInfinityGallery(CoreCustomActivity.this, new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(this),
                        external.replace(ExternalTypes.ALBUM.getType(), ""), ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName)), ExternalTypes.ALBUM);
                break;
            case NEWS:
                GlobalIntent.openNewsWithID(CoreCustomActivity.this, ApiListEnums.DETAILS_ARTICLE.getApi(this), external.replace(ExternalTypes.NEWS.getType(), ""));
                break;
            case VIDEO:
                GlobalIntent.openVideoDetailsWithID(CoreCustomActivity.this, external.replace(ExternalTypes.VIDEO.getType(), ""), "AD_TAG");
                break;
            case EXTERNAL:
                GlobalIntent.openExternalBrowser(CoreCustomActivity.this, external.replace(ExternalTypes.EXTERNAL.getType(), ""));
                break;
            case INTERNAL:
                GlobalIntent.openInternalBrowser(CoreCustomActivity.this, external.replace(ExternalTypes.INTERNAL.getType(), ""));
                break;
            case PHOTO_NEWS:
                GlobalIntent.openInfinityGalleryFotoHaber(CoreCustomActivity.this, new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(this),
                        external.replace(ExternalTypes.PHOTO_NEWS.getType(), ""), ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName)), articles.get(i).getTitle(), articles.get(i).getSpot(), articles.get(i).getUrl());
                break;
            case LIVE_STREAM:
                GlobalIntent.openLiveStreamWithURL(CoreCustomActivity.this, "Canl\u0131 Yay\u0131n", external.replace(ExternalTypes.LIVE_STREAM.getType(), ""), articles.get(i).getNameForUrl(), articles.get(i).getCategoryId());
                break;
            case ARTICLE_SOURCE:
                GlobalIntent.openColumnistWithArticle(CoreCustomActivity.this, articles.get(i), true);
                break;
        }
    }

    /**
     * Parses with a fresh Gson using the caller's TypeToken type. The return is an unchecked
     * ArrayList<ComponentModel>, so callers must pass a matching list type.
     */
    private ArrayList<ComponentModel> fromJson(String data, Type type) {
        Gson gson = new Gson();
        return gson.fromJson(data, type);
    }

    /**
     * Opens the app's live stream URL with the localised live-broadcast title and empty name and
     * category values.
     */
    public void openLiveStream(View view) {
        GlobalIntent.openLiveStreamWithURL(CoreCustomActivity.this, getResources().getString(R.string.canli_yayin), ApiListEnums.LIVE_STREAM_URL.getApi(CoreCustomActivity.this), "", "");
    }

    /**
     * Tapping the home tab again scrolls both scroll views to the top, since either may be the
     * visible one depending on pager mode. Each scroll is posted to its view's queue, and a
     * zero-velocity fling is issued before smoothScrollTo.
     */
    @Override
    public void onNavigationItemReselected(MenuItem item) {
        if (item.getItemId() == R.id.navigation_home) {
            if (nestedScrollView != null) {
                nestedScrollView.post(() -> {
                    nestedScrollView.fling(0);
                    nestedScrollView.smoothScrollTo(0, 0);
                });
            }

            if (nestedScrollViewViewPager != null) {
                nestedScrollViewViewPager.post(() -> {
                    nestedScrollViewViewPager.fling(0);
                    nestedScrollViewViewPager.smoothScrollTo(0, 0);
                });
            }
        }
    }

    /**
     * Switches the screen to the columnist list: an AllAuthors spinner on top and an AuthorList
     * below, both in linearLayoutAuthorsList. addSticky runs before the ad flags are recomputed
     * and before changeContent(1) clears viewPagerItems, so it uses the previous screen's sticky
     * flag and scroll view. The error panel's retry rebuilds this screen after 1000 ms.
     */
    protected void getAuthorList(String nameForUrl, String catID) {
        yazarAratildi = false;
        destroyAds(true);
        addSticky();

        showMastheadAds = Preferences.getBoolean(CoreCustomActivity.this, ApiListEnums.CUSTOM_SETTINGS_MASTHEAD_IS_ACTIVE.getType()) && Preferences.getBoolean(CoreCustomActivity.this,
                ApiListEnums.CUSTOM_SETTINGS_COLUMNIST_LIST_MASTHEAD_IS_ACTIVE.getType());

        showCaseAds = Preferences.getBoolean(CoreCustomActivity.this, ApiListEnums.CUSTOM_SETTINGS_SHOWCASE_IS_ACTIVE.getType()) && Preferences.getBoolean(CoreCustomActivity.this,
                ApiListEnums.CUSTOM_SETTINGS_COLUMNIST_LIST_SHOWCASE_IS_ACTIVE.getType());

        showStickyAd = Preferences.getBoolean(CoreCustomActivity.this, ApiListEnums.CUSTOM_SETTINGS_STICKY_IS_ACTIVE.getType()) && Preferences.getBoolean(CoreCustomActivity.this,
                ApiListEnums.CUSTOM_SETTINGS_HOME_SCREEN_STICKY_IS_ACTIVE.getType());

        changeContent(1);
        AuthorList authorList = new AuthorList(this);
        authorList.setApiPath(ApiListEnums.COLUMNIST.getApi(this));
        authorList.setTumYazilariEkraniAc(false);
        // Clicks open the columnist pager. The last argument is true until an author has been
        // picked in the spinner.
        authorList.setOnSelectedNewsListener((articles, i, type) -> GlobalIntent.openAllColumnistWithArticle(CoreCustomActivity.this, articles, i, !yazarAratildi));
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
        authorList.setAuthorList(authorList);
        authorList.setStickyView(frmSticky);
        authorList.setPaddingCustom(0, 0, 0, 20);
        authorList.init();

        AllAuthors authors = new AllAuthors(this);
        authors.setApiUrl(ApiListEnums.ALL_AUTHORS.getApi(this));
        authors.init();
        // Either spinner choice resets the list's page index to 1. Picking an author opens that
        // author's archive from the spinner data at pos, or shows a toast when that data is empty.
        // Picking "None" restores the default columnist feed and ad settings and clears the author
        // id.
        authors.setOnSpinnerItemClickListener((pos, id, name) -> {
            authorList.setmPageIndex(1);
            if (!name.equals("None")) {
                ArrayList<Response> response = authors.getData();
                if (response.size() > 0 && response.get(pos) != null) {
                    GlobalIntent.openAuthorsArchive(this, ApiListEnums.COLUMNIST_BY_SOURCE.getApi(this), response.get(pos).getId(), response.get(pos).getSource(), response.get(pos).getPrimaryImage(), "", "");
                } else {
                    Toast.makeText(this, "Yazara Ait Yaz\u0131 Bulunamad\u0131", Toast.LENGTH_SHORT).show();
                }
                yazarAratildi = true;
                authorList.setTumYazilariEkraniAc(true);
            } else {
                yazarAratildi = false;
                authorList.setNameForUrl(nameForUrl);
                authorList.setmCategoryID(catID);
                authorList.setTumYazilariEkraniAc(false);
                authorList.setApiPath(ApiListEnums.COLUMNIST.getApi(this));
                authorList.setShowCaseAds(showCaseAds);
                authorList.setShowMastheadAds(showMastheadAds);
                authorList.setShowStickyAd(showStickyAd);
                authorList.setStickyView(frmSticky);
                authorList.setAuthorsID(null);
            }
        });

        linearLayoutAuthorsList.addView(authors);
        linearLayoutAuthorsList.addView(authorList);

        mLoadStatus.setOnLoadTryAgain(() -> new Handler().postDelayed(() -> getAuthorList(nameForUrl, catID), 1000));
    }

    /**
     * Switches to the video category screen, with the feed chosen by the stored video category
     * JSON. The last active COM_GRID_NEWS entry supplies the API link and column count. An active
     * COM_HEADLINE entry fills the item bundle with its link and its autoslide, title and
     * surmanset flags, with isHomePage always false. If reading the list fails, the gallery is
     * still built with an empty link and one column.
     */
    public void getVideoList(String nameForUrl, String catID, boolean isTabSec) {
        String apiLink = "";
        destroyAds(true);
        addSticky();

        showMastheadAds = Preferences.getBoolean(CoreCustomActivity.this, ApiListEnums.CUSTOM_SETTINGS_MASTHEAD_IS_ACTIVE.getType()) && Preferences.getBoolean(CoreCustomActivity.this,
                ApiListEnums.CUSTOM_SETTINGS_VIDEO_CATEGORY_MASTHEAD_IS_ACTIVE.getType());

        showCaseAds = Preferences.getBoolean(CoreCustomActivity.this, ApiListEnums.CUSTOM_SETTINGS_SHOWCASE_IS_ACTIVE.getType()) && Preferences.getBoolean(CoreCustomActivity.this,
                ApiListEnums.CUSTOM_SETTINGS_VIDEO_CATEGORY_SHOWCASE_IS_ACTIVE.getType());

        showStickyAd = Preferences.getBoolean(CoreCustomActivity.this, ApiListEnums.CUSTOM_SETTINGS_STICKY_IS_ACTIVE.getType()) && Preferences.getBoolean(CoreCustomActivity.this,
                ApiListEnums.CUSTOM_SETTINGS_HOME_SCREEN_STICKY_IS_ACTIVE.getType());

        changeContent(2);
        int spanCount = 1;
        Bundle bundle = new Bundle();

        try {
            ArrayList<ComponentModel> customPageList = fromJson(Preferences.getString(CoreCustomActivity.this, ApiListEnums.CUSTOM_CATEGORY_VIDEO_COMPONENT_JSON.getType(), ""), new TypeToken<ArrayList<ComponentModel>>() {}.getType());

            for (int i = 0; i < customPageList.size(); i++) {

                if (customPageList.get(i).getActive() && customPageList.get(i).getComponentType().equals(ComponentType.COM_GRID_NEWS)) {
                    apiLink = customPageList.get(i).getApiPath();
                    // spanCount is 2 only for GRID_2x2_BOX; any other or missing list type gives
                    // 1. The continue skips the headline check for that entry, which could not
                    // match anyway.
                    spanCount = customPageList.get(i).getNewsListType() != null && customPageList.get(i).getNewsListType() == NewsListType.GRID_2x2_BOX ? 2 : 1;
                    continue;
                }

                if (customPageList.get(i).getActive() && customPageList.get(i).getComponentType().equals(ComponentType.COM_HEADLINE)) {
                    bundle.putString("apiLinkManset", customPageList.get(i).getApiPath());
                    bundle.putBoolean("isAutoSlide", customPageList.get(i).getAutoSlide() != null ? customPageList.get(i).getAutoSlide() : false);
                    bundle.putBoolean("isTitle", customPageList.get(i).getTitleShow() != null ? customPageList.get(i).getTitleShow() : false);
                    bundle.putBoolean("isHomePage", false);
                    bundle.putBoolean("isSurmanset", customPageList.get(i).getSurmanset() != null ? customPageList.get(i).getSurmanset() : false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        VideoListGallery videoListGallery = new VideoListGallery(this);
        videoListGallery.setPaddingCustom(0, 0, 0, 15);
        videoListGallery.setApiPath(apiLink);
        videoListGallery.setNameForUrl(nameForUrl);
        videoListGallery.setmCategoryID(catID);
        videoListGallery.setOnSelectedNewsListener(CoreCustomActivity.this);
        videoListGallery.setItemBundle(bundle);
        videoListGallery.setSpanCount(spanCount);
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
        videoListGallery.setShowStickyAd(false);
        videoListGallery.setVideoListGallery(videoListGallery);
        videoListGallery.setStickyView(frmSticky);
        videoListGallery.init();
        videoListGallery.setAdsListener(new AdsListener() {
            @Override
            public void onAdsSuccess(int count) {
                // When the ads listener reports zero ads, the gallery scrolls back to its first
                // item.
                if (count == 0) {
                    videoListGallery.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onAdsError(String errorDescription) {

            }
        });

        // The gallery goes into frameContent, which changeContent(2) has emptied and made visible.
        frameContent.addView(videoListGallery);

        mLoadStatus.setOnLoadTryAgain(() -> new Handler().postDelayed(() -> getVideoList(nameForUrl, catID, false), 1000));

        // A null category id means the default feed, so the first tab is selected. Tabs are
        // initialised only when this call did not come from a tab tap, so a tap reloads the list
        // without rebuilding the tab row. The retry path passes false and initialises them again.
        if (catID == null) categoryTabs.setSelectedCategoryPosition(0);
        if (!isTabSec) {
            categoryTabs.init(this);
        }

        // Each tab tap resets the load panel, selects the tapped tab, rebuilds this screen for
        // that category with isTabSec true and logs a video category view with the tab title. The
        // listener is set again on every call, replacing the previous one.
        categoryTabs.setCategoryListener((tabNameForUrl, tabCatID, tabTitle, position, apiUrl) -> {
            mLoadStatus.resetLoadPanel();
            if (position != null && !position.isEmpty()) {
                // position carries the tab's index as text. A non-numeric value throws here.
                categoryTabs.setSelectedCategoryPosition(Integer.parseInt(position));
            }
            getVideoList(tabNameForUrl, tabCatID, true);
            new BrivotorAnalytic(CoreCustomActivity.this)
                    .setIsPageView(true)
                    .setLoggable(true)
                    .setEventName(AnalyticsEvents.VIDEO_CATEGORY.getEventName())
                    .addParameter(AnalyticsParameters.CATEGORY.getParametersName(), tabTitle)
                    .sendEvent();
        });
    }

    /**
     * Photo gallery counterpart of getVideoList. It reads the gallery category JSON and builds a
     * PhotoListGallery with the same rules for the API link, column count and headline bundle, and
     * it passes showStickyAd to the gallery's sticky flag.
     */
    protected void getPhotoList(String nameForUrl, String catID, boolean isTabSec) {
        String apiLink = "";
        destroyAds(true);
        addSticky();

        showMastheadAds = Preferences.getBoolean(CoreCustomActivity.this, ApiListEnums.CUSTOM_SETTINGS_MASTHEAD_IS_ACTIVE.getType()) && Preferences.getBoolean(CoreCustomActivity.this,
                ApiListEnums.CUSTOM_SETTINGS_GALLERY_CATEGORY_MASTHEAD_IS_ACTIVE.getType());

        showCaseAds = Preferences.getBoolean(CoreCustomActivity.this, ApiListEnums.CUSTOM_SETTINGS_SHOWCASE_IS_ACTIVE.getType()) && Preferences.getBoolean(CoreCustomActivity.this,
                ApiListEnums.CUSTOM_SETTINGS_GALLERY_CATEGORY_SHOWCASE_IS_ACTIVE.getType());

        showStickyAd = Preferences.getBoolean(CoreCustomActivity.this, ApiListEnums.CUSTOM_SETTINGS_STICKY_IS_ACTIVE.getType()) && Preferences.getBoolean(CoreCustomActivity.this,
                ApiListEnums.CUSTOM_SETTINGS_HOME_SCREEN_STICKY_IS_ACTIVE.getType());

        changeContent(3);
        int spanCount = 1;
        Bundle bundle = new Bundle();

        try {
            ArrayList<ComponentModel> customPageList = fromJson(Preferences.getString(CoreCustomActivity.this, ApiListEnums.CUSTOM_CATEGORY_GALLERY_COMPONENT_JSON.getType(), ""), new TypeToken<ArrayList<ComponentModel>>() {}.getType());
            for (int i = 0; i < customPageList.size(); i++) {

                // else-if gives the same outcome as the continue in getVideoList: each entry
                // counts either as the grid or as the headline, never both.
                if (customPageList.get(i).getActive() && customPageList.get(i).getComponentType().equals(ComponentType.COM_GRID_NEWS)) {
                    apiLink = customPageList.get(i).getApiPath();
                    spanCount = customPageList.get(i).getNewsListType() != null && customPageList.get(i).getNewsListType() == NewsListType.GRID_2x2_BOX ? 2 : 1;
                } else if (customPageList.get(i).getActive() && customPageList.get(i).getComponentType().equals(ComponentType.COM_HEADLINE)) {
                    bundle.putString("apiLinkManset", customPageList.get(i).getApiPath());
                    bundle.putBoolean("isAutoSlide", customPageList.get(i).getAutoSlide() != null ? customPageList.get(i).getAutoSlide() : false);
                    bundle.putBoolean("isTitle", customPageList.get(i).getTitleShow() != null ? customPageList.get(i).getTitleShow() : false);
                    bundle.putBoolean("isHomePage", false);
                    bundle.putBoolean("isSurmanset", customPageList.get(i).getSurmanset() != null ? customPageList.get(i).getSurmanset() : false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        PhotoListGallery photoListGallery = new PhotoListGallery(this);
        photoListGallery.setPaddingCustom(0, 0, 0, 15);
        photoListGallery.setApiPath(apiLink);
        photoListGallery.setNameForUrl(nameForUrl);
        photoListGallery.setmCategoryID(catID);
        photoListGallery.setOnSelectedNewsListener(CoreCustomActivity.this);
        photoListGallery.setItemBundle(bundle);
        photoListGallery.setSpanCount(spanCount);
        photoListGallery.setOnStatusListener(new PhotoListGallery.onStatusListener() {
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
        photoListGallery.setShowStickyAd(showStickyAd);
        photoListGallery.setStickyView(frmSticky);
        photoListGallery.init();
        photoListGallery.setAdsListener(new AdsListener() {
            @Override
            public void onAdsSuccess(int count) {
                if (count == 0) {
                    photoListGallery.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onAdsError(String errorDescription) {

            }
        });

        frameContent.addView(photoListGallery);
        mLoadStatus.setOnLoadTryAgain(() -> new Handler().postDelayed(() -> getPhotoList(nameForUrl, catID, false), 1000));

        // changeContent(3), unlike case 2, does not set the tab action type, so it is set to the
        // photo gallery category here before the tabs are initialised.
        categoryTabs.setActionType(MenuActionType.CATEGORY_PHOTO_GALLERY);
        if (catID == null) categoryTabs.setSelectedCategoryPosition(0);
        if (!isTabSec) categoryTabs.init(this);

        categoryTabs.setCategoryListener((tabNameForUrl, tabCatID, tabTitle, position, apiUrl) -> {
            mLoadStatus.resetLoadPanel();
            if (position != null && !position.isEmpty()) {
                categoryTabs.setSelectedCategoryPosition(Integer.parseInt(position));
            }
            getPhotoList(tabNameForUrl, tabCatID, true);
            new BrivotorAnalytic(CoreCustomActivity.this)
                    .setIsPageView(true)
                    .setLoggable(true)
                    .setEventName(AnalyticsEvents.GALLERY_CATEGORY_SABAH_SPOR.getEventName())
                    .addParameter(AnalyticsParameters.CATEGORY.getParametersName(), tabTitle)
                    .sendEvent();
        });
    }

    // 0: home components, 1: author list, 2: video list, 3: photo list
    private void changeContent(int index) {
        btnScrollToTop.setVisibility(View.GONE);
        switch (index) {
            case 0:
                llCustomAllContent.removeAllViews();
                llCustomAllContentViewPager.removeAllViews();

                rlNavigationView.setVisibility(View.GONE);
                frameContent.setVisibility(View.GONE);

                linearLayoutAuthorsList.setVisibility(View.GONE);
                layViewPager.setVisibility(View.VISIBLE);
                // This check runs before viewPagerItems is cleared at the end, so it sees the
                // items left by the previous home build. After a first load with a pager, a
                // refresh keeps the pager scroll view. On the very first build the list is empty,
                // and the plain scroll view shows until a COM_VIEWPAGER entry switches it.
                if (viewPagerItems.size() > 0) {
                    nestedScrollView.setVisibility(View.GONE);
                    nestedScrollViewViewPager.setVisibility(View.VISIBLE);
                } else {
                    nestedScrollView.setVisibility(View.VISIBLE);
                }
                prgLoading.setVisibility(View.VISIBLE);

                frameContent.removeAllViews();
                linearLayoutAuthorsList.removeAllViews();
                // The refresh spinner is turned on here and turned off by the five-second
                // countdown in startCustomActivity.
                swipeContainer.setRefreshing(true);
                // The pager views come back after the lists, which hide them.
                if (tabLayout != null && vpPager != null) {
                    tabLayout.setVisibility(View.VISIBLE);
                    vpPager.setVisibility(View.VISIBLE);
                }
                break;
            // Author list: category tabs, pager, frameContent and the plain scroll view are
            // hidden, pull-to-refresh is disabled and only the author container shows. Its old
            // views are removed so getAuthorList can add fresh ones.
            case 1:
                frameContent.setVisibility(View.GONE);
                categoryTabs.setVisibility(View.GONE);
                linearLayoutAuthorsList.removeAllViews();
                tabLayout.setVisibility(View.GONE);
                vpPager.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.GONE);
                swipeContainer.setEnabled(false);
                swipeContainer.setRefreshing(false);
                rlNavigationView.setVisibility(View.VISIBLE);
                linearLayoutAuthorsList.setVisibility(View.VISIBLE);
                break;
            // Video and photo lists share this layout. The old gallery is removed from
            // frameContent, which then shows under the category tabs with pull-to-refresh off;
            // only case 2 sets the video action type.
            case 2:
                linearLayoutAuthorsList.setVisibility(View.GONE);
                vpPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.GONE);
                swipeContainer.setEnabled(false);
                swipeContainer.setRefreshing(false);
                rlNavigationView.setVisibility(View.VISIBLE);
                frameContent.removeAllViews();
                frameContent.invalidate();
                frameContent.setVisibility(View.VISIBLE);
                categoryTabs.setVisibility(View.VISIBLE);
                categoryTabs.setActionType(MenuActionType.CATEGORY_VIDEO);
                break;

            case 3:
                linearLayoutAuthorsList.setVisibility(View.GONE);
                vpPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.GONE);
                swipeContainer.setEnabled(false);
                swipeContainer.setRefreshing(false);
                rlNavigationView.setVisibility(View.VISIBLE);
                frameContent.removeAllViews();
                frameContent.invalidate();
                frameContent.setVisibility(View.VISIBLE);
                categoryTabs.setVisibility(View.VISIBLE);
                break;

        }
        // Every switch empties viewPagerItems, so afterwards the adapter's getCount reports zero
        // and later addSticky calls choose the plain scroll view, until startCustomActivity
        // refills the list from a COM_VIEWPAGER entry.
        viewPagerItems.clear();

    }

    /**
     * Scrolls the pager-mode scroll view to the top, on the main thread. The task cancels its own
     * timer on the first run, so the 200 ms period never repeats.
     */
    public void scrollToTop(View view) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> nestedScrollViewViewPager.smoothScrollTo(0, 0));
                timer.cancel();
            }
        }, 0, 200);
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
     * Ads are destroyed, masthead included, before the base class tears the activity down.
     */
    @Override
    public void onDestroy() {
        destroyAds(true);
        super.onDestroy();
    }

    /**
     * Builds a Util for the plain content container and the sticky frame and asks it to remove
     * ads; destroyMasthead is forwarded unchanged.
     */
    private void destroyAds(boolean destroyMasthead) {
        new Util(this)
                .setParentView(llCustomAllContent)
                .setStickyView(frmSticky)
                .destroyAds(destroyMasthead);
    }

    /**
     * The sticky ad is placed in the pager scroll view when viewPagerItems is non-empty, else in
     * the plain one. It uses the home section, an empty category id and the current showStickyAd,
     * with 52 dp bottom padding and 105 dp as the alternative.
     */
    private void addSticky() {
        new Util(this).setStickyParentView(viewPagerItems.size() > 0 ? nestedScrollViewViewPager : nestedScrollView).setStickyView(frmSticky).setSection(Constants.HOMEPAGE).setCID("").setActiveSticky(showStickyAd).setTag(getLocalClassName()).setPaddingDp(0,0,0,52).setAltPaddingDp(0,0,0,105).addSticky();
    }

    /**
     * Returns the activity itself as a Context; the Preferences writes in the setters use it.
     */
    private Context getInstance() {
        return this;
    }

    /**
     * Serves pages from views that already exist instead of inflating them. Page 0 is the layout's
     * pager scroll view, and page p ≥ 1 is the wrapper at webViewLinearLay index p − 1, found by
     * id with findViewById. instantiateItem does not add the view to the collection, because
     * showViewPager already added the wrappers to vpPager.
     */
    public class CustomPagerAdapter extends PagerAdapter {
        private Context mContext;

        public CustomPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            int resId = 0;
            if (position == 0) {
                resId = R.id.nested_customFragmentViewPager;
            } else if (position > 0) {
                int index = position - 1;
                LinearLayout mview = webViewLinearLay.get(index);
                resId = mview.getId();
            }

            View view = findViewById(resId);
            return view;
        }

        /**
         * Removes the page's view, the object instantiateItem returned, from the pager container.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Reads viewPagerItems directly, so the count is whatever the shared list holds at the
         * moment the pager asks.
         */
        @Override
        public int getCount() {
            return viewPagerItems.size();
        }

        /**
         * Tab labels come from the same list; setupWithViewPager reads them through this method.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return viewPagerItems.get(position).getTitle();
        }

        /**
         * instantiateItem returns the view itself as the page key, so a page matches only its own
         * view.
         */
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * Overrides no callbacks, so the pager web views get WebChromeClient's default behaviour.
     */
    private class MyWebChromeClient extends WebChromeClient {
        Context context;

        public MyWebChromeClient(Context context) {
            super();
            this.context = context;
        }

    }

}
