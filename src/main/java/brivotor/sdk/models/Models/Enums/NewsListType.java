package brivotor.sdk.models.Models.Enums;

import com.google.gson.annotations.SerializedName;

/**
 * The row layout of a list component. In the config it is the component's "newsListType" (or
 * "view") value, which is getType().
 */
public enum NewsListType {

    @SerializedName("grid1x1List")
    GRID_1x1_LIST("grid1x1List"),
    @SerializedName("grid1x1Box")
    GRID_1x1_BOX("grid1x1Box"),
    @SerializedName("grid2x2Box")
    GRID_2x2_BOX("grid2x2Box"),
    @SerializedName("customSeriesList")
    CUSTOM_SERIES_LIST("customSeriesList"),
    @SerializedName("info1x1Box")
    INFO_1x1_BOX("info1x1Box");

    private String type;

    NewsListType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
