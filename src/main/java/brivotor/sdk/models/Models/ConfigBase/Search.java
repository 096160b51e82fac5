package brivotor.sdk.models.Models.ConfigBase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The search settings; the toolbar's search icon shows only when it is active.
 */
public class Search {

    @SerializedName("isActive")
    @Expose
    private boolean isActive;

    public boolean isActive() {
        return isActive;
    }
}
