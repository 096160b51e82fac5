package brivotor.sdk.models.Models.ConfigBase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the settings screen. type is one of SettingsTypes' row types; apiPath is the page a
 * static row opens; pids are the contact form's ids for phones and tablets.
 */
public class SettingsMenu {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("apiPath")
    @Expose
    private String apiPath;

    @SerializedName("pids")
    @Expose
    private Pids pids;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getApiPath() {
        return apiPath;
    }

    public Pids getPids() {
        return pids;
    }

    public static class Pids {

        @SerializedName("phone")
        @Expose
        private int phone;

        @SerializedName("tablet")
        @Expose
        private int tablet;

        public int getPhone() {
            return phone;
        }

        public int getTablet() {
            return tablet;
        }
    }
}
