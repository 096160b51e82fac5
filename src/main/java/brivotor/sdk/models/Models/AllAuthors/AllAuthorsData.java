/*
 * Gson model of the all-authors answer. It holds a meta object beside a data object, whose authors
 * field carries the author entries as a ResponseList of AllAuthors Response items.
 */
package brivotor.sdk.models.Models.AllAuthors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import brivotor.sdk.models.Models.GlobalModels.Meta;
import brivotor.sdk.models.Models.GlobalModels.ResponseList;

/**
 * The list of all authors.
 */
public class AllAuthorsData {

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
     * Maps the "data" object; getAuthors returns null when the answer has no "authors" key.
     */
    public static class Data {

        @SerializedName("authors")
        @Expose
        private ResponseList<Response> authors;

        public ResponseList<Response> getAuthors() {
            return authors;
        }
    }
}
