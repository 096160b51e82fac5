/*
 * Builds a daily screen in one of two ways, chosen by intent extras. When the HAS_CATEGORY_TODAY
 * extra is true, it reads a stored JSON list of components and runs a chain: newspaper slider,
 * then a headline request, then a paged grid list. Otherwise it adds a columnist slider and
 * requests one daily article list, whose response fills a headline slider, a newspaper slider and
 * a list. Both paths end in onCompleted, which marks loading done, places ads and reveals the
 * scroll view. Paging is shared through the paginationSuccess gate: a scroll listener near the
 * bottom closes it and asks for more, and the list's status listener reopens it. Taps from every
 * slider and list come back through the two onSelect methods, and push dialogs arrive over
 * EventBus while the activity is started.
 */
package brivotor.general.apps.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.NestedScrollView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brivotor.general.apps.R;
import brivotor.general.turkuvazgeneralwidgets.Ads.AdsView;
import brivotor.general.turkuvazgeneralwidgets.Ads.Util;
import brivotor.general.turkuvazgeneralwidgets.ColumnistSlider.Adapter.ColumnistRecyclerAdapter;
import brivotor.general.turkuvazgeneralwidgets.ColumnistSlider.ColumnistSlider;
import brivotor.general.turkuvazgeneralwidgets.HeadlineSlider.HeadLineSlider;
import brivotor.general.turkuvazgeneralwidgets.NewsList.Adapter.NewsListAdapter;
import brivotor.general.turkuvazgeneralwidgets.NewsList.NewsList;
import brivotor.general.turkuvazgeneralwidgets.NewsPaperSlider.NewsPaperAdapter.NewsPaperAdapter;
import brivotor.general.turkuvazgeneralwidgets.NewsPaperSlider.NewsPaperSlider;
import brivotor.general.turkuvazgeneralwidgets.PushDialog.PushDialog;
import brivotor.general.turkuvazgeneralwidgets.StatusBar.Utils.Utils;
import brivotor.general.turkuvazgeneralwidgets.SuccessOrErrorBar.LoadStatus;
import brivotor.sdk.global.Analytics.BrivotorAnalytic;
import brivotor.sdk.global.EventBus.PushDialogEvent;
import brivotor.sdk.global.FirebasePush.PushModel;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.ConfigBase.ComponentModel;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.AnalyticsEvents;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ApplicationsWebUrls;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.Enums.ExternalTypes;
import brivotor.sdk.models.Models.Enums.IconTypes;
import brivotor.sdk.models.Models.Enums.NewsListType;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.InfinityGalleryModel.ShowGalleryModel;
import brivotor.sdk.models.Models.NewsList.NewsListData;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * The two onSelect methods below serve these listener interfaces: one takes an article list with a
 * position and click source, the other a single string model.
 */
public class CoreDailyTakvim extends LocalizationActivity implements NewsListAdapter.onSelectedNewsListener, ColumnistRecyclerAdapter.onSelectedNewsListener, NewsPaperAdapter.onSelectedNewsListener {

    /**
     * Intent extra key read in onCreate. When its boolean is true the component-driven path runs;
     * when it is false or missing the columnist path runs.
     */
    protected static String HAS_CATEGORY_TODAY = "HAS_CATEGORY_TODAY";
    /**
     * Static, so these values are shared by every instance and outlive one; onCreate resets all
     * three. isFirstLoadGridItems stays true until the first scroll-triggered load-more, and the
     * grid status listener uses it to tell the first load from later pages.
     */
    private static boolean isTitleShow, isSurmanset, isFirstLoadGridItems;
    private FrameLayout frmNewsListAds, frmShowCaseBanner, frmMastedHeadBanner, frmDailyNewsSlider, frmDailyNewsPapers, frmDailyNewsList, frmAuthorsList, frmSticky;
    ArrayList<Article> articleList;
    private RestInterface mRestInterface;
    /**
     * Each switch is set in onCreate and needs both a global setting and a daily-screen setting to
     * be true.
     */
    private boolean showMastheadAds = false, showCaseAds = false, showStickyAds = false;
    /**
     * Parsed from stored JSON in getDailyNewsList and null before that; getApiPath, getTitle and
     * setControls search it by component name.
     */
    private ArrayList<ComponentModel> todayComponents;
    private NestedScrollView nested_dailyRoot;
    private LoadStatus mLoadStatus;
    /**
     * paginationSuccess is the paging gate: true means no load-more is running, so a new one may
     * start. isPagination records whether the server reported a next page.
     */
    boolean paginationSuccess, isPagination = false;
    /**
     * Filled from intent extras and left empty when an extra is absent; both are passed to lists
     * and ad helpers to pick the section and category.
     */
    String nameForUrl = "", cid = "";
    private LinearLayout llAllContent;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_takvim);
        // Created before any loader runs, because getDailyNewsList and getAuthorList both send
        // requests through it.
        mRestInterface = ApiClient.getClientApi(this).create(RestInterface.class);
        Bundle extras;
        mLoadStatus = findViewById(R.id.ls_dailyTakvim);
        nested_dailyRoot = findViewById(R.id.nested_dailyRoot);
        // These are static, so they are reset here, or values from an earlier instance of this
        // screen would carry over.
        isTitleShow = false;
        isSurmanset = false;
        isFirstLoadGridItems = true;
        frmAuthorsList = findViewById(R.id.frame_dailyAuthorsList);
        frmNewsListAds = findViewById(R.id.frame_newsListAds);
        frmDailyNewsSlider = findViewById(R.id.frame_dailyNewsSlider);
        frmDailyNewsPapers = findViewById(R.id.frame_dailyNewsPaper);
        frmDailyNewsList = findViewById(R.id.frame_dailyNewsList);
        llAllContent = findViewById(R.id.llAllContent);
        paginationSuccess = true;
        frmMastedHeadBanner = findViewById(R.id.frame_newsTopBanner);
        frmShowCaseBanner = findViewById(R.id.frame_newsBottomBanner);
        frmSticky = findViewById(R.id.frame_stickyAds);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The title color is the stored toolbar icon color with its alpha dropped. For example
            // "#80FF0000" parses to 0x80FF0000; masking with 0xFFFFFF leaves 0xFF0000, which
            // formats as "#FF0000" for the font tag.
            getSupportActionBar().setTitle(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">" + "Bugünkü Takvim" + "</font>"));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_BACK.getType(), "#000000"))));
            Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.ic_arrow_back_black);
            // The back arrow is tinted with the same stored color as the title so both match the
            // toolbar.
            drawable.setColorFilter(Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(drawable);
        }
        extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("nameForUrl"))
            nameForUrl = extras.getString("nameForUrl", "");
        // A loader starts only when a cid extra is present; without it neither path runs. The
        // HAS_CATEGORY_TODAY boolean picks the path and defaults to the columnist one.
        if (extras != null && extras.containsKey("cid")) {
            cid = extras.getString("cid", "");
            if (extras.getBoolean(HAS_CATEGORY_TODAY, false))
                getDailyNewsList(cid);
            else
                getAuthorList(cid);
        }
        showMastheadAds = Preferences.getBoolean(this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType())
                && Preferences.getBoolean(this, ApiListEnums.SETTINGS_DAILY_TAKVIM_MASTHEAD_IS_ACTIVE.getType());

        // Showcase ads also need an ad zone of size 300x250 for this section and category; a null
        // zone turns them off.
        showCaseAds = (GlobalMethods.getCategoryZone(this, nameForUrl, cid, AdsType.ADS_300x250) != null)
                && Preferences.getBoolean(this, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType())
                && Preferences.getBoolean(this, ApiListEnums.SETTINGS_DAILY_TAKVIM_SHOWCASE_IS_ACTIVE.getType());

        showStickyAds = Preferences.getBoolean(this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType())
                && Preferences.getBoolean(this, ApiListEnums.SETTINGS_DAILY_TAKVIM_STICKY_IS_ACTIVE.getType());

        // Logs a page view for this screen as soon as it is created.
        new BrivotorAnalytic(this).setIsPageView(true).setLoggable(true).setEventName(AnalyticsEvents.DAILY_TAKVIM.getEventName()).sendEvent();

        //Masthead ad
        if (isFirstLoadGridItems) {
            // A top banner is added only when its frame exists in the layout and both masthead
            // settings are on.
            if (frmMastedHeadBanner != null && showMastheadAds) {
                frmMastedHeadBanner.addView(new AdsView(this).setType(AdsType.ADS_320x142));
            }
        }
    }

    /**
     * Delivered on the main thread because it builds and shows a dialog. It is received only
     * between onStart and onStop, while the subscriber is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushDialogEvent event) {
        try {
            // Each event builds a new dialog bound to this activity and fills it from the event's
            // push model.
            PushDialog pushDialog = new PushDialog(CoreDailyTakvim.this);
            pushDialog.setPushModel(event.getPushModel());
            pushDialog.setOnPushDialog(new PushDialog.onPushDialog() {
                @Override
                public void openNews(PushModel pushModel) {
                    // The dialog is closed before navigating so it does not stay over the screen
                    // that opens next.
                    if (pushDialog != null && pushDialog.isShowing())
                        pushDialog.closeDialog();
                    // Records the push id as opened before the destination is chosen.
                    Utils.setOpenedPush(CoreDailyTakvim.this, pushModel.getPid());
                    if (pushModel != null) {
                        // Routes by the push type. Every case except BROWSER and LIVE_STREAM
                        // passes the push's refid as the content id; unknown types do nothing.
                        switch (pushModel.getTypestr()) {
                            case NEWS:
                                GlobalIntent.openNewsWithID(CoreDailyTakvim.this, ApiListEnums.DETAILS_ARTICLE.getApi(CoreDailyTakvim.this), pushModel.getRefid());
                                break;
                            case VIDEO:
                                GlobalIntent.openVideoDetailsWithID(CoreDailyTakvim.this, pushModel.getRefid(), "AD_TAG");
                                break;
                            case AUTHOR:
                                GlobalIntent.openColumnistWithID(CoreDailyTakvim.this, ApiListEnums.DETAILS_ARTICLE.getApi(CoreDailyTakvim.this), pushModel.getRefid());
                                break;
                            case BROWSER:
                                GlobalIntent.openInternalBrowser(CoreDailyTakvim.this, pushModel.getU());
                                break;
                            case GALLERY:
                                // Gallery viewers get the app's web domain and icon, looked up by
                                // package name, plus the gallery and video API paths and the
                                // refid.
                                ShowGalleryModel mArticleGalleryModel = new ShowGalleryModel(
                                        "",
                                        ApplicationsWebUrls.getDomain(getApplicationInfo().packageName),
                                        ApiListEnums.DETAILS_GALLERY.getApi(CoreDailyTakvim.this),
                                        pushModel.getRefid(),
                                        ApiListEnums.DETAILS_VIDEO.getApi(CoreDailyTakvim.this),
                                        IconTypes.getIcon(getApplicationInfo().packageName));
                                GlobalIntent.openInfinityGallery(CoreDailyTakvim.this, mArticleGalleryModel, ExternalTypes.ALBUM);
                                break;
                            case PHOTO_NEWS:
                                ShowGalleryModel mPhotoNewsModel = new ShowGalleryModel(
                                        "",
                                        ApplicationsWebUrls.getDomain(getApplicationInfo().packageName),
                                        ApiListEnums.DETAILS_GALLERY.getApi(CoreDailyTakvim.this),
                                        pushModel.getRefid(),
                                        ApiListEnums.DETAILS_VIDEO.getApi(CoreDailyTakvim.this),
                                        IconTypes.getIcon(getApplicationInfo().packageName));
                                GlobalIntent.openInfinityGallery(CoreDailyTakvim.this, mPhotoNewsModel, ExternalTypes.PHOTO_NEWS);
                                break;
                            case LIVE_STREAM:
                                // Live streams use the push's stream URL and category id, with an
                                // empty page name.
                                GlobalIntent.openLiveStreamWithURL(CoreDailyTakvim.this, "Canlı Yayın", pushModel.getExcurl(), "", pushModel.getCid());
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void closeDialog() {

                }
            });
            // The dialog is only shown while the activity is not finishing.
            if (!CoreDailyTakvim.this.isFinishing())
                pushDialog.showDialog();
        } catch (Exception ex) {
            // Any exception while building or showing the dialog is logged, and that event is
            // dropped.
            ex.printStackTrace();
        }
    }


    /**
     * Puts the columnist slider in its frame at once, then starts the async request for the day's
     * article list, which fills the other frames later.
     */
    private void getAuthorList(String cid) {
        ColumnistSlider columnistSlider = new ColumnistSlider(this);
        columnistSlider.setApiPath(ApiListEnums.COLUMNIST.getApi(this));
        columnistSlider.setOnSelectedNewsListener(this);
        // The slider is set to show dates before init.
        columnistSlider.setDateShow(true);
        columnistSlider.init();
        frmAuthorsList.addView(columnistSlider);
        getNewsList(cid);
    }

    private void getNewsList(String cid) {
        // Requests page 1 of the daily article list for this category. The request runs on the io
        // scheduler and results come back on the main thread, so views can be built in onNext.
        mRestInterface.getNewsList(ApiListEnums.ARTICLES_BY_DAILY_TAKVIM.getApi(this), cid, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewsListData>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull NewsListData mSingleModel) {
                        try {
                            // Views are built only when the whole chain down to the article list
                            // is non-null; otherwise nothing is added, but onComplete still ends
                            // loading.
                            if (mSingleModel != null && mSingleModel.getData() != null && mSingleModel.getData().getArticles() != null && mSingleModel.getData().getArticles().getResponse() != null) {
                                articleList = mSingleModel.getData().getArticles().getResponse();
                                // Paging is on only when a next URL is present and non-empty.
                                isPagination = mSingleModel.getPagination() != null && mSingleModel.getPagination().getNextUrl() != null && !mSingleModel.getPagination().getNextUrl().equals("");

                                final NewsList newsList = new NewsList(CoreDailyTakvim.this);
                                // Paging here is started from the scroll listener below through
                                // onLoadMoreManually.
                                newsList.setOnLoadMoreMode(false);
                                newsList.setCategoryShow(false);
                                newsList.setOnSelectedNewsListener(CoreDailyTakvim.this::onSelect);
                                newsList.setNameForUrl(nameForUrl);
                                newsList.setCategoryID(cid);
                                // The next pages come from the same address as the first.
                                newsList.setApiPath(ApiListEnums.ARTICLES_BY_DAILY_TAKVIM.getApi(CoreDailyTakvim.this));
                                // A finished load-more reopens the pagination gate.
                                newsList.setOnStatusListener(new NewsList.onStatusListener() {
                                    @Override
                                    public void onStartLoad() {
                                    }

                                    @Override
                                    public void onSuccess() {
                                        paginationSuccess = true;
                                    }

                                    @Override
                                    public void onError(String message) {
                                        paginationSuccess = true;
                                    }
                                });
                                newsList.setShowCaseAds(showCaseAds);
                                // The list starts from the articles already in this response, so
                                // it makes no request for the first page.
                                newsList.initWithData(mSingleModel.getData().getArticles().getResponse(), isPagination);

                                // The scroll listener is only set when the scroll view exists in
                                // the layout.
                                if (nested_dailyRoot != null)
                                    nested_dailyRoot.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                                        int load = GlobalMethods.halfScreenHeight;
                                        // Fires when scrollY is within half a screen of the
                                        // bottom. For example, content 3000 px, viewport 1000 px,
                                        // bottom padding 0 and half screen 500 px give a maximum
                                        // scroll of 2000, so it triggers once scrollY passes 1500.
                                        if (scrollY > (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() + nested_dailyRoot.getPaddingBottom()) - load) {
                                            // The gate stops repeated requests while one is in
                                            // flight; the status listener reopens it on success or
                                            // error.
                                            if (paginationSuccess) {
                                                paginationSuccess = false;
                                                // After the first scroll-triggered load, later grid
                                                // loads count as pages rather than the first load.
                                                isFirstLoadGridItems = false;
                                                newsList.onLoadMoreManually();
                                            }
                                        }
                                    });


                                NewsPaperSlider paperSlider = new NewsPaperSlider(CoreDailyTakvim.this);
                                paperSlider.setOnSelectedNewsListener(CoreDailyTakvim.this::onSelect);
                                paperSlider.init(CoreDailyTakvim.this);

                                HeadLineSlider headLineSlider = new HeadLineSlider(CoreDailyTakvim.this);
                                headLineSlider.setOnSelectedNewsListener(CoreDailyTakvim.this::onSelect);
                                headLineSlider.setCustomPageName("");
                                headLineSlider.setTitleVisible(false);
                                headLineSlider.setSurmanset(false);
                                headLineSlider.setHomepage(false);
                                // The headline slider is filled from the headlines in the same
                                // response rather than from a separate request.
                                headLineSlider.initWithData(mSingleModel.getData().getHeadlines().getResponse());

                                // Each widget goes into its own frame, so its place on screen
                                // comes from the layout, not from the order of these calls.
                                frmDailyNewsSlider.addView(headLineSlider);
                                frmDailyNewsPapers.addView(paperSlider);
                                frmDailyNewsList.addView(newsList);
                            }
                        } catch (NullPointerException mE) {
                            // A null anywhere in the response, including missing headlines, is
                            // logged and skips the remaining view setup.
                            mE.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // A failed request still finishes loading, so the rest of the screen
                        // shows.
                        onCompleted();
                    }

                    @Override
                    public void onComplete() {
                        // onCompleted runs after the item was handled, whether or not any views
                        // were added.
                        onCompleted();
                    }
                });
    }

    /**
     * An empty or missing stored value parses to null, so no component is added. With a non-empty
     * list, the chain runs newspapers, then headlines, then the grid.
     */
    private void getDailyNewsList(String cid) {
        try {
            String componentJson = Preferences.getString(CoreDailyTakvim.this, ApiListEnums.CATEGORY_TODAY_COMPONENT_JSON.getType(), "");
            Gson gson = new Gson();
            todayComponents = gson.fromJson(componentJson, new TypeToken<ArrayList<ComponentModel>>() {
            }.getType());
            if (todayComponents != null && todayComponents.size() > 0) {
                if (getSupportActionBar() != null) {
                    // The title comes from the component named categoryTitle, and is empty when
                    // there is none.
                    String title = getTitle("categoryTitle");
                    // setControls must run before addHeadLines reads isTitleShow and isSurmanset.
                    // Without an action bar this block is skipped and both flags stay false.
                    setControls();
                    getSupportActionBar().setTitle(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(CoreDailyTakvim.this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">" + title + "</font>"));
                }
                addNewspapersSlider();
                // An empty path, meaning no comHeadlines component, skips the headline request,
                // but the grid is still added.
                addHeadLines(getApiPath("comHeadlines"), cid);
            }

        } catch (NullPointerException mE) {
            // Null pointers while reading the components are logged and stop the rest of the
            // chain.
            mE.printStackTrace();
        }
    }

    @Override
    public void onSelect(ArrayList<Article> articles, int position, ClickViewType clickViewType) {
        String id = articles.get(position).getExternal();
        ExternalTypes mExternalTypes = articles.get(position).getExternalType();
        if (clickViewType == ClickViewType.COLUMNIST_SLIDER) {
            GlobalIntent.openAllColumnistWithArticle(CoreDailyTakvim.this, articles, position, true);
            return;
        }

        switch (mExternalTypes) {
            case EMPTY:
                // Articles with no external type open the details pager with the full list and the
                // tapped position, so the user can page through the others.
                GlobalIntent.openNewsDetailsList(this, articles, position);
                break;
            case ALBUM:
                ShowGalleryModel mArticleGalleryModel =
                        new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName),
                                ApiListEnums.DETAILS_GALLERY.getApi(this),
                                id.replace(ExternalTypes.ALBUM.getType(), ""),
                                ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName));
                GlobalIntent.openInfinityGallery(this, mArticleGalleryModel, ExternalTypes.ALBUM);
                break;
            case NEWS:
                GlobalIntent.openNewsWithID(this, ApiListEnums.DETAILS_ARTICLE.getApi(this),
                        id.replace(ExternalTypes.NEWS.getType(), ""));
                break;
            case VIDEO:
                GlobalIntent.openVideoDetailsWithID(this, id.replace(ExternalTypes.VIDEO.getType(), ""), "AD_TAG");
                break;
            case EXTERNAL:
                GlobalIntent.openExternalBrowser(this, id.replace(ExternalTypes.EXTERNAL.getType(), ""));
                break;
            case INTERNAL:
                GlobalIntent.openInternalBrowser(this, id.replace(ExternalTypes.INTERNAL.getType(), ""));
                break;
            case PHOTO_NEWS:
                ShowGalleryModel mPhotoNewsModel = new ShowGalleryModel("",
                        ApplicationsWebUrls.getDomain(getApplicationInfo().packageName),
                        ApiListEnums.DETAILS_GALLERY.getApi(this),
                        id.replace(ExternalTypes.PHOTO_NEWS.getType(), ""),
                        ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName));
                // Photo news also passes the article's title, spot and URL, which the other
                // gallery case does not.
                GlobalIntent.openInfinityGalleryFotoHaber(this, mPhotoNewsModel, articles.get(position).getTitle(), articles.get(position).getSpot(), articles.get(position).getUrl());
                break;
            case LIVE_STREAM:
                // Live streams open with the stripped URL plus the article's own name-for-url and
                // category id.
                GlobalIntent.openLiveStreamWithURL(this, "Canlı Yayın", id.replace(ExternalTypes.LIVE_STREAM.getType(), ""), articles.get(position).getNameForUrl(), articles.get(position).getCategoryId());
                break;
            case ARTICLE_SOURCE:
                // Article sources open the columnist viewer, as columnist slider taps do.
                GlobalIntent.openAllColumnistWithArticle(CoreDailyTakvim.this, articles, position, true);
                break;
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen; super still handles the item afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSelect(String mModel) {
        GlobalIntent.openNewsPaper(CoreDailyTakvim.this, mModel);
    }

    /**
     * Builds the newspaper slider in its frame; it makes no request here and needs no category id.
     */
    private void addNewspapersSlider() {
        NewsPaperSlider paperSlider = new NewsPaperSlider(this);
        paperSlider.setOnSelectedNewsListener(this::onSelect);
        paperSlider.init(this);
        frmDailyNewsPapers.addView(paperSlider);
    }

    /**
     * Every branch, whether success, failure or empty path, ends by calling addGridNews, so the
     * grid always follows the headlines. Retrofit on Android delivers these callbacks on the main
     * thread, so views are changed directly.
     */
    private void addHeadLines(String apiPath, String cid) {
        if (!apiPath.equals("")) {
            mRestInterface.getDailyNewsData(apiPath, cid, 1)
                    .enqueue(new Callback<NewsListData>() {
                        @Override
                        public void onResponse(Call<NewsListData> call, Response<NewsListData> response) {

                            // A failed response or a body without articles hides the slider frame
                            // instead of leaving it blank.
                            if (response.isSuccessful() && response.body() != null && response.body().getData() != null && response.body().getData().getArticles() != null) {
                                HeadLineSlider headLineSlider = new HeadLineSlider(CoreDailyTakvim.this);
                                headLineSlider.setOnSelectedNewsListener(CoreDailyTakvim.this::onSelect);
                                headLineSlider.setCustomPageName("");
                                // Both flags come from the comHeadlines component through
                                // setControls.
                                headLineSlider.setTitleVisible(isTitleShow);
                                headLineSlider.setSurmanset(isSurmanset);
                                headLineSlider.setHomepage(false);
                                headLineSlider.initWithData(response.body().getData().getArticles().getResponse());

                                frmDailyNewsSlider.addView(headLineSlider);
                                frmDailyNewsSlider.setVisibility(View.VISIBLE);
                            } else
                                frmDailyNewsSlider.setVisibility(View.GONE);

                            // The grid path is looked up from the component named comGridNews and
                            // may be empty.
                            addGridNews(getApiPath("comGridNews"), cid);
                        }

                        @Override
                        public void onFailure(Call<NewsListData> call, Throwable t) {
                            // A network failure hides the slider frame, and the grid still loads.
                            frmDailyNewsSlider.setVisibility(View.GONE);
                            addGridNews(getApiPath("comGridNews"), cid);
                        }
                    });
        } else {
            frmDailyNewsSlider.setVisibility(View.GONE);
            addGridNews(getApiPath("comGridNews"), cid);
        }
    }

    /**
     * Builds a grid list that loads its own first page. The list is added to its frame only after
     * that first load succeeds, so a failed first load leaves the frame hidden instead of empty.
     */
    private void addGridNews(String apiPath, String cid) {
        NewsList newsList = new NewsList(CoreDailyTakvim.this);
        newsList.setApiPath(apiPath);
        newsList.setOnSelectedNewsListener(CoreDailyTakvim.this);
        newsList.setCategoryID(cid);
        newsList.setNewsListType(NewsListType.GRID_1x1_BOX);
        newsList.setOnStatusListener(new NewsList.onStatusListener() {
            // Both callbacks always reopen the paging gate; only while isFirstLoadGridItems is
            // true do they also change the frame and finish loading.
            @Override
            public void onError(String str) {
                // A failed first load hides the frame and loading still finishes, so the rest of
                // the screen shows. A failed load-more keeps the list and reopens the gate.
                if (isFirstLoadGridItems) {
                    frmDailyNewsList.setVisibility(View.GONE);
                    onCompleted();
                }
                paginationSuccess = true;
            }

            @Override
            public void onStartLoad() {

            }

            @Override
            public void onSuccess() {
                // A later page succeeding only reopens the gate, because the list is already on
                // screen.
                if (isFirstLoadGridItems) {
                    frmDailyNewsList.addView(newsList);
                    frmDailyNewsList.setVisibility(View.VISIBLE);
                    onCompleted();
                }
                paginationSuccess = true;
            }
        });

        // Ads and ids are set before init, which starts the load.
        newsList.setShowCaseAds(showCaseAds);
        newsList.setNameForUrl(nameForUrl);
        newsList.setCategoryID(cid);
        // The top banner is placed by this activity in onCreate, so the list does not add its own.
        newsList.setShowMastheadAds(false);
        newsList.init(true);

        // Same threshold and gate as the scroll listener in getNewsList. This path never calls
        // getNewsList, so this is the only scroll listener set here.
        if (nested_dailyRoot != null)
            nested_dailyRoot.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                int load = GlobalMethods.halfScreenHeight;
                if (scrollY > (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() + nested_dailyRoot.getPaddingBottom()) - load) {
                    if (paginationSuccess) {
                        paginationSuccess = false;
                        isFirstLoadGridItems = false;
                        newsList.onLoadMoreManually();
                    }
                }
            });
    }

    /**
     * Linear search for the first component whose name equals key, returning its API path. It
     * returns an empty string when nothing matches or when the list is null, since the resulting
     * exception is caught, and addHeadLines treats that empty string as an absent component.
     */
    private String getApiPath(String key) {
        try {
            for (int i = 0; i < todayComponents.size(); i++) {
                if (todayComponents.get(i).getName().equals(key) && todayComponents.get(i) != null)
                    return todayComponents.get(i).getApiPath();
            }
        } catch (Exception mE) {
            mE.printStackTrace();
        }
        return "";
    }

    /**
     * Same search as getApiPath, but returns the component's title, or an empty string when none
     * is found.
     */
    private String getTitle(String key) {
        try {
            for (int i = 0; i < todayComponents.size(); i++) {
                if (todayComponents.get(i).getName().equals(key) && todayComponents.get(i) != null)
                    return todayComponents.get(i).getTitle();
            }
        } catch (Exception mE) {
            mE.printStackTrace();
        }
        return "";
    }


    /**
     * Scans every component, so if several are named comHeadlines the last one sets the flags. A
     * null Boolean counts as false.
     */
    private void setControls() {
        for (int i = 0; i < todayComponents.size(); i++) {
            if (todayComponents.get(i).getName().equals("comHeadlines") && todayComponents.get(i) != null) {
                isTitleShow = todayComponents.get(i).getTitleShow() != null && todayComponents.get(i).getTitleShow();
                isSurmanset = todayComponents.get(i).getSurmanset() != null && todayComponents.get(i).getSurmanset();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here limits push dialogs to the time the activity is started.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The ad helper tears down the content and sticky ads before the activity is destroyed.
        new Util(this).setParentView(llAllContent).setStickyView(frmSticky).destroyAds(true);
        super.onDestroy();
    }

    /**
     * Runs when loading ends on either path, and possibly more than once. It marks the load status
     * successful, places sticky ads, hooks ad placement to scrolling and reveals the content.
     */
    public void onCompleted() {
        mLoadStatus.loadStatusSuccess();
        // The sticky ad is added only when its frame exists and both sticky settings are on.
        // Padding values are in dp, with one set used normally and an alternate set otherwise.
        if (frmSticky != null && showStickyAds) {
            new Util(this)
                    .setStickyParentView(nested_dailyRoot)
                    .setStickyView(frmSticky)
                    .setSection(nameForUrl)
                    .setCID(cid)
                    .setActiveSticky(showStickyAds)
                    .setTag(getLocalClassName())
                    .setPaddingDp(0, 0, 0, 15)
                    .setAltPaddingDp(0, 0, 0, 65)
                    .addSticky();
        }

        // On every scroll change, a fresh helper adds or removes masthead and showcase ads in the
        // content for this section and category.
        nested_dailyRoot.getViewTreeObserver().addOnScrollChangedListener(() ->
                new Util(this)
                        .setParentView(llAllContent)
                        .setSection(nameForUrl)
                        .setCID(cid)
                        .setActiveMasthead(showMastheadAds)
                        .setActiveShowCase(showCaseAds)
                        .setTag(getLocalClassName())
                        .setPaddingDp(0, 5, 0, 3)
                        .setAltPaddingDp(0, 2, 0, 2)
                        .addRemoveAds());

        // The content is shown one second later and scrolled back to the top, so the user starts
        // at the top whatever the views added meanwhile have done to the scroll position.
        new Handler().postDelayed(() -> {
            nested_dailyRoot.setVisibility(View.VISIBLE);
            nested_dailyRoot.scrollTo(0, 0);
        }, 1000);

    }
}
