/*
 * Holds the two live-stream address strings from the configuration, one per JSON key. Each is null
 * when its key is absent.
 */
package brivotor.sdk.models.Models.ConfigShared;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The live-stream addresses of the Minika channels.
 */
public class LivestreamUrls {

    @SerializedName("minikago")
    @Expose
    private String minikago;

    @SerializedName("minikacocuk")
    @Expose
    private String minikacocuk;

    public String getMinikago() {
        return minikago;
    }

    public String getMinikacocuk() {
        return minikacocuk;
    }
}
