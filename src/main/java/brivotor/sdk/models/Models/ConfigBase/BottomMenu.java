/*
 * Gson model for one bottom-menu entry, with six fields read from JSON and no setters, so values
 * come only from deserialization.
 */
package brivotor.sdk.models.Models.ConfigBase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BottomMenu {
    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("nameForUrl")
    @Expose
    private String nameForUrl;

    @SerializedName("cid")
    @Expose
    private String cid;

    @SerializedName("menu")
    @Expose
    private String menu;

    @SerializedName("icon")
    @Expose
    private String icon;

    /**
     * A boxed Boolean that is null when "isActive" is absent, so a caller that unboxes it must
     * check for null.
     */
    @SerializedName("isActive")
    @Expose
    private Boolean isActive;

    /**
     * Exposes the JSON "title" value; no getTitle exists, so callers reach it only through
     * getDisplayName.
     */
    public String getDisplayName() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public String getMenu() {
        return menu;
    }

    public String getNameForUrl() {
        return nameForUrl;
    }

    public String getCid() {
        return cid;
    }
}
