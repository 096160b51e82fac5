/*
 * Gson reads the single-article answer into meta and data. The article list sits one level down,
 * in Data, so a caller goes through getData().getArticle() and takes the article from that list.
 */
package brivotor.sdk.models.Models.SingleNews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.GlobalModels.Meta;
import brivotor.sdk.models.Models.GlobalModels.ResponseList;

/**
 * The answer for one article by id: its "article" list holds that article.
 */
public class SingleNewsModel {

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

    /**
     * Wraps the list, and stays null when the answer has no data key.
     */
    public static class Data {

        @SerializedName("article")
        @Expose
        private ResponseList<Article> article;

        public ResponseList<Article> getArticle() {
            return article;
        }
    }
}
