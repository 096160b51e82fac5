package brivotor.sdk.models.Models.ConfigBase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One tab of the search screen. queryPath holds extra query pairs such as "type=video&cat=5";
 * type ("news", "video", "gallery", "columnists") decides how a result opens.
 */
public class TabItems {

    @SerializedName("isActive")
    @Expose
    private boolean isActive;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("queryPath")
    @Expose
    private String queryPath;

    @SerializedName("type")
    @Expose
    private String type;

    public boolean getIsActive() {
        return isActive;
    }

    public String getTitle() {
        return title;
    }

    public String getQueryPath() {
        return queryPath;
    }

    public String getType() {
        return type;
    }
}
