/*
 * Gson model of one author entry; each field is read from the JSON key in its @SerializedName and
 * stays null when that key is missing.
 */
package brivotor.sdk.models.Models.AllAuthors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One author: id (an article's ArticleSourceId), name and photo.
 */
public class Response {

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * The author's name is held under the JSON key "source".
     */
    @SerializedName("source")
    @Expose
    private String source;

    @SerializedName("primaryImage")
    @Expose
    private String primaryImage;

    public String getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public String getPrimaryImage() {
        return primaryImage;
    }
}
