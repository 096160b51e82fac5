package brivotor.sdk.models.Models.NotificationsNews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import brivotor.sdk.models.Models.Enums.ExternalTypes;

/**
 * One past push notification. url is the link it opens, prefixed by its kind (see ExternalTypes),
 * or a plain web address; date is "yyyy-MM-dd'T'HH:mm:ss.SSS".
 */
public class Response {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("url")
    @Expose
    private String url;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public ExternalTypes getExternalType() {
        return ExternalTypes.fromLink(url);
    }
}
