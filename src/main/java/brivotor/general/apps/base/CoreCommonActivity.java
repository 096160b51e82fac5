/*
 * Abstract base for the app's screens that builds the shared chrome (bottom tab bar, expandable
 * left drawer menu, toolbar icons and social bar) from JSON lists and color strings kept in
 * Preferences, and turns deep-link extras, push payloads and menu taps into activity launches.
 * onCreate sets the subclass's layout and then calls setConfig; configurationViews has to run
 * before setLeftMenu, setTopRightViews and the tab callbacks, because it assigns the
 * navigationView, drawer and mDrawer_expandableMenu fields they use. Tab and logo handling cast
 * this activity to CoreCustomActivity to load content. Between onStart and onStop the screen is
 * registered on EventBus so PushDialogEvent shows a push dialog, and the lifecycle methods keep
 * the "appIsOpen" preference current.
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
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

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
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brivotor.general.apps.R;
import brivotor.general.apps.left_menu.ExpandableDrawerAdapter;
import brivotor.general.apps.left_menu.ExpandableDrawerCreate;
import brivotor.general.apps.podcast.ui.PodcastMainActivity;
import brivotor.general.apps.podcast.util.Constants;
import brivotor.general.apps.utils.Utils;
import brivotor.general.turkuvazgeneralactivitys.ProgrammesActivity.ProgrammesActivity;
import brivotor.general.turkuvazgeneralactivitys.BrivotorBaseComponentActivity;
import brivotor.general.turkuvazgeneralactivitys.TvSeriesActivity.TvSeriesActivity;
import brivotor.general.turkuvazgeneralwidgets.PushDialog.PushDialog;
import brivotor.general.turkuvazgeneralwidgets.SocialBar.SocialBar;
import brivotor.sdk.global.Analytics.BrivotorAnalytic;
import brivotor.sdk.global.EventBus.PushDialogEvent;
import brivotor.sdk.global.FirebasePush.PushModel;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.models.Models.ConfigBase.BottomMenu;
import brivotor.sdk.models.Models.ConfigBase.LeftMenu;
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
 * Left abstract so each screen supplies its layout id, setConfig, a default tab id and the
 * reselect callback of OnNavigationItemReselectedListener, which is declared here but not
 * implemented.
 */
public abstract class CoreCommonActivity extends LocalizationActivity implements BottomNavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemReselectedListener {
    /**
     * Container around the bottom bar; configurationViews shows or hides it according to CoreApp's
     * isShowBottomNavigationViewCustom setting.
     */
    protected RelativeLayout rlBottomNavigationView;
    /**
     * Parsed bottom-bar entries; position i lines up with the i-th tab id in configurationViews,
     * and onNavigationItemSelected reads positions 1, 2 and 3 from it. It is null when no list was
     * parsed, and then those reads pass empty strings.
     */
    ArrayList<BottomMenu> bottomBarMenuArrayList;
    /**
     * Bottom tab bar, assigned in configurationViews and null before that; menu actions select
     * tabs on it to reuse the tab loading path.
     */
    protected BottomNavigationView navigationView;
    /**
     * Group that was last expanded in the drawer list, or -1 when none has been recorded yet; the
     * accordion listener in configurationViews reads and updates it.
     */
    private int lastExpandedPosition = -1;
    /**
     * May be null when the layout has no drawer_layout view, so every use below checks it first.
     */
    private DrawerLayout drawer;
    /**
     * Built in setLeftMenu; childMenuActions asks it whether a tapped child exists before acting.
     */
    private ExpandableDrawerAdapter mMenuAdapter;
    private ExpandableListView mDrawer_expandableMenu;
    /**
     * Written by onNavigationItemSelected each time a tab is handled; starts as the home tab.
     */
    private int selectedNavigation = R.id.navigation_home;


    @Override
    protected void attachBaseContext(Context newBase) {
         super.attachBaseContext(newBase);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before setConfig, so that view lookups done by the
        // subclass there can find their views.
        setContentView(getContentViewId());
        setConfig();
    }

    /**
     * Binds the bottom bar, drawer header, drawer list and their colors from stored settings. It
     * must run after setContentView and before setLeftMenu, because setLeftMenu uses
     * mDrawer_expandableMenu, which is assigned only here.
     */
    public void configurationViews() {
        navigationView = findViewById(R.id.bottom_nav_view);
        navigationView.setOnNavigationItemSelectedListener(this);
        navigationView.setOnNavigationItemReselectedListener(this);
        // iconList and idList are index-aligned with the stored bottom menu: entry 0 is home, 1
        // authors, 2 video gallery, 3 photo gallery. For example, if stored entry 1 is inactive,
        // the bar holds home, video and photo, and the authors id is never added.
        List<Integer> iconList = new ArrayList<>();
        iconList.add(R.drawable.ic_home_black_24dp);
        iconList.add(R.drawable.ic_authors_black);
        iconList.add(R.drawable.ic_video_gallery_black);
        iconList.add(R.drawable.ic_photo_gallery_black);

        List<Integer> idList = new ArrayList<>();
        idList.add(R.id.navigation_home);
        idList.add(R.id.navigation_authors);
        idList.add(R.id.navigation_video_gallery);
        idList.add(R.id.navigation_photo_gallery);

        // The stored JSON is an array of BottomMenu objects; Gson turns it into the list below,
        // and null means there is nothing to build a custom bar from.
        String bottomBarMenuJson = Preferences.getString(this, ApiListEnums.CUSTOM_BOTTOM_BAR_MENU_JSON.getType(), "");
        bottomBarMenuArrayList = new Gson().fromJson(bottomBarMenuJson, new TypeToken<ArrayList<BottomMenu>>() {
        }.getType());

        if (null != bottomBarMenuArrayList) {

            // The menu is cleared first so that calling this method again does not leave duplicate
            // items.
            navigationView.getMenu().clear();
            for (int i = 0; i < bottomBarMenuArrayList.size(); i++) {
                // Inactive entries are skipped, but the index still advances, so each active entry
                // keeps the id and icon of its own slot.
                if (bottomBarMenuArrayList.get(i).getIsActive()) {
                    // Every item gets group 0 and order 0, so the items appear in the order they
                    // are added.
                    navigationView.getMenu().add(0, idList.get(i), 0, bottomBarMenuArrayList.get(i).getDisplayName()).setIcon(iconList.get(i));
                }
            }

        } else {
            // With no parsed list the bar falls back to the menu defined in the bottom_nav_menu
            // resource.
            navigationView.getMenu().clear();
            navigationView.inflateMenu((R.menu.bottom_nav_menu));
        }

        // ColorStateList checks these rows from top to bottom and uses the first match. The empty
        // row matches any state, so it acts as the fallback and has to stay last.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected}, // selected
                new int[]{android.R.attr.state_focused, android.R.attr.state_pressed}, // pressed

                new int[]{}
        };

        // Selected and focused-pressed items share the stored "selected" color, and all other
        // items use the "unselected" one. Each lookup defaults to "#FFFFFF". Color.parseColor
        // accepts forms such as "#RRGGBB" and throws IllegalArgumentException on text it cannot
        // read.
        int[] colors = new int[]{
                Color.parseColor(Preferences.getString(this, ApiListEnums.CUSTOM_BOTTOM_BAR_SELECTED.getType(), "#FFFFFF")),
                Color.parseColor(Preferences.getString(this, ApiListEnums.CUSTOM_BOTTOM_BAR_SELECTED.getType(), "#FFFFFF")),
                Color.parseColor(Preferences.getString(this, ApiListEnums.CUSTOM_BOTTOM_BAR_UNSELECTED.getType(), "#FFFFFF"))
        };
        ColorStateList myList = new ColorStateList(states, colors);

        navigationView.setBackgroundColor(Color.parseColor(Preferences.getString(this, ApiListEnums.CUSTOM_BOTTOM_BAR_BACK.getType(), "#FFFFFF")));
        // The same state list tints both icons and labels, so they always change color together.
        navigationView.setItemIconTintList(myList);
        navigationView.setItemTextColor(myList);

        drawer = findViewById(R.id.drawer_layout);
        // This local variable hides the bottom-bar field of the same name until the end of the
        // method; the lookups below refer to the drawer's NavigationView, and the field keeps the
        // bottom bar.
        NavigationView navigationView = findViewById(R.id.nav_view);
        if (null != navigationView) {
            // Both lookups use header 0, so the drawer's NavigationView is expected to have at
            // least one header view.
            LinearLayout lyHeader = navigationView.getHeaderView(0).findViewById(R.id.ly_headerBackHome);
            TextView topText = navigationView.getHeaderView(0).findViewById(R.id.textView);
            if (null != lyHeader) {
                lyHeader.setBackgroundColor(Color.parseColor(Preferences.getString(this, ApiListEnums.CUSTOM_LEFT_MENU_TOP_BACK.getType(), "#FFFFFF")));
                // Tapping the header closes the drawer and goes back to the home activity through
                // goHome.
                lyHeader.setOnClickListener(v -> goHome());
            }
            if (null != topText) {
                topText.setTextColor(Color.parseColor(Preferences.getString(this, ApiListEnums.CUSTOM_LEFT_MENU_TOP_ICON.getType(), "#FFFFFF")));
            }
        }

        rlBottomNavigationView = findViewById(R.id.rlBottomNavigationView);
        // The container is only shown when the app settings enable the custom bottom bar; the bar
        // itself is configured either way.
        rlBottomNavigationView.setVisibility(CoreApp.getSettings().isShowBottomNavigationViewCustom() ? View.VISIBLE : View.GONE);

        /*DRAWER MENU VIEW*/
        mDrawer_expandableMenu = findViewById(R.id.navLeftMenu);
        mDrawer_expandableMenu.setBackgroundColor(Color.parseColor(Preferences.getString(this, ApiListEnums.CUSTOM_LEFT_MENU_BACK.getType(), "#FFFFFF")));
        // A divider height of zero removes the lines between groups and children.
        mDrawer_expandableMenu.setDividerHeight(0);
        // Keeps at most one group open when the user expands groups. For example, with group 2
        // open, expanding group 5 collapses group 2 and records 5; expanding group 5 again
        // collapses nothing.
        mDrawer_expandableMenu.setOnGroupExpandListener(groupPosition -> {
            if (lastExpandedPosition != -1
                    && groupPosition != lastExpandedPosition) {
                mDrawer_expandableMenu.collapseGroup(lastExpandedPosition);
            }
            lastExpandedPosition = groupPosition;
        });
    }

    /**
     * Opens content named by launch extras: "id" holds the item id and "type" picks the kind of
     * screen to open.
     */
    public void checkDeepLinkControl() {
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("id")) {
            try {
                /*DEEP LINK*/
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HH:mm:ss", Locale.getDefault());
                String newsId = getIntent().getExtras().getString("id");
                String type = getIntent().getExtras().getString("type");
                // An empty or missing id or type does nothing, and a type that matches no case is
                // ignored.
                if (newsId != null && !newsId.equals("")) {
                    if (type != null && !type.equals("")) {
                        switch (type) {
                            case "news":
                                // "news" and "articlesource" use the same article details API, but
                                // "articlesource" opens the columnist screen instead of the news
                                // screen.
                                GlobalIntent.openNewsWithID(this, ApiListEnums.DETAILS_ARTICLE.getApi(this), newsId);
                                break;
                            case "video":
                                GlobalIntent.openVideoDetailsWithID(this, newsId, "AD_TAG");
                                break;
                            case "articlesource":
                                GlobalIntent.openColumnistWithID(this, ApiListEnums.DETAILS_ARTICLE.getApi(this), newsId);
                                break;

                            //Eğer ki deep link üzerinden gelen intentde galeri id yer alıyorsa buraya unique id lerine göre geliyor.
                            case "gallery":
                                // The "gallery" and "fotohaber" cases build the same
                                // ShowGalleryModel from the package's domain, the gallery and
                                // video detail APIs and the package icon; they differ only in the
                                // ExternalTypes value passed on.
                                GlobalIntent.openInfinityGallery(this, new ShowGalleryModel("",
                                                ApplicationsWebUrls.getDomain(getApplicationInfo().packageName),
                                                ApiListEnums.DETAILS_GALLERY.getApi(this),
                                                newsId, ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName)),
                                        ExternalTypes.ALBUM);
                                break;
                            case "fotohaber":
                                GlobalIntent.openInfinityGallery(this, new ShowGalleryModel("",
                                                ApplicationsWebUrls.getDomain(getApplicationInfo().packageName),
                                                ApiListEnums.DETAILS_GALLERY.getApi(this),
                                                newsId, ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName)),
                                        ExternalTypes.PHOTO_NEWS);
                                break;
                        }
                    }
                }

            } catch (Exception pe) {
                // Any exception from the openers is only logged, and the current screen stays as
                // it is.
                pe.printStackTrace();
            }
        }
    }

    /**
     * Handles a push payload passed as the "pushData" extra and opens the screen that matches its
     * type.
     */
    public void checkNotification() {
        Log.i("TAG", "checkNotification:push ");
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("pushData")) {
                PushModel pushModel;
                try {
                    // An extra of another type fails this cast with ClassCastException, which the
                    // general catch below logs.
                    pushModel = (PushModel) getIntent().getExtras().get("pushData");
                    Log.i("TAG", "checkNotification:push-NN       " + pushModel);
                    if (pushModel != null) {
                        // A null type makes the switch throw NullPointerException, which the first
                        // catch logs; types with no case do nothing.
                        switch (pushModel.getTypestr()) {
                            case NEWS:
                                GlobalIntent.openNewsWithID(this, ApiListEnums.DETAILS_ARTICLE.getApi(this), pushModel.getRefid());
                                break;
                            case VIDEO:
                                GlobalIntent.openVideoDetailsWithID(this, pushModel.getRefid(), "AD_TAG");
                                break;
                            case AUTHOR:
                                GlobalIntent.openColumnistWithID(this, ApiListEnums.DETAILS_ARTICLE.getApi(this), pushModel.getRefid());
                                break;
                            case BROWSER:
                                // BROWSER opens the payload's URL field (getU) in the in-app
                                // browser rather than using a reference id.
                                GlobalIntent.openInternalBrowser(this, pushModel.getU());
                                break;
                            case GALLERY:
                                GlobalIntent.openInfinityGallery(this, new ShowGalleryModel("",
                                                ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(this), pushModel.getRefid(),
                                                ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName)),
                                        ExternalTypes.ALBUM);
                                break;
                            case PHOTO_NEWS:
                                GlobalIntent.openInfinityGallery(this, new ShowGalleryModel("",
                                                ApplicationsWebUrls.getDomain(getApplicationInfo().packageName),
                                                ApiListEnums.DETAILS_GALLERY.getApi(this),
                                                pushModel.getRefid(), ApiListEnums.DETAILS_VIDEO.getApi(this), IconTypes.getIcon(getApplicationInfo().packageName)),
                                        ExternalTypes.PHOTO_NEWS);
                                break;
                            case LIVE_STREAM:
                                // Live streams pass a fixed title, the payload's external URL, an
                                // empty nameForUrl and the payload's cid.
                                GlobalIntent.openLiveStreamWithURL(this, "Canlı Yayın", pushModel.getExcurl(), "", pushModel.getCid());
                                break;

                        }
                    }
                } catch (NullPointerException | Resources.NotFoundException nf1) {
                    nf1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Builds the drawer's expandable menu from the stored left-menu JSON, attaches click handling
     * for groups and children, and opens the groups marked as open by default.
     */
    public void setLeftMenu() {
        String leftMenuJson = Preferences.getString(this, ApiListEnums.CUSTOM_LEFT_MENU_JSON.getType(), "");
        // Collects the indices of groups whose isOpenDefault is TRUE; a null flag counts as
        // closed.
        ArrayList<Integer> arrayListExpandable = new ArrayList<>();
        try {
            final ArrayList<LeftMenu> leftMenus = new Gson().fromJson(leftMenuJson, new TypeToken<ArrayList<LeftMenu>>() {
            }.getType());
            if (null != leftMenus) {
                for (int i = 0; i < leftMenus.size(); i++) {
                    if (leftMenus.get(i).getIsOpenDefault() != null && leftMenus.get(i).getIsOpenDefault()) {
                        arrayListExpandable.add(i);
                    }
                }
            }

            // A group tap runs singleMenuActions only when the group has a non-null type.
            // Returning false lets the list still expand or collapse the group itself.
            mDrawer_expandableMenu.setOnGroupClickListener((ExpandableListView parent, View v, int groupPosition, long id) -> {

                if (null != leftMenus.get(groupPosition).getType()) {
                    singleMenuActions(leftMenus.get(groupPosition));
                }
                return false;
            });
            // The adapter is built from the same list, so the group and child positions passed to
            // the click callbacks index leftMenus directly.
            mMenuAdapter = ExpandableDrawerCreate.createLeftMenu(this, leftMenus, mDrawer_expandableMenu, false);
            mDrawer_expandableMenu.setOnChildClickListener((ExpandableListView parent, View v, int groupPosition, int childPosition, long id) -> {
                // Child taps are handled entirely in childMenuActions; returning false leaves the
                // list's default child handling in place.
                childMenuActions(groupPosition, childPosition, leftMenus);
                return false;
            });

            mDrawer_expandableMenu.setAdapter(mMenuAdapter);
            // When no group is marked open by default, the first group is expanded instead.
            if (arrayListExpandable.size() == 0) {
                mDrawer_expandableMenu.expandGroup(0);
            } else {
                for (int i = 0; i < arrayListExpandable.size(); i++) {
                    mDrawer_expandableMenu.expandGroup(arrayListExpandable.get(i));
                }
            }

        } catch (Exception e) {
            // A parse or setup failure is only logged; if it happens before setAdapter, the drawer
            // list keeps no adapter from this call.
            e.printStackTrace();
        }
    }

    /**
     * Acts on a tapped drawer child. It reads the sub-link at [groupPosition][childPosition],
     * launches the screen that matches its action type, then closes the drawer.
     */
    private void childMenuActions(int groupPosition, int childPosition, ArrayList<LeftMenu> leftMenus) {
        try {
            // A position with no child in the adapter skips all actions, but the drawer is still
            // closed below.
            if (null != mMenuAdapter.getChild(groupPosition, childPosition)) {
                // A sub-link without an action type launches nothing.
                if (null != leftMenus.get(groupPosition).getSubLinks().get(childPosition).getMenuActionType()) {
                    MenuActionType menuActionType = leftMenus.get(groupPosition).getSubLinks().get(childPosition).getMenuActionType();
                    String staticPageUrl = leftMenus.get(groupPosition).getSubLinks().get(childPosition).getApiUrl();
                    String cid = leftMenus.get(groupPosition).getSubLinks().get(childPosition).getCid();
                    String title = leftMenus.get(groupPosition).getSubLinks().get(childPosition).getTitle();

                    // Each show*Ads extra in the branches below is the category-specific flag
                    // (default false) AND the matching global flag. For example, a category
                    // masthead flag true with the global masthead flag false gives showMastheadAds
                    // false.
                    if (menuActionType == MenuActionType.CATEGORY_NEWS) {
                        String iconImageUrl = leftMenus
                                .get(groupPosition)
                                .getSubLinks().get(childPosition)
                                .getMenuIcon();
                        LeftMenu menu = leftMenus
                                .get(groupPosition)
                                .getSubLinks()
                                .get(childPosition);
                        // An image path that starts with "http" (which also covers "https")
                        // replaces the menu icon as the icon URL; otherwise the menuIcon value is
                        // passed.
                        if (menu.getImgPath() != null && !menu.getImgPath().isEmpty()
                                && menu.getImgPath().startsWith("http")) {
                            iconImageUrl = menu.getImgPath();
                        }
                        // Opens the shared component screen in news-category mode; a null isIcon
                        // on the sub-link is sent as true.
                        startActivity(new Intent(this, BrivotorBaseComponentActivity.class)
                                .putExtra("apiPath", ApiListEnums.ARTICLE_BY_CATEGORY.getApi(this))
                                .putExtra("categoryID", cid)
                                .putExtra("toolbarTitle", title)
                                .putExtra("nameForUrl", ((leftMenus.get(groupPosition).getSubLinks() != null)
                                        ? leftMenus.get(groupPosition).getSubLinks().get(childPosition) : leftMenus.get(groupPosition)).getNameForUrl())
                                .putExtra("selectedCategoryPosition", childPosition)
                                .putExtra("activityType", ComponentActivityTypes.CATEGORY_NEWS)
                                .putExtra("isIcon", leftMenus.get(groupPosition).getSubLinks().get(childPosition).isIcon() != null ? leftMenus.get(groupPosition).getSubLinks().get(childPosition).isIcon() : true)
                                .putExtra("iconUrl", iconImageUrl)
                                .putExtra("showMastheadAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_NEWS_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_MASTHEAD_IS_ACTIVE.getType()))
                                .putExtra("showCaseAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_NEWS_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_SHOWCASE_IS_ACTIVE.getType()))
                                .putExtra("showStickyAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_NEWS_CATEGORY_STICKY_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_STICKY_IS_ACTIVE.getType()))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                        );

                    } else if (menuActionType == MenuActionType.SUB_PODCAST) {
                        // A podcast sub-link passes its own cid and its title with
                        // Constants.LISTEN appended, and marks the launch as coming from a
                        // sub-link.
                        LeftMenu menu = leftMenus
                                .get(groupPosition)
                                .getSubLinks().get(childPosition);
                        Log.i("TAG", "childMenuActions: " + menu.getTitle());

                        startActivity(new Intent(getApplicationContext(), PodcastMainActivity.class)
                                .putExtra(Constants.PC_CID, menu.getCid())
                                .putExtra(Constants.PC_TITLE, menu.getTitle() + Constants.LISTEN)
                                .putExtra(Constants.PC_SUB_LINK, true)
                        );

                    } else if (menuActionType == MenuActionType.PODCAST) {
                        // The general podcast entry passes only a title from resources, with no
                        // category id.
                        startActivity(new Intent(getApplicationContext(), PodcastMainActivity.class)
                                .putExtra(Constants.PC_TITLE, getString(R.string.listenKuran))
                        );

                    } else if (menuActionType == MenuActionType.COLUMNIST_LIST) {
                        // Selecting the authors tab runs onNavigationItemSelected, so the author
                        // list loads through the same path as a tab tap.
                        navigationView.setSelectedItemId(R.id.navigation_authors);
                    } else if (menuActionType == MenuActionType.CATEGORY_VIDEO) {
                        // Video categories use the video ad settings keys and the
                        // VIDEO_BY_CATEGORY API.
                        startActivity(new Intent(this, BrivotorBaseComponentActivity.class)
                                .putExtra("apiPath", ApiListEnums.VIDEO_BY_CATEGORY.getApi(this))
                                .putExtra("categoryID", cid)
                                .putExtra("toolbarTitle", title)
                                .putExtra("nameForUrl", ((leftMenus.get(groupPosition).getSubLinks() != null)
                                        ? leftMenus.get(groupPosition).getSubLinks().get(childPosition) : leftMenus.get(groupPosition)).getNameForUrl())
                                .putExtra("selectedCategoryPosition", childPosition)
                                .putExtra("activityType", ComponentActivityTypes.CATEGORY_VIDEO)
                                .putExtra("showMastheadAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_VIDEO_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_MASTHEAD_IS_ACTIVE.getType()))
                                .putExtra("showCaseAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_VIDEO_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_SHOWCASE_IS_ACTIVE.getType()))
                                .putExtra("showStickyAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_VIDEO_CATEGORY_STICKY_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_STICKY_IS_ACTIVE.getType()))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else if (menuActionType == MenuActionType.CATEGORY_PROGRAMS) {
                        // Programme categories call the same VIDEO_BY_CATEGORY API as video, but
                        // use the TV-series ad keys and the CATEGORY_PROGRAMS type.
                        startActivity(new Intent(this, BrivotorBaseComponentActivity.class)
                                .putExtra("apiPath", ApiListEnums.VIDEO_BY_CATEGORY.getApi(this))
                                .putExtra("categoryID", cid)
                                .putExtra("toolbarTitle", title)
                                .putExtra("nameForUrl", ((leftMenus.get(groupPosition).getSubLinks() != null)
                                        ? leftMenus.get(groupPosition).getSubLinks().get(childPosition) : leftMenus.get(groupPosition)).getNameForUrl())
                                .putExtra("selectedCategoryPosition", childPosition)
                                .putExtra("activityType", ComponentActivityTypes.CATEGORY_PROGRAMS)
                                .putExtra("showMastheadAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_TV_SERIES_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_MASTHEAD_IS_ACTIVE.getType()))
                                .putExtra("showCaseAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_TV_SERIES_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_SHOWCASE_IS_ACTIVE.getType()))
                                .putExtra("showStickyAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_TV_SERIES_CATEGORY_STICKY_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_STICKY_IS_ACTIVE.getType()))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else if (menuActionType == MenuActionType.CATEGORY_PHOTO_GALLERY) {
                        // Photo categories use the gallery API, the gallery ad keys and the
                        // CATEGORY_GALLERY type.
                        startActivity(new Intent(this, BrivotorBaseComponentActivity.class)
                                .putExtra("apiPath", ApiListEnums.GALLERIES_BY_CATEGORY.getApi(this))
                                .putExtra("categoryID", cid)
                                .putExtra("toolbarTitle", title)
                                .putExtra("nameForUrl", ((leftMenus.get(groupPosition).getSubLinks() != null)
                                        ? leftMenus.get(groupPosition).getSubLinks().get(childPosition) : leftMenus.get(groupPosition)).getNameForUrl())
                                .putExtra("activityType", ComponentActivityTypes.CATEGORY_GALLERY)
                                .putExtra("selectedCategoryPosition", childPosition)
                                .putExtra("showMastheadAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_GALLERY_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_MASTHEAD_IS_ACTIVE.getType()))
                                .putExtra("showCaseAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_GALLERY_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_SHOWCASE_IS_ACTIVE.getType()))
                                .putExtra("showStickyAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_GALLERY_CATEGORY_STICKY_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_STICKY_IS_ACTIVE.getType()))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else if (menuActionType == MenuActionType.TODAY_TAKVIM) {
                        LeftMenu menu = leftMenus
                                .get(groupPosition)
                                .getSubLinks().get(childPosition);
                        // The daily screen is started without FLAG_ACTIVITY_NEW_TASK and gets only
                        // the sub-link's cid and nameForUrl.
                        startActivity(new Intent(this, CoreDailyTakvim.class).putExtra("cid", menu.getCid())
                                .putExtra("nameForUrl", menu.getNameForUrl()));
                    } else if (menuActionType == MenuActionType.LIVE_STREAM) {
                        // The stream URL comes from the sub-link, while nameForUrl and cid come
                        // from the parent group.
                        GlobalIntent.openLiveStreamWithURL(this, "Canlı Yayın", leftMenus.get(groupPosition).getSubLinks().get(childPosition).getExternalUrl(), leftMenus.get(groupPosition).getNameForUrl(), leftMenus.get(groupPosition).getCid());
                    } else if (menuActionType == MenuActionType.EXTERNAL) {
                        // External links mix values the same way: the URL comes from the sub-link,
                        // and nameForUrl and cid come from the parent group.
                        GlobalIntent.openExternal(this, leftMenus.get(groupPosition).getSubLinks().get(childPosition).getExternalUrl(), leftMenus.get(groupPosition).getNameForUrl(), leftMenus.get(groupPosition).getCid());
                    } else if (menuActionType == MenuActionType.STREAMING) {
                        // Streaming passes the sub-link's nameForUrl and the cid read at the top
                        // of this method.
                        GlobalIntent.openStreaming(this,
                                ((leftMenus
                                        .get(groupPosition)
                                        .getSubLinks() != null) ? leftMenus
                                        .get(groupPosition)
                                        .getSubLinks().get(childPosition) : leftMenus
                                        .get(groupPosition))
                                        .getNameForUrl(),
                                cid);
                    } else if (menuActionType == MenuActionType.LIST_TV_SERIES) {
                        // The group's whole sub-link list is sent as JSON under "subLinks", so the
                        // TV series screen can rebuild the sibling list; "subType" comes from the
                        // tapped sub-link.
                        startActivity(new Intent(this, TvSeriesActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("nameForUrl", ((leftMenus
                                        .get(groupPosition)
                                        .getSubLinks() != null) ? leftMenus
                                        .get(groupPosition)
                                        .getSubLinks().get(childPosition) : leftMenus
                                        .get(groupPosition))
                                        .getNameForUrl())
                                .putExtra("categoryID", cid)
                                .putExtra("subType", leftMenus.get(groupPosition).getSubLinks().get(childPosition).getSubType())
                                .putExtra("subLinks", new Gson().toJson(leftMenus.get(groupPosition).getSubLinks()))

                        );
                    } else if (menuActionType == MenuActionType.CUSTOM_TV_SERIES) {
                        // The API URL comes from the group's first sub-tab. An empty or missing
                        // sub-tab list throws here, the catch logs it, and the drawer-closing code
                        // after the branches is skipped.
                        GlobalIntent.openCustomTvSeriesWithCategoryId(this,
                                leftMenus.get(groupPosition).getSubTabs().get(0).getApiUrl(),
                                cid,
                                title,
                                childPosition,
                                true,
                                leftMenus.get(groupPosition).getSubTabs(),
                                leftMenus.get(groupPosition).getSubLinks().get(childPosition).getNameForUrl());
                    } else if (menuActionType == MenuActionType.LIST_DIZI_BY_CATEGORY) {
                        // Same first-sub-tab URL rule as above; the title is passed empty and all
                        // the group's sub-tabs are passed along.
                        GlobalIntent.openCustomTvSeries2WithCategoryId(this,
                                leftMenus.get(groupPosition).getSubTabs().get(0).getApiUrl(),
                                cid,
                                "",
                                leftMenus.get(groupPosition).getSubLinks().get(childPosition).getNameForUrl(), leftMenus.get(groupPosition).getSubTabs());

                    } else if (menuActionType == MenuActionType.CONTACT_US) {
                        // The contact URL uses the phone or tablet pid stored under "pidIdPhone"
                        // or "pidIdTablet" (default 0), chosen in mGetContactUsURL.
                        GlobalIntent.openInternalBrowser(this, mGetContactUsURL(Preferences.getInt(this, "pidIdPhone", 0), Preferences.getInt(this, "pidIdTablet", 0)));
                    } else if (menuActionType == MenuActionType.STATIC_PAGE) {
                        // A static page opens only when its API URL is non-empty.
                        if (staticPageUrl != null && !TextUtils.isEmpty(staticPageUrl))
                            GlobalIntent.openInternalBrowser(this, staticPageUrl);
                    }

                }
            }
            // Runs after every branch, including when no action type matched, so a handled tap
            // always closes an open drawer.
            if (null != drawer) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
            }


        } catch (NullPointerException ne) {
            ne.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts on a tapped drawer group that has no children to pick from. It is reached only from the
     * group click handler in setLeftMenu, and only for groups with a non-null type.
     */
    private void singleMenuActions(LeftMenu leftMenu) {
        try {
            MenuActionType menuActionType = leftMenu.getMenuActionType();

            if (menuActionType == MenuActionType.HOME_PAGE) {
                // Home is reached by selecting the home tab, which reloads it through
                // onNavigationItemSelected.
                navigationView.setSelectedItemId(R.id.navigation_home);
            } else if (
                    leftMenu.getTypeCategory() != null
                            &&
                            leftMenu.getTypeCategory().equals(MenuActionType.CATEGORY_NEWS_SPORT.getType())
            ) {
                // The sport check compares typeCategory text with CATEGORY_NEWS_SPORT's type and
                // comes before all action types except HOME_PAGE. So an item with that
                // typeCategory opens the sport component even when its action type is
                // CATEGORY_NEWS.
                String iconImageUrl = leftMenu.getMenuIcon();
                if (leftMenu.getImgPath() != null
                        && !leftMenu.getImgPath().isEmpty()
                        && leftMenu.getImgPath().startsWith("http")) {
                    iconImageUrl = leftMenu.getImgPath();
                }
                startActivity(new Intent(this, BrivotorBaseComponentActivity.class)
                        .putExtra("apiPath", ApiListEnums.CUSTOM_CATEGORY_NEWS_SPORT_COMPONENT_JSON.getApi(this))
                        .putExtra("categoryID", leftMenu.getCid())
                        .putExtra("toolbarTitle", leftMenu.getTitle())
                        .putExtra("nameForUrl", leftMenu.getNameForUrl())
                        .putExtra("activityType", ComponentActivityTypes.CATEGORY_NEWS_SPORT)
                        .putExtra("selectedCategoryPosition", 0)
                        .putExtra("isIcon", leftMenu.isIcon() != null ? leftMenu.isIcon() : true)
                        .putExtra("iconUrl", iconImageUrl)
                        .putExtra("showMastheadAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_NEWS_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_MASTHEAD_IS_ACTIVE.getType()))
                        .putExtra("showCaseAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_NEWS_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_SHOWCASE_IS_ACTIVE.getType()))
                        .putExtra("showStickyAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_NEWS_CATEGORY_STICKY_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_STICKY_IS_ACTIVE.getType()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                );


            } else if (menuActionType == MenuActionType.CATEGORY_NEWS) {
                // Same icon rule as for child links: an image path starting with "http" replaces
                // the menu icon.
                String iconImageUrl = leftMenu.getMenuIcon();
                if (leftMenu.getImgPath() != null && !leftMenu.getImgPath().isEmpty()
                        && leftMenu.getImgPath().startsWith("http")) {
                    iconImageUrl = leftMenu.getImgPath();
                }
                startActivity(new Intent(this, BrivotorBaseComponentActivity.class)
                        .putExtra("apiPath", ApiListEnums.ARTICLE_BY_CATEGORY.getApi(this))
                        .putExtra("categoryID", leftMenu.getCid())
                        .putExtra("toolbarTitle", leftMenu.getTitle())
                        .putExtra("nameForUrl", leftMenu.getNameForUrl())
                        .putExtra("activityType", ComponentActivityTypes.CATEGORY_NEWS)
                        .putExtra("selectedCategoryPosition", 0)
                        .putExtra("isIcon", leftMenu.isIcon() != null ? leftMenu.isIcon() : true)
                        .putExtra("iconUrl", iconImageUrl)
                        .putExtra("showMastheadAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_NEWS_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_MASTHEAD_IS_ACTIVE.getType()))
                        .putExtra("showCaseAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_NEWS_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_SHOWCASE_IS_ACTIVE.getType()))
                        .putExtra("showStickyAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_NEWS_CATEGORY_STICKY_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_STICKY_IS_ACTIVE.getType()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                );
            } else if (menuActionType == MenuActionType.COLUMNIST_LIST) {

                // With the custom bottom bar enabled, the authors tab is selected; otherwise the
                // author list opens as its own activity with a fixed title.
                if (CoreApp.getSettings().isShowBottomNavigationViewCustom()) {
                    navigationView.setSelectedItemId(R.id.navigation_authors);
                } else {
                    GlobalIntent.openAuthorListActivity(this, ApiListEnums.COLUMNIST.getApi(this), "Yazarlar", leftMenu.getNameForUrl(), leftMenu.getCid());
                }
            } else if (menuActionType == MenuActionType.CATEGORY_VIDEO) {
                // Video groups are the only launches here that send isCategoryBar; a null value is
                // sent as true.
                startActivity(new Intent(this, BrivotorBaseComponentActivity.class)
                        .putExtra("apiPath", ApiListEnums.VIDEO_BY_CATEGORY.getApi(this))
                        .putExtra("categoryID", leftMenu.getCid())
                        .putExtra("toolbarTitle", leftMenu.getTitle())
                        .putExtra("nameForUrl", leftMenu.getNameForUrl())
                        .putExtra("activityType", ComponentActivityTypes.CATEGORY_VIDEO)
                        .putExtra("isCategoryBar", leftMenu.isCategoryBar() != null ? leftMenu.isCategoryBar() : true)
                        .putExtra("selectedCategoryPosition", 0)
                        .putExtra("showMastheadAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_VIDEO_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_MASTHEAD_IS_ACTIVE.getType()))
                        .putExtra("showCaseAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_VIDEO_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_SHOWCASE_IS_ACTIVE.getType()))
                        .putExtra("showStickyAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_VIDEO_CATEGORY_STICKY_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_STICKY_IS_ACTIVE.getType()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                );

            } else if (menuActionType == MenuActionType.CATEGORY_PROGRAMS) {
                // Programme groups call the video-category API with the TV-series ad keys, the
                // same pairing used for child links.
                startActivity(new Intent(this, BrivotorBaseComponentActivity.class)
                        .putExtra("apiPath", ApiListEnums.VIDEO_BY_CATEGORY.getApi(this))
                        .putExtra("categoryID", leftMenu.getCid())
                        .putExtra("toolbarTitle", leftMenu.getTitle())
                        .putExtra("nameForUrl", leftMenu.getNameForUrl())
                        .putExtra("activityType", ComponentActivityTypes.CATEGORY_PROGRAMS)
                        .putExtra("selectedCategoryPosition", 0)
                        .putExtra("showMastheadAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_TV_SERIES_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_MASTHEAD_IS_ACTIVE.getType()))
                        .putExtra("showCaseAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_TV_SERIES_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_SHOWCASE_IS_ACTIVE.getType()))
                        .putExtra("showStickyAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_TV_SERIES_CATEGORY_STICKY_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_STICKY_IS_ACTIVE.getType()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                );

            } else if (menuActionType == MenuActionType.CATEGORY_PHOTO_GALLERY) {
                // Gallery groups use the gallery API and the gallery ad keys, starting at category
                // position 0.
                startActivity(new Intent(this, BrivotorBaseComponentActivity.class)
                        .putExtra("apiPath", ApiListEnums.GALLERIES_BY_CATEGORY.getApi(this))
                        .putExtra("categoryID", leftMenu.getCid())
                        .putExtra("toolbarTitle", leftMenu.getTitle())
                        .putExtra("nameForUrl", leftMenu.getNameForUrl())
                        .putExtra("activityType", ComponentActivityTypes.CATEGORY_GALLERY)
                        .putExtra("selectedCategoryPosition", 0)
                        .putExtra("showMastheadAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_GALLERY_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_MASTHEAD_IS_ACTIVE.getType()))
                        .putExtra("showCaseAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_GALLERY_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_SHOWCASE_IS_ACTIVE.getType()))
                        .putExtra("showStickyAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_GALLERY_CATEGORY_STICKY_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_STICKY_IS_ACTIVE.getType()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                );
            } else if (menuActionType == MenuActionType.STATIC_KUNYE) {
                // The static pages in this and the next two branches send no ad extras, only an
                // API path, title, cid, nameForUrl and type.
                startActivity(new Intent(this, BrivotorBaseComponentActivity.class)
                        .putExtra("apiPath", ApiListEnums.CUSTOM_STATIC_KUNYE_JSON.getApi(this))
                        .putExtra("toolbarTitle", leftMenu.getTitle())
                        .putExtra("categoryID", leftMenu.getCid())
                        .putExtra("nameForUrl", leftMenu.getNameForUrl())
                        .putExtra("activityType", ComponentActivityTypes.CATEGORY_KUNYE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (menuActionType == MenuActionType.STATIC_VERI_POLITIKASI) {
                startActivity(new Intent(this, BrivotorBaseComponentActivity.class)
                        .putExtra("apiPath", ApiListEnums.CUSTOM_STATIC_VERI_POLITIKASI_JSON.getApi(this))
                        .putExtra("toolbarTitle", leftMenu.getTitle())
                        .putExtra("categoryID", leftMenu.getCid())
                        .putExtra("nameForUrl", leftMenu.getNameForUrl())
                        .putExtra("activityType", ComponentActivityTypes.CATEGORY_VERI_POLITIKASI)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (menuActionType == MenuActionType.STATIC_GIZLILIK_BILDIRIMI) {
                startActivity(new Intent(this, BrivotorBaseComponentActivity.class)
                        .putExtra("apiPath", ApiListEnums.CUSTOM_STATIC_GIZLILIK_BILDIRIMI_JSON.getApi(this))
                        .putExtra("toolbarTitle", leftMenu.getTitle())
                        .putExtra("categoryID", leftMenu.getCid())
                        .putExtra("nameForUrl", leftMenu.getNameForUrl())
                        .putExtra("activityType", ComponentActivityTypes.CATEGORY_GIZLILIK_BILDIRIMI)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (menuActionType == MenuActionType.PODCAST) {
                // The group-level podcast entry starts the podcast screen with no extras, unlike
                // the child entry, which passes a title.
                startActivity(new Intent(getApplicationContext(), PodcastMainActivity.class));
            } else if (menuActionType == MenuActionType.EXTERNAL) {
                // A null external URL is passed as an empty string.
                GlobalIntent.openExternal(this, leftMenu.getExternalUrl() != null ? leftMenu.getExternalUrl() : "", leftMenu.getNameForUrl(), leftMenu.getCid());
            } else if (menuActionType == MenuActionType.STREAMING) {
                GlobalIntent.openStreaming(this, leftMenu.getNameForUrl(), leftMenu.getCid());
            } else if (menuActionType == MenuActionType.TODAY_TAKVIM) {
                startActivity(new Intent(this, CoreDailyTakvim.class).putExtra("cid", leftMenu.getCid())
                        .putExtra("nameForUrl", leftMenu.getNameForUrl()));
            } else if (menuActionType == MenuActionType.CATEGORY_TODAY) {
                // Same daily screen as TODAY_TAKVIM, with HAS_CATEGORY_TODAY set to true.
                startActivity(new Intent(this, CoreDailyTakvim.class).putExtra(CoreDailyTakvim.HAS_CATEGORY_TODAY, true)
                        .putExtra("cid", leftMenu.getCid())
                        .putExtra("nameForUrl", leftMenu.getNameForUrl()));

            } else if (menuActionType == MenuActionType.CATEGORY_PROGRAMS_SINGLE) {
                // The group's own type value is passed as "subType" to the programmes screen.
                startActivity(new Intent(this, ProgrammesActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("nameForUrl", leftMenu.getNameForUrl())
                        .putExtra("categoryID", leftMenu.getCid())
                        .putExtra("title", leftMenu.getTitle())
                        .putExtra("showMastheadAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_TV_SERIES_CATEGORY_MASTHEAD_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_MASTHEAD_IS_ACTIVE.getType()))
                        .putExtra("showCaseAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_TV_SERIES_CATEGORY_SHOWCASE_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_SHOWCASE_IS_ACTIVE.getType()))
                        .putExtra("showStickyAds", Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_TV_SERIES_CATEGORY_STICKY_IS_ACTIVE.getType(), false) && Preferences.getBoolean(this, ApiListEnums.CUSTOM_SETTINGS_STICKY_IS_ACTIVE.getType()))
                        .putExtra("subType", leftMenu.getType()));
            }

            // As in childMenuActions, the drawer closes after any branch; an exception thrown
            // earlier skips this.
            if (null != drawer) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
            }
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the drawer if there is one, then brings up the home activity. FLAG_ACTIVITY_CLEAR_TOP
     * finishes the activities above an existing home instance in the task instead of stacking a
     * new one on top.
     */
    public void goHome() {
        if (null != drawer) {
            drawer.closeDrawer(GravityCompat.START);
        }
        startActivity(new Intent(this, CoreHomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Receives PushDialogEvent while registered (between onStart and onStop). ThreadMode.MAIN
     * delivers it on the main thread, where the dialog can be built and shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final PushDialogEvent e) {
        try {
            // One dialog is built for each event, so two events in a row give two dialogs.
            final PushDialog pushDialog = new PushDialog(this);
            pushDialog.setPushModel(e.getPushModel());
            pushDialog.setOnPushDialog(new PushDialog.onPushDialog() {
                @Override
                public void openNews(PushModel pushModel) {
                    // The dialog is closed before navigating, so it does not stay over the screen
                    // being opened.
                    if (null != pushDialog && pushDialog.isShowing()) {
                        pushDialog.closeDialog();
                    }
                    if (pushModel!=null){
                        // Utils.setOpenedPush is handed the push id before the target screen
                        // opens.
                        Utils.setOpenedPush(CoreCommonActivity.this, pushModel.getPid());
                        // Same type-to-screen mapping as checkNotification; a null type throws
                        // NullPointerException, and the dialog is already closed by then.
                        switch (pushModel.getTypestr()) {
                            case NEWS:
                                GlobalIntent.openNewsWithID(CoreCommonActivity.this, ApiListEnums.DETAILS_ARTICLE.getApi(CoreCommonActivity.this), pushModel.getRefid());
                                break;
                            case VIDEO:
                                GlobalIntent.openVideoDetailsWithID(CoreCommonActivity.this, pushModel.getRefid(), "AD_TAG");
                                break;
                            case AUTHOR:
                                GlobalIntent.openColumnistWithID(CoreCommonActivity.this, ApiListEnums.DETAILS_ARTICLE.getApi(CoreCommonActivity.this), pushModel.getRefid());
                                break;
                            case BROWSER:
                                GlobalIntent.openInternalBrowser(CoreCommonActivity.this, pushModel.getU());
                                break;
                            case GALLERY: {
                                ShowGalleryModel selectedGalleryModel = new ShowGalleryModel("",
                                        ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(CoreCommonActivity.this), pushModel.getRefid(),
                                        ApiListEnums.DETAILS_VIDEO.getApi(CoreCommonActivity.this), IconTypes.getIcon(getApplicationInfo().packageName));
                                GlobalIntent.openInfinityGallery(CoreCommonActivity.this, selectedGalleryModel, ExternalTypes.ALBUM);
                                break;
                            }
                            case PHOTO_NEWS: {
                                ShowGalleryModel selectedGalleryModel = new ShowGalleryModel("",
                                        ApplicationsWebUrls.getDomain(getApplicationInfo().packageName),
                                        ApiListEnums.DETAILS_GALLERY.getApi(CoreCommonActivity.this),
                                        pushModel.getRefid(), ApiListEnums.DETAILS_VIDEO.getApi(CoreCommonActivity.this), IconTypes.getIcon(getApplicationInfo().packageName));
                                GlobalIntent.openInfinityGallery(CoreCommonActivity.this, selectedGalleryModel, ExternalTypes.PHOTO_NEWS);
                                break;
                            }
                            case LIVE_STREAM:
                                GlobalIntent.openLiveStreamWithURL(CoreCommonActivity.this, "Canlı Yayın", pushModel.getExcurl(), "", pushModel.getCid());
                                break;
                        }
                    }
                }

                // Left empty: closing the dialog without choosing the news needs no extra work.
                @Override
                public void closeDialog() {

                }
            });
            // A finishing activity's window is going away, so the dialog is not shown on it.
            if (!isFinishing()) {
                pushDialog.showDialog();
            }
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Reports a push id as opened to the push API, sending the app reference, package name,
     * ANDROID_ID and the value DEVICE_PUSH_TOKEN.getApi returns. The request runs on the io
     * scheduler and the result arrives on the main thread.
     */
    private void setOpenedPush(int pushId) {
        ApiClient.getClientAPNS()
                .create(RestInterface.class)
                .setOpenedPush(ApplicationsAppRef.getAppRef(getApplicationInfo().packageName),
                        getApplicationInfo().packageName,
                        Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
                        ApiListEnums.DEVICE_PUSH_TOKEN.getApi(this),
                        pushId,
                        false
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    // The Disposable is not kept, so nothing here can cancel the request.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String clPushListResponse) {
                        // A successful response body is only logged.
                        Log.e("PUSH OPENED", clPushListResponse);
                    }

                    // Failures are ignored; nothing retries the request or tells the user.
                    @Override
                    public void onError(Throwable e) {
                    }


                    @Override
                    public void onComplete() {


                    }
                });
    }


    /**
     * Has the public void (View) signature a layout onClick attribute needs, and opens the home
     * screen through openForceHome with its flag set to true.
     */
    public void clickToolbarLogo(View view) {
        GlobalIntent.openForceHome(this, true);
    }

    /**
     * Colors the top bar and menu icon, wires the drawer button and the logo, and adds one icon to
     * llRightItems for each active stored toolbar entry. Any failure while setting this up is only
     * logged.
     */
    public void setTopRightViews() {
        try {
            ImageView imgMainLogo = findViewById(R.id.imgMainLogo);
            ImageView imgMenu = findViewById(R.id.imgMenu);

            RelativeLayout rlTopBar = findViewById(R.id.topBarLayout);
            // The toolbar background defaults to "#000000" when no color is stored.
            rlTopBar.setBackgroundColor(Color.parseColor(Preferences.getString(this, ApiListEnums.CUSTOM_TOOLBAR_BACK.getType(), "#000000")));

            RelativeLayout rlMenu = findViewById(R.id.rlMenu);
            // The menu button only opens the drawer; it does nothing when the drawer is already
            // open or missing.
            rlMenu.setOnClickListener(v -> {
                if (null != drawer) {
                    if (!drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.openDrawer(GravityCompat.START);
                    }
                }
            });
            // The click runs after the surrounding try has finished, so a failed
            // CoreCustomActivity cast in this lambda is not caught there.
            imgMainLogo.setOnClickListener(view -> {
                if (CoreApp.getSettings().isShowBottomNavigationViewCustom()) {
                    // Selecting home first runs the tab callback, which starts the custom activity
                    // with its last flag false; the logo then starts it again with the flags it
                    // uses.
                    navigationView.setSelectedItemId(R.id.navigation_home);
                    ((CoreCustomActivity) this).startCustomActivity(false, true, true);
                } else {
                    ((CoreCustomActivity) this).startCustomActivity(false, true, true);
                }
            });

            // SRC_IN replaces the icon's colors with the stored toolbar icon color and keeps its
            // alpha shape.
            imgMenu.setColorFilter(Color.parseColor(Preferences.getString(this, ApiListEnums.CUSTOM_TOOLBAR_ICON.getType(), "#FFFFFF")), PorterDuff.Mode.SRC_IN);

            /*SAĞA SOLA AÇILACAK İTEMLER / RIGHT ITEMS*/
            LinearLayout llRightItems = findViewById(R.id.llRightItems);

            // Toolbar entries come from stored JSON; a null parse adds no icons.
            String toolbarMenuJson = Preferences.getString(this, ApiListEnums.CUSTOM_TOOLBAR_MENU_JSON.getType(), "");
            ArrayList<ToolbarMenu> toolbarMenuArrayList = new Gson().fromJson(toolbarMenuJson, new TypeToken<ArrayList<ToolbarMenu>>() {
            }.getType());

            if (null != toolbarMenuArrayList) {
                for (int i = 0; i < toolbarMenuArrayList.size(); i++) {
                    if (toolbarMenuArrayList.get(i).getIsActive()) {
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // The item is inflated with no parent and then added, so it takes the
                        // container's default layout params, and the size is set again once the
                        // image loads.
                        @SuppressLint("InflateParams") View item = Objects.requireNonNull(inflater).inflate(R.layout.top_bar_item, null, false);
                        llRightItems.addView(item);

                        // A copy of i, because the lambdas below can only capture effectively
                        // final locals.
                        int temp = i;
                        // Glide is given the application context, so the load is not tied to this
                        // activity's lifecycle.
                        Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(toolbarMenuArrayList.get(i).getImgUrl())
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                                        // Returning false lets Glide go on with its normal failure
                                        // handling; the item stays as inflated, with no image or
                                        // click listener.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {

                                        // View changes happen inside runOnUiThread, whichever
                                        // thread Glide calls back on.
                                        runOnUiThread(() -> {
                                            try {
                                                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                                                ((ImageView) item).setImageDrawable(drawable);
                                                // 31 dp is converted to pixels, and the +0.5 rounds
                                                // to the nearest pixel. For example, at density 2.0
                                                // you get 31 × 2 + 0.5 = 62.5, which becomes 62 px;
                                                // at density 2.625 you get 81.875, which becomes 81
                                                // px.
                                                item.getLayoutParams().height = (int) (31 * getResources().getDisplayMetrics().density + 0.5f);
                                                item.getLayoutParams().width = (int) (31 * getResources().getDisplayMetrics().density + 0.5f);
                                                // setLayoutParams is called again so the changed
                                                // height and width trigger a new layout.
                                                item.setLayoutParams(item.getLayoutParams());
                                                // Only entries flagged TRUE as primary color are
                                                // tinted with the toolbar icon color; null or false
                                                // keep the image's own colors.
                                                if (toolbarMenuArrayList.get(temp).getPrimaryColor() != null && toolbarMenuArrayList.get(temp).getPrimaryColor()) {
                                                    ((ImageView) item).setColorFilter(Color.parseColor(Preferences.getString(CoreCommonActivity.this, ApiListEnums.CUSTOM_TOOLBAR_ICON.getType(), "#FFFFFF")), PorterDuff.Mode.SRC_IN);
                                                }
                                                // The item becomes visible and clickable only after
                                                // its image has loaded.
                                                item.setVisibility(View.VISIBLE);
                                                item.setOnClickListener(view -> GlobalIntent.openExternal(CoreCommonActivity.this,
                                                        toolbarMenuArrayList.get(temp).getExternalUrl(), toolbarMenuArrayList.get(temp).getNameForUrl(), toolbarMenuArrayList.get(temp).getCategoryId()));
                                            } catch (Exception s) {
                                                s.printStackTrace();
                                            }

                                        });
                                        // Returning false keeps Glide's normal delivery; the image
                                        // has already been applied here.
                                        return false;
                                    }
                                })
                                .submit();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Paints the social bar background and sends each social button to the network's app when
     * possible, otherwise to its web page. The usernames and ids come from Preferences.
     */
    public void setSocialMediaView() {
        try {
            SocialBar social_bar = findViewById(R.id.social_bar);
            GradientDrawable gd = new GradientDrawable();
            // All three gradient stops use the same stored color, so the result is a solid fill,
            // whatever orientation is set.
            gd.setColors(new int[]{
                    Color.parseColor(Preferences.getString(this, ApiListEnums.CUSTOM_SOCIAL_BAR_BACK.getType(), "#FFFFFF")),
                    Color.parseColor(Preferences.getString(this, ApiListEnums.CUSTOM_SOCIAL_BAR_BACK.getType(), "#FFFFFF")),
                    Color.parseColor(Preferences.getString(this, ApiListEnums.CUSTOM_SOCIAL_BAR_BACK.getType(), "#FFFFFF"))
            });
            gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gd.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
            social_bar.setBackgroundDrawable(gd);
            social_bar.setSocialMediaClickListener(new SocialBar.socialMediaClickListener() {
                @Override
                public void onClickFacebook() {

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // getFacebookPageURL chooses between an app link and the web page,
                        // depending on whether the app is installed.
                        intent.setData(Uri.parse(getFacebookPageURL(CoreCommonActivity.this)));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClickTwitter() {
                    String userName = Preferences.getString(CoreCommonActivity.this, ApiListEnums.CUSTOM_TWITTER_URL.getType(), "");
                    try {
                        // get the Twitter app if possible
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + userName)));

                    } catch (Exception e) {
                        // no Twitter app, revert to browser

                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + userName)));
                    }
                }

                @Override
                public void onClickInstagram() {
                    // The instagram.com/_u/ form is aimed at the app, and the plain profile URL is
                    // the web fallback.
                    String userName = Preferences.getString(CoreCommonActivity.this, ApiListEnums.CUSTOM_INSTAGRAM_URL.getType(), "");
                    Uri uri = Uri.parse("http://instagram.com/_u/" + userName);
                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                    // Limiting the intent to the Instagram package makes startActivity throw
                    // ActivityNotFoundException when that app is missing, which sends the user to
                    // the web URL below.
                    likeIng.setPackage("com.instagram.android");

                    try {
                        startActivity(likeIng);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + userName)));
                    }
                }

                @Override
                public void onClickYouTube() {
                    // A stored channel id builds /channel/ links by default.
                    String userId = Preferences.getString(CoreCommonActivity.this, ApiListEnums.CUSTOM_YOUTUBE_URL.getType(), "");
                    String youtubeUri = "https://www.youtube.com/channel/" + userId;
                    String youtubeAppUri = "vnd.youtube.com/channel/" + userId;
                    String userName = Preferences.getString(CoreCommonActivity.this, ApiListEnums.CUSTOM_YOUTUBE_USER_URL.getType(), "");
                    // A non-empty stored username replaces the channel links with /user/ links,
                    // for both the app link and the web link.
                    if (!userName.equals("")) {
                        youtubeUri = "https://www.youtube.com/user/" + userName;
                        youtubeAppUri = "vnd.youtube.com/user/" + userName;
                    }

                    try {
                        // If the app-style URI cannot be opened, the catch falls back to the web
                        // URI.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeAppUri)));
                    } catch (Exception e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUri)));
                    }

                }
            });

        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns a link the Facebook app can open when it is installed, otherwise the plain web page
     * for the stored username.
     */
    public String getFacebookPageURL(Context context) {
        String userName = Preferences.getString(this, ApiListEnums.FACEBOOK_URL.getType(), "");
        String FACEBOOK_URL = "https://www.facebook.com/" + userName; //Original page
        String FACEBOOK_PAGE_ID = userName; //Page ID
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, and
            // that case returns the web URL.
            int versionCode = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            context.getPackageManager().getApplicationInfo("com.facebook.katana", 0); //Checks if FB is even installed.
            // App builds at or above this version code get the facewebmodal link that wraps the
            // web URL; older builds get a page link that uses the stored name as the page id.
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
     * Left empty: this screen does nothing when pointer capture changes.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Loads the content for the tapped tab through the subclass's CoreCustomActivity methods and
     * sends a page-view analytics event for the non-home tabs.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        try {

            // Tab ids match idList order, so the authors, video and photo tabs read bottom entries
            // 1, 2 and 3 for nameForUrl and cid.
            switch (item.getItemId()) {
                case R.id.navigation_home: {
                    selectedNavigation = R.id.navigation_home;
                    ((CoreCustomActivity) CoreCommonActivity.this).startCustomActivity(false, true, false);
                    break;
                }
                case R.id.navigation_authors: {
                    // With no parsed bottom list, empty strings are passed for both nameForUrl and
                    // cid.
                    selectedNavigation = R.id.navigation_authors;
                    ((CoreCustomActivity) CoreCommonActivity.this).getAuthorList(bottomBarMenuArrayList != null ? bottomBarMenuArrayList.get(1).getNameForUrl() : "", bottomBarMenuArrayList != null ? bottomBarMenuArrayList.get(1).getCid() : "");
                    new BrivotorAnalytic(CoreCommonActivity.this)
                            .setIsPageView(true)
                            .setLoggable(true)
                            .setEventName(AnalyticsEvents.COLUMNIST_PAGE.getEventName())
                            .sendEvent();
                    break;
                }
                case R.id.navigation_video_gallery: {
                    // The video event reports the stored default video category, or "None" when
                    // none is stored.
                    selectedNavigation = R.id.navigation_video_gallery;

                    ((CoreCustomActivity) CoreCommonActivity.this).getVideoList(bottomBarMenuArrayList != null ? bottomBarMenuArrayList.get(2).getNameForUrl() : "", bottomBarMenuArrayList != null ? bottomBarMenuArrayList.get(2).getCid() : "", false);
                    new BrivotorAnalytic(CoreCommonActivity.this)
                            .setIsPageView(true)
                            .setLoggable(true)
                            .setEventName(AnalyticsEvents.VIDEO_CATEGORY.getEventName())
                            .addParameter(AnalyticsParameters.CATEGORY.getParametersName(),
                                    Preferences.getString(this, SettingsTypes.DEFAULT_VIDEO_CATEGORY.getType(), "None"))
                            .sendEvent();

                    break;
                }
                case R.id.navigation_photo_gallery: {
                    // The photo event reports the stored default gallery category, or "None" when
                    // none is stored.
                    selectedNavigation = R.id.navigation_photo_gallery;
                    ((CoreCustomActivity) CoreCommonActivity.this).getPhotoList(bottomBarMenuArrayList != null ? bottomBarMenuArrayList.get(3).getNameForUrl() : "", bottomBarMenuArrayList != null ? bottomBarMenuArrayList.get(3).getCid() : "", false);
                    new BrivotorAnalytic(CoreCommonActivity.this)
                            .setIsPageView(true)
                            .setLoggable(true)
                            .setEventName(AnalyticsEvents.GALLERY_CATEGORY_SABAH_SPOR.getEventName())
                            .addParameter(AnalyticsParameters.CATEGORY.getParametersName(),
                                    Preferences.getString(this, SettingsTypes.DEFAULT_GALLERY_CATEGORY.getType(), "None"))
                            .sendEvent();
                    break;
                }
            }
            // The page overlay ad is shown after every tab selection, including ids that match no
            // case.
            CoreApp.getInstance().getPageOverlayAds().show();
            // Zero animation ids switch screens without a transition animation.
            overridePendingTransition(0, 0);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always true, so the tapped item is shown as selected even when loading threw.
        return true;


    }

    @Override
    protected void onStart() {
        super.onStart();
        // "appIsOpen" is set on start and resume, and cleared when back leaves the screen and in
        // the task root's onDestroy.
        Preferences.save(this, "appIsOpen", true);
        // Runs before registering, so on each start the bar's check mark matches its selected
        // item.
        updateNavigationBarState();
        // Registration happens here and is undone in onStop, so a screen paused but still visible
        // keeps receiving PushDialogEvent. The isRegistered check avoids registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Preferences.save(this, "appIsOpen", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Undoes the onStart registration, so a stopped screen no longer shows push dialogs.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, back only closes the drawer and the screen stays.
        if (null != drawer && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // The flag is cleared before default back handling, which may finish this screen.
            Preferences.save(this, "appIsOpen", false);
            super.onBackPressed();
        }


    }

    /**
     * Builds the contact-us URL by joining string-resource labels with device values: pid, SIM
     * operator, push token ("NONE" if missing), app version, model, app reference, network type,
     * OS name, ANDROID_ID and screen size. For example, a phone with pidIdPhone 12 uses pid 12.
     */
    private String mGetContactUsURL(int pidIdPhone, int pidIdTablet) {
        // Devices with a phone radio use the phone pid; all others use the tablet pid.
        int pid = isPhone() ? pidIdPhone : pidIdTablet;
        return getString(R.string.contact_us_url_pid) + String.valueOf(pid)
                + getString(R.string.contact_us_operator) + mGetOperator()
                + getString(R.string.contact_us_push_token) + Preferences
                .getString(this, ApiListEnums.DEVICE_PUSH_TOKEN.getType(), "NONE")
                + getString(R.string.contact_us_app_version) + mGetAppVersion()
                + getString(R.string.contact_us_device_model) + Build.MODEL
                + getString(R.string.contact_us_app_ref) + ApplicationsAppRef
                .getAppRef(getApplicationInfo().packageName)
                + getString(R.string.contact_us_internet) + mGetNetworkType()
                + getString(R.string.contact_us_os) + mGetAndroidNameOS(Build.VERSION.SDK_INT)
                + getString(R.string.contact_us_device_id) + Settings.Secure
                .getString(getContentResolver(), Settings.Secure.ANDROID_ID)
                + getString(R.string.contact_us_screen_size) + mGetDeviceScreenSizes();
    }

    private String mGetOperator() {
        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // An empty SIM operator name is replaced by the "no operator" string.
        if (manager.getSimOperatorName().equals("")) {
            return getString(R.string.contact_us_operator_non);
        } else {
            return manager.getSimOperatorName();
        }
    }

    /**
     * Returns "v" + versionName, so version "1.2" gives "v1.2". If the lookup fails, result keeps
     * the literal text "null" and the method returns "vnull".
     */
    private String mGetAppVersion() {
        String result = "null";
        try {
            PackageInfo packageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            result = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "v" + result;
    }

    /**
     * Labels the active connection as Wi-Fi, a mobile generation, or none.
     */
    private String mGetNetworkType() {

        ConnectivityManager manager = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo is null when there is no active network, and that case gets the "no
        // internet" label.
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return getString(R.string.contact_us_internet_wifi);
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return mGetMobileNetworkType();
            } else {
                // Active types other than Wi-Fi and mobile (such as Ethernet) also get the "no
                // internet" label.
                return getString(R.string.contact_us_internet_non);
            }
        } else {
            return getString(R.string.contact_us_internet_non);
        }
    }

    /**
     * Maps an API level to a release name and appends Build.VERSION.RELEASE. For example, level 23
     * gives "Marshmallow " followed by the release string.
     */
    private String mGetAndroidNameOS(int version) {
        String versionName;
        switch (version) {
            case 10: {
                versionName = "Gingerbread";
                break;
            }
            case 11:
            case 12:
            case 13:
            case 14:
            case 15: {
                versionName = "Ice Cream Sandwich";
                break;
            }
            case 16:
            case 17:
            case 18: {
                versionName = "Jelly Bean";
                break;
            }
            case 19: {
                versionName = "KitKat";
                break;
            }
            case 20:
            case 21:
            case 22: {
                versionName = "Lollipop";
                break;
            }
            case 23: {
                versionName = "Marshmallow";
                break;
            }
            case 24:
            case 25: {
                versionName = "Nougat";
                break;
            }
            case 26:
            case 27: {
                versionName = "Oreo";
                break;
            }
            case 28: {
                versionName = "Pie";
                break;
            }
            // Levels with no case, such as 30, use the number itself, giving "30 11" when RELEASE
            // is "11".
            default: {
                versionName = String.valueOf(version);
                break;
            }
        }
        String result = versionName + " " + Build.VERSION.RELEASE;
        return result;
    }

    /**
     * Display.getSize reports the app's usable area, which can be smaller than the physical panel;
     * the result looks like "1080x1920".
     */
    private String mGetDeviceScreenSizes() {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return String.valueOf(point.x) + "x" + String.valueOf(point.y);
    }

    private boolean isPhone() {
        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE marks devices with no phone radio, and mGetContactUsURL then uses the
        // tablet pid.
        return manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Groups mobile radio types into 2G, 3G and 4G labels.
     */
    private String mGetMobileNetworkType() {
        TelephonyManager manager = (TelephonyManager)
                getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        switch (manager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_CDMA: {
                return getString(R.string.contact_us_internet_mobile_2g);
            }
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD: {
                return getString(R.string.contact_us_internet_mobile_3g);
            }
            case TelephonyManager.NETWORK_TYPE_LTE: {
                return getString(R.string.contact_us_internet_mobile_4g);
            }
            // Unknown and newer radio types get the generic mobile label.
            default: {
                return getString(R.string.contact_us_internet_mobile);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here as well, covering a screen destroyed without a back press. Only the task's
        // root clears it: a screen above it leaves the screen below it showing.
        if (isTaskRoot())
            Preferences.save(this, "appIsOpen", false);
    }

    /**
     * Called from onCreate right after the layout is set.
     */
    protected abstract void setConfig();

    /**
     * Layout resource that onCreate passes to setContentView.
     */
    protected abstract int getContentViewId();

    /**
     * Tab id used by updateNavigationBarState when navigationView has not been assigned.
     */
    protected abstract int getNavigationMenuItemId();

    /**
     * Reapplies the check mark on start, preferring the bar's own selected item and falling back
     * to the subclass's id.
     */
    private void updateNavigationBarState() {
        try {
            int actionId = navigationView == null ? getNavigationMenuItemId() : navigationView.getSelectedItemId();
            selectBottomNavigationBarItem(actionId);
        } catch (Exception s) {
            s.printStackTrace();
        }
    }

    private void selectBottomNavigationBarItem(int itemId) {
        try {
            // findItem returns null for an id not in the menu, such as a skipped inactive tab;
            // setChecked then throws, and the catch only logs it.
            MenuItem item = navigationView.getMenu().findItem(itemId);
            item.setChecked(true);
        } catch (Exception s) {
            s.printStackTrace();
        }
    }
}
