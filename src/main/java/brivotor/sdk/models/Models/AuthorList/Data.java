/*
 * Gson-mapped wrapper holding the single "columnists" object of a parsed JSON payload; the setter
 * lets code build one by hand.
 */
package brivotor.sdk.models.Models.AuthorList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("columnists")
    @Expose
    private Columnists columnists;

    public Columnists getColumnists() {
        return columnists;
    }

    public void setColumnists(Columnists columnists) {
        this.columnists = columnists;
    }

}
