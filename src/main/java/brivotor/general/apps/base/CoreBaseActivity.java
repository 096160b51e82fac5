/*
 * Builds the shared frame of the app's screens from JSON and colour strings kept in Preferences: a
 * configurable bottom tab bar, a left drawer with an expandable menu, a toolbar with remote icons
 * and a social-media bar. onCreate sets the subclass layout, styles these views, then acts on
 * launch extras (a push payload, then a deep link). On the home screen it also offers a privacy
 * dialog and search. Every onResume rebuilds the drawer, whose clicks map a MenuActionType to a
 * target screen with its intent extras. Push-dialog events are received between onStart and
 * onStop, and the appIsOpen preference is kept current across the lifecycle.
 */
package brivotor.general.apps.base;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brivotor.general.apps.R;
import brivotor.general.apps.left_menu.ExpandableDrawerAdapter;
import brivotor.general.apps.left_menu.ExpandableDrawerCreate;
import brivotor.general.apps.podcast.ui.PodcastMainActivity;
import brivotor.general.apps.podcast.util.Constants;
import brivotor.general.apps.search.SearchFragment;
import brivotor.general.apps.utils.Utils;
import brivotor.general.turkuvazgeneralactivitys.ProgrammesActivity.ProgrammesActivity;
import brivotor.general.turkuvazgeneralactivitys.BrivotorBaseComponentActivity;
import brivotor.general.turkuvazgeneralactivitys.TvSeriesActivity.TvSeriesActivity;
import brivotor.general.turkuvazgeneralwidgets.GdprDialog.GdprDialog;
import brivotor.general.turkuvazgeneralwidgets.PushDialog.PushDialog;
import brivotor.general.turkuvazgeneralwidgets.SocialBar.SocialBar;
import brivotor.sdk.global.Analytics.BrivotorAnalytic;
import brivotor.sdk.global.EventBus.PushDialogEvent;
import brivotor.sdk.global.FirebasePush.PushModel;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.global.GlobalMethods.AllFlavors;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.ConfigBase.BottomMenu;
import brivotor.sdk.models.Models.ConfigBase.LeftMenu;
import brivotor.sdk.models.Models.ConfigBase.Search;
import brivotor.sdk.models.Models.ConfigBase.ToolbarMenu;
import brivotor.sdk.models.Models.Enums.AnalyticsEvents;
import brivotor.sdk.models.Models.Enums.AnalyticsParameters;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ApplicationsAppRef;
import brivotor.sdk.models.Models.Enums.ApplicationsWebUrls;
import brivotor.sdk.models.Models.Enums.ComponentActivityTypes;
import brivotor.sdk.models.Models.Enums.ExternalTypes;
import brivotor.sdk.models.Models.Enums.IconTypes;
import brivotor.sdk.models.Models.Enums.MenuActionType;
import brivotor.sdk.models.Models.Enums.SettingsTypes;
import brivotor.sdk.models.Models.InfinityGalleryModel.ShowGalleryModel;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * Subclasses supply the layout and the bottom-bar item to highlight. That layout must contain
 * bottom_nav_view, rlBottomNavigationView and navLeftMenu, because configurationViews dereferences
 * them without null checks. Tab selection and search cast this to CoreHomeActivity, so those paths
 * work only when the running subclass is one.
 */
public abstract class CoreBaseActivity extends LocalizationActivity implements BottomNavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemReselectedListener {

    /**
     * The bottom tab bar. Tab selection, drawer actions that jump to a tab, and the toolbar logo
     * click all drive navigation by calling setSelectedItemId on it.
     */
    protected BottomNavigationView navigationView;
    protected RelativeLayout rlBottomNavigationView;
    private DrawerLayout drawer;
    private ExpandableDrawerAdapter mMenuAdapter;
    private ExpandableListView mDrawer_expandableMenu;
    /**
     * Index of the drawer group expanded most recently, or -1 before any group has expanded. The
     * expand listener reads it to collapse the previous group.
     */
    private int lastExpandedPosition = -1;
    /**
     * Holds the id of the last bottom tab chosen in this instance, or 0 if none has been chosen
     * yet. updateNavigationBarState and the logo click branch on that 0.
     */
    private int selectedNavigation = 0;
    /**
     * Parsed bottom-bar config, or null when no JSON is stored. onNavigationItemSelected reads
     * entries 1, 2 and 3 by fixed position, so those positions must hold the authors, video and
     * photo tabs.
     */
    ArrayList<BottomMenu> bottomBarMenuArrayList;
    /**
     * Set each time search is shown. The hide path removes this instance and does nothing while it
     * is still null.
     */
    private SearchFragment searchFragment = null;
    /**
     * These three views are assigned only in setSearchView, so showHideSearchFragment relies on
     * that method having found an active search config first.
     */
    private ImageView imgSearch;
    private ImageView imgBack;
    private RelativeLayout rlMenu;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before every findViewById in the setup calls below. Otherwise
        // they find nothing and the unguarded view calls in configurationViews fail.
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Clears the custom-page flag on each new screen, and IconTypes.resetIcons restores the
        // icons. singleMenuActions sets the flag again when a drawer item opens a custom page.
        Preferences.save(CoreBaseActivity.this, "isOpenCustomPage", false);
        IconTypes.resetIcons();
        CoreApp.getInstance().generalControls();
        // configurationViews assigns the drawer and the bottom bar. The later setup steps and
        // their click handlers read these fields.
        configurationViews();
        setTopRightViews();
        setSocialMediaView();
        // The push payload is handled before the deep link. An intent carrying both a pushData
        // extra and an id extra therefore starts two screens, the push target first.
        checkNotification();
        checkGdprKvkk();
        checkDeepLinkControl();
        setSearchView();
    }

    /**
     * Layout resource that onCreate passes to setContentView. It must contain the view ids this
     * class looks up.
     */
    protected abstract int getContentViewId();

    /**
     * Bottom-bar item id highlighted while no tab has been chosen in this instance, through
     * updateNavigationBarState.
     */
    protected abstract int getNavigationMenuItemId();

    /**
     * Fills the bottom bar from the stored menu JSON and colours it with a ColorStateList. It then
     * styles the drawer header, shows or hides the bottom bar, and makes the drawer list an
     * accordion.
     */
    private void configurationViews() {
        navigationView = findViewById(R.id.bottom_nav_view);
        navigationView.setOnNavigationItemSelectedListener(this);
        navigationView.setOnNavigationItemReselectedListener(this);

        // The icons and the item ids are paired with the config entries by position. Entry 0 gets
        // the home id and icon, and entries 1 to 3 get authors, video and photo. The config list
        // must therefore follow that order and hold at most four entries.
        List<Integer> iconsIds = new ArrayList<>();
        iconsIds.add(R.drawable.ic_home_black_24dp);
        iconsIds.add(R.drawable.ic_authors_black);
        iconsIds.add(R.drawable.ic_video_gallery_black);
        iconsIds.add(R.drawable.ic_photo_gallery_black);

        List<Integer> menuIds = new ArrayList<>();
        menuIds.add(R.id.navigation_home);
        menuIds.add(R.id.navigation_authors);
        menuIds.add(R.id.navigation_video_gallery);
        menuIds.add(R.id.navigation_photo_gallery);

        // When nothing is stored, the default empty string makes Gson.fromJson return null. The
        // else branch then falls back to the bundled XML menu.
        String menuBottom = Preferences.getString(CoreBaseActivity.this, ApiListEnums.BOTTOM_BAR_MENU_JSON.getType(), "");
        Gson gson = new Gson();
        bottomBarMenuArrayList = gson.fromJson(menuBottom, new TypeToken<ArrayList<BottomMenu>>() {
        }.getType());

        if (bottomBarMenuArrayList != null) {
            navigationView.getMenu().clear();

            for (int i = 0; i < bottomBarMenuArrayList.size(); i++) {
                // Inactive entries are skipped, but the active ones keep the id of their original
                // position. For example, if entry 1 is inactive, entry 2 still gets
                // navigation_video_gallery.
                if (bottomBarMenuArrayList.get(i).getIsActive()) {
                    navigationView.getMenu().add(0, menuIds.get(i), 0, bottomBarMenuArrayList.get(i).getDisplayName()).setIcon(iconsIds.get(i));
                }
            }
        } else {
            // The menu is cleared before inflating so the bundled items are not appended to any
            // items already defined by the layout.
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.bottom_nav_menu);
        }

        // ColorStateList uses the first state set that matches. A selected item gets the selected
        // colour, a focused and pressed item gets that same colour, and the empty set matches
        // everything else and gets the unselected colour.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_focused, android.R.attr.state_pressed},
                new int[]{}
        };
        //active color, pressed color, inactive color
        int[] colors = new int[]{
                Color.parseColor(Preferences.getString(CoreBaseActivity.this, ApiListEnums.BOTTOM_BAR_SELECTED.getType(), "#FFFFFF")),
                Color.parseColor(Preferences.getString(CoreBaseActivity.this, ApiListEnums.BOTTOM_BAR_SELECTED.getType(), "#FFFFFF")),
                Color.parseColor(Preferences.getString(CoreBaseActivity.this, ApiListEnums.BOTTOM_BAR_UNSELECTED.getType(), "#FFFFFF"))
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        // Every colour here comes from a stored string with a #FFFFFF default. Color.parseColor
        // needs a form such as #RRGGBB or #AARRGGBB.
        navigationView.setBackgroundColor(Color.parseColor(Preferences.getString(CoreBaseActivity.this, ApiListEnums.BOTTOM_BAR_BACK.getType(), "#FFFFFF")));
        navigationView.setItemIconTintList(colorStateList);
        navigationView.setItemTextColor(colorStateList);


        drawer = findViewById(R.id.drawer_layout);
        // This local NavigationView is the drawer's view. Within the rest of the method it shadows
        // the navigationView field, which stays the bottom bar.
        NavigationView navigationView = findViewById(R.id.nav_view);
        if (navigationView != null) {
            // Header 0 is the first header of the drawer view. Tapping its back-home strip calls
            // goHome, which closes the drawer and brings the home screen forward.
            LinearLayout ly_headerBackHome = navigationView.getHeaderView(0).findViewById(R.id.ly_headerBackHome);
            TextView textView = navigationView.getHeaderView(0).findViewById(R.id.textView);
            if (ly_headerBackHome != null) {
                ly_headerBackHome.setBackgroundColor(Color.parseColor(Preferences.getString(CoreBaseActivity.this, ApiListEnums.LEFT_MENU_TOP_BACK.getType(), "#FFFFFF")));
                ly_headerBackHome.setOnClickListener(v -> {
                    goHome();
                });
            }
            if (textView != null) {
                textView.setTextColor(Color.parseColor(Preferences.getString(CoreBaseActivity.this, ApiListEnums.LEFT_MENU_TOP_ICON.getType(), "#FFFFFF")));
            }
        }

        rlBottomNavigationView = findViewById(R.id.rlBottomNavigationView);
        // GONE removes the bar's space as well as hiding it. singleMenuActions reads the same
        // setting to choose between the authors tab and a separate authors screen.
        rlBottomNavigationView.setVisibility(CoreApp.getSettings().isShowBottomNavigationView() ? View.VISIBLE : View.GONE);

        mDrawer_expandableMenu = findViewById(R.id.navLeftMenu);
        mDrawer_expandableMenu.setBackgroundColor(Color.parseColor(Preferences.getString(CoreBaseActivity.this, ApiListEnums.LEFT_MENU_BACK.getType(), "#FFFFFF")));
        // A divider height of 0 removes the gaps between drawer rows.
        mDrawer_expandableMenu.setDividerHeight(0);
        // Keeps at most one group open through this listener. Expanding group 3 while group 1 is
        // open collapses group 1 and records 3.
        mDrawer_expandableMenu.setOnGroupExpandListener(groupPosition -> {
            if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                mDrawer_expandableMenu.collapseGroup(lastExpandedPosition);
            }
            lastExpandedPosition = groupPosition;
        });
    }

    /**
     * Paints the social bar and routes each network button to its native app when possible,
     * otherwise to the web page. The whole setup sits in a try, so a layout without social_bar
     * only prints a stack trace.
     */
    private void setSocialMediaView() {
        try {
            SocialBar social_container = findViewById(R.id.social_bar);
            GradientDrawable gradientDrawable = new GradientDrawable();
            // All three gradient stops use the same stored colour, so the gradient renders as a
            // single solid colour.
            int[] color = {Color.parseColor(Preferences.getString(CoreBaseActivity.this, ApiListEnums.SOCIAL_BAR_BACK.getType(), "#FFFFFF")), Color.parseColor(Preferences.getString(CoreBaseActivity.this, ApiListEnums.SOCIAL_BAR_BACK.getType(), "#FFFFFF")), Color.parseColor(Preferences.getString(CoreBaseActivity.this, ApiListEnums.SOCIAL_BAR_BACK.getType(), "#FFFFFF"))};
            gradientDrawable.setColors(color);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
            social_container.setBackgroundDrawable(gradientDrawable);
            social_container.setSocialMediaClickListener(new SocialBar.socialMediaClickListener() {
                @Override
                public void onClickFacebook() {
                    try {
                        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                        // getFacebookPageURL chooses between an app deep link and the plain web
                        // URL, depending on whether the native app is installed.
                        String facebookUrl = getFacebookPageURL(CoreBaseActivity.this);
                        facebookIntent.setData(Uri.parse(facebookUrl));
                        startActivity(facebookIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClickTwitter() {
                    // An empty stored id still builds the URLs, pointing at the bare profile path.
                    String twitterId = Preferences.getString(CoreBaseActivity.this, ApiListEnums.TWITTER_URL.getType(), "");
                    try {
                        // get the Twitter app if possible
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + twitterId)));
                    } catch (Exception e) {
                        // no Twitter app, revert to browser
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + twitterId)));
                    }
                }

                @Override
                public void onClickInstagram() {
                    String instagramId = Preferences.getString(CoreBaseActivity.this, ApiListEnums.INSTAGRAM_URL.getType(), "");
                    Uri uri = Uri.parse("http://instagram.com/_u/" + instagramId);
                    Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // setPackage limits the intent to the Instagram app. When that app is missing,
                    // ActivityNotFoundException leads to the web profile URL instead.
                    instagramIntent.setPackage("com.instagram.android");
                    try {
                        startActivity(instagramIntent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + instagramId)));
                    }
                }

                @Override
                public void onClickYouTube() {
                    String youtubeId = Preferences.getString(CoreBaseActivity.this, ApiListEnums.YOUTUBE_URL.getType(), "");
                    String urlYoutubeChannel = "https://www.youtube.com/channel/" + youtubeId;
                    String urlWithAppYoutubeChannel = "vnd.youtube.com/channel/" + youtubeId;
                    String youtubeUserUrl = Preferences.getString(CoreBaseActivity.this, ApiListEnums.YOUTUBE_USER_URL.getType(), "");
                    if (!youtubeUserUrl.equals("")) {
                        urlYoutubeChannel = "https://www.youtube.com/user/" + youtubeUserUrl;
                        urlWithAppYoutubeChannel = "vnd.youtube.com/user/" + youtubeUserUrl;
                    }
                    try {
                        // Any failure to start the app-scheme intent falls back to the https URL
                        // in the catch.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlWithAppYoutubeChannel)));
                    } catch (Exception e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlYoutubeChannel)));
                    }
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getFacebookPageURL(Context context) {
        String FACEBOOK_PAGE_ID = Preferences.getString(CoreBaseActivity.this, ApiListEnums.FACEBOOK_URL.getType(), "");
        String FACEBOOK_URL = "https://www.facebook.com/" + FACEBOOK_PAGE_ID;
        try {
            int versionCode = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

    /**
     * Opens content named by id and type intent extras. It acts only when both are non-empty and
     * the type is one of the five listed, and any other type is ignored.
     */
    private void checkDeepLinkControl() {
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("id")) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HH:mm:ss", Locale.getDefault());
                String deepLinkID = getIntent().getExtras().getString("id");
                String deepLinkType = getIntent().getExtras().getString("type");
                if (deepLinkID != null && !deepLinkID.equals("")) {
                    if (deepLinkType != null && !deepLinkType.equals("")) {
                        switch (deepLinkType) {
                            case "news":
                                // News and articlesource both pass the article-details API, but
                                // they go through different GlobalIntent openers.
                                GlobalIntent.openNewsWithID(CoreBaseActivity.this, ApiListEnums.DETAILS_ARTICLE.getApi(CoreBaseActivity.this), deepLinkID);
                                break;
                            case "video":
                                GlobalIntent.openVideoDetailsWithID(CoreBaseActivity.this, deepLinkID, "AD_TAG");
                                break;
                            case "articlesource":
                                GlobalIntent.openColumnistWithID(CoreBaseActivity.this, ApiListEnums.DETAILS_ARTICLE.getApi(CoreBaseActivity.this), deepLinkID);
                                break;
                            case "gallery":
                                // Gallery and fotohaber build the same ShowGalleryModel from the
                                // package's domain and icon. Only the ExternalTypes value differs,
                                // ALBUM or PHOTO_NEWS.
                                GlobalIntent.openInfinityGallery(CoreBaseActivity.this, new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(CoreBaseActivity.this), deepLinkID, ApiListEnums.DETAILS_VIDEO.getApi(CoreBaseActivity.this), IconTypes.getIcon(getApplicationInfo().packageName)), ExternalTypes.ALBUM);
                                break;
                            case "fotohaber":
                                GlobalIntent.openInfinityGallery(CoreBaseActivity.this, new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(CoreBaseActivity.this), deepLinkID, ApiListEnums.DETAILS_VIDEO.getApi(CoreBaseActivity.this), IconTypes.getIcon(getApplicationInfo().packageName)), ExternalTypes.PHOTO_NEWS);
                                break;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Routes a pushData extra to the screen matching the push type. Failures are printed, not
     * thrown.
     */
    private void checkNotification() {
        Log.i("TAG", "checkNotification:push ");
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("pushData")) {
            try {
                // A pushData value that is not a PushModel makes the cast throw
                // ClassCastException. The final catch handles it.
                PushModel pushModel = ((PushModel) getIntent().getExtras().get("pushData"));
                Log.i("TAG", "checkNotification:push-NN       " + pushModel);

                if (pushModel != null) {
                    // Switching on a null type throws NullPointerException, which the first catch
                    // handles. Types without a case open nothing.
                    switch (pushModel.getTypestr()) {
                        case NEWS:
                            GlobalIntent.openNewsWithID(CoreBaseActivity.this, ApiListEnums.DETAILS_ARTICLE.getApi(CoreBaseActivity.this), pushModel.getRefid());
                            break;
                        case VIDEO:
                            GlobalIntent.openVideoDetailsWithID(CoreBaseActivity.this, pushModel.getRefid(), "AD_TAG");
                            break;
                        case AUTHOR:
                            GlobalIntent.openColumnistWithID(CoreBaseActivity.this, ApiListEnums.DETAILS_ARTICLE.getApi(CoreBaseActivity.this), pushModel.getRefid());
                            break;
                        case BROWSER:
                            GlobalIntent.openInternalBrowser(CoreBaseActivity.this, pushModel.getU());
                            break;
                        case GALLERY:
                            GlobalIntent.openInfinityGallery(CoreBaseActivity.this, new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(CoreBaseActivity.this), pushModel.getRefid(), ApiListEnums.DETAILS_VIDEO.getApi(CoreBaseActivity.this), IconTypes.getIcon(getApplicationInfo().packageName)), ExternalTypes.ALBUM);
                            break;
                        case PHOTO_NEWS:
                            GlobalIntent.openInfinityGallery(CoreBaseActivity.this, new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(CoreBaseActivity.this), pushModel.getRefid(), ApiListEnums.DETAILS_VIDEO.getApi(CoreBaseActivity.this), IconTypes.getIcon(getApplicationInfo().packageName)), ExternalTypes.PHOTO_NEWS);
                            break;
                        case LIVE_STREAM:
                            // Live stream pushes open the external URL with a fixed title, an
                            // empty name-for-url and the push's cid.
                            GlobalIntent.openLiveStreamWithURL(CoreBaseActivity.this, "Canlı Yayın", pushModel.getExcurl(), "", pushModel.getCid());
                            break;
                    }

                }
            } catch (NullPointerException | Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only on CoreHomeActivity. It shows the privacy dialog when either stored flag is on and
     * a privacy policy URL is stored.
     */
    private void checkGdprKvkk() {
        if(this instanceof CoreHomeActivity){
            boolean gdprIsActive = Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.GDPR_IS_ACTIVE.getType(), false);
            boolean kvkkIsActive = Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.KVKK_IS_ACTIVE.getType(), false);
            String privacyPolicyUrl = Preferences.getString(CoreBaseActivity.this, ApiListEnums.PRIVACY_POLICY_URL.getType(), "");
            String privacyPolicyTitle = Preferences.getString(CoreBaseActivity.this, ApiListEnums.PRIVACY_POLICY_TITLE.getType(), "");
            // TextUtils.isEmpty also returns true for null, so this test alone would reject both a
            // null and an empty URL.
            if ((gdprIsActive || kvkkIsActive) && privacyPolicyUrl != null && !TextUtils.isEmpty(privacyPolicyUrl)) {
                // The cid depends only on whether the current flavour is ANEWS.
                String cid = GlobalMethods.getCurrentFlavor(CoreBaseActivity.this) != AllFlavors.ANEWS ? "168" : "234";

                // The dialog gets both flags separately, so it can show the GDPR text, the KVKK
                // text or both.
                GdprDialog gdprDialog = new GdprDialog(CoreBaseActivity.this, cid, privacyPolicyUrl, privacyPolicyTitle, 1, 1,
                        gdprIsActive, kvkkIsActive, false);

                if (!gdprDialog.isShowing()) {
                    gdprDialog.create();
                }
            }
        }

    }

    /**
     * Rebuilds the drawer list from the stored LeftMenu JSON, wiring group and child clicks and
     * then expanding the default sections. onResume calls it, so each resume picks up a changed
     * config.
     */
    @SuppressLint("CheckResult")
    private void setLeftMenu() {
        String leftMenuJson = Preferences.getString(CoreBaseActivity.this, ApiListEnums.LEFT_MENU_JSON.getType(), "");
        ArrayList<Integer> openedSections = new ArrayList<>();
        try {
            Gson gson = new Gson();
            // menuItems is final because the click lambdas below capture it. Each rebuild replaces
            // it, together with the listeners.
            final ArrayList<LeftMenu> menuItems = gson.fromJson(leftMenuJson, new TypeToken<ArrayList<LeftMenu>>() {
            }.getType());
            if (menuItems != null) {
                for (int i = 0; i < menuItems.size(); i++) {
                    // getIsOpenDefault returns a Boolean that may be null, so a null is treated
                    // like false.
                    if (menuItems.get(i).getIsOpenDefault() != null) {
                        if (menuItems.get(i).getIsOpenDefault()) {
                            openedSections.add(i);
                        }
                    }
                }
            }

            // Only groups with a non-null type run an action. Returning false lets the list still
            // expand or collapse the tapped group.
            mDrawer_expandableMenu.setOnGroupClickListener((parent, v, groupPosition, id) -> {
                if (menuItems.get(groupPosition).getType() != null) {
                    singleMenuActions(menuItems.get(groupPosition));
                }

                return false;
            });
            // The adapter is kept in mMenuAdapter because childMenuActions asks it whether a child
            // exists at the tapped position.
            mMenuAdapter = ExpandableDrawerCreate.createLeftMenu(CoreBaseActivity.this, menuItems, mDrawer_expandableMenu, true);
            mDrawer_expandableMenu.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
                childMenuActions(groupPosition, childPosition, menuItems);
                return false;
            });
            mDrawer_expandableMenu.setAdapter(mMenuAdapter);
            // With no default-open section, group 0 is expanded. Otherwise each recorded index is
            // expanded in list order, and each call passes through the accordion listener set in
            // configurationViews.
            if (openedSections.size() == 0) {
                mDrawer_expandableMenu.expandGroup(0);
            } else {
                for (int i = 0; i < openedSections.size(); i++) {
                    mDrawer_expandableMenu.expandGroup(openedSections.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a tapped drawer child to its MenuActionType and starts the matching screen. Afterwards
     * it closes the drawer. That close also runs when the child has no action type, but not when
     * an exception jumps to the catch.
     */
    private void childMenuActions(int groupPosition, int childPosition, ArrayList<LeftMenu> menuItems) {
        try {
            // The adapter check comes first, so the sub-link list is only indexed when the adapter
            // reports a child at that position.
            if (mMenuAdapter.getChild(groupPosition, childPosition) != null) {
                if (menuItems.get(groupPosition).getSubLinks().get(childPosition).getMenuActionType() != null) {
                    MenuActionType menuActionType = menuItems.get(groupPosition).getSubLinks().get(childPosition).getMenuActionType();
                    // These fields are read once for the branches below, which use them for
                    // category id, title and static page URL.
                    String apiUrl = menuItems.get(groupPosition).getSubLinks().get(childPosition).getApiUrl();
                    String cid = menuItems.get(groupPosition).getSubLinks().get(childPosition).getCid();
                    String title = menuItems.get(groupPosition).getSubLinks().get(childPosition).getTitle();


                    if (menuActionType == MenuActionType.CATEGORY_NEWS) {
                        LeftMenu leftMenu = menuItems.get(groupPosition).getSubLinks().get(childPosition);
                        String icon="";
                        if(leftMenu.getImgPath()!=null){
                            if(!leftMenu.getImgPath().isEmpty()){
                                if(leftMenu.getImgPath().startsWith("http")){
                                    icon=leftMenu.getImgPath();
                                }else{
                                    icon=leftMenu.getMenuIcon();
                                }
                            }else{
                                icon=leftMenu.getMenuIcon();
                            }
                        }else{
                            icon=leftMenu.getMenuIcon();
                        }

                        // Each ad flag is the category-specific setting, default false, combined
                        // by AND with the matching global setting. For example, news masthead on
                        // with global masthead off gives false. A missing isIcon value is sent as
                        // true.
                        startActivity(new Intent(CoreBaseActivity.this, BrivotorBaseComponentActivity.class)
                                .putExtra("apiPath", ApiListEnums.ARTICLE_BY_CATEGORY.getApi(CoreBaseActivity.this))
                                .putExtra("categoryID", cid)
                                .putExtra("toolbarTitle", title)
                                .putExtra("nameForUrl", menuItems.get(groupPosition).getSubLinks() != null ? menuItems.get(groupPosition).getSubLinks().get(childPosition).getNameForUrl() : menuItems.get(groupPosition).getNameForUrl())
                                .putExtra("selectedCategoryPosition", childPosition)
                                .putExtra("activityType", ComponentActivityTypes.CATEGORY_NEWS)
                                .putExtra("isIcon",menuItems.get(groupPosition).getSubLinks().get(childPosition).isIcon()!=null?menuItems.get(groupPosition).getSubLinks().get(childPosition).isIcon():true)
                                .putExtra("iconUrl",icon)
                                .putExtra("showMastheadAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_NEWS_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType()))
                                .putExtra("showCaseAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_NEWS_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType()))
                                .putExtra("showStickyAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_NEWS_CATEGORY_STICKY_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType()))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else if (menuActionType == MenuActionType.SUB_PODCAST) {
                        LeftMenu subPodcast = menuItems.get(groupPosition).getSubLinks().get(childPosition);
                        Log.i("TAG", "childMenuActions: " + subPodcast.getTitle());
                        // The podcast screen gets the child's cid and its title with
                        // Constants.LISTEN appended, and PC_SUB_LINK is set to true.
                        startActivity(new Intent(getApplicationContext(), PodcastMainActivity.class)
                                        .putExtra(Constants.PC_CID, subPodcast.getCid())
                                        .putExtra(Constants.PC_TITLE, subPodcast.getTitle() + Constants.LISTEN)
                                        .putExtra(Constants.PC_SUB_LINK, true)
                        );
                    } else if (menuActionType == MenuActionType.PODCAST) {
                        startActivity(new Intent(getApplicationContext(), PodcastMainActivity.class).putExtra(Constants.PC_TITLE, getString(R.string.listenKuran)));
                    } else if (menuActionType == MenuActionType.COLUMNIST_LIST) {
                        // Selecting the tab runs onNavigationItemSelected through the bottom bar's
                        // listener. That handler casts this to CoreHomeActivity.
                        navigationView.setSelectedItemId(R.id.navigation_authors);
                    } else if (menuActionType == MenuActionType.CATEGORY_VIDEO) {
                        startActivity(new Intent(CoreBaseActivity.this, BrivotorBaseComponentActivity.class)
                                .putExtra("apiPath", ApiListEnums.VIDEO_BY_CATEGORY.getApi(CoreBaseActivity.this))
                                .putExtra("categoryID", cid)
                                .putExtra("toolbarTitle", title)
                                .putExtra("nameForUrl", menuItems.get(groupPosition).getSubLinks() != null ? menuItems.get(groupPosition).getSubLinks().get(childPosition).getNameForUrl() : menuItems.get(groupPosition).getNameForUrl())
                                .putExtra("selectedCategoryPosition", childPosition)
                                .putExtra("activityType", ComponentActivityTypes.CATEGORY_VIDEO)
                                .putExtra("showMastheadAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_VIDEO_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType()))
                                .putExtra("showCaseAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_VIDEO_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType()))
                                .putExtra("showStickyAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_VIDEO_CATEGORY_STICKY_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType()))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    } else if (menuActionType == MenuActionType.CATEGORY_PROGRAMS) {
                        startActivity(new Intent(CoreBaseActivity.this, BrivotorBaseComponentActivity.class)
                                .putExtra("apiPath", ApiListEnums.VIDEO_BY_CATEGORY.getApi(CoreBaseActivity.this))
                                .putExtra("categoryID", cid)
                                .putExtra("toolbarTitle", title)
                                .putExtra("nameForUrl", menuItems.get(groupPosition).getSubLinks() != null ? menuItems.get(groupPosition).getSubLinks().get(childPosition).getNameForUrl() : menuItems.get(groupPosition).getNameForUrl())
                                .putExtra("selectedCategoryPosition", childPosition)
                                .putExtra("activityType", ComponentActivityTypes.CATEGORY_PROGRAMS)
                                .putExtra("showMastheadAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType()))
                                .putExtra("showCaseAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType()))
                                .putExtra("showStickyAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_STICKY_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType()))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else if (menuActionType == MenuActionType.CATEGORY_PHOTO_GALLERY) {
                        startActivity(new Intent(CoreBaseActivity.this, BrivotorBaseComponentActivity.class)
                                .putExtra("apiPath", ApiListEnums.GALLERIES_BY_CATEGORY.getApi(CoreBaseActivity.this))
                                .putExtra("categoryID", cid)
                                .putExtra("toolbarTitle", title)
                                .putExtra("nameForUrl", menuItems.get(groupPosition).getSubLinks() != null ? menuItems.get(groupPosition).getSubLinks().get(childPosition).getNameForUrl() : menuItems.get(groupPosition).getNameForUrl())
                                .putExtra("activityType", ComponentActivityTypes.CATEGORY_GALLERY)
                                .putExtra("selectedCategoryPosition", childPosition)
                                .putExtra("showMastheadAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_GALLERY_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType()))
                                .putExtra("showCaseAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_GALLERY_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType()))
                                .putExtra("showStickyAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_GALLERY_CATEGORY_STICKY_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType()))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    } else if (menuActionType == MenuActionType.TODAY_TAKVIM) {
                        LeftMenu subMenus = menuItems.get(groupPosition).getSubLinks().get(childPosition);
                        startActivity(new Intent(CoreBaseActivity.this, CoreDailyTakvim.class)
                                .putExtra("cid", subMenus.getCid())
                                .putExtra("nameForUrl", subMenus.getNameForUrl()));

                    } else if (menuActionType == MenuActionType.LIVE_STREAM) {
                        // The stream URL comes from the tapped child, but the name-for-url and cid
                        // come from its parent group.
                        LeftMenu subMenus = menuItems.get(groupPosition);
                        LeftMenu childMenu = menuItems.get(groupPosition).getSubLinks().get(childPosition);
                        GlobalIntent.openLiveStreamWithURL(CoreBaseActivity.this, "Canlı Yayın", childMenu.getExternalUrl(), subMenus.getNameForUrl(), subMenus.getCid());
                    } else if (menuActionType == MenuActionType.EXTERNAL) {
                        GlobalIntent.openExternal(CoreBaseActivity.this, menuItems.get(groupPosition).getSubLinks().get(childPosition).getExternalUrl(), menuItems.get(groupPosition).getNameForUrl(),  menuItems.get(groupPosition).getCid());
                    } else if (menuActionType == MenuActionType.STREAMING) {
                        // When the group has no sub-links, the group itself supplies nameForUrl.
                        // The cid is still the one read from the child above.
                        LeftMenu childMenu = menuItems.get(groupPosition).getSubLinks() != null ? menuItems.get(groupPosition).getSubLinks().get(childPosition) : menuItems.get(groupPosition);
                        GlobalIntent.openStreaming(CoreBaseActivity.this, childMenu.getNameForUrl(), cid);
                    } else if (menuActionType == MenuActionType.LIST_TV_SERIES) {
                        // The full sub-link list is passed as a JSON string, so the receiving
                        // screen can rebuild the sibling items.
                        startActivity(new Intent(CoreBaseActivity.this, TvSeriesActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("nameForUrl", menuItems.get(groupPosition).getSubLinks() != null ? menuItems.get(groupPosition).getSubLinks().get(childPosition).getNameForUrl() : menuItems.get(groupPosition).getNameForUrl())
                                .putExtra("categoryID", cid)
                                .putExtra("subType", menuItems.get(groupPosition).getSubLinks().get(childPosition).getSubType())
                                .putExtra("subLinks", new Gson().toJson(menuItems.get(groupPosition).getSubLinks()))
                        );
                    } else if (menuActionType == MenuActionType.CUSTOM_TV_SERIES) {
                        // The API URL is taken from the group's first sub-tab, and the whole
                        // sub-tab list is passed along with the child position.
                        GlobalIntent.openCustomTvSeriesWithCategoryId(CoreBaseActivity.this, menuItems.get(groupPosition).getSubTabs().get(0).getApiUrl(), cid, title, childPosition, true, menuItems.get(groupPosition).getSubTabs(),  menuItems.get(groupPosition).getSubLinks().get(childPosition).getNameForUrl());
                    } else if (menuActionType == MenuActionType.LIST_DIZI_BY_CATEGORY) {
                        GlobalIntent.openCustomTvSeries2WithCategoryId(CoreBaseActivity.this, menuItems.get(groupPosition).getSubTabs().get(0).getApiUrl(), cid, "", menuItems.get(groupPosition).getSubLinks().get(childPosition).getNameForUrl(), menuItems.get(groupPosition).getSubTabs());
                    } else if (menuActionType == MenuActionType.CONTACT_US) {
                        // The contact page URL uses the stored phone or tablet pid, each
                        // defaulting to 0, and mGetContactUsURL picks between them from the device
                        // type.
                        GlobalIntent.openInternalBrowser(CoreBaseActivity.this, mGetContactUsURL(Preferences.getInt(CoreBaseActivity.this, "pidIdPhone", 0), Preferences.getInt(CoreBaseActivity.this, "pidIdTablet", 0)));
                    } else if (menuActionType == MenuActionType.STATIC_PAGE) {
                        // A static page opens only when the child has a non-empty API URL;
                        // otherwise nothing starts.
                        if (apiUrl != null && !TextUtils.isEmpty(apiUrl)) {
                            GlobalIntent.openInternalBrowser(CoreBaseActivity.this, apiUrl);
                        }
                    } else if (menuActionType == MenuActionType.CATEGORY_TODAY) {
                        // This branch uses the group's cid and nameForUrl, not the child's, and
                        // sets HAS_CATEGORY_TODAY.
                        startActivity(new Intent(CoreBaseActivity.this, CoreDailyTakvim.class).putExtra(CoreDailyTakvim.HAS_CATEGORY_TODAY, true).putExtra("cid", menuItems.get(groupPosition).getCid()).putExtra("nameForUrl", menuItems.get(groupPosition).getNameForUrl()));
                    }
                }

            }

            // Closing after the action keeps the drawer from still covering the screen when the
            // user comes back.
            if (drawer != null) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts on a tapped drawer group that has a type. Checks run in order: a readConfig type, home,
     * the sport category by type category, then MenuActionType values. The first match wins and
     * the drawer then closes.
     */
    private void singleMenuActions(LeftMenu menuItem) {
        try {
            MenuActionType menuActionType = menuItem.getMenuActionType();

            // getType is dereferenced without a null check, but setLeftMenu's group listener calls
            // this only for items whose type is non-null.
            if (menuItem.getType().contains("readConfig")) {
                Preferences.save(CoreBaseActivity.this, "isOpenCustomPage", true);
                // Stores the type with every readConfig occurrence removed as the custom page API
                // link. For example, readConfig/path/x.json becomes /path/x.json.
                // CoreCustomActivity then reads these preferences.
                Preferences.save(CoreBaseActivity.this, "customPageApiLink", menuItem.getType().replace("readConfig", ""));
                Preferences.save(CoreBaseActivity.this, "customPageCid", menuItem.getCid());
                // A null title stores an empty string; otherwise a fixed prefix is placed before
                // the title.
                Preferences.save(CoreBaseActivity.this, "customPageTitle", menuItem.getTitle() != null ? "a".toUpperCase() + "news_" + menuItem.getTitle() : "");
                // Sets a custom toolbar icon. onResume undoes it by resetting icons when it finds
                // isOpenCustomPage still true.
                IconTypes.setIcon(CoreBaseActivity.this, getApplicationInfo().packageName, menuItem.getTitle() != null ? menuItem.getTitle() : "", R.drawable.sabahspor_toolbar_icon);
                startActivity(new Intent(CoreBaseActivity.this, CoreCustomActivity.class));
            } else if (menuActionType == MenuActionType.HOME_PAGE) {
                navigationView.setSelectedItemId(R.id.navigation_home);
            } else if(menuItem.getTypeCategory()!=null && menuItem.getTypeCategory().equals(MenuActionType.CATEGORY_NEWS_SPORT.getType())){
                String icon="";
                if(menuItem.getImgPath()!=null){
                    if(!menuItem.getImgPath().isEmpty()){
                        if(menuItem.getImgPath().startsWith("http")){
                            icon=menuItem.getImgPath();
                        }else{
                            icon=menuItem.getMenuIcon();
                        }
                    }else{
                        icon=menuItem.getMenuIcon();
                    }
                }else{
                    icon=menuItem.getMenuIcon();
                }
                // Uses the same icon rule as the news branch. selectedCategoryPosition is fixed at
                // 0 because a group has no child position, and the ad flags reuse the news
                // category settings.
                startActivity(new Intent(CoreBaseActivity.this, BrivotorBaseComponentActivity.class)
                        .putExtra("apiPath", ApiListEnums.CATEGORY_NEWS_SPORT_COMPONENT_JSON.getApi(CoreBaseActivity.this))
                        .putExtra("categoryID", menuItem.getCid())
                        .putExtra("toolbarTitle", menuItem.getTitle())
                        .putExtra("nameForUrl", menuItem.getNameForUrl())
                        .putExtra("activityType", ComponentActivityTypes.CATEGORY_NEWS_SPORT)
                        .putExtra("selectedCategoryPosition", 0)
                        .putExtra("isIcon",menuItem.isIcon()!=null?menuItem.isIcon():true)
                        .putExtra("iconUrl",icon)
                        .putExtra("showMastheadAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_NEWS_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType()))
                        .putExtra("showCaseAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_NEWS_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType()))
                        .putExtra("showStickyAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_NEWS_CATEGORY_STICKY_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (menuActionType == MenuActionType.CATEGORY_NEWS) {
                String icon="";
                if(menuItem.getImgPath()!=null){
                    if(!menuItem.getImgPath().isEmpty()){
                        if(menuItem.getImgPath().startsWith("http")){
                            icon=menuItem.getImgPath();
                        }else{
                            icon=menuItem.getMenuIcon();
                        }
                    }else{
                        icon=menuItem.getMenuIcon();
                    }
                }else{
                    icon=menuItem.getMenuIcon();
                }
                startActivity(new Intent(CoreBaseActivity.this, BrivotorBaseComponentActivity.class)
                        .putExtra("apiPath", ApiListEnums.ARTICLE_BY_CATEGORY.getApi(CoreBaseActivity.this))
                        .putExtra("categoryID", menuItem.getCid())
                        .putExtra("nameForUrl", menuItem.getNameForUrl())
                        .putExtra("toolbarTitle", menuItem.getTitle())
                        .putExtra("activityType", ComponentActivityTypes.CATEGORY_NEWS)
                        .putExtra("selectedCategoryPosition", 0)
                        .putExtra("isIcon",menuItem.isIcon()!=null?menuItem.isIcon():true)
                        .putExtra("iconUrl",icon)
                        .putExtra("showMastheadAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_NEWS_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType()))
                        .putExtra("showCaseAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_NEWS_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType()))
                        .putExtra("showStickyAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_NEWS_CATEGORY_STICKY_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            } else if (menuActionType == MenuActionType.COLUMNIST_LIST) {
                // With the bottom bar shown, the authors tab is selected. Otherwise the authors
                // list is opened as its own screen with a fixed title.
                if (CoreApp.getSettings().isShowBottomNavigationView()) {
                    navigationView.setSelectedItemId(R.id.navigation_authors);
                } else {
                    GlobalIntent.openAuthorListActivity(CoreBaseActivity.this, ApiListEnums.COLUMNIST.getApi(CoreBaseActivity.this), "Yazarlar", menuItem.getNameForUrl(), menuItem.getCid());
                }
            } else if (menuActionType == MenuActionType.CATEGORY_VIDEO) {
                startActivity(new Intent(CoreBaseActivity.this, BrivotorBaseComponentActivity.class)
                        .putExtra("apiPath", ApiListEnums.VIDEO_BY_CATEGORY.getApi(CoreBaseActivity.this))
                        .putExtra("categoryID", menuItem.getCid())
                        .putExtra("toolbarTitle", menuItem.getTitle())
                        .putExtra("nameForUrl", menuItem.getNameForUrl())
                        .putExtra("activityType", ComponentActivityTypes.CATEGORY_VIDEO)
                        .putExtra("isCategoryBar",menuItem.isCategoryBar()!=null?menuItem.isCategoryBar():true)
                        .putExtra("selectedCategoryPosition", 0)
                        .putExtra("showMastheadAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_VIDEO_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType()))
                        .putExtra("showCaseAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_VIDEO_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType()))
                        .putExtra("showStickyAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_VIDEO_CATEGORY_STICKY_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (menuActionType == MenuActionType.CATEGORY_PROGRAMS) {
                startActivity(new Intent(CoreBaseActivity.this, BrivotorBaseComponentActivity.class)
                        .putExtra("apiPath", ApiListEnums.VIDEO_BY_CATEGORY.getApi(CoreBaseActivity.this))
                        .putExtra("categoryID", menuItem.getCid())
                        .putExtra("toolbarTitle", menuItem.getTitle())
                        .putExtra("nameForUrl", menuItem.getNameForUrl())
                        .putExtra("activityType", ComponentActivityTypes.CATEGORY_PROGRAMS)
                        .putExtra("selectedCategoryPosition", 0)
                        .putExtra("showMastheadAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType()))
                        .putExtra("showCaseAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType()))
                        .putExtra("showStickyAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_TV_SERIES_CATEGORY_STICKY_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (menuActionType == MenuActionType.CATEGORY_PHOTO_GALLERY) {
                startActivity(new Intent(CoreBaseActivity.this, BrivotorBaseComponentActivity.class)
                        .putExtra("apiPath", ApiListEnums.GALLERIES_BY_CATEGORY.getApi(CoreBaseActivity.this))
                        .putExtra("categoryID", menuItem.getCid())
                        .putExtra("toolbarTitle", menuItem.getTitle())
                        .putExtra("nameForUrl", menuItem.getNameForUrl())
                        .putExtra("activityType", ComponentActivityTypes.CATEGORY_GALLERY)
                        .putExtra("selectedCategoryPosition", 0)
                        .putExtra("showMastheadAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_GALLERY_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType()))
                        .putExtra("showCaseAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_GALLERY_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType()))
                        .putExtra("showStickyAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_GALLERY_CATEGORY_STICKY_IS_ACTIVE.getType(), false) && Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            } else if (menuActionType == MenuActionType.STATIC_KUNYE) {
                // Static pages send isStatickPage and only the global sticky-ad setting, default
                // false. They send no masthead or showcase flags.
                startActivity(new Intent(CoreBaseActivity.this, BrivotorBaseComponentActivity.class)
                        .putExtra("apiPath", ApiListEnums.STATIC_KUNYE_JSON.getApi(CoreBaseActivity.this))
                        .putExtra("toolbarTitle", menuItem.getTitle())
                        .putExtra("categoryID", menuItem.getCid())
                        .putExtra("nameForUrl", menuItem.getNameForUrl())
                        .putExtra("activityType", ComponentActivityTypes.CATEGORY_KUNYE)
                        .putExtra("isStatickPage", true)
                        .putExtra("showStickyAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType(), false))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (menuActionType == MenuActionType.STATIC_VERI_POLITIKASI) {
                startActivity(new Intent(CoreBaseActivity.this, BrivotorBaseComponentActivity.class)
                        .putExtra("apiPath", ApiListEnums.STATIC_VERI_POLITIKASI_JSON.getApi(CoreBaseActivity.this))
                        .putExtra("toolbarTitle", menuItem.getTitle())
                        .putExtra("categoryID", menuItem.getCid())
                        .putExtra("nameForUrl", menuItem.getNameForUrl())
                        .putExtra("activityType", ComponentActivityTypes.CATEGORY_VERI_POLITIKASI)
                        .putExtra("isStatickPage", true)
                        .putExtra("showStickyAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType(), false))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (menuActionType == MenuActionType.STATIC_GIZLILIK_BILDIRIMI) {
                startActivity(new Intent(CoreBaseActivity.this, BrivotorBaseComponentActivity.class)
                        .putExtra("apiPath", ApiListEnums.STATIC_GIZLILIK_BILDIRIMI_JSON.getApi(CoreBaseActivity.this))
                        .putExtra("toolbarTitle", menuItem.getTitle())
                        .putExtra("categoryID", menuItem.getCid())
                        .putExtra("nameForUrl", menuItem.getNameForUrl())
                        .putExtra("activityType", ComponentActivityTypes.CATEGORY_GIZLILIK_BILDIRIMI)
                        .putExtra("isStatickPage", true)
                        .putExtra("showStickyAds", Preferences.getBoolean(CoreBaseActivity.this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType(), false))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (menuActionType == MenuActionType.PODCAST) {
                startActivity(new Intent(getApplicationContext(), PodcastMainActivity.class));
            } else if (menuActionType == MenuActionType.EXTERNAL) {
                // A null external URL is replaced by an empty string before it is handed to
                // openExternal.
                GlobalIntent.openExternal(CoreBaseActivity.this, menuItem.getExternalUrl() != null ? menuItem.getExternalUrl() : "", menuItem.getNameForUrl(), menuItem.getCid());
            } else if (menuActionType == MenuActionType.STREAMING) {
                GlobalIntent.openStreaming(CoreBaseActivity.this, menuItem.getNameForUrl(), menuItem.getCid());
            } else if (menuActionType == MenuActionType.TODAY_TAKVIM) {
                startActivity(new Intent(CoreBaseActivity.this, CoreDailyTakvim.class).putExtra("cid", menuItem.getCid()).putExtra("nameForUrl", menuItem.getNameForUrl()));
            } else if (menuActionType == MenuActionType.CATEGORY_TODAY) {
                startActivity(new Intent(CoreBaseActivity.this, CoreDailyTakvim.class).putExtra(CoreDailyTakvim.HAS_CATEGORY_TODAY, true).putExtra("cid", menuItem.getCid()).putExtra("nameForUrl", menuItem.getNameForUrl()));
            } else if (menuActionType == MenuActionType.CATEGORY_PROGRAMS_SINGLE) {
                // Unlike the other branches, subType here is the item's raw type string.
                startActivity(new Intent(CoreBaseActivity.this, ProgrammesActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("nameForUrl", menuItem.getNameForUrl())
                        .putExtra("categoryID", menuItem.getCid())
                        .putExtra("title", menuItem.getTitle())
                        .putExtra("subType", menuItem.getType())
                );
            }
            if (drawer != null) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the drawer, then brings an existing home screen to the front without animation.
     * REORDER_TO_FRONT reuses the instance already in the task when there is one.
     */
    public void goHome() {
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
        startActivity(new Intent(CoreBaseActivity.this, CoreHomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }


    /**
     * EventBus delivers push-dialog events on the main thread while this screen is registered
     * (onStart to onStop). Each event builds a new dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushDialogEvent event) {
        try {
            PushDialog pushDialog = new PushDialog(CoreBaseActivity.this);
            pushDialog.setPushModel(event.getPushModel());
            pushDialog.setOnPushDialog(new PushDialog.onPushDialog() {
                @Override
                public void openNews(PushModel pushModel) {
                    // The dialog is closed before navigating, so it does not remain over the
                    // screen that opens.
                    if (pushDialog != null && pushDialog.isShowing()) {
                        pushDialog.closeDialog();
                    }

                    if (pushModel != null) {
                        // The push id is recorded as opened before its target is shown. The switch
                        // then mirrors checkNotification.
                        Utils.setOpenedPush(CoreBaseActivity.this, pushModel.getPid());

                        switch (pushModel.getTypestr()) {
                            case NEWS:
                                GlobalIntent.openNewsWithID(CoreBaseActivity.this, ApiListEnums.DETAILS_ARTICLE.getApi(CoreBaseActivity.this), pushModel.getRefid());
                                break;
                            case VIDEO:
                                GlobalIntent.openVideoDetailsWithID(CoreBaseActivity.this, pushModel.getRefid(), "AD_TAG");
                                break;
                            case AUTHOR:
                                GlobalIntent.openColumnistWithID(CoreBaseActivity.this, ApiListEnums.DETAILS_ARTICLE.getApi(CoreBaseActivity.this), pushModel.getRefid());
                                break;
                            case BROWSER:
                                GlobalIntent.openInternalBrowser(CoreBaseActivity.this, pushModel.getU());
                                break;
                            case GALLERY: {
                                ShowGalleryModel showGalleryModel = new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(CoreBaseActivity.this), pushModel.getRefid(), ApiListEnums.DETAILS_VIDEO.getApi(CoreBaseActivity.this), IconTypes.getIcon(getApplicationInfo().packageName));
                                GlobalIntent.openInfinityGallery(CoreBaseActivity.this, showGalleryModel, ExternalTypes.ALBUM);
                                break;
                            }
                            case PHOTO_NEWS: {
                                ShowGalleryModel showGalleryModel = new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(CoreBaseActivity.this), pushModel.getRefid(), ApiListEnums.DETAILS_VIDEO.getApi(CoreBaseActivity.this), IconTypes.getIcon(getApplicationInfo().packageName));
                                GlobalIntent.openInfinityGallery(CoreBaseActivity.this, showGalleryModel, ExternalTypes.PHOTO_NEWS);
                                break;
                            }
                            case LIVE_STREAM: {
                                GlobalIntent.openLiveStreamWithURL(CoreBaseActivity.this, "Canlı Yayın", pushModel.getExcurl(), "", pushModel.getCid());
                                break;
                            }

                        }
                    }
                }

                @Override
                public void closeDialog() {

                }
            });
            // A screen that is finishing does not show the dialog. This avoids attaching a window
            // to an activity that is going away.
            if (!isFinishing()) {
                pushDialog.showDialog();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports an opened push to the push API, with the device's ANDROID_ID and stored push token.
     * The request runs on the io scheduler and the result is observed on the main thread, where
     * the response string is logged and errors are dropped.
     */
    @SuppressLint("CheckResult")
    private void setOpenedPush(int pushId) {
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        ApiClient.getClientAPNS().create(RestInterface.class)
                .setOpenedPush(ApplicationsAppRef.getAppRef(getApplicationInfo().packageName), getApplicationInfo().packageName, android_id, ApiListEnums.DEVICE_PUSH_TOKEN.getApi(CoreBaseActivity.this), pushId, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        Log.e("PUSH OPENED", s);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {


                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void clickToolbarLogo(View view) {
        GlobalIntent.openForceHome(this, true);
    }

    /**
     * Sets the toolbar logo, menu button and colours, then adds one remote icon per active toolbar
     * config entry. Any exception during this setup is printed and the remaining steps are
     * skipped.
     */
    private void setTopRightViews() {
        try {
            ImageView imgMainLogo = findViewById(R.id.imgMainLogo);
            imgMainLogo.setImageResource(IconTypes.getIcon(getApplicationInfo().packageName));
            ImageView imgMenu = findViewById(R.id.imgMenu);
            // This local rlMenu is separate from the field of the same name that setSearchView
            // assigns.
            RelativeLayout rlMenu = findViewById(R.id.rlMenu);
            rlMenu.setOnClickListener(v -> {
                if (drawer != null && !drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.openDrawer(GravityCompat.START);
                }
            });

            // Before any tab is chosen (selectedNavigation is 0) the logo forces the home screen.
            // After that, it switches to the home tab unless home is already the chosen tab.
            imgMainLogo.setOnClickListener(v -> {
                if (selectedNavigation != 0) {
                    if (selectedNavigation != R.id.navigation_home) {
                        navigationView.setSelectedItemId(R.id.navigation_home);
                    }
                } else {
                    GlobalIntent.openForceHome(this, true);
                }
            });

            // Only the theme value light selects the black menu icon. Any other value, including
            // the dark default, selects the white one, and both are then tinted with the toolbar
            // icon colour.
            imgMenu.setImageResource(Preferences.getString(CoreBaseActivity.this, ApiListEnums.THEME.getType(), "dark").equals("light") ? R.drawable.ic_menu_black : R.drawable.ic_menu_white);
            imgMenu.setColorFilter(Color.parseColor(Preferences.getString(CoreBaseActivity.this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")), PorterDuff.Mode.SRC_IN);
            LinearLayout llRightItems = findViewById(R.id.llRightItems);
            RelativeLayout topBarLayout = findViewById(R.id.topBarLayout);
            topBarLayout.setBackgroundColor(Color.parseColor((Preferences.getString(CoreBaseActivity.this, ApiListEnums.TOOLBAR_BACK.getType(), "#000000"))));
            String toolbarMenuString = Preferences.getString(CoreBaseActivity.this, ApiListEnums.TOOLBAR_MENU_JSON.getType(), "");
            Gson gson = new Gson();
            ArrayList<ToolbarMenu> toolbarMenuArrayList = gson.fromJson(toolbarMenuString, new TypeToken<ArrayList<ToolbarMenu>>() {
            }.getType());
            if (toolbarMenuArrayList != null) {
                for (int i = 0; i < toolbarMenuArrayList.size(); i++) {
                    if (toolbarMenuArrayList.get(i).getIsActive()) {
                        ImageView item = null;
                        // Each active entry inflates a fresh top_bar_item, whose root must be an
                        // ImageView for the cast. The view is added at once, then filled when its
                        // bitmap arrives.
                        View inflatedView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.top_bar_item, null, false);
                        item = (ImageView) inflatedView;
                        llRightItems.addView(item);
                        // finalI and finalItem exist because the listener and click lambdas may
                        // only capture effectively final values.
                        int finalI = i;
                        ImageView finalItem = item;
                        // submit starts the load without a view target, so the bitmap reaches the
                        // item only through this listener. Returning false from both callbacks
                        // leaves the normal Glide handling in place.
                        Glide.with(getApplicationContext()).asBitmap().load(toolbarMenuArrayList.get(i).getImgUrl()).listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // runOnUiThread moves the view changes to the main thread,
                                // whichever thread the listener is called on.
                                CoreBaseActivity.this.runOnUiThread(() -> {
                                    try {
                                        Drawable background = new BitmapDrawable((CoreBaseActivity.this.getResources()), resource);

                                        finalItem.setImageDrawable(background);
                                        // Converts 31 dp to pixels, rounding to nearest. At
                                        // density 2.0, 31 × 2.0 + 0.5 = 62.5, which truncates to
                                        // 62; at 1.5 it gives 47.
                                        int pixel = (int) (31 * getResources().getDisplayMetrics().density + 0.5F);
                                        finalItem.getLayoutParams().height = pixel;
                                        pixel = (int) (31 * getResources().getDisplayMetrics().density + 0.5F);
                                        finalItem.getLayoutParams().width = pixel;
                                        finalItem.setLayoutParams(finalItem.getLayoutParams());
                                        // A null primary-colour flag counts as false. Only true
                                        // applies the toolbar icon tint, and other icons keep
                                        // their own colours.
                                        if (toolbarMenuArrayList.get(finalI).getPrimaryColor() != null) {
                                            if (toolbarMenuArrayList.get(finalI).getPrimaryColor()) {
                                                finalItem.setColorFilter(Color.parseColor(Preferences.getString(CoreBaseActivity.this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")), PorterDuff.Mode.SRC_IN);
                                            }
                                        }
                                        finalItem.setVisibility(View.VISIBLE);
                                        // The click opens the entry's external URL, using the same
                                        // finalI index the icon was loaded for.
                                        finalItem.setOnClickListener(v -> {
                                            GlobalIntent.openExternal(CoreBaseActivity.this, toolbarMenuArrayList.get(finalI).getExternalUrl(), toolbarMenuArrayList.get(finalI).getNameForUrl(), toolbarMenuArrayList.get(finalI).getCategoryId());
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });

                                return false;
                            }
                        }).submit();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the search icon only on the home screen and only when the stored search settings are
     * active. It also wires search to open and back to close.
     */
    private void setSearchView() {
        if (this instanceof CoreHomeActivity) {
            String settingsString = Preferences.getString(CoreBaseActivity.this, ApiListEnums.SEARCH_SETTINGS_JSON.getType(), "");
            Gson gson = new Gson();
            // An empty stored string makes Gson return null, which leaves search hidden.
            Search search = gson.fromJson(settingsString, Search.class);
            if (search != null) {
                if (search.isActive()) {
                    imgSearch = findViewById(R.id.imgSearch);
                    imgBack = findViewById(R.id.imgBack);
                    rlMenu = findViewById(R.id.rlMenu);
                    Drawable customImg = AppCompatResources.getDrawable(this, R.drawable.ic_search);
                    imgSearch.setImageDrawable(customImg);
                    imgSearch.setVisibility(View.VISIBLE);
                    imgSearch.setColorFilter(Color.parseColor(Preferences.getString(CoreBaseActivity.this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")), PorterDuff.Mode.SRC_IN);
                    imgBack.setColorFilter(Color.parseColor(Preferences.getString(CoreBaseActivity.this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")), PorterDuff.Mode.SRC_IN);
                    imgSearch.setOnClickListener(v -> {
                        showHideSearchFragment(true);
                    });
                    imgBack.setOnClickListener(v -> {
                        showHideSearchFragment(false);
                    });
                }
            }
        }
    }

    /**
     * Adds or removes the search fragment, and 200 ms later swaps the toolbar between menu plus
     * search icon and back arrow. The first line casts this to CoreHomeActivity, so it may only
     * run on the home screen, where setSearchView wires it.
     */
    public void showHideSearchFragment(boolean show) {
        ((CoreHomeActivity) this).setSearchFragmentEnabled(show);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (show) {
            try {
                // The delayed swap lets the slide animation begin before the toolbar icons change.
                new Handler().postDelayed(() -> {
                    rlMenu.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.GONE);
                    imgBack.setVisibility(View.VISIBLE);
                }, 200);

                searchFragment = SearchFragment.newInstance();
                fragmentTransaction.setCustomAnimations(R.anim.slide_up, 0);
                // commitAllowingStateLoss lets the transaction commit even after the state is
                // saved, at the cost of losing it if state is restored.
                fragmentTransaction.add(R.id.searchFragment, searchFragment).commitAllowingStateLoss();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        } else {
            try {
                // Hiding does nothing while no search fragment has been added.
                if (searchFragment != null) {
                    new Handler().postDelayed(() -> {
                        rlMenu.setVisibility(View.VISIBLE);
                        imgSearch.setVisibility(View.VISIBLE);
                        imgBack.setVisibility(View.GONE);
                    }, 200);

                    fragmentTransaction.setCustomAnimations(0, R.anim.slide_down);
                    fragmentTransaction.remove(searchFragment).commitAllowingStateLoss();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads the chosen tab's content through CoreHomeActivity and logs analytics for the video,
     * authors and photo tabs. It then shows the page overlay ad and returns true, which marks the
     * item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    selectedNavigation = R.id.navigation_home;
                    ((CoreHomeActivity) this).startHomeActivity(true, false);
                    break;
                // The video tab reads config entry 2 for its name-for-url and cid. With no config
                // it passes empty strings.
                case R.id.navigation_video_gallery:
                    selectedNavigation = R.id.navigation_video_gallery;
                    ((CoreHomeActivity) this).getVideoList(bottomBarMenuArrayList != null ? bottomBarMenuArrayList.get(2).getNameForUrl() : "", bottomBarMenuArrayList != null ? bottomBarMenuArrayList.get(2).getCid() : "", false);
                    new BrivotorAnalytic(CoreBaseActivity.this)
                            .setIsPageView(true)
                            .setLoggable(true)
                            .setEventName(AnalyticsEvents.VIDEO_CATEGORY.getEventName())
                            .addParameter(AnalyticsParameters.CATEGORY.getParametersName(), Preferences.getString(CoreBaseActivity.this, SettingsTypes.DEFAULT_VIDEO_CATEGORY.getType(), "None"))
                            .sendEvent();
                    break;
                // The authors tab reads config entry 1, and the photo tab below reads entry 3.
                case R.id.navigation_authors:
                    selectedNavigation = R.id.navigation_authors;
                    ((CoreHomeActivity) this).getAuthorList(bottomBarMenuArrayList != null ? bottomBarMenuArrayList.get(1).getNameForUrl() : "", bottomBarMenuArrayList != null ? bottomBarMenuArrayList.get(1).getCid() : "");
                    new BrivotorAnalytic(CoreBaseActivity.this)
                            .setIsPageView(true)
                            .setLoggable(true)
                            .setEventName(AnalyticsEvents.COLUMNIST_PAGE.getEventName())
                            .sendEvent();
                    break;
                case R.id.navigation_photo_gallery:
                    selectedNavigation = R.id.navigation_photo_gallery;
                    ((CoreHomeActivity) this).getPhotoList(bottomBarMenuArrayList != null ? bottomBarMenuArrayList.get(3).getNameForUrl() : "", bottomBarMenuArrayList != null ? bottomBarMenuArrayList.get(3).getCid() : "", false);

                    new BrivotorAnalytic(CoreBaseActivity.this)
                            .setIsPageView(true)
                            .setLoggable(true)
                            .setEventName(AnalyticsEvents.GALLERY_CATEGORY.getEventName())
                            .addParameter(AnalyticsParameters.CATEGORY.getParametersName(), Preferences.getString(CoreBaseActivity.this, SettingsTypes.DEFAULT_GALLERY_CATEGORY.getType(), "None"))
                            .sendEvent();
                    break;
            }
            // The overlay ad runs for every selected id, including ids that match no case. An
            // exception in a case skips it.
            CoreApp.getInstance().getPageOverlayAds().show();
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // appIsOpen is set true on start and resume, and false on back-exit and on the task
        // root's destroy.
        Preferences.save(this, "appIsOpen", true);
        // Re-highlights the bottom bar item each time the screen starts, for example on returning
        // from a child screen.
        updateNavigationBarState();
        // Subscription runs from onStart to onStop, so a screen paused but still visible keeps
        // receiving push dialogs.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * The whole resume, including super.onResume, is inside the try, so a failure in setLeftMenu
     * is printed and the screen continues.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            Preferences.save(this, "appIsOpen", true);
            // A custom page opened from this screen left the flag set. Coming back clears it and
            // restores the default icons.
            if (Preferences.getBoolean(CoreBaseActivity.this, "isOpenCustomPage", false)) {
                Preferences.save(CoreBaseActivity.this, "isOpenCustomPage", false);
                IconTypes.resetIcons();
            }
            Preferences.removeCustomKeys(CoreBaseActivity.this);
            // Rebuilding here makes the drawer reflect the stored menu JSON each time the screen
            // returns.
            setLeftMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here pairs with the registration in onStart. The isRegistered check keeps
        // a repeated stop from throwing.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * An open drawer takes the first back press. Only a later press clears appIsOpen and runs the
     * default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Preferences.save(CoreBaseActivity.this, "appIsOpen", false);
            super.onBackPressed();
        }
    }

    /**
     * Builds the contact page URL by joining string-resource prefixes with device facts: pid,
     * operator, push token, app version, model, app ref, network, OS, ANDROID_ID and screen size.
     * The pid is the phone one when the device reports a phone type, otherwise the tablet one.
     */
    private String mGetContactUsURL(int pidIdPhone, int pidIdTablet) {
        int pid;
        if (isPhone()) {
            pid = pidIdPhone;
        } else {
            pid = pidIdTablet;
        }
        return getString(R.string.contact_us_url_pid) + String.valueOf(pid)
                + getString(R.string.contact_us_operator) + mGetOperator()
                + getString(R.string.contact_us_push_token) + Preferences.getString(CoreBaseActivity.this, ApiListEnums.DEVICE_PUSH_TOKEN.getType(), "NONE")
                + getString(R.string.contact_us_app_version) + mGetAppVersion()
                + getString(R.string.contact_us_device_model) + Build.MODEL
                + getString(R.string.contact_us_app_ref) + ApplicationsAppRef.getAppRef(getApplicationInfo().packageName)
                + getString(R.string.contact_us_internet) + mGetNetworkType()
                + getString(R.string.contact_us_os) + mGetAndroidNameOS(Build.VERSION.SDK_INT)
                + getString(R.string.contact_us_device_id) + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)
                + getString(R.string.contact_us_screen_size) + mGetDeviceScreenSizes();
    }

    private String mGetOperator() {
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName;
        // An empty SIM operator name, as on a device without a SIM, is replaced by the
        // contact_us_operator_non string.
        if (manager.getSimOperatorName().equals("")) {
            operatorName = getString(R.string.contact_us_operator_non);
        } else {
            operatorName = manager.getSimOperatorName();
        }
        return operatorName;
    }

    private String mGetAppVersion() {
        String version;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "null";
        }

        // The version name gets a v prefix, so 1.2.3 becomes v1.2.3; a failed lookup gives vnull.
        return "v" + version;
    }

    /**
     * Reports Wi-Fi, a mobile generation from mGetMobileNetworkType, or the none string. Any other
     * connection type, or no active network, gives the none string.
     */
    private String mGetNetworkType() {
        String networkType;
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork != null) {
            // connected to the internet

            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = getString(R.string.contact_us_internet_wifi);
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {

                networkType = mGetMobileNetworkType();

            } else {
                networkType = getString(R.string.contact_us_internet_non);
            }
        } else {
            // not connected to the internet
            networkType = getString(R.string.contact_us_internet_non);
        }
        return networkType;
    }

    /**
     * Maps API levels 10 to 28 to a release name, then appends a space and Build.VERSION.RELEASE.
     * Level 23 gives Marshmallow plus the release, and level 29 gives 29 plus the release.
     */
    private String mGetAndroidNameOS(int sdkVersion) {
        String os;
        switch (sdkVersion) {
            case 10:
                os = "Gingerbread";
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                os = "Ice Cream Sandwich";
                break;
            case 16:
            case 17:
            case 18:
                os = "Jelly Bean";
                break;
            case 19:
                os = "KitKat";
                break;
            case 20:
            case 21:
            case 22:
                os = "Lollipop";
                break;
            case 23:
                os = "Marshmallow";
                break;
            case 24:
            case 25:
                os = "Nougat";
                break;
            case 26:
            case 27:
                os = "Oreo";
                break;

            case 28:
                os = "Pie";
                break;

            default:
                os = String.valueOf(sdkVersion);
        }
        return os + " " + Build.VERSION.RELEASE;
    }

    private String mGetDeviceID() {
        PreferenceManager.getDefaultSharedPreferences(CoreBaseActivity.this);
        String deviceID = "NONE";
        return deviceID;
    }

    /**
     * Returns the default display size as width x height in pixels, for example 1080x1920.
     */
    private String mGetDeviceScreenSizes() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        return String.valueOf(width) + "x" + String.valueOf(height);
    }

    /**
     * A device whose telephony manager reports PHONE_TYPE_NONE counts as a tablet for the pid
     * choice.
     */
    private boolean isPhone() {
        TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Buckets the current mobile network type into the 2G, 3G or 4G resource strings.
     */
    private String mGetMobileNetworkType() {
        String networkType;
        TelephonyManager manager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        switch (manager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkType = getString(R.string.contact_us_internet_mobile_2g);
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkType = getString(R.string.contact_us_internet_mobile_2g);
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkType = getString(R.string.contact_us_internet_mobile_2g);
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkType = getString(R.string.contact_us_internet_mobile_3g);
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                networkType = getString(R.string.contact_us_internet_mobile_3g);
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkType = getString(R.string.contact_us_internet_mobile_2g);
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                networkType = getString(R.string.contact_us_internet_mobile_3g);
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkType = getString(R.string.contact_us_internet_mobile_3g);
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                networkType = getString(R.string.contact_us_internet_mobile_3g);
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkType = getString(R.string.contact_us_internet_mobile_3g);
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkType = getString(R.string.contact_us_internet_mobile_3g);
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                networkType = getString(R.string.contact_us_internet_mobile_3g);
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkType = getString(R.string.contact_us_internet_mobile_3g);
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkType = getString(R.string.contact_us_internet_mobile_2g);
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkType = getString(R.string.contact_us_internet_mobile_4g);
                break;
            // Any type not listed above, such as NETWORK_TYPE_NR or NETWORK_TYPE_UNKNOWN, gives
            // the generic mobile string.
            default:
                networkType = getString(R.string.contact_us_internet_mobile);

        }
        return networkType;
    }

    @Override
    protected void onDestroy() {
        // Only the task's root clears it: a screen above it leaves the screen below it showing.
        if (isTaskRoot())
            Preferences.save(CoreBaseActivity.this, "appIsOpen", false);
        super.onDestroy();
    }

    private void updateNavigationBarState() {
        try {
            // Until a bottom tab is chosen in this instance the subclass's item is highlighted;
            // after that the current selection is re-checked.
            int actionId = selectedNavigation != 0 ? navigationView.getSelectedItemId() : getNavigationMenuItemId();
            selectBottomNavigationBarItem(actionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the item with the given id. An id missing from the current menu makes findItem return
     * null, and the catch prints the resulting NullPointerException.
     */
    private void selectBottomNavigationBarItem(int itemId) {
        try {
            MenuItem item = navigationView.getMenu().findItem(itemId);
            item.setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
