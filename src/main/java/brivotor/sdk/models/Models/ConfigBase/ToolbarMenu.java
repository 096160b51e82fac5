package brivotor.sdk.models.Models.ConfigBase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One icon of the toolbar: its image, and the link or category it opens. primaryColor asks for
 * the icon to be tinted with the toolbar's icon colour.
 */
public class ToolbarMenu {

    @SerializedName("isActive")
    @Expose
    private boolean isActive;

    @SerializedName("imgUrl")
    @Expose
    private String imgUrl;

    @SerializedName("externalUrl")
    @Expose
    private String externalUrl;

    @SerializedName("nameForUrl")
    @Expose
    private String nameForUrl;

    @SerializedName("categoryId")
    @Expose
    private String categoryId;

    @SerializedName("primaryColor")
    @Expose
    private Boolean primaryColor;

    public boolean getIsActive() {
        return isActive;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getNameForUrl() {
        return nameForUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public Boolean getPrimaryColor() {
        return primaryColor;
    }
}
