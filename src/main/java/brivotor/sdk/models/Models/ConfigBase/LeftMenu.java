/*
 * Describes one node of the navigation drawer as read from the configuration JSON by Gson. The
 * type string chooses what the item does, and getMenuActionType resolves that string through
 * MenuActionType.fromType. Because subLinks and subTabs are lists of LeftMenu itself, a single
 * drawer entry can carry a tree of children and tabs as deep as the JSON nests them. Every field
 * is a reference type, so each one is null when its key is absent.
 */
package brivotor.sdk.models.Models.ConfigBase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import brivotor.sdk.models.Models.Enums.MenuActionType;

/**
 * One drawer item (group or child). subLinks are a group's children; subTabs are the tabs of the
 * series lists it opens.
 */
public class LeftMenu {

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * The action ("categoryNews", "podcast", … see MenuActionType), or "readConfig" followed by the
     * address of a custom page's configuration.
     */
    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("typeCategory")
    @Expose
    private String typeCategory;

    @SerializedName("subType")
    @Expose
    private String subType;

    /**
     * cid is kept as the raw string from the JSON, not as a number.
     */
    @SerializedName("cid")
    @Expose
    private String cid;

    @SerializedName("nameForUrl")
    @Expose
    private String nameForUrl;

    @SerializedName("apiUrl")
    @Expose
    private String apiUrl;

    @SerializedName("externalUrl")
    @Expose
    private String externalUrl;

    @SerializedName("imgPath")
    @Expose
    private String imgPath;

    @SerializedName("menuIcon")
    @Expose
    private String menuIcon;

    /**
     * The three flags are boxed Booleans. Each is null when its key is absent, and callers need a
     * null check before unboxing.
     */
    @SerializedName("isOpenDefault")
    @Expose
    private Boolean isOpenDefault;

    @SerializedName("isIcon")
    @Expose
    private Boolean isIcon;

    @SerializedName("isCategoryBar")
    @Expose
    private Boolean isCategoryBar;

    /**
     * A leaf item usually has no "subLinks" key, which leaves this field null rather than empty.
     */
    @SerializedName("subLinks")
    @Expose
    private ArrayList<LeftMenu> subLinks;

    @SerializedName("subTabs")
    @Expose
    private ArrayList<LeftMenu> subTabs;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTypeCategory() {
        return typeCategory;
    }

    public String getSubType() {
        return subType;
    }

    public String getCid() {
        return cid;
    }

    public String getNameForUrl() {
        return nameForUrl;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public Boolean getIsOpenDefault() {
        return isOpenDefault;
    }

    /**
     * The getter shares its name with the field isIcon and returns the boxed value, so it can
     * return null.
     */
    public Boolean isIcon() {
        return isIcon;
    }

    public Boolean isCategoryBar() {
        return isCategoryBar;
    }

    public ArrayList<LeftMenu> getSubLinks() {
        return subLinks;
    }

    public ArrayList<LeftMenu> getSubTabs() {
        return subTabs;
    }

    /**
     * The action of this item's type; null when the type names none.
     */
    public MenuActionType getMenuActionType() {
        // The lookup uses the raw type string on each call and caches nothing.
        return MenuActionType.fromType(type);
    }
}
