package brivotor.sdk.models.Models.ColumnistSlider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import brivotor.sdk.models.Models.GlobalModels.Meta;
import brivotor.sdk.models.Models.GlobalModels.Pagination;

/**
 * The columnist-articles answer (the columnist slider and list, a columnist article by id), with
 * the next page's address where the list is paged.
 */
public class ColumnistData {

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
}
