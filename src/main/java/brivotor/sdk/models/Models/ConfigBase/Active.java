/*
 * Holds the nullable isActive flag that the ad models in Advertisement inherit.
 */
package brivotor.sdk.models.Models.ConfigBase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Active {
    @SerializedName("isActive")
    @Expose
    private Boolean isActive;


    /**
     * Returns null when the JSON leaves out "isActive", so a caller that unboxes the result must
     * check for null first.
     */
    public Boolean isActive() {
        return isActive;
    }


}
