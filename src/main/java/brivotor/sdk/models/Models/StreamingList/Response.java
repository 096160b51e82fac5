/*
 * Gson fills one schedule entry from the keys title, publishDate, startTime and endTime. All four
 * stay text, so any time comparison must first parse them with the pattern above.
 */
package brivotor.sdk.models.Models.StreamingList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One programme of the TV schedule. The times are "yyyy-MM-dd'T'HH:mm:ss"; publishDate is the
 * broadcast day.
 */
public class Response {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("publishDate")
    @Expose
    private String publishDate;

    /**
     * Kept as a string; a missing key leaves it null, not some default time.
     */
    @SerializedName("startTime")
    @Expose
    private String startTime;

    @SerializedName("endTime")
    @Expose
    private String endTime;

    public String getTitle() {
        return title;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
