/*
 * Maps the single-video answer: meta plus data, whose one list holds Article items.
 */
package brivotor.sdk.models.Models.GetVideoModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.GlobalModels.Meta;
import brivotor.sdk.models.Models.GlobalModels.ResponseList;

/**
 * The answer for one video by id: the video first, then related videos.
 */
public class VideoModel {

    @SerializedName("meta")
    @Expose
    private Meta meta;

    @SerializedName("data")
    @Expose
    private Data data;

    public Meta getMeta() {
        return meta;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * The requested video sits at index 0 of getResponse(); the data block, the list or the
         * response may each be null when its key is missing, so check before get(0).
         */
        @SerializedName("listVideoHomeAndDetailPage")
        @Expose
        private ResponseList<Article> listVideoHomeAndDetailPage;

        public ResponseList<Article> getListVideoHomeAndDetailPage() {
            return listVideoHomeAndDetailPage;
        }
    }
}
