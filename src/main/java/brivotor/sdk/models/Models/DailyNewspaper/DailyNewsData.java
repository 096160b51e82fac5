/*
 * Wraps one daily-newspaper response. It pairs the shared Meta block with this package's own Data
 * type, not the configuration's Data.
 */
package brivotor.sdk.models.Models.DailyNewspaper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import brivotor.sdk.models.Models.GlobalModels.Meta;

/**
 * Today's newspaper front pages.
 */
public class DailyNewsData {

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
}
