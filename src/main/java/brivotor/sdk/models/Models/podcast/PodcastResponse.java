/*
 * Gson fills one episode from its id, title, description, primaryImage and url keys. The getters
 * return the strings as read, or null for a missing key, and PodcastData's episodes list holds
 * these objects.
 */
package brivotor.sdk.models.Models.podcast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One episode of a podcast; url is its audio stream.
 */
public class PodcastResponse {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("primaryImage")
    @Expose
    private String primaryImage;

    /**
     * The stream address exactly as the answer gives it; nothing here checks it.
     */
    @SerializedName("url")
    @Expose
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrimaryImage() {
        return primaryImage;
    }

    public String getUrl() {
        return url;
    }
}
