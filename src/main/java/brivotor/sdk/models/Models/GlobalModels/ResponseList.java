/*
 * Generic wrapper that Gson fills through the declaring field's type argument, as in
 * ResponseList<Article>; getResponse() returns the list itself, and null when "response" is
 * missing.
 */
package brivotor.sdk.models.Models.GlobalModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A list block of an API answer: {"response": [ ... ]}.
 */
public class ResponseList<T> {

    @SerializedName("response")
    @Expose
    private ArrayList<T> response;

    public ArrayList<T> getResponse() {
        return response;
    }

    public void setResponse(ArrayList<T> response) {
        this.response = response;
    }
}
