/*
 * Shows a main screen with live-stream play buttons, about-us, contact-us and share actions.
 * onCreate picks which play button and share text to show from the package name. It reads stream
 * URLs and the settings menu from stored Preferences JSON with Gson, then wires click listeners
 * that capture those values. The contact action keeps the CONTACT_US menu item found in onCreate
 * in a field. On tap it builds a support URL from the private helpers, which query telephony,
 * connectivity, package and display services for device details.
 */
package brivotor.general.apps.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import brivotor.general.apps.R;
import brivotor.general.turkuvazgeneralactivitys.BrivotorBaseComponentActivity;
import brivotor.sdk.global.Analytics.BrivotorAnalytic;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.models.Models.ConfigBase.SettingsMenu;
import brivotor.sdk.models.Models.ConfigShared.LivestreamUrls;
import brivotor.sdk.models.Models.Enums.AnalyticsEvents;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ApplicationsAppRef;
import brivotor.sdk.models.Models.Enums.ComponentActivityTypes;
import brivotor.sdk.models.Models.Enums.SettingsTypes;
import brivotor.sdk.models.Models.Preferences;

public class MinikaMainActivity extends LocalizationActivity {

    /**
     * Set at most once in onCreate to the first CONTACT_US menu entry and read by the contact
     * listener; it stays null when no such entry exists or the menu JSON fails to parse.
     */
    private SettingsMenu settingsMenu = null;
    private String TAG = "MinikaMainActivity";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minika_main);

        // Package name decides the layout: a package containing "minikatv.go" shows only llPlay2,
        // one containing "minikatv.cocuk" shows only llPlay, and any other package leaves both as
        // the layout defines them and switches to share text naming both channels.
        String shareValue = getString(R.string.app_name) + " canlı yayını izleyin:";
        if (getPackageName().contains("minikatv.go")) {
            findViewById(R.id.llPlay).setVisibility(View.GONE);
            findViewById(R.id.llPlay2).setVisibility(View.VISIBLE);
        } else if (getPackageName().contains("minikatv.cocuk")) {
            findViewById(R.id.llPlay).setVisibility(View.VISIBLE);
            findViewById(R.id.llPlay2).setVisibility(View.GONE);
        } else {
            shareValue = "Minika Çocuk ve Minika Go canlı yayınlarını izleyin:";
        }

        // The stream URLs are read once here, so the play listeners keep the values stored at
        // creation time even if the preference changes later.
        String liveStreams = Preferences.getString(getApplicationContext(),
                ApiListEnums.LIVE_STREAMS.getType());

        LivestreamUrls data = new Gson().fromJson(liveStreams, LivestreamUrls.class );

        String minikaGOLiveUrl = data.getMinikago();
        String minikaCocukLiveUrl = data.getMinikacocuk();

        CoreApp.getInstance().generalControls();

        findViewById(R.id.llPlay).setOnClickListener(view -> {
            Log.i(TAG, "onCreate: play");
            GlobalIntent.openLiveStreamWithURL(this, getResources().getString(R.string.canli_yayin), minikaCocukLiveUrl, "canli-yayin", "");
        });

        findViewById(R.id.llPlay2).setOnClickListener(view -> {
            Log.i(TAG, "onCreate: play2");
            GlobalIntent.openLiveStreamWithURL(this, getResources().getString(R.string.canli_yayin), minikaGOLiveUrl, "canli-yayin", "");
        });

        // Any failure while parsing the stored menu is caught here, for example malformed JSON, or
        // an empty stored value, which gives no list so the loop throws; in each case settingsMenu
        // keeps its previous value, null on a fresh activity.
        try {
            String menuLinks = Preferences.getString(
                    this,
                    ApiListEnums.SETTINGS_MENU_JSON.getType(), "");

            ArrayList<SettingsMenu> settingsMenuItems = new Gson().fromJson(menuLinks,
                    new TypeToken<ArrayList<SettingsMenu>>() {
                    }.getType());

            // The break keeps the first CONTACT_US entry when the list holds duplicates.
            for (SettingsMenu settingsMenuItem : settingsMenuItems) {
                if (settingsMenuItem.getType().equals(SettingsTypes.CONTACT_US.getType())) {
                    settingsMenu = settingsMenuItem;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.llAboutUs).setOnClickListener(view -> {
            Log.i(TAG, "onCreate: about-us");
            startActivity(new Intent(this, BrivotorBaseComponentActivity.class)
                    .putExtra("apiPath", ApiListEnums.STATIC_KUNYE_JSON.getApi(this))
                    .putExtra("toolbarTitle", getString(R.string.aboutUs))
                    .putExtra("categoryID", "")
                    .putExtra("nameForUrl", "")
                    .putExtra("activityType", ComponentActivityTypes.CATEGORY_KUNYE));
        });

        // settingsMenu is read at click time; without a CONTACT_US item found above, the tap opens
        // nothing.
        findViewById(R.id.llContact).setOnClickListener(view -> {
            Log.i(TAG, "onCreate: contact-us");
            // The analytics page view is sent on every tap, before the null check, so it is
            // recorded even when no contact URL can be opened.
            new BrivotorAnalytic(this)
                    .setIsPageView(true)
                    .setLoggable(true)
                    .setEventName(AnalyticsEvents.CONTACT_US.getEventName())
                    .sendEvent();

            if (settingsMenu != null)
                GlobalIntent.openInternalBrowser(this, mGetContactUsURL(settingsMenu.getPids().getPhone(), settingsMenu.getPids().getTablet()));
        });

        Log.i(TAG, "onCreate: " + shareValue);
        // shareValue may be reassigned above, so the lambda needs this effectively final copy.
        String finalShareValue = shareValue;
        findViewById(R.id.llShare).setOnClickListener(view -> {
            Log.i(TAG, "onCreate: share");
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // The same fixed store listing link is appended whatever the package, after the chosen
            // share text and one space.
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, finalShareValue + " https://play.google.com/store/apps/details?id=com.brivotor.anews");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
        });
    }

    /**
     * Builds the contact URL by alternating label string resources with device values in a fixed
     * order: pid, SIM operator, push token ("NONE" when none is stored), app version, model, app
     * ref for this package, network type, OS name, ANDROID_ID and screen size. The phone or tablet
     * pid is chosen by isPhone.
     */
    private String mGetContactUsURL(int phonePid, int tabletPid) {
        int mPid;
        // Check device type whether phone or tablet
        mPid = isPhone() ? phonePid : tabletPid;

        return getString(R.string.contact_us_url_pid) + mPid + getString(R.string.contact_us_operator) + mGetOperator() +
                getString(R.string.contact_us_push_token) + Preferences.getString(this, ApiListEnums.DEVICE_PUSH_TOKEN.getType(), "NONE") +
                getString(R.string.contact_us_app_version) + mGetAppVersion() + getString(R.string.contact_us_device_model) + android.os.Build.MODEL +
                getString(R.string.contact_us_app_ref) + ApplicationsAppRef.getAppRef(getApplicationInfo().packageName) +
                getString(R.string.contact_us_internet) + mGetNetworkType() +
                getString(R.string.contact_us_os) + mGetAndroidNameOS(android.os.Build.VERSION.SDK_INT) +
                getString(R.string.contact_us_device_id) + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) +
                getString(R.string.contact_us_screen_size) + mGetDeviceScreenSizes();
    }

    /**
     * Any phone radio type counts as a phone; a device whose telephony service reports
     * PHONE_TYPE_NONE, such as a Wi-Fi-only tablet, gets the tablet pid.
     */
    private boolean isPhone() {
        TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    private String mGetOperator() {
        TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String mOperatorName;

        // An empty SIM operator name, as when no SIM is present, is replaced by the
        // contact_us_operator_non resource.
        if (mTelephonyManager.getSimOperatorName().equals(""))
            mOperatorName = getString(R.string.contact_us_operator_non);
        else
            mOperatorName = mTelephonyManager.getSimOperatorName();

        return mOperatorName;
    }

    /**
     * Returns the versionName with a "v" prefix, for example "3.2" gives "v3.2"; if the package
     * lookup fails the result is the literal "vnull".
     */
    private String mGetAppVersion() {
        String appVersion;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersion = "null";
        }
        return "v" + appVersion;
    }

    /**
     * Wi-Fi and mobile connections get their own labels, with mobile refined by generation in
     * mGetMobileNetworkType; any other connection type, or no active network, gets the
     * contact_us_internet_non label.
     */
    private String mGetNetworkType() {
        NetworkInfo activeNetwork = ((ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        String mNetworkType;
        if (activeNetwork != null) { // connected to the internet
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                mNetworkType = getString(R.string.contact_us_internet_wifi);
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                mNetworkType = mGetMobileNetworkType();
            } else  {
                mNetworkType = getString(R.string.contact_us_internet_non);
            }
        } else {
            mNetworkType = getString(R.string.contact_us_internet_non);
        }
        return mNetworkType;
    }

    /**
     * Maps API levels 10 to 28 to the names in the switch and any other level to its number, then
     * appends the release string: SDK 23 with release "6.0" gives "Marshmallow 6.0", SDK 30 with
     * release "11" gives "30 11".
     */
    private String mGetAndroidNameOS(int sdkInt) {
        String mOSName;
        switch (sdkInt) {
            default:
                mOSName = String.valueOf(sdkInt);

                break;

            case 10:
                mOSName = "Gingerbread";
                break;

            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                mOSName = "Ice Cream Sandwich";
                break;

            case 16:
            case 17:
            case 18:
                mOSName = "Jelly Bean";
                break;

            case 19:
                mOSName = "KitKat";
                break;

            case 20:
            case 21:
            case 22:
                mOSName = "Lollipop";
                break;

            case 23:
                mOSName = "Marshmallow";
                break;

            case 24:
            case 25:
                mOSName = "Nougat";
                break;

            case 26:
            case 27:
                mOSName = "Oreo";
                break;
            case 28:
                mOSName = "Pie";
                break;
        }
        mOSName += " " + Build.VERSION.RELEASE;

        return mOSName;
    }

    /**
     * Formats the default display size as reported by Display.getSize, width first, e.g. 1080 by
     * 1920 gives "1080x1920".
     */
    private String mGetDeviceScreenSizes() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return String.valueOf(size.x) + "x" + String.valueOf(size.y);
    }

    private String mGetMobileNetworkType() {
        String mNetworkType;
        TelephonyManager mTelephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Groups radio types into 2G, 3G and 4G labels; LTE is the only 4G case, and any unlisted
        // or unknown type falls to the generic mobile label.
        switch (mTelephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                mNetworkType = getString(R.string.contact_us_internet_mobile_2g);
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                mNetworkType = getString(R.string.contact_us_internet_mobile_3g);
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                mNetworkType = getString(R.string.contact_us_internet_mobile_4g);
                break;
            default:
                mNetworkType = getString(R.string.contact_us_internet_mobile);
        }
        return mNetworkType;
    }
}
