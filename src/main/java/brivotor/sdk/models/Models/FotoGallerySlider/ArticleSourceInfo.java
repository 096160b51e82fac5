package brivotor.sdk.models.Models.FotoGallerySlider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One source credited on an article or video: its name and its logo.
 */
public class ArticleSourceInfo {

    @SerializedName("source")
    @Expose
    private String source;

    @SerializedName("primaryImage")
    @Expose
    private String primaryImage;

    public String getSource() {
        return source;
    }

    public String getPrimaryImage() {
        return primaryImage;
    }
}
