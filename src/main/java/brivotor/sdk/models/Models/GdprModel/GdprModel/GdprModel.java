/*
 * Maps the consent-settings answer through Gson: meta, then data holding two sheets of the same
 * Content shape and the country-lookup address. A reader walks down
 * getData().getGdpr().getActions().getElements() to reach a Button; each level is a separate
 * nested class with only getters. Every getter returns the parsed field as it stands, and a key
 * missing from the JSON leaves an object field null and a boolean false, so callers check each
 * level before going deeper.
 */
package brivotor.sdk.models.Models.GdprModel.GdprModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import brivotor.sdk.models.Models.GlobalModels.Meta;

/**
 * The consent settings: the GDPR and the KVKK sheet (the countries each applies to, its texts and
 * buttons) and the address that tells the user's country.
 */
public class GdprModel {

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

    /**
     * Both sheets use the one Content type and differ only in their values, so one reader handles
     * either.
     */
    public static class Data {

        @SerializedName("gdpr")
        @Expose
        private Content gdpr;

        @SerializedName("kvkk")
        @Expose
        private Content kvkk;

        /**
         * Kept as raw text; null when the key is absent from the answer.
         */
        @SerializedName("ipCheckUrl")
        @Expose
        private String ipCheckUrl;

        public Content getGdpr() {
            return gdpr;
        }

        public Content getKvkk() {
            return kvkk;
        }

        public String getIpCheckUrl() {
            return ipCheckUrl;
        }
    }

    /**
     * One consent sheet. countryList holds ISO country codes such as "DE".
     */
    public static class Content {

        @SerializedName("countryList")
        @Expose
        private ArrayList<String> countryList;

        @SerializedName("contentTitle")
        @Expose
        private String contentTitle;

        @SerializedName("contentText")
        @Expose
        private String contentText;

        @SerializedName("actions")
        @Expose
        private Actions actions;

        /**
         * Returns the parsed list itself, not a copy, so a caller that changes it changes what
         * every later reader of this object sees; null when the key is missing.
         */
        public ArrayList<String> getCountryList() {
            return countryList;
        }

        public String getContentTitle() {
            return contentTitle;
        }

        public String getContentText() {
            return contentText;
        }

        public Actions getActions() {
            return actions;
        }
    }

    /**
     * Wraps the sheet's controls together with a status flag of their own.
     */
    public static class Actions {

        @SerializedName("status")
        @Expose
        private boolean status;

        @SerializedName("elements")
        @Expose
        private Elements elements;

        /**
         * Primitive, so a missing "status" key reads as false here.
         */
        public boolean getStatus() {
            return status;
        }

        public Elements getElements() {
            return elements;
        }
    }

    /**
     * The sheet's accept button, its two choices (statistics, targeting) and its data-policy link.
     */
    public static class Elements {

        @SerializedName("acceptButton")
        @Expose
        private Button acceptButton;

        @SerializedName("button1")
        @Expose
        private Button button1;

        @SerializedName("button2")
        @Expose
        private Button button2;

        /**
         * Typed as Button like the other three, so the link also carries status, text and
         * defaultValue.
         */
        @SerializedName("veripolitikasiLink")
        @Expose
        private Button veripolitikasiLink;

        public Button getAcceptButton() {
            return acceptButton;
        }

        public Button getButton1() {
            return button1;
        }

        public Button getButton2() {
            return button2;
        }

        public Button getVeripolitikasiLink() {
            return veripolitikasiLink;
        }
    }

    /**
     * A button or choice: shown when status is true; defaultValue is a choice's initial state.
     */
    public static class Button {

        /**
         * A missing key gives false, so a button the JSON leaves out of its status reads as not
         * shown.
         */
        @SerializedName("status")
        @Expose
        private boolean status;

        @SerializedName("text")
        @Expose
        private String text;

        /**
         * Also primitive: with no "defaultValue" key the choice starts as false.
         */
        @SerializedName("defaultValue")
        @Expose
        private boolean defaultValue;

        public boolean getStatus() {
            return status;
        }

        public String getText() {
            return text;
        }

        public boolean getDefaultValue() {
            return defaultValue;
        }
    }
}
