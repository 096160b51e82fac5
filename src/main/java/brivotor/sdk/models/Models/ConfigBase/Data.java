/*
 * Root of the parsed configuration payload, the object Gson fills from the response's "data" key.
 * It groups the menus, the Settings tree, the content API addresses and the intro pages, plus one
 * ordered list of ComponentModel entries per screen kind: home, each category page and each static
 * page. Screens read their list through the matching getter and build one widget per entry. Every
 * field is a reference type, so any block missing from the JSON comes back as null rather than as
 * an empty list or a default object.
 */
package brivotor.sdk.models.Models.ConfigBase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import brivotor.sdk.models.Models.Intro.PageList;

/**
 * The "data" of the app configuration: menus, settings, API addresses, and the component lists
 * that build the home screen, the category pages and the static pages.
 */
public class Data {

    /**
     * Menu is the nested class below, which holds the toolbar, bottom bar, settings, drawer and
     * search-tab lists.
     */
    @SerializedName("menu")
    @Expose
    private Menu menu;

    @SerializedName("settings")
    @Expose
    private Settings settings;

    @SerializedName("apiContentUrls")
    @Expose
    private ApiContentUrls apiContentUrls;

    /**
     * Each screen field is its own ArrayList, in the order the JSON array gives. The getters
     * return that same list object.
     */
    @SerializedName("homeScreen")
    @Expose
    private ArrayList<ComponentModel> homeScreen;

    @SerializedName("categoryNews")
    @Expose
    private ArrayList<ComponentModel> categoryNews;

    /**
     * The sport category has its own component list, separate from categoryNews, so the two pages
     * can differ.
     */
    @SerializedName("categoryNewsSport")
    @Expose
    private ArrayList<ComponentModel> categoryNewsSport;

    @SerializedName("categoryVideo")
    @Expose
    private ArrayList<ComponentModel> categoryVideo;

    @SerializedName("categoryGallery")
    @Expose
    private ArrayList<ComponentModel> categoryGallery;

    @SerializedName("categoryToday")
    @Expose
    private ArrayList<ComponentModel> categoryToday;

    @SerializedName("categorySearch")
    @Expose
    private ArrayList<ComponentModel> categorySearch;

    /**
     * A single component: the related-news list under an article.
     */
    @SerializedName("widgetTools")
    @Expose
    private ComponentModel widgetTools;

    /**
     * The static-page lists use the same ComponentModel shape as the home and category screens, so
     * a static page is built from components too.
     */
    @SerializedName("staticKunye")
    @Expose
    private ArrayList<ComponentModel> staticKunye;

    @SerializedName("staticVeriPolitikasi")
    @Expose
    private ArrayList<ComponentModel> staticVeriPolitikasi;

    @SerializedName("staticGizlilikBildirimi")
    @Expose
    private ArrayList<ComponentModel> staticGizlilikBildirimi;

    /**
     * This is the Intro package's PageList, not a type of this configuration package.
     */
    @SerializedName("introPages")
    @Expose
    private PageList introPages;

    /**
     * This is null when the JSON carries no "versionControl" block, so callers must check for null
     * before reading the published version.
     */
    @SerializedName("versionControl")
    @Expose
    private VersionControl versionControl;

    public Menu getMenu() {
        return menu;
    }

    public Settings getSettings() {
        return settings;
    }

    public ApiContentUrls getApiContentUrls() {
        return apiContentUrls;
    }

    public ArrayList<ComponentModel> getHomeScreen() {
        return homeScreen;
    }

    public ArrayList<ComponentModel> getCategoryNews() {
        return categoryNews;
    }

    public ArrayList<ComponentModel> getCategoryNewsSport() {
        return categoryNewsSport;
    }

    public ArrayList<ComponentModel> getCategoryVideo() {
        return categoryVideo;
    }

    public ArrayList<ComponentModel> getCategoryGallery() {
        return categoryGallery;
    }

    public ArrayList<ComponentModel> getCategoryToday() {
        return categoryToday;
    }

    public ArrayList<ComponentModel> getCategorySearch() {
        return categorySearch;
    }

    public ComponentModel getWidgetTools() {
        return widgetTools;
    }

    public ArrayList<ComponentModel> getStaticKunye() {
        return staticKunye;
    }

    public ArrayList<ComponentModel> getStaticVeriPolitikasi() {
        return staticVeriPolitikasi;
    }

    public ArrayList<ComponentModel> getStaticGizlilikBildirimi() {
        return staticGizlilikBildirimi;
    }

    public PageList getIntroPages() {
        return introPages;
    }

    public VersionControl getVersionControl() {
        return versionControl;
    }

    /**
     * The config's menus: toolbar icons, bottom bar, settings rows, drawer and search tabs.
     */
    public static class Menu {

        /**
         * Each menu list stays null when its key is missing from the JSON.
         */
        @SerializedName("toolBarMenu")
        @Expose
        private ArrayList<ToolbarMenu> toolBarMenu;

        @SerializedName("bottomBarMenu")
        @Expose
        private ArrayList<BottomMenu> bottomBarMenu;

        @SerializedName("settingsMenu")
        @Expose
        private ArrayList<SettingsMenu> settingsMenu;

        /**
         * The drawer's top level is stored under the JSON key "left". Its entries nest further
         * through LeftMenu.subLinks.
         */
        @SerializedName("left")
        @Expose
        private ArrayList<LeftMenu> left;

        @SerializedName("tabItems")
        @Expose
        private ArrayList<TabItems> tabItems;

        public ArrayList<ToolbarMenu> getToolBarMenu() {
            return toolBarMenu;
        }

        public ArrayList<BottomMenu> getBottomBarMenu() {
            return bottomBarMenu;
        }

        public ArrayList<SettingsMenu> getSettingsMenu() {
            return settingsMenu;
        }

        public ArrayList<LeftMenu> getLeft() {
            return left;
        }

        public ArrayList<TabItems> getTabItems() {
            return tabItems;
        }
    }
}
