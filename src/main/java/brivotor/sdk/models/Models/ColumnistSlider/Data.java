/*
 * Gson model that wraps a single Columnists object, with a plain getter and setter.
 */
package brivotor.sdk.models.Models.ColumnistSlider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {


    /**
     * The alternate name lets reading accept either "columnists" or "columnist"; writing always
     * uses "columnists".
     */
    @Expose
    @SerializedName(value = "columnists", alternate = {"columnist"})
    private Columnists columnists;

    public Columnists getColumnists() {
        return columnists;
    }

    public void setColumnists(Columnists columnists) {
        this.columnists = columnists;
    }

}
