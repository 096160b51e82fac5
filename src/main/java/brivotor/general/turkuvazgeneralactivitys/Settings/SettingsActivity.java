/*
 * Shows a settings screen whose rows come from a JSON list kept in Preferences, plus a seek bar
 * that sets three related article font sizes and a toolbar coloured from Preferences. onCreate
 * styles the action bar, wires the seek bar and calls setMenu. setMenu parses the list, attaches
 * the adapter and routes each row tap by its type string: to a browser page, the privacy dialog,
 * the notification or intro screens, the system app settings, or a contact page whose URL is built
 * from device details by the m-prefixed helpers. From onStart or onResume until onPause, the
 * activity listens on the default EventBus for push events and shows a PushDialog that opens the
 * pushed content.
 */
package brivotor.general.turkuvazgeneralactivitys.Settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brivotor.general.turkuvazgeneralactivitys.Intro.IntroActivity;
import brivotor.general.turkuvazgeneralactivitys.NotificationsNews.NotificationsNewsActivity;
import brivotor.general.turkuvazgeneralactivitys.R;
import brivotor.general.turkuvazgeneralactivitys.Settings.Adapter.SettingsAdapter;
import brivotor.general.turkuvazgeneralwidgets.GdprDialog.GdprDialog;
import brivotor.general.turkuvazgeneralwidgets.PushDialog.PushDialog;
import brivotor.general.turkuvazgeneralwidgets.StatusBar.Utils.Utils;
import brivotor.general.turkuvazgeneralwidgets.BrivotorTextView.TTextView;
import brivotor.sdk.global.Analytics.BrivotorAnalytic;
import brivotor.sdk.global.EventBus.PushDialogEvent;
import brivotor.sdk.global.FirebasePush.PushModel;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.global.GlobalMethods.AllFlavors;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.ConfigBase.SettingsMenu;
import brivotor.sdk.models.Models.Enums.AnalyticsEvents;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ApplicationsAppRef;
import brivotor.sdk.models.Models.Enums.ApplicationsWebUrls;
import brivotor.sdk.models.Models.Enums.ExternalTypes;
import brivotor.sdk.models.Models.Enums.IconTypes;
import brivotor.sdk.models.Models.Enums.SettingsTypes;
import brivotor.sdk.models.Models.InfinityGalleryModel.ShowGalleryModel;
import brivotor.sdk.models.Models.Preferences;

public class SettingsActivity extends LocalizationActivity {

    private RecyclerView mRec_settingsList;
    private TTextView mTv_fontSizeChanger;
    private SeekBar mSb_fontSizeChanger;
    private SettingsAdapter mAdapter;
    /**
     * Progress dialog shown while the privacy dialog loads; checkGdprKvkk creates a new one on
     * each call and hands it to that dialog.
     */
    ProgressDialog progressKvkk;
    /**
     * Starts empty and is replaced by the parsed list in setMenu; the tap handler reads this field
     * at tap time, so its indices must match the adapter's rows.
     */
    private ArrayList<SettingsMenu> optionMenu = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // Background and icon colours come from Preferences with white as the default;
            // Color.parseColor throws IllegalArgumentException if a stored value is not a colour
            // string it accepts.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Preferences.getString(SettingsActivity.this, ApiListEnums.TOOLBAR_BACK.getType(), "#FFFFFF"))));

            // Tints the back arrow with the same toolbar icon colour that the title below uses, so
            // both match.
            Drawable upArrow = AppCompatResources.getDrawable(this, R.drawable.ic_arrow_back_24dp);
            upArrow.setColorFilter(Color.parseColor(Preferences.getString(SettingsActivity.this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            // The font tag receives the parsed colour as six hex digits, the form the HTML parser
            // reads, for example #FFFFFF for "#FFFFFF".
            getSupportActionBar().setTitle(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(SettingsActivity.this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">" + getResources().getString(R.string.ayarlar) + "</font>"));    }

        mRec_settingsList = findViewById(R.id.rec_settings);
        mTv_fontSizeChanger = findViewById(R.id.tv_settingsFontSize);
        mSb_fontSizeChanger = findViewById(R.id.sb_settingsFontSizeChanger);

        // The stored webview size (16 when unset) is shown on the label and mapped to progress by
        // subtracting 14, so progress zero stands for size 14 and a stored 16 gives progress 2.
        // The listener is attached only after this setProgress, so opening the screen does not
        // save any sizes.
        mTv_fontSizeChanger.setTextSize(Preferences.getInt(SettingsActivity.this, SettingsTypes.NEWS_WEBVIEW_FONT_SIZE.getType(), 16));
        mSb_fontSizeChanger.setProgress(Preferences.getInt(SettingsActivity.this, SettingsTypes.NEWS_WEBVIEW_FONT_SIZE.getType(), 16) - 14);
        mSb_fontSizeChanger.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move stores three sizes with fixed gaps: webview = progress + 14, spot =
                // progress + 19, title = progress + 24. Progress 4 saves 18, 23 and 28 and
                // previews 18 on the label. Saves happen on every change while dragging, not only
                // when the touch ends.
                Preferences.save(SettingsActivity.this, SettingsTypes.NEWS_WEBVIEW_FONT_SIZE.getType(), progress + 14);
                Preferences.save(SettingsActivity.this, SettingsTypes.NEWS_SPOT_FONT_SIZE.getType(), progress + 19);
                Preferences.save(SettingsActivity.this, SettingsTypes.NEWS_TITLE_FONT_SIZE.getType(), progress + 24);
                mTv_fontSizeChanger.setTextSize(progress + 14);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        setMenu();
        // Logs a page-view analytics event once per creation of the activity.
        new BrivotorAnalytic(SettingsActivity.this).setIsPageView(true).setLoggable(true).setEventName(AnalyticsEvents.SETTINGS_PAGE.getEventName()).sendEvent();
    }

    /**
     * EventBus delivers this on the main thread, so the dialog is built and shown directly here;
     * events arrive only while this activity is registered (see onStart and onPause).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final PushDialogEvent event) {
        try {
            final PushDialog pushDialog = new PushDialog(this);
            pushDialog.setPushModel(event.getPushModel());
            pushDialog.setOnPushDialog(new PushDialog.onPushDialog() {
                @Override
                public void openNews(PushModel pushModel) {
                    // Closes the dialog before navigating, then records the push id as opened
                    // through Utils.
                    if (pushDialog != null && pushDialog.isShowing()) {
                        pushDialog.closeDialog();
                    }
                    Utils.setOpenedPush(SettingsActivity.this, pushModel.getPid());
                    if (pushModel != null) {
                        // Routes on the push type. News and author both use the article details
                        // API with the reference id, video passes a fixed ad tag, browser opens
                        // the push URL, and live stream passes the external URL and the getCid()
                        // value.
                        switch (pushModel.getTypestr()) {
                            case NEWS:
                                GlobalIntent.openNewsWithID(SettingsActivity.this, ApiListEnums.DETAILS_ARTICLE.getApi(SettingsActivity.this), pushModel.getRefid());
                                break;
                            case VIDEO:
                                GlobalIntent.openVideoDetailsWithID(SettingsActivity.this, pushModel.getRefid(), "AD_TAG");
                                break;
                            case AUTHOR:
                                GlobalIntent.openColumnistWithID(SettingsActivity.this, ApiListEnums.DETAILS_ARTICLE.getApi(SettingsActivity.this), pushModel.getRefid());
                                break;
                            case BROWSER:
                                GlobalIntent.openInternalBrowser(SettingsActivity.this, pushModel.getU());
                                break;
                            case PHOTO_NEWS:
                                // Photo news and gallery build the same ShowGalleryModel from this
                                // package's domain, the gallery and video APIs and the package
                                // icon; they differ only in the ExternalTypes value passed to
                                // openInfinityGallery.
                                String packageName = getApplicationInfo().packageName;
                                ShowGalleryModel showGalleryModel = new ShowGalleryModel("", ApplicationsWebUrls.getDomain(packageName), ApiListEnums.DETAILS_GALLERY.getApi(SettingsActivity.this), pushModel.getRefid(), ApiListEnums.DETAILS_VIDEO.getApi(SettingsActivity.this), IconTypes.getIcon(getApplicationInfo().packageName));
                                GlobalIntent.openInfinityGallery(SettingsActivity.this, showGalleryModel, ExternalTypes.PHOTO_NEWS);
                                break;
                            case GALLERY:
                                String packageName2 = getApplicationInfo().packageName;
                                ShowGalleryModel showGalleryModel2 = new ShowGalleryModel("", ApplicationsWebUrls.getDomain(packageName2), ApiListEnums.DETAILS_GALLERY.getApi(SettingsActivity.this), pushModel.getRefid(), ApiListEnums.DETAILS_VIDEO.getApi(SettingsActivity.this), IconTypes.getIcon(getApplicationInfo().packageName));
                                GlobalIntent.openInfinityGallery(SettingsActivity.this, showGalleryModel2, ExternalTypes.ALBUM);
                                break;
                            case LIVE_STREAM:
                                GlobalIntent.openLiveStreamWithURL(SettingsActivity.this, "Canlı Yayın", pushModel.getExcurl(), "", pushModel.getCid());
                                break;
                        }
                    }
                }

                @Override
                public void closeDialog() {

                }
            });
            // Does not show the dialog when the activity is already finishing, so no dialog opens
            // over a closing screen.
            if (!this.isFinishing()) {
                pushDialog.showDialog();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMenu() {
        // The empty-string default applies when no menu JSON has been saved.
        String optionMenuJson = Preferences.getString(SettingsActivity.this, ApiListEnums.SETTINGS_MENU_JSON.getType(), "");

        try {
            // The anonymous TypeToken keeps the generic element type ArrayList<SettingsMenu>,
            // which a plain class literal would lose at runtime.
            optionMenu = fromJson(optionMenuJson, new TypeToken<ArrayList<SettingsMenu>>() {
            }.getType());

            // The adapter receives the same list object that the tap handler indexes, so row
            // positions and list indices match.
            mAdapter = new SettingsAdapter(optionMenu, SettingsActivity.this);

            mRec_settingsList.setLayoutManager(new LinearLayoutManager(SettingsActivity.this));
            mRec_settingsList.setAdapter(mAdapter);
            // Taps are detected by the RecyclerTouchListener defined below, not by the adapter,
            // and the row's type then decides the action.
            mRec_settingsList.addOnItemTouchListener(new RecyclerTouchListener(SettingsActivity.this, mRec_settingsList, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {

                    try {

                        // Each branch compares the row's type string with a SettingsTypes value,
                        // and a row whose type matches none does nothing. A static page opens only
                        // when its apiPath is non-empty.
                        if (optionMenu.get(position).getType().equals(SettingsTypes.STATIC_PAGE.getType())) {
                            if (optionMenu.get(position).getApiPath() != null && !TextUtils.isEmpty(optionMenu.get(position).getApiPath())) {
                                GlobalIntent.openInternalBrowser(SettingsActivity.this, optionMenu.get(position).getApiPath());
                            }
                        } else if (optionMenu.get(position).getType().equals(SettingsTypes.CHANGE_PRAVICY_POLICY_SETTING.getType()) || optionMenu.get(position).getType().equals(SettingsTypes.CHANGE_PRAVICY_POLICY_SETTING2.getType())) {
                            new BrivotorAnalytic(SettingsActivity.this).setIsPageView(true).setLoggable(true).setEventName(AnalyticsEvents.PRIVACY_POLICY_SETTINGS.getEventName()).sendEvent();
                            checkGdprKvkk();
                        } else if (optionMenu.get(position).getType().equals(SettingsTypes.CONTACT_US.getType())) {
                            // Uses the row's phone pid on devices with a telephony radio and the
                            // tablet pid otherwise (see isPhone).
                            GlobalIntent.openInternalBrowser(SettingsActivity.this, mGetContactUsURL(optionMenu.get(position).getPids().getPhone(), optionMenu.get(position).getPids().getTablet()));
                        } else if (optionMenu.get(position).getType().equals(SettingsTypes.NOTIFICATION.getType())) {
                            startActivity(new Intent(SettingsActivity.this, NotificationsNewsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else if (optionMenu.get(position).getType().equals(SettingsTypes.INTRO_PAGES.getType())) {
                            startActivity(new Intent(SettingsActivity.this, IntroActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else if (optionMenu.get(position).getType().equals(SettingsTypes.NOTIFICATION_TOGGLE.getType())) {
                            // Opens the system app details page for this package, whose data URI
                            // has the form package:<this package name>.
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns whatever Gson produces for the given type. Gson returns null for an empty string and
     * throws JsonSyntaxException for malformed JSON, which setMenu catches.
     */
    private ArrayList<SettingsMenu> fromJson(String json, Type type) {
        return new Gson().fromJson(json, type);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate arrives as android.R.id.home and closes the screen; the
        // event is still passed to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void checkGdprKvkk() {

        boolean isGDPRActive;
        boolean isKVKKActive;
        String policyURL;
        String policyTitle;

        // Both flags default to false and the URL and title default to empty, so an unconfigured
        // app reaches the toast below.
        isGDPRActive = Preferences.getBoolean(SettingsActivity.this, ApiListEnums.GDPR_IS_ACTIVE.getType(), false);
        isKVKKActive = Preferences.getBoolean(SettingsActivity.this, ApiListEnums.KVKK_IS_ACTIVE.getType(), false);
        policyURL = Preferences.getString(SettingsActivity.this, ApiListEnums.PRIVACY_POLICY_URL.getType(), "");
        policyTitle = Preferences.getString(SettingsActivity.this, ApiListEnums.PRIVACY_POLICY_TITLE.getType(), "");

        // There are three outcomes. Either flag on with a URL opens the dialog, either flag on
        // with an empty URL does nothing, and both flags off shows a short toast.
        if (isGDPRActive || isKVKKActive) {
            if (policyURL != null && !TextUtils.isEmpty(policyURL)) {


                String siteID;

                // The site id depends only on whether the current flavor is ANEWS and is passed
                // unchanged to GdprDialog.
                if (GlobalMethods.getCurrentFlavor(this) != AllFlavors.ANEWS)
                    siteID = "168";
                else
                    siteID = "234";


                GdprDialog gdprDialog = new GdprDialog(SettingsActivity.this, siteID, policyURL, policyTitle, 1, 1, isGDPRActive, isKVKKActive, true);

                // The progress dialog cannot be cancelled by the user; it is shown first and then
                // passed to gdprDialog.create.
                progressKvkk = new ProgressDialog(SettingsActivity.this);
                progressKvkk.setMessage("Yükleniyor...");
                progressKvkk.setCancelable(false);

                if (!gdprDialog.isShowing() && !progressKvkk.isShowing()) {
                    progressKvkk.show();
                    gdprDialog.create(progressKvkk);
                }

            }
        } else {
            Toast.makeText(SettingsActivity.this, "Ayarlar kullanılmıyor.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends each value after its string-resource prefix, in this fixed order: pid, operator,
     * push token ("NONE" if unset), app version, device model, app reference, network type, OS
     * name, ANDROID_ID and screen size. The prefixes hold any separators, and each value is
     * appended exactly as its source returns it.
     */
    private String mGetContactUsURL(int phone, int tablet) {
        return String.valueOf(getString(R.string.contact_us_url_pid)) + String.valueOf(!isPhone() ? tablet : phone) + getString(R.string.contact_us_operator) + mGetOperator() + getString(R.string.contact_us_push_token) + Preferences.getString(this, ApiListEnums.DEVICE_PUSH_TOKEN.getType(), "NONE") + getString(R.string.contact_us_app_version) + mGetAppVersion() + getString(R.string.contact_us_device_model) + Build.MODEL + getString(R.string.contact_us_app_ref) + ApplicationsAppRef.getAppRef(getApplicationInfo().packageName) + getString(R.string.contact_us_internet) + mGetNetworkType() + getString(R.string.contact_us_os) + mGetAndroidNameOS(Build.VERSION.SDK_INT) + getString(R.string.contact_us_device_id) + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + getString(R.string.contact_us_screen_size) + mGetDeviceScreenSizes();
    }

    /**
     * Uses the SIM operator name, or the contact_us_operator_non resource when that name is empty.
     */
    private String mGetOperator() {
        String carrierName = "NONE";
        TelephonyManager manager = (TelephonyManager) SettingsActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = manager.getSimOperatorName();
        if (networkOperator.equals("")) {
            carrierName = getString(R.string.contact_us_operator_non);
        } else {
            carrierName = manager.getSimOperatorName();
        }

        return carrierName;
    }

    /**
     * Prefixes "v" to the installed versionName; if the package lookup throws
     * NameNotFoundException, the result is "vnull".
     */
    private String mGetAppVersion() {
        String appVersion = "null";
        try {
            appVersion = (SettingsActivity.this.getPackageManager().getPackageInfo(SettingsActivity.this.getPackageName(), 0)).versionName;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }
        return "v" + appVersion;
    }

    /**
     * Wi-Fi gets its own label and mobile is refined by mGetMobileNetworkType. Any other type, or
     * no active network, gets the contact_us_internet_non label.
     */
    private String mGetNetworkType() {
        String networkType = "NONE";
        NetworkInfo active = ((ConnectivityManager) SettingsActivity.this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (active != null) {
            if (active.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = getString(R.string.contact_us_internet_wifi);
            } else if (active.getType() == ConnectivityManager.TYPE_MOBILE) {
                networkType = mGetMobileNetworkType();
            } else {
                networkType = getString(R.string.contact_us_internet_non);
            }
        } else {
            networkType = getString(R.string.contact_us_internet_non);
        }

        return networkType;
    }

    /**
     * Maps an API level to a name and appends Build.VERSION.RELEASE. Level 28 gives "Pie " plus
     * the release string; an unlisted level such as 30 gives "30 " plus the release string.
     */
    private String mGetAndroidNameOS(int sdkVersion) {
        String androidVersionName = "NONE";
        switch (sdkVersion) {
            case 25:
            case 24:
                androidVersionName = "Nougat";
                break;
            case 23:
                androidVersionName = "Marshmallow";
                break;
            case 22:
            case 21:
            case 20:
                androidVersionName = "Lollipop";
                break;
            case 19:
                androidVersionName = "KitKat";
                break;
            case 18:
            case 17:
            case 16:
                androidVersionName = "Jelly Bean";
                break;
            case 15:
            case 14:
            case 13:
            case 12:
            case 11:
                androidVersionName = "Ice Cream Sandwich";
                break;
            case 10:
                androidVersionName = "Gingerbread";
                break;
            case 26:
            case 27:
                androidVersionName = "Oreo";
                break;
            case 28:
                androidVersionName = "Pie";
                break;
            default:
                androidVersionName = String.valueOf(sdkVersion);
                break;
        }
        return androidVersionName + " " + Build.VERSION.RELEASE;
    }

    /**
     * Always returns "NONE"; the default SharedPreferences are fetched but not read.
     */
    private String mGetDeviceID() {
        PreferenceManager.getDefaultSharedPreferences(this);
        return "NONE";
    }

    /**
     * Formats the size reported by Display.getSize as width x height in pixels, for example
     * "1080x1920". Width comes first, so the order follows the current orientation.
     */
    private String mGetDeviceScreenSizes() {
        Display display = SettingsActivity.this.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return String.valueOf(size.x) + "x" + String.valueOf(size.y);
    }

    /**
     * Only PHONE_TYPE_NONE gives false; any radio type, such as GSM or CDMA, gives true.
     */
    private boolean isPhone() {
        TelephonyManager manager = (TelephonyManager) SettingsActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = manager.getPhoneType();
        return TelephonyManager.PHONE_TYPE_NONE != phoneType;// true = phone, else = tablet
    }

    /**
     * Groups the current mobile network type by generation. 2G covers the listed older types, 3G
     * covers EVDO, the HSPA variants, eHRPD and UMTS, and LTE counts as 4G. Any other value,
     * including unknown, gets the generic mobile label.
     */
    private String mGetMobileNetworkType() {
        String internetType = "";
        TelephonyManager mTelephonyManager = (TelephonyManager) SettingsActivity.this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        switch (mTelephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                internetType = getString(R.string.contact_us_internet_mobile_2g);
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                internetType = getString(R.string.contact_us_internet_mobile_3g);
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                internetType = getString(R.string.contact_us_internet_mobile_4g);
                break;
            default:
                internetType = getString(R.string.contact_us_internet_mobile);
        }
        return internetType;
    }

    /**
     * Callback for RecyclerTouchListener: onClick gets the touched row's view and adapter position
     * on a single tap up, and onLongClick gets them on a long press.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so registration is guarded. The
        // matching unregister happens in onPause, not onStop, so onResume registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Applies R.anim.left_to_right as the exit animation of any pending transition, with no
        // enter animation; this runs on every pause, not only when finishing.
        SettingsActivity.this.overridePendingTransition(0, R.anim.left_to_right);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume, onStart has already registered, so the check skips a second
        // register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Turns raw touches into row clicks: the gesture detector sees every intercepted event, and a
     * single tap up on a child triggers onClick with that child's adapter position. Returning
     * false from onInterceptTouchEvent leaves scrolling and the child views handling touches as
     * usual.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The child is found from the event's coordinates before the detector runs, so on a
            // tap's up event the row under the finger gets the click. getChildAdapterPosition
            // returns -1 (NO_POSITION) for a child not bound to the adapter.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
