package brivotor.sdk.models.Models.GlobalModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "pagination" block of a paged list; nextUrl is the full address of the next page and is
 * null or "" on the last page.
 */
public class Pagination {

    @SerializedName("nextUrl")
    @Expose
    private String nextUrl;

    public String getNextUrl() {
        return nextUrl;
    }
}
