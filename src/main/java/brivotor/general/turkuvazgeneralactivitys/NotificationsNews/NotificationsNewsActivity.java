/*
 * Shows the notification list screen. onCreate colours the header from stored toolbar colours and
 * builds a NotificationsNews widget that reads from the notification list API. It adds that widget
 * to a frame in the layout and logs a page-view event. Tapping the on/off text opens the system
 * settings page for this application. Tapping a list item reads that item's URL and external type,
 * removes every occurrence of the type's string from the URL, and passes the rest to the matching
 * GlobalIntent opener.
 */
package brivotor.general.turkuvazgeneralactivitys.NotificationsNews;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.Menu;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brivotor.general.turkuvazgeneralactivitys.BaseGeneralActivity;
import brivotor.general.turkuvazgeneralactivitys.R;
import brivotor.general.turkuvazgeneralwidgets.NotificationsNews.NotificationsNews;
import brivotor.general.turkuvazgeneralwidgets.SuccessOrErrorBar.LoadStatus;
import brivotor.general.turkuvazgeneralwidgets.BrivotorTextView.TTextView;
import brivotor.sdk.global.Analytics.BrivotorAnalytic;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.models.Models.Enums.AnalyticsEvents;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ApplicationsWebUrls;
import brivotor.sdk.models.Models.Enums.ExternalTypes;
import brivotor.sdk.models.Models.Enums.IconTypes;
import brivotor.sdk.models.Models.InfinityGalleryModel.ShowGalleryModel;
import brivotor.sdk.models.Models.Preferences;

public class NotificationsNewsActivity extends BaseGeneralActivity {

    /**
     * Kept as a field because the widget's onSuccess callback uses it after onCreate has returned.
     */
    private LoadStatus mLoadStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_news);

        mLoadStatus = findViewById(R.id.ls_notificationsNews);

        ImageButton mBackNotifications = findViewById(R.id.btn_backNotifications);
        // The back button only closes this screen.
        mBackNotifications.setOnClickListener(v -> finish());

        TTextView mOnOffNotificationsText = findViewById(R.id.tv_onOffNotifications);

        TextView mToolbarTitle = findViewById(R.id.notifyBaslik);
        mBackNotifications.setImageResource(R.drawable.ic_arrow_back_24dp);
        // Every colour here falls back to "#FFFFFF" when no toolbar colour is stored. SRC_ATOP
        // tints the arrow's opaque pixels and keeps the transparent ones clear.
        mBackNotifications.setColorFilter(Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);
        mOnOffNotificationsText.setTextColor(Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")));
        mToolbarTitle.setTextColor(Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")));
        // The font attribute gets the parsed colour as six hex digits, the form the HTML parser
        // reads. For example, "#FFFFFF" stays #FFFFFF. A stored value that cannot be parsed throws
        // IllegalArgumentException here and in every other parseColor call in this method.
        mToolbarTitle.setText(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">" + getResources().getString(R.string.bildirimler) + "</font>"));
        mOnOffNotificationsText.setText(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">" + getResources().getString(R.string.ac_kapat) + "</font>"));

        RelativeLayout mHeader = findViewById(R.id.rl_notificationsToolbar);
        mHeader.setBackgroundColor(Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_BACK.getType(), "#FFFFFF")));

        if (getSupportActionBar() != null) {
            // The font element has no text inside, so the action bar title is set to empty styled
            // text.
            getSupportActionBar().setTitle(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + "></font>"));
        }

        mOnOffNotificationsText.setOnClickListener(v -> {
            Intent intent = new Intent();
            // The data URI built from getPackageName() picks this app's own details page.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        });

        // The API path and both listeners are set before init() is called at the end of this
        // setup.
        NotificationsNews mNewsNotifications = new NotificationsNews(this);
        mNewsNotifications.setApiPath(ApiListEnums.LIST_NOTIFICATION.getApi(this));
        mNewsNotifications.setOnStatusListener(new NotificationsNews.onStatusListener() {
            // The start and error callbacks are empty, so a failed load leaves mLoadStatus as it
            // is.
            @Override
            public void onStartLoad() {

            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onSuccess() {
                mLoadStatus.loadStatusSuccess();
            }
        });
        // Runs with the widget's whole response list and the tapped index. The item's URL and type
        // are read from response.get(position).
        mNewsNotifications.setOnSelectedNewsListener((response, position, viewType) -> {
            String url = response.get(position).getUrl();
            ExternalTypes externalTypes = response.get(position).getExternalType();
            // A null type makes this switch throw NullPointerException. A type that has no case
            // here does nothing.
            switch (externalTypes) {
                case ALBUM:
                    // The gallery model combines the domain for this package, the gallery and
                    // video detail APIs, the ID left after removing the ALBUM string, and the
                    // package's icon.
                    ShowGalleryModel showGalleryModel = new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(this), url.replace(ExternalTypes.ALBUM.getType(), ""), ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName));
                    GlobalIntent.openInfinityGallery(this, showGalleryModel, ExternalTypes.ALBUM);
                    break;
                case NEWS:
                    GlobalIntent.openNewsWithID(this, ApiListEnums.DETAILS_ARTICLE.getApi(this), url.replace(ExternalTypes.NEWS.getType(), ""));
                    break;
                case VIDEO:
                    GlobalIntent.openVideoDetailsWithID(this, url.replace(ExternalTypes.VIDEO.getType(), ""), "AD_TAG");
                    break;
                case EXTERNAL:
                    GlobalIntent.openExternalBrowser(this, url.replace(ExternalTypes.EXTERNAL.getType(), ""));
                    break;
                case INTERNAL:
                    GlobalIntent.openInternalBrowser(this, url.replace(ExternalTypes.INTERNAL.getType(), ""));
                    break;
                case HTTP:
                    // HTTP and HTTPS links keep the whole URL, because the scheme belongs to the
                    // address. Both open in the internal browser.
                    GlobalIntent.openInternalBrowser(this, url);
                    break;
                case HTTPS:
                    GlobalIntent.openInternalBrowser(this, url);
                    break;
                case PHOTO_NEWS:
                    ShowGalleryModel photoNewsModel = new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(this), url.replace(ExternalTypes.PHOTO_NEWS.getType(), ""), ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName));
                    // The photo-news gallery gets the item title twice and the full URL, with the
                    // PHOTO_NEWS string left in.
                    GlobalIntent.openInfinityGalleryFotoHaber(this, photoNewsModel, response.get(position).getTitle(), response.get(position).getTitle(), response.get(position).getUrl());
                    break;
                case LIVE_STREAM:
                    GlobalIntent.openLiveStreamWithURL(this, getResources().getString(R.string.canli_yayin), url.replace(ExternalTypes.LIVE_STREAM.getType(), ""), "canli-yayin", "");
                    break;
                case ARTICLE_SOURCE:
                    GlobalIntent.openColumnistWithID(this, ApiListEnums.DETAILS_COLUMNIST.getApi(this), url.replace(ExternalTypes.ARTICLE_SOURCE.getType(), ""));
                    break;
            }
        });
        // Called only after the API path and both listeners are set.
        mNewsNotifications.init();


        FrameLayout frameNewsNotifications = findViewById(R.id.frame_notificationsNews);
        // The widget becomes visible only once it is attached here.
        frameNewsNotifications.addView(mNewsNotifications);

        new BrivotorAnalytic(this).setIsPageView(true).setLoggable(true).setEventName(AnalyticsEvents.NOTIFICATION_PAGE.getEventName()).sendEvent();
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
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so an options menu is allowed, but no items are added to it.
        return true;
    }
}
