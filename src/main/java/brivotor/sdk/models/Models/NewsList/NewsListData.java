package brivotor.sdk.models.Models.NewsList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.GlobalModels.Meta;
import brivotor.sdk.models.Models.GlobalModels.Pagination;
import brivotor.sdk.models.Models.GlobalModels.ResponseList;

/**
 * An article list answer (category lists, search, the daily page): one page of "articles", the
 * "headlines" where the list has any, and the next page's address.
 */
public class NewsListData {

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

    public static class Data {

        @SerializedName("articles")
        @Expose
        private ResponseList<Article> articles;

        @SerializedName("headlines")
        @Expose
        private ResponseList<Article> headlines;

        public ResponseList<Article> getArticles() {
            return articles;
        }

        public ResponseList<Article> getHeadlines() {
            return headlines;
        }
    }
}
