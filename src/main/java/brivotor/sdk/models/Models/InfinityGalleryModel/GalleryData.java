/*
 * Maps the gallery answer: meta and pagination at top level beside data, with data.album a list of
 * Album entries whose medias are this page's photos. Only pagination carries paging state; Album
 * has no count or page fields. Each level may be null when its key is absent, so readers check
 * meta, data, album and medias in turn.
 */
package brivotor.sdk.models.Models.InfinityGalleryModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import brivotor.sdk.models.Models.GlobalModels.Meta;
import brivotor.sdk.models.Models.GlobalModels.Pagination;
import brivotor.sdk.models.Models.GlobalModels.ResponseList;

/**
 * A gallery by id (RestInterface.getGallery): the album with one page of its photos, and the
 * address of the next page while more remain.
 */
public class GalleryData {

    @SerializedName("meta")
    @Expose
    private Meta meta;

    @SerializedName("data")
    @Expose
    private Data data;

    @SerializedName("pagination")
    @Expose
    private Pagination pagination;

    public Meta getMeta() {
        return meta;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * A list even for one gallery, so a reader takes the album from getResponse(), which may
         * be null or empty.
         */
        @SerializedName("album")
        @Expose
        private ResponseList<Album> album;

        public ResponseList<Album> getAlbum() {
            return album;
        }
    }

    public static class Album {

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("spot")
        @Expose
        private String spot;

        @SerializedName("url")
        @Expose
        private String url;

        @SerializedName("primaryImage")
        @Expose
        private String primaryImage;

        /**
         * Null when the key is absent; getMedias() returns the parsed list itself, not a copy.
         */
        @SerializedName("medias")
        @Expose
        private ArrayList<AlbumMedia> medias;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSpot() {
            return spot;
        }

        public String getUrl() {
            return url;
        }

        public String getPrimaryImage() {
            return primaryImage;
        }

        public ArrayList<AlbumMedia> getMedias() {
            return medias;
        }
    }
}
