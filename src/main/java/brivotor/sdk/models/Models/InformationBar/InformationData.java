/*
 * Maps a bar answer: meta plus data.items, a ResponseList of Item pairs. Title and value are both
 * plain text as sent, so any number or unit inside value reaches the caller unformatted; a missing
 * key leaves its field null.
 */
package brivotor.sdk.models.Models.InformationBar;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import brivotor.sdk.models.Models.GlobalModels.Meta;
import brivotor.sdk.models.Models.GlobalModels.ResponseList;

/**
 * The answer of an information or status bar address (weather, markets...): a list of items,
 * each a title with its value.
 */
public class InformationData {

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

        @SerializedName("items")
        @Expose
        private ResponseList<Item> items;

        public ResponseList<Item> getItems() {
            return items;
        }
    }

    /**
     * Items keep their JSON order, and nothing here sorts them or removes duplicates.
     */
    public static class Item {

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("value")
        @Expose
        private String value;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }
}
