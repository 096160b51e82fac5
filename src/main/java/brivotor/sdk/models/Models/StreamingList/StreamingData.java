/*
 * Gson reads the schedule answer into meta and a Data block whose res list holds the programme
 * entries, each a StreamingList Response. A missing data or res key leaves that getter returning
 * null.
 */
package brivotor.sdk.models.Models.StreamingList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import brivotor.sdk.models.Models.GlobalModels.Meta;
import brivotor.sdk.models.Models.GlobalModels.ResponseList;

/**
 * The TV schedule: the programmes of the week in broadcast order.
 */
public class StreamingData {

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

        @SerializedName("res")
        @Expose
        private ResponseList<Response> res;

        public ResponseList<Response> getRes() {
            return res;
        }
    }
}
