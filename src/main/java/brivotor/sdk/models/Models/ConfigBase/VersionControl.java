package brivotor.sdk.models.Models.ConfigBase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The newest published version of the app and what the update dialog says about it; isForce makes
 * the update mandatory.
 */
public class VersionControl {

    @SerializedName("currentVersionCode")
    @Expose
    private int currentVersionCode;

    @SerializedName("isForce")
    @Expose
    private boolean isForce;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("whatsnew")
    @Expose
    private ArrayList<Whatsnew> whatsnew;

    public int getCurrentVersionCode() {
        return currentVersionCode;
    }

    public boolean getIsForce() {
        return isForce;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Whatsnew> getWhatsnew() {
        return whatsnew;
    }
}
