/*
 * Holds one screen component as Gson reads it from the configuration JSON, each field filled from
 * the key named in its SerializedName annotation. The class stores values and computes nothing,
 * except getComponentType, which turns the free-text name into a ComponentType through
 * ComponentType.fromName. The nested SubAction and TopBarItem types carry the entries of the
 * subActions and topBarItems arrays. A key missing from the JSON leaves the field at its Java
 * default: null for strings, lists and the Boolean flags, 0 for the int counts, false for active,
 * and -1 for selectedIndex.
 */
package brivotor.sdk.models.Models.ConfigBase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import brivotor.sdk.models.Models.Enums.ComponentType;
import brivotor.sdk.models.Models.Enums.NewsListType;

/**
 * One component of a screen's component list in the configuration: the widget it builds (name),
 * where it loads from (apiPath) and how it shows.
 */
public class ComponentModel {

    /**
     * The component's kind, e.g. "comHeadlines", "comGridNews", "comDfpBannerAds" (see
     * ComponentType).
     */
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * This is a primitive, so a component whose JSON omits "active" reads as false rather than
     * null.
     */
    @SerializedName("active")
    @Expose
    private boolean active;

    /**
     * apiPath and apiPath2 are plain strings stored as received, and nothing here joins them to a
     * base address.
     */
    @SerializedName("apiPath")
    @Expose
    private String apiPath;

    @SerializedName("apiPath2")
    @Expose
    private String apiPath2;

    /**
     * This is null, not empty, when the JSON has no "subActions" array. The getter hands out the
     * list itself, so changes made by a caller show in this model.
     */
    @SerializedName("subActions")
    @Expose
    private ArrayList<SubAction> subActions;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("text")
    @Expose
    private String text;

    /**
     * The ad size of a banner component: "320x142" or "300x250".
     */
    @SerializedName("size")
    @Expose
    private String size;

    @SerializedName("categoryId")
    @Expose
    private String categoryId;

    @SerializedName("nameForUrl")
    @Expose
    private String nameForUrl;

    @SerializedName("customPageName")
    @Expose
    private String customPageName;

    @SerializedName("list")
    @Expose
    private String list;

    @SerializedName("view")
    @Expose
    private String view;

    @SerializedName("surmansetValue")
    @Expose
    private String surmansetValue;

    /**
     * The -1 initializer survives parsing because the class has a no-argument constructor that
     * Gson runs, and Gson overwrites the value only when the key is present. A component without
     * "selectedIndex" therefore reports -1, while any number in the JSON, including 0, replaces
     * it.
     */
    @SerializedName("selectedIndex")
    @Expose
    private int selectedIndex = -1;

    @SerializedName("numberOfLine")
    @Expose
    private int numberOfLine;

    /**
     * A whole number as text.
     */
    @SerializedName("textSize")
    @Expose
    private String textSize;

    /**
     * The take counts are primitives, so an absent key gives 0 here, not a missing value.
     */
    @SerializedName("takeCountHeadline")
    @Expose
    private int takeCountHeadline;

    @SerializedName("takeCountCategory")
    @Expose
    private int takeCountCategory;

    /**
     * Gson maps the JSON string onto the NewsListType constants. A value that matches no constant
     * leaves this field null.
     */
    @SerializedName("newsListType")
    @Expose
    private NewsListType newsListType;

    /**
     * The flags from here to slider are boxed Booleans, so each holds one of three states: true,
     * false, or null when the key is absent. A caller that unboxes one in a condition has to test
     * for null first.
     */
    @SerializedName("autoSlide")
    @Expose
    private Boolean autoSlide;

    @SerializedName("titleShow")
    @Expose
    private Boolean titleShow;

    @SerializedName("surmanset")
    @Expose
    private Boolean surmanset;

    @SerializedName("category")
    @Expose
    private Boolean category;

    @SerializedName("dateShow")
    @Expose
    private Boolean dateShow;

    @SerializedName("titleOverImage")
    @Expose
    private Boolean titleOverImage;

    @SerializedName("singleType")
    @Expose
    private Boolean singleType;

    @SerializedName("addSlideList")
    @Expose
    private Boolean addSlideList;

    @SerializedName("darkMode")
    @Expose
    private Boolean darkMode;

    @SerializedName("slider")
    @Expose
    private Boolean slider;

    /**
     * This is null when the JSON has no "topBarItems" array.
     */
    @SerializedName("topBarItems")
    @Expose
    private ArrayList<TopBarItem> topBarItems;

    public String getName() {
        return name;
    }

    public boolean getActive() {
        return active;
    }

    public String getApiPath() {
        return apiPath;
    }

    public String getApiPath2() {
        return apiPath2;
    }

    public ArrayList<SubAction> getSubActions() {
        return subActions;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getSize() {
        return size;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getNameForUrl() {
        return nameForUrl;
    }

    public String getCustomPageName() {
        return customPageName;
    }

    public String getList() {
        return list;
    }

    public String getView() {
        return view;
    }

    public String getSurmansetValue() {
        return surmansetValue;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getNumberOfLine() {
        return numberOfLine;
    }

    public String getTextSize() {
        return textSize;
    }

    public int getTakeCountHeadline() {
        return takeCountHeadline;
    }

    public int getTakeCountCategory() {
        return takeCountCategory;
    }

    public NewsListType getNewsListType() {
        return newsListType;
    }

    public Boolean getAutoSlide() {
        return autoSlide;
    }

    public Boolean getTitleShow() {
        return titleShow;
    }

    public Boolean getSurmanset() {
        return surmanset;
    }

    public Boolean getCategory() {
        return category;
    }

    public Boolean getDateShow() {
        return dateShow;
    }

    public Boolean getTitleOverImage() {
        return titleOverImage;
    }

    public Boolean getSingleType() {
        return singleType;
    }

    /**
     * The is-prefixed getters return the boxed Boolean unchanged, so they can return null like the
     * get-prefixed ones.
     */
    public Boolean isAddSlideList() {
        return addSlideList;
    }

    public Boolean isDarkMode() {
        return darkMode;
    }

    public Boolean isSlider() {
        return slider;
    }

    public ArrayList<TopBarItem> getTopBarItems() {
        return topBarItems;
    }

    /**
     * The type is recomputed from name on every call, with a case-insensitive scan. A null or
     * unlisted name gives COM_UNKNOWN, not null. For example, a name of "COMGRIDNEWS" gives
     * COM_GRID_NEWS.
     */
    public ComponentType getComponentType() {
        return ComponentType.fromName(name);
    }

    /**
     * One link of an information or status bar.
     */
    public static class SubAction {

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("type")
        @Expose
        private String type;

        @SerializedName("apiPath")
        @Expose
        private String apiPath;

        @SerializedName("externalUrl")
        @Expose
        private String externalUrl;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getApiPath() {
            return apiPath;
        }

        public String getExternalUrl() {
            return externalUrl;
        }
    }

    /**
     * One page of the custom page's top tabs, a web page at externalUrl.
     */
    public static class TopBarItem {

        @SerializedName("active")
        @Expose
        private boolean active;

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("type")
        @Expose
        private String type;

        @SerializedName("externalUrl")
        @Expose
        private String externalUrl;

        public boolean getActive() {
            return active;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getExternalUrl() {
            return externalUrl;
        }
    }
}
