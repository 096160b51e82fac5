/*
 * Shows the last-minute news list with toolbar colors and ad placements taken from stored
 * settings. onCreate styles the action bar, reads the nameForUrl and categoryID extras and
 * computes three ad flags. getLastMinuteList then builds a NewsList that reports back through
 * onStatusListener and onSelectedNewsListener. The first onSuccess shows the list and attaches the
 * sticky ad, while onError hands control to the LoadStatus view, whose retry calls
 * getLastMinuteList again after a delay. Selecting an article routes it by external type to a
 * GlobalIntent screen, and onDestroy tears the ads down before the activity goes.
 */
package brivotor.general.turkuvazgeneralactivitys.LastMinute;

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
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralactivitys.BaseGeneralActivity;
import brivotor.general.turkuvazgeneralactivitys.R;
import brivotor.general.turkuvazgeneralwidgets.Ads.Util;
import brivotor.general.turkuvazgeneralwidgets.NewsList.Adapter.NewsListAdapter;
import brivotor.general.turkuvazgeneralwidgets.NewsList.NewsList;
import brivotor.general.turkuvazgeneralwidgets.SuccessOrErrorBar.LoadStatus;
import brivotor.sdk.global.Analytics.BrivotorAnalytic;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.AnalyticsEvents;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ApplicationsWebUrls;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.Enums.ExternalTypes;
import brivotor.sdk.models.Models.Enums.IconTypes;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.InfinityGalleryModel.ShowGalleryModel;
import brivotor.sdk.models.Models.Preferences;

public class LastMinuteActivity extends BaseGeneralActivity implements
        NewsList.onStatusListener,
        NewsListAdapter.onSelectedNewsListener{


    RelativeLayout relLayLastMinute;
    private FrameLayout frame_lastMinuteList;
    private FrameLayout frame_stickyAds;
    private NewsList newsList;
    /**
     * The three ad flags are computed once in onCreate, and retries reuse them.
     */
    private boolean showMastheadAds = false;
    private boolean showCaseAds = false;
    private boolean showStickyAds = false;
    private String nameForUrl = "";
    private String categoryID = "";
    /**
     * Set false only on a success. If the first load fails, the first successful retry still runs
     * the one-time setup.
     */
    private boolean isFirstLoad = true;
    private LoadStatus mLoadStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_minute);

        relLayLastMinute = findViewById(R.id.relLayLastMinute);
        frame_lastMinuteList = findViewById(R.id.frame_lastMinuteList);
        frame_stickyAds = findViewById(R.id.frame_stickyAds);
        mLoadStatus = findViewById(R.id.ls_lastMinute);

        mLoadStatus.setOnLoadTryAgain(() -> {
            // Handler() binds to the looper of the calling thread, here the main thread. After one
            // second the whole list is rebuilt.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLastMinuteList();
                }
            }, 1000);
        });

        relLayLastMinute.setBackgroundColor(getResources().getColor(R.color.news_list_gray));

        // Toolbar styling is applied only when an action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // The title color is written into the font tag as the parsed colour's six hex digits.
            // For example, "#FFFFFF" stays #FFFFFF. The "#FFFFFF" default applies only when the key
            // is absent.
            getSupportActionBar().setTitle(
                    Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(this,
                            ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">"
                            + "Son Dakika" + "</font>"));

            // Color.parseColor throws IllegalArgumentException for a stored value it cannot read,
            // and the same applies to the title and arrow colors.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Preferences.getString(this,
                    ApiListEnums.TOOLBAR_BACK.getType(), "#FFFFFF"))));

            // The up arrow gets the same toolbar icon color as the title; SRC_ATOP keeps the
            // arrow's shape and replaces its color.
            Drawable upArrow = AppCompatResources.getDrawable(this, R.drawable.ic_arrow_back_24dp);
            upArrow.setColorFilter(Color.parseColor(Preferences.getString(this,
                    ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Both extras default to empty strings, which are then passed to the zone lookups and
            // to the sticky ad.
            nameForUrl = extras.getString("nameForUrl", "");
            categoryID = extras.getString("categoryID", "");
        }

        // All three must hold: a 320x142 zone exists for this category, the global masthead
        // setting is on, and the last-minute masthead setting is on. If any one fails, the
        // masthead stays hidden.
        showMastheadAds = GlobalMethods.getCategoryZone(this, nameForUrl, categoryID,
                AdsType.ADS_320x142) != null
                && Preferences.getBoolean(this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType())
                && Preferences.getBoolean(this, ApiListEnums.SETTINGS_LAST_MINUTE_CATEGORY_MASTHEAD_IS_ACTIVE.getType());
        showCaseAds = GlobalMethods.getCategoryZone(this, nameForUrl, categoryID,
                AdsType.ADS_300x250) != null
                && Preferences.getBoolean(this, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType())
                && Preferences.getBoolean(this, ApiListEnums.SETTINGS_LAST_MINUTE_CATEGORY_SHOWCASE_IS_ACTIVE.getType());
        // Unlike the other two ad types, the sticky flag checks no category zone here, only the
        // two settings.
        showStickyAds = Preferences.getBoolean(this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType()) &&
                Preferences.getBoolean(this, ApiListEnums.SETTINGS_LAST_MINUTE_CATEGORY_STICKY_IS_ACTIVE.getType());

        getLastMinuteList();
    }

    private void getLastMinuteList() {
        Bundle extras = getIntent().getExtras();

        // Only the presence of "apiPath" is checked; the list's path always comes from
        // ARTICLES_LAST_MINUTE. Without the key, the activity closes.
        if (extras != null && extras.containsKey("apiPath")) {


            // A new NewsList is built on every call, so a retry replaces the old list instead of
            // reusing it.
            newsList = new NewsList(this);
            newsList.setApiPath(ApiListEnums.ARTICLES_LAST_MINUTE.getApi(this));
            newsList.setOnLoadMoreMode(true);
            newsList.setOnStatusListener(this);
            newsList.setOnSelectedNewsListener(this);
            newsList.setShowCaseAds(showCaseAds);
            newsList.setClipToPadding(false);
            newsList.setShowMastheadAds(showMastheadAds);
            newsList.setNotifyEdildiMi(true);
            newsList.setLastMinuteAct(true);
            newsList.init(false);

            // Clearing the frame first keeps retries from stacking several lists.
            frame_lastMinuteList.removeAllViews();
            frame_lastMinuteList.addView(newsList);

            // A page-view event is sent each time the list is built, retries included.
            new BrivotorAnalytic(this)
                    .setIsPageView(true)
                    .setLoggable(true)
                    .setEventName(AnalyticsEvents.LAST_MINUTE.getEventName()).sendEvent();
        } else {
            finish();
        }
    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onSuccess() {
        mLoadStatus.loadStatusSuccess();
        // Only the first successful load shows the list and adds the sticky ad; later pages do not.
        if (isFirstLoad) {
            isFirstLoad = false;
            frame_lastMinuteList.setVisibility(View.VISIBLE);
            // showStickyAds is passed through setActiveSticky rather than checked here, so this
            // setup runs on the first success whatever the flag's value.
            new Util(this)
                    .setStickyParentView(newsList)
                    .setStickyView(frame_stickyAds)
                    .setSection(nameForUrl)
                    .setCID(categoryID)
                    .setActiveSticky(showStickyAds)
                    .setTag(getLocalClassName())
                    .setPaddingDp(0, 0, 0, 55)
                    .setAltPaddingDp(0, 0, 0, 105)
                    .addSticky();
        }
    }

    @Override
    public void onError(String error) {
        // The error text passed on is empty. The LoadStatus view's retry action was set in
        // onCreate.
        mLoadStatus.loadStatusError("");
    }
    @Override
    public void onSelect(ArrayList<Article> articles, int index, ClickViewType clickViewType) {

        // Each case removes its own type text from external with replace, leaving the id or URL
        // the target screen needs. replace removes every occurrence, not only a leading one.
        String external = articles.get(index).getExternal();

        ExternalTypes externalType = articles.get(index).getExternalType();
        // External types without a case fall through the switch and open nothing.
        switch (externalType) {
            case EMPTY:
                // The full list and the index are passed, so the detail screen can page between
                // articles.
                GlobalIntent.openNewsDetailsList(this, articles, index);
                break;
            case ALBUM:
                // ALBUM and PHOTO_NEWS build the same ShowGalleryModel, with the domain and icon
                // looked up by the app's package name. Only photo news also passes the title, spot
                // and URL.
                GlobalIntent.openInfinityGallery(LastMinuteActivity.this, new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(this), external.replace(ExternalTypes.ALBUM.getType(), ""), ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName)), ExternalTypes.ALBUM);
                break;
            case NEWS:
                GlobalIntent.openNewsWithID(LastMinuteActivity.this, ApiListEnums.DETAILS_ARTICLE.getApi(this), external.replace(ExternalTypes.NEWS.getType(), ""));
                break;
            case VIDEO:
                GlobalIntent.openVideoWithID(LastMinuteActivity.this, external.replace(ExternalTypes.VIDEO.getType(), ""), ApiListEnums.DETAILS_VIDEO.getApi(this), articles.get(index).getNameForUrl(), articles.get(index).getCategoryId(), false);
                break;
            case EXTERNAL:
                GlobalIntent.openExternalBrowser(LastMinuteActivity.this, external.replace(ExternalTypes.EXTERNAL.getType(), ""));
                break;
            case INTERNAL:
                GlobalIntent.openInternalBrowser(LastMinuteActivity.this, external.replace(ExternalTypes.INTERNAL.getType(), ""));
                break;
            case PHOTO_NEWS:
                GlobalIntent.openInfinityGalleryFotoHaber(LastMinuteActivity.this, new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(this), external.replace(ExternalTypes.PHOTO_NEWS.getType(), ""), ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName)), articles.get(index).getTitle(), articles.get(index).getSpot(), articles.get(index).getUrl());
                break;
            case LIVE_STREAM:
                // The live-stream screen gets a fixed title string.
                GlobalIntent.openLiveStreamWithURL(this, "Canlı Yayın", external.replace(ExternalTypes.LIVE_STREAM.getType(), ""), articles.get(index).getNameForUrl(), articles.get(index).getCategoryId());
                break;
            case ARTICLE_SOURCE:
                GlobalIntent.openAllColumnistWithArticle(LastMinuteActivity.this, articles, index, true);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes the activity, and the item is still passed on to super.
        if (id == android.R.id.home) {
            finish();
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
        // Ads are destroyed before super.onDestroy, while the parent and sticky views are still
        // attached.
        new Util(this)
                .setParentView(relLayLastMinute)
                .setStickyView(frame_stickyAds)
                .destroyAds(true);
       super.onDestroy();
    }
}
