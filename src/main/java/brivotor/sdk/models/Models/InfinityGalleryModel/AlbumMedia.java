package brivotor.sdk.models.Models.InfinityGalleryModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import brivotor.sdk.models.Models.Enums.ExternalTypes;

/**
 * One photo of a gallery: its place in the gallery (sortOrder, from 1), the picture, its caption,
 * the gallery page's address (url) and, where the photo links somewhere, that link (see
 * ExternalTypes).
 */
public class AlbumMedia {

    @SerializedName("sortOrder")
    @Expose
    private int sortOrder;

    @SerializedName("primaryImage")
    @Expose
    private String primaryImage;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("external")
    @Expose
    private String external;

    public int getSortOrder() {
        return sortOrder;
    }

    public String getPrimaryImage() {
        return primaryImage;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getExternal() {
        return external;
    }

    public ExternalTypes getExternalType() {
        return ExternalTypes.fromLink(external);
    }
}
