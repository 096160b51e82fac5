/*
 * Gson binding that maps the JSON key listegazete onto one field, exposed through a getter and
 * setter; the field stays null when the key is absent.
 */
package brivotor.sdk.models.Models.DailyNewspaper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("listegazete")
    @Expose
    private Listegazete listegazete;

    public Listegazete getListegazete() {
        return listegazete;
    }

    public void setListegazete(Listegazete listegazete) {
        this.listegazete = listegazete;
    }

}
