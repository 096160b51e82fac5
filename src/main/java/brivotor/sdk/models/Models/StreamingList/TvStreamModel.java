package brivotor.sdk.models.Models.StreamingList;

/**
 * The programme on air, as the TV stream slider found it in the schedule.
 */
public class TvStreamModel {

    private String startTime;
    private String endTime;
    private String title;

    public TvStreamModel(String startTime, String endTime, String title) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }
}
