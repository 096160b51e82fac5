/*
 * Gson model of the configuration answer's top level; callers reach the settings through getData,
 * which is null when the answer has no "data" key.
 */
package brivotor.sdk.models.Models.ConfigBase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import brivotor.sdk.models.Models.GlobalModels.Meta;

/**
 * The app configuration answer (RestInterface.getAndroidConfig): {"meta": {...}, "data": {...}}.
 */
public class BaseConfigData {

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
