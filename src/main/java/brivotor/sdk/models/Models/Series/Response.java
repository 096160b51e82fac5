/*
 * Gson fills the four fields from the matching JSON keys of one entry in a SeriesModel page; a key
 * the answer lacks leaves its field null, and the getters hand the strings back unchanged.
 */
package brivotor.sdk.models.Models.Series;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One category: a TV series or a programme, with its poster.
 */
public class Response {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("nameForUrl")
    @Expose
    private String nameForUrl;

    @SerializedName("primaryImage")
    @Expose
    private String primaryImage;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameForUrl() {
        return nameForUrl;
    }

    public String getPrimaryImage() {
        return primaryImage;
    }
}
