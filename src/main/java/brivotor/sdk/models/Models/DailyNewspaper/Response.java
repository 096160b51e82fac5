package brivotor.sdk.models.Models.DailyNewspaper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One newspaper: url is the front-page picture shown in the slider, image the full-size picture
 * opened on a tap.
 */
public class Response {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("image")
    @Expose
    private String image;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
