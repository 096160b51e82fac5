/*
 * Shows the programmes of one category inside a Programmes widget. Intent extras choose the
 * category, and stored settings together with category ad zones turn the masthead, showcase and
 * sticky ads on or off. onCreate reads the extras and, when subType is "listPrograms", calls
 * getProgrammes. getProgrammes sets the coloured title, then configures and attaches the widget
 * with this activity as its status and selection listener. Selecting a programme opens the
 * programme list screen at that index. While the activity is registered with EventBus, from
 * onStart or onResume until onPause, push events open a PushDialog that routes to a detail screen
 * by push type.
 */
package brivotor.general.turkuvazgeneralactivitys.ProgrammesActivity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brivotor.general.turkuvazgeneralactivitys.R;
import brivotor.general.turkuvazgeneralwidgets.Ads.Util;
import brivotor.general.turkuvazgeneralwidgets.Programmes.Programmes;
import brivotor.general.turkuvazgeneralwidgets.Programmes.ProgrammesAdapter;
import brivotor.general.turkuvazgeneralwidgets.PushDialog.PushDialog;
import brivotor.general.turkuvazgeneralwidgets.StatusBar.Utils.Utils;
import brivotor.general.turkuvazgeneralwidgets.SuccessOrErrorBar.LoadStatus;
import brivotor.sdk.global.Analytics.BrivotorAnalytic;
import brivotor.sdk.global.EventBus.PushDialogEvent;
import brivotor.sdk.global.FirebasePush.PushModel;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.global.Listeners.AdsListener;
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

public class ProgrammesActivity extends LocalizationActivity implements Programmes.onStatusListener, ProgrammesAdapter.onSelectedNewsListener {

    private FrameLayout frameMain;
    private FrameLayout frmSticky;
    private String toolbarTitle;
    /**
     * Static, so every instance of this activity shares one value, and each onCreate that has a
     * subType extra overwrites it. getProgrammes and onSelect compare it with the LIST_PROGRAMS
     * type string.
     */
    private static String subType;
    private LoadStatus mLoadStatus;
    private String title;
    /**
     * Empty unless subType is "listPrograms". The empty value is what the ad zone lookups and the
     * widget then receive.
     */
    private String nameForUrl = "";
    private String categoryID = "";
    /**
     * The three ad flags stay false unless the intent carries a subType extra.
     */
    private boolean showMastheadAds = false;
    private boolean showCaseAds = false;
    private boolean showStickyAds = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programmes);
        mLoadStatus = findViewById(R.id.ls_Programmes);
        mLoadStatus.setOnLoadTryAgain(() -> {
            // Retries one second after the tap. Each retry builds a new widget through
            // getProgrammes and adds it to frameMain.
            new Handler().postDelayed(this::getProgrammes, 1000);
        });

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // The background comes from TOOLBAR_BACK, and the back arrow below is tinted with
            // TOOLBAR_ICON. Both fall back to white.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_BACK.getType(), "#FFFFFF"))));

            Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.ic_arrow_back_24dp);
            drawable.setColorFilter(Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(drawable);
        }


        frameMain = findViewById(R.id.frame_ProgrammesList);
        frmSticky = findViewById(R.id.frame_stickyAds);

        Bundle extras = getIntent().getExtras();
        // Without a subType extra the screen closes straight away in the else branch.
        if (extras != null && extras.containsKey("subType")) {
            subType = extras.getString("subType", "");
            // Only "listPrograms" reads the category extras. Any other subType still computes the
            // ad flags, using empty strings, but never loads the list.
            if (subType.equals("listPrograms")) {
                nameForUrl = extras.getString("nameForUrl", "");
                categoryID = extras.getString("categoryID", "");
                title = extras.getString("title", "");
            }

            // Masthead ads need a 320x142 zone for this category plus both the global and the
            // TV-series-category masthead settings.
            showMastheadAds = GlobalMethods.getCategoryZone(this, nameForUrl, categoryID, AdsType.ADS_320x142) != null && Preferences.getBoolean(this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType())
                    && Preferences.getBoolean(this, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_MASTHEAD_IS_ACTIVE.getType());

            // Showcase ads need a 300x250 zone for this category plus both showcase settings. This
            // flag also changes how onSelect maps positions.
            showCaseAds = GlobalMethods.getCategoryZone(this, nameForUrl, categoryID, AdsType.ADS_300x250) != null && Preferences.getBoolean(this, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType())
                    && Preferences.getBoolean(this, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_SHOWCASE_IS_ACTIVE.getType());

            // Sticky ads depend on the two settings only; no zone lookup is made.
            showStickyAds = Preferences.getBoolean(this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType())
                    && Preferences.getBoolean(this, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_STICKY_IS_ACTIVE.getType());

            if (subType.equals("listPrograms")) {
                getProgrammes();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Delivered on the main thread, and only while the activity is registered, which is from
     * onStart or onResume until onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushDialogEvent event) {
        try {
            // A new dialog is built for each event, filled from the event's push model.
            PushDialog pushDialog = new PushDialog(this);
            pushDialog.setPushModel(event.getPushModel());
            pushDialog.setOnPushDialog(new PushDialog.onPushDialog() {
                @Override
                public void closeDialog() {

                }

                @Override
                public void openNews(PushModel pushModel) {
                    // Closes the open dialog before navigating, so it does not stay over the next
                    // screen.
                    if (pushDialog != null && pushDialog.isShowing()) {
                        pushDialog.closeDialog();
                    }
                    // Records the push ID as opened before the switch decides where to go.
                    Utils.setOpenedPush(ProgrammesActivity.this, pushModel.getPid());
                    if (pushModel != null) {
                        // A push type with no case here closes the dialog and opens nothing.
                        switch (pushModel.getTypestr()) {
                            case VIDEO:
                                GlobalIntent.openVideoDetailsWithID(ProgrammesActivity.this, pushModel.getRefid(), "AD_TAG");
                                break;
                            case GALLERY:
                                ShowGalleryModel showGalleryModel = new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(ProgrammesActivity.this), pushModel.getRefid(), ApiListEnums.DETAILS_VIDEO.getApi(ProgrammesActivity.this), IconTypes.getIcon(getApplicationInfo().packageName));
                                GlobalIntent.openInfinityGallery(ProgrammesActivity.this, showGalleryModel, ExternalTypes.ALBUM);
                                break;
                            case AUTHOR:
                                GlobalIntent.openColumnistWithID(ProgrammesActivity.this, ApiListEnums.DETAILS_ARTICLE.getApi(ProgrammesActivity.this), pushModel.getRefid());
                                break;
                            case LIVE_STREAM:
                                // Live stream pushes pass the push's external URL and its cid, not
                                // its refid.
                                GlobalIntent.openLiveStreamWithURL(ProgrammesActivity.this, "Canlı Yayın", pushModel.getExcurl(), "", pushModel.getCid());
                                break;
                            case PHOTO_NEWS:
                                ShowGalleryModel showGalleryModelPhoto = new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(ProgrammesActivity.this), pushModel.getRefid(), ApiListEnums.DETAILS_VIDEO.getApi(ProgrammesActivity.this), IconTypes.getIcon(getApplicationInfo().packageName));
                                GlobalIntent.openInfinityGallery(ProgrammesActivity.this, showGalleryModelPhoto, ExternalTypes.PHOTO_NEWS);
                                break;
                            case BROWSER:
                                GlobalIntent.openInternalBrowser(ProgrammesActivity.this, pushModel.getU());
                                break;
                            case NEWS:
                                GlobalIntent.openNewsWithID(ProgrammesActivity.this, ApiListEnums.DETAILS_ARTICLE.getApi(ProgrammesActivity.this), pushModel.getRefid());
                                break;
                        }
                    }
                }
            });


            // The dialog is not shown once the activity is finishing.
            if (!isFinishing()) {
                pushDialog.showDialog();
            }
        } catch (NullPointerException e) {
            // Any exception while building or showing the dialog is printed, and that event is
            // dropped.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getProgrammes() {
        // toolbarTitle keeps the title so onSelect can pass it to the next screen.
        toolbarTitle = title;
        if (getSupportActionBar() != null) {

            getSupportActionBar().setTitle(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">" + toolbarTitle + "</font>"));
        }
        Programmes mProgrammes = new Programmes(ProgrammesActivity.this);
        mProgrammes.setNameForUrl(nameForUrl);
        mProgrammes.setPaddingCustom(0, 0, 0, 6);
        mProgrammes.setCategoryId(categoryID);
        mProgrammes.setOnStatusListener(this);
        mProgrammes.setOnSelectedNewsListener(this);
        mProgrammes.setShowMastheadAds(showMastheadAds);
        mProgrammes.setShowCaseAds(showCaseAds);
        mProgrammes.setShowStickyAd(showStickyAds);
        // The same sticky frame and the list frame are given to Util in onDestroy to remove the
        // ads.
        mProgrammes.setStickyView(frmSticky);
        mProgrammes.setParentView(mProgrammes);
        mProgrammes.init();
        // Registered after init(). When an ad loads at position 0, the list scrolls back to the
        // top.
        mProgrammes.setAdsListener(new AdsListener() {
            @Override
            public void onAdsSuccess(int currentPosition) {
                if (currentPosition == 0) {
                    mProgrammes.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onAdsError(String adsTag) {

            }
        });

        // The widget appears only once it is added to frameMain.
        frameMain.addView(mProgrammes);
        if (ApiListEnums.LIST_PROGRAMS.getType().equals(subType)) {
            // Logged only when subType equals the LIST_PROGRAMS type string.
            new BrivotorAnalytic(this).setIsPageView(true).setLoggable(true).setEventName(AnalyticsEvents.PROGRAM_CATEGORY.getEventName()).sendEvent();
        }
    }

    @Override
    public void onSelect(ArrayList<Response> response, int position, ClickViewType viewType) {

        // These three lists stay in step, so one index gives the same programme's title, ID and
        // URL name.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> namesForUrl = new ArrayList<>();

        // With showcase ads on, subtracts one ad slot for every full block of 11 positions, using
        // integer division. For example, 23 becomes 23 - 2 = 21, and positions 0 to 10 are
        // unchanged. The result indexes titles, ids and namesForUrl below.
        position = showCaseAds ? position - position / 11 : position;

        // Entries that are null, or that lack a name or an ID, are skipped. After a skip, list
        // indexes fall below response indexes. namesForUrl can hold null values.
        for (Response resp : response) {
            if (resp != null && resp.getName() != null && resp.getId() != null) {
                titles.add(resp.getName());
                ids.add(resp.getId());
                namesForUrl.add(resp.getNameForUrl());
            }
        }
        if (ApiListEnums.LIST_PROGRAMS.getType().equals(subType)) {
            // The IDs and titles go as JSON arrays, along with the chosen ID, title, index and URL
            // name. An index at or past the number of kept entries makes get throw
            // IndexOutOfBoundsException.
            GlobalIntent.openProgrammesListWithCategoryId(ProgrammesActivity.this, ApiListEnums.LIST_PROGRAMS.getApi(ProgrammesActivity.this),
                    new Gson().toJson(ids), new Gson().toJson(titles), ids.get(position), toolbarTitle, titles.get(position), position, true, subType, namesForUrl.get(position));
        }
    }

    /**
     * Empty, so a failed load leaves mLoadStatus as it is.
     */
    @Override
    public void onError(String message) {

    }

    @Override
    public void onSuccess() {
        // The load status is set to success only here.
        mLoadStatus.loadStatusSuccess();
    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The tinted up arrow closes the screen, and the call still falls through to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both onStart and onResume register. EventBus throws if an object registers twice, so the
        // check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // onPause unregisters, so push dialogs are not shown while this screen is paused.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming after a pause does not call onStart again, so registration is restored here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        // Ads in the list and sticky frames are destroyed before super.onDestroy runs.
        new Util(this).setParentView(frameMain).setStickyView(frmSticky).destroyAds();
        super.onDestroy();
    }
}
