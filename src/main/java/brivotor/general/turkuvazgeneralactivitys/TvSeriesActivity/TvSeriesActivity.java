/*
 * Shows a two-tab screen of TV series, "actual" and "classic", and rebuilds the series list each
 * time a tab is chosen. onCreate reads the "subType" and "subLinks" extras and then calls
 * changeTab. changeTab styles the tabs, stores the new subType and calls getTvSeries. getTvSeries
 * finds the matching menu entry, sets the toolbar title and ad flags, and adds a fresh TvSeries
 * view, which reports back through onSuccess and onSelect. Between start or resume and pause, the
 * activity also takes PushDialogEvent messages from EventBus, shows a push dialog and routes the
 * tapped push to a detail screen.
 */
package brivotor.general.turkuvazgeneralactivitys.TvSeriesActivity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brivotor.general.turkuvazgeneralactivitys.R;
import brivotor.general.turkuvazgeneralwidgets.Ads.Util;
import brivotor.general.turkuvazgeneralwidgets.PushDialog.PushDialog;
import brivotor.general.turkuvazgeneralwidgets.StatusBar.Utils.Utils;
import brivotor.general.turkuvazgeneralwidgets.SuccessOrErrorBar.LoadStatus;
import brivotor.general.turkuvazgeneralwidgets.TvSeries.Adapter.TvSeriesAdapter;
import brivotor.general.turkuvazgeneralwidgets.TvSeries.TvSeries;
import brivotor.sdk.global.Analytics.BrivotorAnalytic;
import brivotor.sdk.global.EventBus.PushDialogEvent;
import brivotor.sdk.global.FirebasePush.PushModel;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.ConfigBase.LeftMenu;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.AnalyticsEvents;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ApplicationsWebUrls;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.Enums.ExternalTypes;
import brivotor.sdk.models.Models.Enums.IconTypes;
import brivotor.sdk.models.Models.InfinityGalleryModel.ShowGalleryModel;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.models.Models.Series.Response;

public class TvSeriesActivity extends LocalizationActivity implements TvSeries.onStatusListener, TvSeriesAdapter.onSelectedNewsListener {
    private String toolbarTitle;
    private LoadStatus mLoadStatus;
    /**
     * Both start empty, and getTvSeries overwrites them, along with toolbarTitle, from the first
     * subLinks entry whose subtype matches. If no entry matches, the values from the previous tab
     * stay in place.
     */
    private String categoryID = "", nameForUrl = "";
    /**
     * Being static, one value is shared by every instance of this activity, and changeTab
     * overwrites it on each tab switch.
     */
    private static String subType;
    private TextView txtTab1, txtTab2;
    private RelativeLayout RLTabs;
    private FrameLayout frameMain, frmSticky;
    /**
     * Parsed from the JSON in the "subLinks" extra. getTvSeries iterates it with no null check, so
     * the extra must hold a JSON array before changeTab first runs.
     */
    private List<LeftMenu> subLinks;

    /**
     * Recomputed on every getTvSeries call and handed to the new TvSeries view.
     */
    boolean showMastheadAds = false, showCaseAds = false, showStickyAd = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    // <editor-fold defaultstate="collapsed" desc="ON CREATE">
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_series);

        mLoadStatus = findViewById(R.id.ls_tvSeries);

        RLTabs = findViewById(R.id.RLTabs);
        txtTab1 = findViewById(R.id.txtTab1);
        txtTab2 = findViewById(R.id.txtTab2);


        // Tab 1 selects the actual list and tab 2 the classic list, and each tap reloads the list,
        // even on the tab already active.
        txtTab1.setOnClickListener(v -> {
            changeTab(true);
        });

        txtTab2.setOnClickListener(v -> {
            changeTab(false);
        });

        // A retry waits 1000 ms and then reloads the list for whatever subType is current at that
        // moment.
        mLoadStatus.setOnLoadTryAgain(() -> new Handler().postDelayed(this::getTvSeries, 1000));

        // SUPPORT ACTION BAR
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // SUPPORT ACTION BAR BACKGROUND COLOR
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_BACK.getType(), "#FFFFFF"))));
            //SUPPORT ACTION BAR BACK ICON COLOR


            final Drawable upArrow = AppCompatResources.getDrawable(this, R.drawable.ic_arrow_back_24dp);
            // Color.parseColor throws IllegalArgumentException when the stored string is
            // malformed, and the missing-preference default of white is then never used.
            upArrow.setColorFilter(Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);

        }

        frameMain = findViewById(R.id.frame_tvSeriesList);
        frmSticky = findViewById(R.id.frame_stickyAds);

        // If the extras or the "subType" key are missing, the activity finishes without loading
        // anything.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("subType")) {
                subType = extras.getString("subType", "");
                Type listType = new TypeToken<List<LeftMenu>>() {
                }.getType();
                subLinks = new Gson().fromJson(extras.getString("subLinks", ""), listType);
                // Any value other than "listActualTvSeries" selects the classic tab. For example,
                // "foo" leads to changeTab(false), which replaces subType with
                // "listClassicTvSeries".
                changeTab(subType.equals("listActualTvSeries"));
            } else
                finish();
        } else
            finish();

    }

    /**
     * Runs on the main thread because it builds and shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushDialogEvent model) {
        try {


            final PushDialog pushDialog = new PushDialog(this);
            pushDialog.setPushModel(model.getPushModel());
            pushDialog.setOnPushDialog(new PushDialog.onPushDialog() {
                @Override
                public void closeDialog() {

                }

                @Override
                public void openNews(PushModel push) {
                    if (pushDialog != null) {
                        if (pushDialog.isShowing())
                            pushDialog.closeDialog();
                    }
                    Utils.setOpenedPush(TvSeriesActivity.this, push.getPid());

                    if (push != null) {
                        // NEWS and AUTHOR both pass the DETAILS_ARTICLE endpoint. GALLERY and
                        // PHOTO_NEWS build the same ShowGalleryModel and differ only in the
                        // ExternalTypes value, and unlisted types do nothing.
                        switch (push.getTypestr()) {
                            case NEWS:
                                GlobalIntent.openNewsWithID(TvSeriesActivity.this, ApiListEnums.DETAILS_ARTICLE.getApi(TvSeriesActivity.this), push.getRefid());
                                break;
                            case VIDEO:
                                GlobalIntent.openVideoDetailsWithID(TvSeriesActivity.this, push.getRefid(), "AD_TAG");
                                break;
                            case AUTHOR:
                                GlobalIntent.openColumnistWithID(TvSeriesActivity.this, ApiListEnums.DETAILS_ARTICLE.getApi(TvSeriesActivity.this), push.getRefid());
                                break;
                            case BROWSER:
                                GlobalIntent.openInternalBrowser(TvSeriesActivity.this, push.getU());
                                break;
                            case GALLERY:
                                ShowGalleryModel showGalleryModel = new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName),
                                        ApiListEnums.DETAILS_GALLERY.getApi(TvSeriesActivity.this), push.getRefid(),
                                        ApiListEnums.DETAILS_VIDEO.getApi(TvSeriesActivity.this), IconTypes.getIcon(getApplicationInfo().packageName));
                                GlobalIntent.openInfinityGallery(TvSeriesActivity.this, showGalleryModel, ExternalTypes.ALBUM);
                                break;

                            case PHOTO_NEWS:
                                showGalleryModel = new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName),
                                        ApiListEnums.DETAILS_GALLERY.getApi(TvSeriesActivity.this), push.getRefid(),
                                        ApiListEnums.DETAILS_VIDEO.getApi(TvSeriesActivity.this), IconTypes.getIcon(getApplicationInfo().packageName));
                                GlobalIntent.openInfinityGallery(TvSeriesActivity.this, showGalleryModel, ExternalTypes.PHOTO_NEWS);
                                break;
                            case LIVE_STREAM:
                                GlobalIntent.openLiveStreamWithURL(TvSeriesActivity.this, "Canlı Yayın", push.getExcurl(), "", push.getCid());
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
            // The dialog is shown only while the activity is not finishing, so no window is opened
            // on a screen that is closing.
            if (!isFinishing()) {
                pushDialog.showDialog();
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="GET TV SERIES">

    private void getTvSeries() {
        // Calls the ads helper's destroyAds on both frames before a new list is built for the
        // selected tab.
        new Util(TvSeriesActivity.this)
                .setParentView(frameMain)
                .setStickyView(frmSticky)
                .destroyAds();


        // The loop stops at the first match, so if entries share a subtype, only the first one
        // counts.
        for (LeftMenu item : subLinks) {
            if (item.getSubType().equals(subType)) {
                nameForUrl = item.getNameForUrl();
                categoryID = item.getCid();
                toolbarTitle = item.getTitle();
                break;
            }
        }

        RLTabs.setVisibility(View.VISIBLE);

        if (getSupportActionBar() != null) {
            // The parsed colour goes into the font tag as six hex digits, so the default "#FFFFFF"
            // goes in as #FFFFFF.
            getSupportActionBar().setTitle(Html.fromHtml("<font color=" +
                    String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(TvSeriesActivity.this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")))
                    + ">" + toolbarTitle + "</font>"));
        }

        // Each ad flag needs all three conditions: a zone of that size for this category, the
        // global setting, and the TV-series-category setting. Because && short-circuits, a null
        // zone skips both preference reads.
        showMastheadAds = GlobalMethods.getCategoryZone(this, nameForUrl, categoryID, AdsType.ADS_320x142)!=null &&
                Preferences.getBoolean(this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType()) &&
                Preferences.getBoolean(this, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_MASTHEAD_IS_ACTIVE.getType());

        showCaseAds = GlobalMethods.getCategoryZone(this, nameForUrl, categoryID, AdsType.ADS_300x250)!=null &&
                Preferences.getBoolean(this, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType()) &&
                Preferences.getBoolean(this, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_SHOWCASE_IS_ACTIVE.getType());

        showStickyAd = GlobalMethods.getCategoryZone(this, nameForUrl, categoryID, AdsType.ADS_STICKY)!=null &&
                Preferences.getBoolean(this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType()) &&
                Preferences.getBoolean(this, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_STICKY_IS_ACTIVE.getType());

        TvSeries tvSeries = new TvSeries(TvSeriesActivity.this);
        // With clipToPadding off, the list draws through its bottom padding instead of being
        // clipped at it.
        tvSeries.setPaddingCustom(0, 0, 0, 8);
        tvSeries.setClipToPadding(false);
        tvSeries.setNameForUrl(nameForUrl);
        tvSeries.setCategoryId(categoryID);
        tvSeries.setOnStatusListener(this);
        tvSeries.setOnSelectedNewsListener(this);
        tvSeries.setShowMastheadAds(showMastheadAds);
        tvSeries.setShowCaseAds(showCaseAds);
        tvSeries.setShowStickyAd(showStickyAd);
        tvSeries.setStickyView(frmSticky);
        // The view is passed itself as its parent view, while the sticky ad goes into frmSticky.
        tvSeries.setParentView(tvSeries);
        // All setters run before init(), and the view is added to frameMain only afterwards.
        tvSeries.init();
        frameMain.addView(tvSeries);


        // A page-view event is sent only when subType equals one of the two enum types. Any other
        // value sends nothing.
        if (ApiListEnums.ACTUAL_TV_SERIES.getType().equals(subType)) {
            new BrivotorAnalytic(this)
                    .setIsPageView(true)
                    .setLoggable(true)
                    .setEventName(AnalyticsEvents.TV_SERIES_ACTUAL.getEventName())
                    .sendEvent();
        } else if (ApiListEnums.CLASSIC_TV_SERIES.getType().equals(subType)) {
            new BrivotorAnalytic(this)
                    .setIsPageView(true)
                    .setLoggable(true)
                    .setEventName(AnalyticsEvents.TV_SERIES_CLASSIC.getEventName())
                    .sendEvent();
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="ON SELECT NEWS / ACTUAL OR CLASSIC TV SERIES LIST">
    @Override
    public void onSelect(ArrayList<Response> items, int position, ClickViewType clickViewType) {
        // Opens the list for the tapped item's id, using the endpoint chosen by the current
        // subType and carrying over the toolbar title. position must be a valid index into items.
        if (ApiListEnums.ACTUAL_TV_SERIES.getType().equals(subType)) {
            GlobalIntent.openTvSeriesListWithCategoryId(this, ApiListEnums.ACTUAL_TV_SERIES.getApi(this), items.get(position).getId(), toolbarTitle, 0, true, subType);
        } else if (ApiListEnums.CLASSIC_TV_SERIES.getType().equals(subType)) {
            GlobalIntent.openTvSeriesListWithCategoryId(this, ApiListEnums.CLASSIC_TV_SERIES.getApi(this), items.get(position).getId(), toolbarTitle, 0, true, subType);
        }
    }
    // </editor-fold>

    @Override
    public void onStartLoad() {
    }

    /**
     * Errors are not passed to mLoadStatus; only onSuccess updates it.
     */
    @Override
    public void onError(String message) {
    }

    @Override
    public void onSuccess() {
        mLoadStatus.loadStatusSuccess();
    }

    // <editor-fold defaultstate="collapsed" desc="OPTIONS ITEM SELECTED">
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen, and the item is still passed to super
        // afterwards.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    // </editor-fold>

    private void changeTab(boolean isActual) {
        // The active tab gets a white bold label on the active background. The inactive one gets
        // black at 0xCC alpha (204 of 255, about 80%) in normal weight.
        if (isActual) {
            txtTab1.setBackgroundResource(R.drawable.tabs_active_back);
            txtTab2.setBackgroundResource(R.drawable.tabs_inactive_back);
            txtTab1.setTextColor(Color.parseColor("#FFFFFF"));
            txtTab2.setTextColor(Color.parseColor("#CC000000"));
            txtTab1.setTypeface(null, Typeface.BOLD);
            txtTab2.setTypeface(null, Typeface.NORMAL);
            subType = "listActualTvSeries";
        } else {
            txtTab1.setBackgroundResource(R.drawable.tabs_inactive_back);
            txtTab2.setBackgroundResource(R.drawable.tabs_active_back);
            txtTab1.setTextColor(Color.parseColor("#CC000000"));
            txtTab2.setTextColor(Color.parseColor("#FFFFFF"));
            txtTab1.setTypeface(null, Typeface.NORMAL);
            txtTab2.setTypeface(null, Typeface.BOLD);
            subType = "listClassicTvSeries";
        }

        // Every tab change rebuilds the list, so the new subType must be stored before this call.
        getTvSeries();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onResume both register, and EventBus throws when an already registered
        // subscriber registers again, so each call checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Events are received only between onStart or onResume and the next pause.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Calls destroyAds on both frames before super.onDestroy, while the views are still
        // attached.
        new Util(TvSeriesActivity.this)
                .setParentView(frameMain)
                .setStickyView(frmSticky)
                .destroyAds();
        super.onDestroy();
    }
}
