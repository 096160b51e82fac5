package brivotor.sdk.models.Models.ConfigBase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One line of the update dialog's "what's new" list.
 */
public class Whatsnew {

    @SerializedName("featured")
    @Expose
    private String featured;

    public String getFeatured() {
        return featured;
    }
}
