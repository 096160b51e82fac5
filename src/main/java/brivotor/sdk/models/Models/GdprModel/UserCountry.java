package brivotor.sdk.models.Models.GdprModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The IP-country answer: the ISO code of the caller's country, e.g. "TR".
 */
public class UserCountry {

    @SerializedName("countryCode")
    @Expose
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
