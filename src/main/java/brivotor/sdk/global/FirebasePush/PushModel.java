/*
 * A plain holder whose fields Gson fills by their serialized names. Java serialization also
 * carries all of its fields, since each is a String or an int. getTypestr is the one getter that
 * differs: it maps the stored text onto PushType instead of returning it.
 */
package brivotor.sdk.global.FirebasePush;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

/**
 * One push message, filled from the push's data map. It travels between screens as the
 * Serializable extra "pushData" and, from a notification, as Gson JSON.
 */
public class PushModel implements Serializable {

    /**
     * What a push opens; typestr names it ("news", "photo_news", "LIVE_STREAM", ...: case and
     * separators don't matter).
     */
    public enum PushType {
        /**
         * Matching in getTypestr ignores underscores, so each constant's name without them must
         * stay distinct.
         */
        NEWS, VIDEO, AUTHOR, BROWSER, GALLERY, PHOTO_NEWS, LIVE_STREAM
    }

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * An int, so a push without pid reads as 0.
     */
    @SerializedName("pid")
    @Expose
    private int pid;

    @SerializedName("refid")
    @Expose
    private String refid;

    @SerializedName("excurl")
    @Expose
    private String excurl;

    /**
     * Kept as raw text; setTypestr and Gson write it, and getTypestr interprets it.
     */
    @SerializedName("typestr")
    @Expose
    private String typestr;

    @SerializedName("img")
    @Expose
    private String img;

    @SerializedName("u")
    @Expose
    private String u;

    @SerializedName("cid")
    @Expose
    private String cid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getRefid() {
        return refid;
    }

    public void setRefid(String refid) {
        this.refid = refid;
    }

    public String getExcurl() {
        return excurl;
    }

    public void setExcurl(String excurl) {
        this.excurl = excurl;
    }

    /**
     * The push's type, or null when typestr names none.
     */
    public PushType getTypestr() {
        if (typestr == null) {
            return null;
        }
        // Strips every non-letter and upper-cases with Locale.ROOT, so the result doesn't depend
        // on the device locale (a Turkish locale would upper-case "i" to a dotted "İ"); for
        // example "photo_news" becomes "PHOTONEWS".
        String wanted = typestr.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ROOT);
        for (PushType type : PushType.values()) {
            // Compares against the constant's name without underscores, so "PHOTONEWS" matches
            // PHOTO_NEWS and "live-stream" matches LIVE_STREAM.
            if (type.name().replace("_", "").equals(wanted)) {
                return type;
            }
        }
        // Text that names no constant, such as "podcast", gives null.
        return null;
    }

    public void setTypestr(String typestr) {
        this.typestr = typestr;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
