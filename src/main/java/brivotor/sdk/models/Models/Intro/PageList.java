/*
 * Gson fills the ArrayList field, and getPages() hands it out as a List that includes inactive
 * pages; null when "pages" is absent.
 */
package brivotor.sdk.models.Models.Intro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The intro screen's pages, in order.
 */
public class PageList {

    @SerializedName("pages")
    @Expose
    private ArrayList<Page> pages;

    public List<Page> getPages() {
        return pages;
    }
}
