package brivotor.sdk.models.Models.InfinityGalleryModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the photo gallery screen needs to load a gallery: the gallery and video detail addresses,
 * the gallery id (or the ids of several galleries), the site's domain for share links and the
 * app's icon.
 */
public class ShowGalleryModel implements Serializable {

    private String title;
    private String domain;
    private String galleryApi;
    private String id;
    private ArrayList<String> ids;
    private String videoApi;
    private int iconRes;

    public ShowGalleryModel(String title, String domain, String galleryApi, String id, String videoApi, int iconRes) {
        this.title = title;
        this.domain = domain;
        this.galleryApi = galleryApi;
        this.id = id;
        this.videoApi = videoApi;
        this.iconRes = iconRes;
    }

    public ShowGalleryModel(String title, String domain, String galleryApi, ArrayList<String> ids, String videoApi, int iconRes) {
        this(title, domain, galleryApi, ids != null && !ids.isEmpty() ? ids.get(0) : null, videoApi, iconRes);
        this.ids = ids;
    }

    public String getTitle() {
        return title;
    }

    public String getDomain() {
        return domain;
    }

    public String getGalleryApi() {
        return galleryApi;
    }

    public String getId() {
        return id;
    }

    /**
     * The galleries shown one after another; null for a single gallery.
     */
    public ArrayList<String> getIds() {
        return ids;
    }

    public String getVideoApi() {
        return videoApi;
    }

    public int getIconRes() {
        return iconRes;
    }
}
