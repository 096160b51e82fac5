/*
 * Runs the app's start screen and hands the user on to the right first screen. onCreate first lets
 * the launcher register its settings and asks for a push token, then shows the splash and requests
 * the configuration. A 200 answer is written field by field into Preferences, and the categories
 * request then chains into the version check and finally openNextScreen, which passes on any push
 * or deep link through handOver. The requests share mRestInterface, which getAndroidConfig creates
 * before getAllCategories reuses it, and mRequest, which always holds the latest subscription so
 * that onDestroy can dispose it.
 */
package brivotor.general.apps.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.hms.push.HmsMessaging;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import brivotor.general.apps.BuildConfig;
import brivotor.general.apps.R;
import brivotor.general.apps.utils.Constants;
import brivotor.general.apps.utils.InitSettings;
import brivotor.general.apps.utils.Utils;
import brivotor.general.turkuvazgeneralactivitys.Intro.IntroActivity;
import brivotor.general.turkuvazgeneralactivitys.Intro.PrefManager;
import brivotor.general.turkuvazgeneralwidgets.VersionControl.VersionControl;
import brivotor.sdk.global.FirebasePush.PushModel;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.models.Models.ConfigBase.Advertisement;
import brivotor.sdk.models.Models.ConfigBase.ApiContentUrls;
import brivotor.sdk.models.Models.ConfigBase.BaseConfigData;
import brivotor.sdk.models.Models.ConfigBase.Colors;
import brivotor.sdk.models.Models.ConfigBase.Data;
import brivotor.sdk.models.Models.ConfigBase.Settings;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.SettingsTypes;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.models.Models.Series.Response;
import brivotor.sdk.models.Models.Series.SeriesModel;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The start screen. The app's launcher registers its settings in setInitialValues(); the splash
 * then shows the splash image, loads the app's configuration (by the settings' config id) from
 * the content API and stores its menus, colours, settings, component lists and API addresses
 * under the non-CUSTOM_ keys that the screens read.
 */
public class CoreSplashActivity extends LocalizationActivity {

    /**
     * One Gson instance serves both ways: it parses the HMS push JSON in getStartPush and turns
     * configuration parts into the JSON strings stored in Preferences.
     */
    private final Gson gson = new Gson();
    /**
     * Hidden in showSplash for image-only splashes, and again in showError and openNextScreen, so
     * no spinner is left running after the start stops or moves on.
     */
    private ProgressBar mProgress;
    /**
     * Null until getAndroidConfig builds it; getAllCategories relies on that, so it must only run
     * after the configuration request has been made.
     */
    private RestInterface mRestInterface;
    /**
     * Overwritten by each request's onSubscribe, so after the configuration answer it points at
     * the categories request, and onDestroy disposes whichever one is current.
     */
    private Disposable mRequest;

    /**
     * The order matters: the settings hook runs before CoreApp reads the settings, the layout is
     * set before any findViewById, and the push token is asked for before the settings check, so
     * it is requested even when the start stops there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitialValues();
        requestPushToken();
        setContentView(R.layout.activity_splash);
        mProgress = findViewById(R.id.progressSplash);
        CoreApp.getInstance().generalControls();
        InitSettings settings = CoreApp.getSettings();
        // With no settings there is no config id to request, so a toast shows, the splash stays on
        // screen and no next screen is ever started.
        if (settings == null) {
            showError();
            return;
        }
        showSplash(settings);
        getAndroidConfig(settings.getConfigId());
    }

    /**
     * The launcher registers the app's settings here (CoreApp.setSettings) before anything reads
     * them. Opened by itself, the splash goes on with the settings cached from the last launch.
     */
    public void setInitialValues() {
    }

    /**
     * Asks for the push token, which is stored as the push services' onNewToken stores it: from
     * Huawei's services where they are available (the token comes to CoreHmsMessageService), else
     * from Firebase when Firebase is set up in the app.
     */
    private void requestPushToken() {
        // The success listener can fire after the splash has finished, so it works on the
        // application context rather than on the activity.
        Context app = getApplicationContext();
        // Huawei services take priority; Firebase is used only when a FirebaseApp is initialised,
        // and with neither of them no token is requested.
        if (ServiceUtil.isHmsAvailable(app)) {
            HmsMessaging.getInstance(app).setAutoInitEnabled(true);
        } else if (!FirebaseApp.getApps(app).isEmpty()) {
            // The same token is saved under two keys: the plain "token" key and the
            // DEVICE_PUSH_TOKEN key that the API layer reads.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result -> {
                Preferences.save(app, "token", result.getToken());
                Preferences.save(app, ApiListEnums.DEVICE_PUSH_TOKEN.getType(), result.getToken());
            });
        }
    }

    /**
     * The push this start came with: the HMS notification's "pushModel" JSON, or the data keys of
     * a Firebase notification tapped from the tray (pid required, as for a Firebase data push).
     */
    private PushModel getStartPush() {
        // A plain launcher start carries no extras, so it has no push.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return null;
        }
        // An HMS notification brings the whole model as one JSON string, and it is taken as it is,
        // without the pid check below.
        if (extras.containsKey("pushModel")) {
            return gson.fromJson(extras.getString("pushModel"), PushModel.class);
        }
        // Firebase tray extras are all strings, so a start without "pid" is treated as a normal
        // launch even if other push keys are present.
        if (!extras.containsKey("pid")) {
            return null;
        }
        PushModel model = new PushModel();
        model.setTitle(extras.getString("title"));
        model.setMessage(extras.getString("message"));
        // The pid arrives as text and is parsed here; a value that is not a whole number makes
        // Integer.parseInt throw NumberFormatException.
        model.setPid(Integer.parseInt(extras.getString("pid")));
        model.setRefid(extras.getString("refid"));
        model.setExcurl(extras.getString("excurl"));
        model.setTypestr(extras.getString("typestr"));
        model.setImg(extras.getString("img"));
        model.setU(extras.getString("u"));
        model.setCid(extras.getString("cid"));
        return model;
    }

    /**
     * Hands the start's push ("pushData", registered as opened) or deep link (anews://open?id=X&type=Y)
     * to the next screen; to the custom page instead (started over the next screen) when the app
     * was left on it and the push came for its cid, or for a link. Gives the screens to start.
     */
    private Intent[] handOver(Intent next) {
        // Set while the custom page is in use, together with the cid of the page it shows; both
        // steer pushes and links to that page instead of the home screen.
        boolean customPageOpen = Preferences.getBoolean(this, "isOpenCustomPage", false);
        // Built up front but started only on the custom-page paths; on all other paths it is
        // simply discarded.
        Intent customPage = new Intent(this, CoreCustomActivity.class);
        PushModel push = getStartPush();
        Uri link = getIntent().getData();
        if (push != null) {
            // The push is marked as opened by its pid before it is routed, whichever screen ends
            // up receiving it.
            Utils.setOpenedPush(this, push.getPid());
            // Example: the flag is true, the stored customPageCid is "42" and the push cid is
            // "42", so the push goes to the custom page; a null cid or a different cid sends it to
            // next.
            boolean forCustomPage = customPageOpen && push.getCid() != null && push.getCid().equals(Preferences.getString(this, "customPageCid", ""));
            (forCustomPage ? customPage : next).putExtra("pushData", push);
            // startActivities puts the last intent on top, so the custom page opens over the next
            // screen and Back returns to it.
            return forCustomPage ? new Intent[]{next, customPage} : new Intent[]{next};
        }
        // A push takes precedence over a link, and a link whose scheme differs from
        // BuildConfig.DEEP_LINK is ignored.
        if (link != null && BuildConfig.DEEP_LINK.equals(link.getScheme())) {
            // The custom page reads the link itself (one path only, so it opens once).
            if (customPageOpen) {
                return new Intent[]{next, customPage.putExtra("deepLink", link.toString())};
            }
            next.putExtra("id", link.getQueryParameter("id")).putExtra("type", link.getQueryParameter("type"));
        }
        return new Intent[]{next};
    }

    @Override
    protected void onDestroy() {
        // Null when no request was ever made, for instance when the settings were missing.
        if (mRequest != null) {
            mRequest.dispose();
        }
        super.onDestroy();
    }

    /**
     * The configuration is not loaded yet, so the splash colours come from values stored in
     * Preferences; an empty value keeps the layout's own colour, and any other value must be a
     * colour string that Color.parseColor accepts, such as "#FFFFFF".
     */
    private void showSplash(InitSettings settings) {
        String back = Preferences.getString(this, ApiListEnums.SPLASH_BACK.getType(), "");
        String text = Preferences.getString(this, ApiListEnums.SPLASH_TEXT.getType(), "");
        if (!TextUtils.isEmpty(back)) {
            findViewById(R.id.splashRoot).setBackgroundColor(Color.parseColor(back));
        }
        ((ImageView) findViewById(R.id.imgSplash)).setImageResource(settings.getSplashImageResId());
        TextView txtAppName = findViewById(R.id.txtSplashAppName);
        if (!TextUtils.isEmpty(text)) {
            txtAppName.setTextColor(Color.parseColor(text));
        }
        // An image-only splash hides both the app name and the progress bar.
        txtAppName.setVisibility(settings.isSplashOnlyImage() ? View.GONE : View.VISIBLE);
        mProgress.setVisibility(settings.isSplashOnlyImage() ? View.GONE : View.VISIBLE);
    }

    private void getAndroidConfig(String configId) {
        // Example: a base URL ending in "/" and config id "7" give "…/androidConfig?id=7"; the id
        // is appended unencoded, and a null id becomes "id=null".
        String url = getString(R.string.api_base_url) + "androidConfig?id=" + configId;
        mRestInterface = ApiClient.getClientApi(this).create(RestInterface.class);
        // The network work runs on the io scheduler and the callbacks run on the main thread, so
        // they can touch views and Preferences directly.
        mRestInterface.getAndroidConfig(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseConfigData>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onDestroy can cancel the request if the splash is closed
                        // before the answer arrives.
                        mRequest = d;
                    }

                    @Override
                    public void onNext(BaseConfigData baseConfigData) {
                        // As on the custom page, only a 200 answer with data is stored.
                        if (baseConfigData != null && baseConfigData.getData() != null && baseConfigData.getMeta() != null
                                && baseConfigData.getMeta().getStatusCode() != null && baseConfigData.getMeta().getStatusCode().intValue() == 200) {
                            // Every store is written before the categories request starts, so the
                            // next screen never sees a half-written configuration.
                            Data data = baseConfigData.getData();
                            setMenus(data.getMenu());
                            setSettings(data.getSettings());
                            setComponentScreens(data);
                            setApiContentUrls(data.getApiContentUrls());
                            // This is the only way forward from a successful configuration; the
                            // version check, and with it the next screen, only follow from the
                            // categories request.
                            getAllCategories(data.getVersionControl());
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed or rejected configuration stops the start at the toast, with no
                        // retry, and the splash stays open.
                        showError();
                    }

                    // Left empty because the next step is already started from onNext.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Stores every category (TV series and programmes) by its id, as ALL_CATEGORIES_JSON; the
     * configuration is in place either way, so the start goes on to the version check also when
     * this fails.
     */
    private void getAllCategories(brivotor.sdk.models.Models.ConfigBase.VersionControl versionControl) {
        // Reuses the client made for the configuration request; the second argument is left null.
        mRestInterface.getSeries(ApiListEnums.ALL_CATEGORIES.getApi(this), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SeriesModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Replaces the configuration's disposable, which has already delivered its
                        // answer by the time this request starts.
                        mRequest = d;
                    }

                    @Override
                    public void onNext(SeriesModel seriesModel) {
                        // When any level is missing, the earlier ALL_CATEGORIES_JSON is left as it
                        // was and the start still goes on from onComplete.
                        if (seriesModel != null && seriesModel.getData() != null && seriesModel.getData().getCategories() != null) {
                            // Keyed by category id; if two categories share an id, the later one
                            // in the list replaces the earlier one.
                            HashMap<String, Response> allCategory = new HashMap<>();
                            for (Response category : seriesModel.getData().getCategories().getResponse()) {
                                allCategory.put(category.getId(), category);
                            }
                            // Stored as one JSON object mapping each id to its category, for
                            // example {"5":{…},"9":{…}}.
                            Preferences.save(CoreSplashActivity.this, ApiListEnums.ALL_CATEGORIES_JSON.getType(), gson.toJson(allCategory));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava calls either onError or onComplete, never both, so the version
                        // check runs exactly once.
                        checkVersion(versionControl);
                    }

                    @Override
                    public void onComplete() {
                        checkVersion(versionControl);
                    }
                });
    }

    /**
     * Offers the update that the configuration names when the installed version is older: "later"
     * goes on to the next screen, "update" opens the app's store page. With no update ready (or no
     * version block, or a store version of 0) the dialog doesn't show and the start goes on.
     */
    private void checkVersion(brivotor.sdk.models.Models.ConfigBase.VersionControl versionControl) {
        // The dialog is built on each call; whether it actually shows is decided in init from the
        // current version and the configuration data.
        VersionControl dialog = new VersionControl(this);
        try {
            // versionCode is the integer build number compared with the store version; if the
            // package cannot be found the exception is only printed and the check still runs.
            dialog.setCurrentVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        dialog.setVersionControlData(versionControl);
        dialog.setOnVersionOKListener(new VersionControl.onVersionOKListener() {
            @Override
            public void updateNow() {
                // Only the store page opens; the splash stays where it is and no next screen
                // starts on this path.
                GlobalIntent.openExternalBrowser(CoreSplashActivity.this, "https://play.google.com/store/apps/details?id=" + getPackageName());
            }

            @Override
            public void notNow() {
                // The dialog is dismissed before moving on, so it does not outlive the finished
                // splash.
                dialog.dismiss();
                openNextScreen();
            }

            @Override
            public void isUpdateReady(boolean isUpdateReady) {
            }
        });
        // The visibility test must come after init, because init is what decides whether the
        // dialog shows.
        dialog.init();
        // While the dialog is showing, the start waits for the user's choice; notNow is then the
        // only way on.
        if (!dialog.isShowing()) {
            openNextScreen();
        }
    }

    /**
     * The configuration is stored: the loading indicator goes and the home screen starts as a new
     * instance in place of the splash.
     */
    private void openNextScreen() {
        mProgress.setVisibility(View.GONE);
        // The Minika apps open their own landing screen in place of the home screen.
        String configId = CoreApp.getSettings().getConfigId();
        // The three listed config ids get their own main activity, and every other id gets
        // CoreHomeActivity; handOver adds the push or link and may put the custom page on top.
        startActivities(handOver(new Intent(this, Arrays.asList(Constants.MINIKA_TV_ID, Constants.MINIKA_GO_ID, Constants.MINIKA_COCUK_ID).contains(configId) ? MinikaMainActivity.class : CoreHomeActivity.class)));
        // On the first launch the intro comes up over the next screen; leaving it ends the first launch.
        if (new PrefManager(this).isFirstTimeLaunch()) {
            // Started after startActivities so that the intro sits on top of the screens just
            // opened.
            startActivity(new Intent(this, IntroActivity.class));
        }
        // Finishing removes the splash from the back stack, so Back from the next screen cannot
        // return here.
        finish();
    }

    private void showError() {
        // A finishing activity gets no toast, for instance when a request fails after the splash
        // was closed.
        if (isFinishing()) {
            return;
        }
        mProgress.setVisibility(View.GONE);
        Toast.makeText(this, getResources().getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
    }

    /**
     * With no menu block, every stored menu keeps its previous value.
     */
    private void setMenus(Data.Menu menu) {
        if (menu == null) {
            return;
        }
        // Each menu is stored as JSON; a missing sub-menu is stored as the text "null", unlike a
        // missing block, which writes nothing.
        Preferences.save(this, ApiListEnums.TOOLBAR_MENU_JSON.getType(), gson.toJson(menu.getToolBarMenu()));
        Preferences.save(this, ApiListEnums.BOTTOM_BAR_MENU_JSON.getType(), gson.toJson(menu.getBottomBarMenu()));
        Preferences.save(this, ApiListEnums.SETTINGS_MENU_JSON.getType(), gson.toJson(menu.getSettingsMenu()));
        Preferences.save(this, ApiListEnums.LEFT_MENU_JSON.getType(), gson.toJson(menu.getLeft()));
        Preferences.save(this, ApiListEnums.TAB_ITEMS_JSON.getType(), gson.toJson(menu.getTabItems()));
    }

    /**
     * The whole settings object as JSON, then the flat values the screens look up. Missing ad or
     * video groups count as off, except pre-roll, which counts as on, and the sticky size, which
     * defaults to "320x50".
     */
    private void setSettings(Settings settings) {
        if (settings == null) {
            return;
        }
        // The full settings object is kept as JSON for screens that read more than the flat values
        // written below.
        Preferences.save(this, ApiListEnums.CATEGORY_SETTINGS.getType(), gson.toJson(settings));

        Advertisement ads = settings.getAdvertisement();
        // Example: advertisement present but stickyAd null stores masthead and showcase from their
        // blocks, sticky and its exit button as false, and the size as "320x50".
        Preferences.save(this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType(), ads != null && ads.getMastheadAd() != null ? ads.getMastheadAd().isActive() : Boolean.FALSE);
        Preferences.save(this, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType(), ads != null && ads.getShowcaseAd() != null ? ads.getShowcaseAd().isActive() : Boolean.FALSE);
        Preferences.save(this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType(), ads != null && ads.getStickyAd() != null ? ads.getStickyAd().isActive() : Boolean.FALSE);
        Preferences.save(this, ApiListEnums.SETTINGS_STICKY_EXIT_BTN_IS_ACTIVE.getType(), ads != null && ads.getStickyAd() != null ? ads.getStickyAd().isShowExitBtn() : Boolean.FALSE);
        Preferences.save(this, ApiListEnums.SETTINGS_STICKY_SIZE.getType(), ads != null && ads.getStickyAd() != null && ads.getStickyAd().getSize() != null ? ads.getStickyAd().getSize() : "320x50");
        Preferences.save(this, ApiListEnums.SETTINGS_NATIVE_PLAYER_IS_ACTIVE.getType(), settings.getVideo() != null && settings.getVideo().getNativePlayer() != null ? settings.getVideo().getNativePlayer().isActive() : Boolean.FALSE);
        // Pre-roll is the only switch that defaults to true when its block is missing.
        Preferences.save(this, ApiListEnums.SETTINGS_PRE_ROLL_ADS_IS_ACTIVE.getType(), settings.getVideo() != null && settings.getVideo().getPreRollAds() != null ? settings.getVideo().getPreRollAds().isActive() : Boolean.TRUE);

        // Without an advertisement block the per-screen switches are not written, so earlier
        // values remain in place.
        if (ads != null) {
            setScreenAds(ads.getAdsNewsDetail(), ApiListEnums.SETTINGS_NEWS_DETAIL_MASTHEAD_IS_ACTIVE, ApiListEnums.SETTINGS_NEWS_DETAIL_SHOWCASE_IS_ACTIVE, ApiListEnums.SETTINGS_NEWS_DETAIL_STICKY_IS_ACTIVE);
            setScreenAds(ads.getAdsGalleryDetail(), ApiListEnums.SETTINGS_GALLERY_DETAIL_MASTHEAD_IS_ACTIVE, ApiListEnums.SETTINGS_GALLERY_DETAIL_SHOWCASE_IS_ACTIVE, ApiListEnums.SETTINGS_GALLERY_DETAIL_STICKY_IS_ACTIVE);
            setScreenAds(ads.getAdsVideoDetail(), ApiListEnums.SETTINGS_VIDEO_DETAIL_MASTHEAD_IS_ACTIVE, ApiListEnums.SETTINGS_VIDEO_DETAIL_SHOWCASE_IS_ACTIVE, ApiListEnums.SETTINGS_VIDEO_DETAIL_STICKY_IS_ACTIVE);
            setScreenAds(ads.getAdsColumnistDetail(), ApiListEnums.SETTINGS_COLUMNIST_DETAIL_MASTHEAD_IS_ACTIVE, ApiListEnums.SETTINGS_COLUMNIST_DETAIL_SHOWCASE_IS_ACTIVE, ApiListEnums.SETTINGS_COLUMNIST_DETAIL_STICKY_IS_ACTIVE);
            setScreenAds(ads.getAdsNewsCategory(), ApiListEnums.SETTINGS_NEWS_CATEGORY_MASTHEAD_IS_ACTIVE, ApiListEnums.SETTINGS_NEWS_CATEGORY_SHOWCASE_IS_ACTIVE, ApiListEnums.SETTINGS_NEWS_CATEGORY_STICKY_IS_ACTIVE);
            setScreenAds(ads.getAdsGalleryCategory(), ApiListEnums.SETTINGS_GALLERY_CATEGORY_MASTHEAD_IS_ACTIVE, ApiListEnums.SETTINGS_GALLERY_CATEGORY_SHOWCASE_IS_ACTIVE, ApiListEnums.SETTINGS_GALLERY_CATEGORY_STICKY_IS_ACTIVE);
            setScreenAds(ads.getAdsVideoCategory(), ApiListEnums.SETTINGS_VIDEO_CATEGORY_MASTHEAD_IS_ACTIVE, ApiListEnums.SETTINGS_VIDEO_CATEGORY_SHOWCASE_IS_ACTIVE, ApiListEnums.SETTINGS_VIDEO_CATEGORY_STICKY_IS_ACTIVE);
            setScreenAds(ads.getAdsLastMinuteCategory(), ApiListEnums.SETTINGS_LAST_MINUTE_CATEGORY_MASTHEAD_IS_ACTIVE, ApiListEnums.SETTINGS_LAST_MINUTE_CATEGORY_SHOWCASE_IS_ACTIVE, ApiListEnums.SETTINGS_LAST_MINUTE_CATEGORY_STICKY_IS_ACTIVE);
            setScreenAds(ads.getAdsTvSeriesCategory(), ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_MASTHEAD_IS_ACTIVE, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_SHOWCASE_IS_ACTIVE, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_STICKY_IS_ACTIVE);
            // The streaming list has no show-case switch, so it passes null, which setScreenAds
            // skips.
            setScreenAds(ads.getAdsStreamingList(), ApiListEnums.SETTINGS_STREAMING_LIST_MASTHEAD_IS_ACTIVE, null, ApiListEnums.SETTINGS_STREAMING_LIST_STICKY_IS_ACTIVE);
            setScreenAds(ads.getAdsDailyTakvim(), ApiListEnums.SETTINGS_DAILY_TAKVIM_MASTHEAD_IS_ACTIVE, ApiListEnums.SETTINGS_DAILY_TAKVIM_SHOWCASE_IS_ACTIVE, ApiListEnums.SETTINGS_DAILY_TAKVIM_STICKY_IS_ACTIVE);
            setScreenAds(ads.getAdsColumnistList(), ApiListEnums.SETTINGS_COLUMNIST_LIST_MASTHEAD_IS_ACTIVE, ApiListEnums.SETTINGS_COLUMNIST_LIST_SHOWCASE_IS_ACTIVE, ApiListEnums.SETTINGS_COLUMNIST_LIST_STICKY_IS_ACTIVE);
            setScreenAds(ads.getAdsHomeScreen(), ApiListEnums.SETTINGS_HOME_SCREEN_MASTHEAD_IS_ACTIVE, ApiListEnums.SETTINGS_HOME_SCREEN_SHOWCASE_IS_ACTIVE, ApiListEnums.SETTINGS_HOME_SCREEN_STICKY_IS_ACTIVE);
        }

        // Each optional block is written only when present; an absent block leaves the values
        // stored by an earlier start.
        if (settings.getSocialMedia() != null) {
            Preferences.save(this, ApiListEnums.FACEBOOK_URL.getType(), settings.getSocialMedia().getFacebook());
            Preferences.save(this, ApiListEnums.TWITTER_URL.getType(), settings.getSocialMedia().getTwitter());
            Preferences.save(this, ApiListEnums.INSTAGRAM_URL.getType(), settings.getSocialMedia().getInstagram());
            Preferences.save(this, ApiListEnums.YOUTUBE_URL.getType(), settings.getSocialMedia().getYoutube());
            // Only the YouTube user address is turned from null into an empty string; the other
            // social addresses are stored exactly as they come.
            Preferences.save(this, ApiListEnums.YOUTUBE_USER_URL.getType(), settings.getSocialMedia().getYoutubeUser() != null ? settings.getSocialMedia().getYoutubeUser() : "");
        }

        if (settings.getPrivacyPolicy() != null) {
            Preferences.save(this, ApiListEnums.GDPR_IS_ACTIVE.getType(), settings.getPrivacyPolicy().isGdprActive());
            Preferences.save(this, ApiListEnums.KVKK_IS_ACTIVE.getType(), settings.getPrivacyPolicy().isKvkkActive());
            Preferences.save(this, ApiListEnums.PRIVACY_POLICY_URL.getType(), settings.getPrivacyPolicy().getUrl());
            Preferences.save(this, ApiListEnums.PRIVACY_POLICY_TITLE.getType(), settings.getPrivacyPolicy().getTitle());
        }

        if (settings.getColors() != null) {
            setColors(settings.getColors());
        }
        // Stored even when absent, as the text "null".
        Preferences.save(this, ApiListEnums.SEARCH_SETTINGS_JSON.getType(), gson.toJson(settings.getSearch()));
        Preferences.save(this, ApiListEnums.LIVE_STREAM_URL.getType(), settings.getLiveStreamUrl());
        Preferences.save(this, ApiListEnums.LIVE_STREAMS.getType(), gson.toJson(settings.getLiveStreams()));
        Preferences.save(this, SettingsTypes.DEFAULT_VIDEO_CATEGORY.getType(), settings.getDefaultVideoCategory());
        Preferences.save(this, SettingsTypes.DEFAULT_GALLERY_CATEGORY.getType(), settings.getDefaultGalleryCategory());
    }

    /**
     * One screen's ad switches; a screen without a show-case switch passes null for it.
     */
    private void setScreenAds(Advertisement.Ads ads, ApiListEnums masthead, ApiListEnums showcase, ApiListEnums sticky) {
        // A missing screen block writes nothing, so that screen's earlier switches stay as they
        // were.
        if (ads == null) {
            return;
        }
        // The masthead and sticky keys are never null in the calls made here; only the show-case
        // key may be null.
        Preferences.save(this, masthead.getType(), ads.getAdsMasthead());
        if (showcase != null) {
            Preferences.save(this, showcase.getType(), ads.getAdsShowcase());
        }
        Preferences.save(this, sticky.getType(), ads.getAdsSticky());
    }

    /**
     * Each colour group of the configuration is stored when it is there.
     */
    private void setColors(Colors colors) {
        // Each colour group is checked on its own, so a group missing from the answer keeps its
        // earlier stored colours.
        if (colors.getToolbarColor() != null) {
            Preferences.save(this, ApiListEnums.TOOLBAR_BACK.getType(), colors.getToolbarColor().getBackground());
            Preferences.save(this, ApiListEnums.TOOLBAR_ICON.getType(), colors.getToolbarColor().getText());
        }
        if (colors.getLeftMenuColor() != null) {
            Preferences.save(this, ApiListEnums.LEFT_MENU_BACK.getType(), colors.getLeftMenuColor().getListBackground());
            Preferences.save(this, ApiListEnums.LEFT_MENU_TOP_BACK.getType(), colors.getLeftMenuColor().getTopBackground());
            Preferences.save(this, ApiListEnums.LEFT_MENU_TOP_ICON.getType(), colors.getLeftMenuColor().getTopText());
            Preferences.save(this, ApiListEnums.LEFT_MENU_LIST_BACK.getType(), colors.getLeftMenuColor().getGroupBackground());
            Preferences.save(this, ApiListEnums.LEFT_MENU_LIST_ICON.getType(), colors.getLeftMenuColor().getGroupText());
            Preferences.save(this, ApiListEnums.LEFT_MENU_LIST_DETAIL_BACK.getType(), colors.getLeftMenuColor().getChildBackground());
            Preferences.save(this, ApiListEnums.LEFT_MENU_LIST_DETAIL_ICON.getType(), colors.getLeftMenuColor().getChildText());
            Preferences.save(this, ApiListEnums.LEFT_MENU_DIVIDER.getType(), colors.getLeftMenuColor().getDivider());
            Preferences.save(this, ApiListEnums.LEFT_MENU_CHILD_DIVIDER.getType(), colors.getLeftMenuColor().getChildDivider());
        }
        if (colors.getBottomBarColor() != null) {
            Preferences.save(this, ApiListEnums.BOTTOM_BAR_BACK.getType(), colors.getBottomBarColor().getBackground());
            Preferences.save(this, ApiListEnums.BOTTOM_BAR_SELECTED.getType(), colors.getBottomBarColor().getSelected());
            Preferences.save(this, ApiListEnums.BOTTOM_BAR_UNSELECTED.getType(), colors.getBottomBarColor().getUnSelected());
        }
        if (colors.getSocialbarColor() != null) {
            Preferences.save(this, ApiListEnums.SOCIAL_BAR_BACK.getType(), colors.getSocialbarColor().getBackground());
            Preferences.save(this, ApiListEnums.SOCIAL_BAR_ICON.getType(), colors.getSocialbarColor().getText());
        }
        if (colors.getColumnistColor() != null) {
            Preferences.save(this, ApiListEnums.COLUMNIST_BUTTON_BACK.getType(), colors.getColumnistColor().getButtonBackground());
            Preferences.save(this, ApiListEnums.COLUMNIST_BUTTON_TEXT.getType(), colors.getColumnistColor().getButtonText());
            Preferences.save(this, ApiListEnums.COLUMNIST_BUTTON_EDGE.getType(), colors.getColumnistColor().getButtonEdge());
            Preferences.save(this, ApiListEnums.COLUMNIST_BOTTOM_LINE.getType(), colors.getColumnistColor().getBottomLine());
        }
        if (colors.getTvStreamColor() != null) {
            Preferences.save(this, ApiListEnums.TV_STREAM_BACK.getType(), colors.getTvStreamColor().getBackground());
            Preferences.save(this, ApiListEnums.TV_STREAM_TEXT.getType(), colors.getTvStreamColor().getText());
            Preferences.save(this, ApiListEnums.TV_STREAM_BUTTON_BACK.getType(), colors.getTvStreamColor().getButtonBackground());
            Preferences.save(this, ApiListEnums.TV_STREAM_BUTTON_TEXT.getType(), colors.getTvStreamColor().getButtonText());
        }
    }

    /**
     * Each component list as JSON; a missing list is stored as the text "null", which reads back
     * as null.
     */
    private void setComponentScreens(Data data) {
        // The caller only gets here after checking that data is non-null, so only the individual
        // lists can be missing.
        Preferences.save(this, ApiListEnums.HOME_SCREEN_COMPONENT_JSON.getType(), gson.toJson(data.getHomeScreen()));
        Preferences.save(this, ApiListEnums.CATEGORY_NEWS_COMPONENT_JSON.getType(), gson.toJson(data.getCategoryNews()));
        Preferences.save(this, ApiListEnums.CATEGORY_NEWS_SPORT_COMPONENT_JSON.getType(), gson.toJson(data.getCategoryNewsSport()));
        Preferences.save(this, ApiListEnums.CATEGORY_VIDEO_COMPONENT_JSON.getType(), gson.toJson(data.getCategoryVideo()));
        Preferences.save(this, ApiListEnums.CATEGORY_GALLERY_COMPONENT_JSON.getType(), gson.toJson(data.getCategoryGallery()));
        Preferences.save(this, ApiListEnums.CATEGORY_TODAY_COMPONENT_JSON.getType(), gson.toJson(data.getCategoryToday()));
        Preferences.save(this, ApiListEnums.CATEGORY_SEARCH_COMPONENT_JSON.getType(), gson.toJson(data.getCategorySearch()));
        Preferences.save(this, ApiListEnums.WIDGET_TOOLS_COMPONENT_JSON.getType(), gson.toJson(data.getWidgetTools()));
        Preferences.save(this, ApiListEnums.STATIC_KUNYE_JSON.getType(), gson.toJson(data.getStaticKunye()));
        Preferences.save(this, ApiListEnums.STATIC_VERI_POLITIKASI_JSON.getType(), gson.toJson(data.getStaticVeriPolitikasi()));
        Preferences.save(this, ApiListEnums.STATIC_GIZLILIK_BILDIRIMI_JSON.getType(), gson.toJson(data.getStaticGizlilikBildirimi()));
        Preferences.save(this, ApiListEnums.INTRO_PAGES_COMPONENT_JSON.getType(), gson.toJson(data.getIntroPages()));
    }

    /**
     * Every API address under its apiContentUrls key, which is the key of its ApiListEnums
     * constant (DETAILS_ARTICLE is stored under "detailsArticle").
     */
    private void setApiContentUrls(ApiContentUrls apiContentUrls) {
        if (apiContentUrls == null) {
            return;
        }
        // Gson builds the tree from the fields' JSON names and leaves out null fields by default,
        // so an address that is missing in the answer keeps its earlier stored value.
        JsonObject urls = gson.toJsonTree(apiContentUrls).getAsJsonObject();
        for (Map.Entry<String, JsonElement> url : urls.entrySet()) {
            // Only plain values are stored; an object or array field is skipped. Example:
            // "detailsArticle" with the value "a/b" is saved under the key "detailsArticle".
            if (url.getValue().isJsonPrimitive()) {
                Preferences.save(this, url.getKey(), url.getValue().getAsString());
            }
        }
    }
}
