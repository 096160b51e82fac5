/*
 * Gson fills one entry of PodcastData's podcasts list from id, title, description and
 * primaryImage. Unlike an episode it has no url, and a missing key leaves its getter returning
 * null.
 */
package brivotor.sdk.models.Models.podcast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One podcast (a programme with episodes); id is also its favourite key.
 */
public class Response {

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
}
