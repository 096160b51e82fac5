/*
 * One class serves both podcast answers: Gson fills whichever of podcasts or episodes the answer
 * carries and leaves the other null, so a caller reads the list that matches the call it made.
 * Meta, data and pagination are read independently, and any missing key leaves its getter null.
 */
package brivotor.sdk.models.Models.podcast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import brivotor.sdk.models.Models.GlobalModels.Meta;
import brivotor.sdk.models.Models.GlobalModels.Pagination;
import brivotor.sdk.models.Models.GlobalModels.ResponseList;

/**
 * A podcast answer: the list of podcasts, or one page of a podcast's episodes with the next
 * page's address.
 */
public class PodcastData {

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

    public Data getData() {
        return data;
    }

    public Pagination getPagination() {
        return pagination;
    }

    /**
     * The podcasts list holds podcast Response entries; the episodes list holds PodcastResponse
     * entries, which add an audio url.
     */
    public static class Data {

        @SerializedName("podcasts")
        @Expose
        private ResponseList<Response> podcasts;

        @SerializedName("episodes")
        @Expose
        private ResponseList<PodcastResponse> episodes;

        public ResponseList<Response> getPodcasts() {
            return podcasts;
        }

        public ResponseList<PodcastResponse> getEpisodes() {
            return episodes;
        }
    }
}
