package brivotor.sdk.models.Models.Intro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One intro page: its image on a background colour ("#RRGGBB"); inactive pages are not shown.
 */
public class Page {

    @SerializedName("active")
    @Expose
    private boolean active;

    @SerializedName("imagePath")
    @Expose
    private String imagePath;

    @SerializedName("bgColor")
    @Expose
    private String bgColor;

    public boolean getActive() {
        return active;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getBgColor() {
        return bgColor;
    }
}
