package brivotor.sdk.models.Models.SpecialContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import brivotor.sdk.models.Models.GlobalModels.Meta;

/**
 * The answer of a special content address: a title and an HTML block, with the block's height in
 * dp (0 = as high as its content).
 */
public class SpecialContentModel {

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

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("content")
        @Expose
        private String content;

        @SerializedName("height")
        @Expose
        private int height;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getHeight() {
            return height;
        }
    }
}
