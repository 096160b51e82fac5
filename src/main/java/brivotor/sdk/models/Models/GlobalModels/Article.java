/*
 * Holds one item as Gson reads it from any list or detail answer; nearly every field is plain data
 * with a getter. Four setters let callers overwrite image, source, description and source id after
 * parsing, while the other fields stay as parsed. getExternalType() is the one derived value: it
 * runs external through ExternalTypes.fromLink on each call, so nothing is cached and a null link
 * gives EMPTY. Key names mix cases ("id" against "ArticleId", "videoUrl" against "Url"), and each
 * @SerializedName must match the JSON exactly or its field stays null.
 */
package brivotor.sdk.models.Models.GlobalModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import brivotor.sdk.models.Models.Enums.ExternalTypes;
import brivotor.sdk.models.Models.FotoGallerySlider.ArticleSourceInfo;

/**
 * One news, video, gallery or columnist item of any list or detail answer. The keys shared with
 * AuthorList.Response keep its spelling (PascalCase, "primaryImage" lower case).
 */
public class Article {

    /**
     * Separate from articleId; each is filled only by its own key and is null otherwise.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("ArticleId")
    @Expose
    private String articleId;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("TitleShort")
    @Expose
    private String titleShort;

    @SerializedName("Spot")
    @Expose
    private String spot;

    @SerializedName("Url")
    @Expose
    private String url;

    @SerializedName("primaryImage")
    @Expose
    private String primaryImage;

    @SerializedName("Source")
    @Expose
    private String source;

    /**
     * A columnist article's text, or an article's body (HTML).
     */
    @SerializedName("Description")
    @Expose
    private String description;

    @SerializedName("ArticleSourceId")
    @Expose
    private String articleSourceId;

    @SerializedName("ArticleSourceType")
    @Expose
    private String articleSourceType;

    /**
     * The link this item opens, prefixed by its kind (see ExternalTypes), e.g. "news://123".
     */
    @SerializedName("External")
    @Expose
    private String external;

    @SerializedName("NameForUrl")
    @Expose
    private String nameForUrl;

    @SerializedName("NameForUrl2")
    @Expose
    private String nameForUrl2;

    @SerializedName("CategoryId")
    @Expose
    private String categoryId;

    @SerializedName("CategoryName")
    @Expose
    private String categoryName;

    /**
     * These three dates are kept as raw text and nothing here parses them.
     */
    @SerializedName("OutputDate")
    @Expose
    private String outputDate;

    @SerializedName("ModifiedDate")
    @Expose
    private String modifiedDate;

    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    /**
     * The creation time as "yyyy-MM-dd'T'HH:mm:ss".
     */
    @SerializedName("CreatedDateReal")
    @Expose
    private String createdDateReal;

    @SerializedName("videoUrl")
    @Expose
    private String videoUrl;

    @SerializedName("videoMobileUrl")
    @Expose
    private String videoMobileUrl;

    @SerializedName("videoSmilUrl")
    @Expose
    private String videoSmilUrl;

    /**
     * Seconds, as text.
     */
    @SerializedName("videoDuration")
    @Expose
    private String videoDuration;

    @SerializedName("videoTypeId")
    @Expose
    private String videoTypeId;

    /**
     * A number in the JSON, so Gson gives a Double ("12.0" as text).
     */
    @SerializedName("episode")
    @Expose
    private Object episode;

    @SerializedName("broadcastKind")
    @Expose
    private String broadcastKind;

    @SerializedName("actorName")
    @Expose
    private String actorName;

    /**
     * Primitive, so an item without this key reads as false.
     */
    @SerializedName("usedMethod")
    @Expose
    private boolean usedMethod;

    /**
     * The advertorial's counter script, passed on as text.
     */
    @SerializedName("listCounterScript")
    @Expose
    private Object listCounterScript;

    /**
     * Null, not an empty list, when the key is absent; the getter returns the list itself.
     */
    @SerializedName("articleSourceInfo")
    @Expose
    private List<ArticleSourceInfo> articleSourceInfo;

    @SerializedName("videoSourceInfo")
    @Expose
    private List<ArticleSourceInfo> videoSourceInfo;

    public String getId() {
        return id;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleShort() {
        return titleShort;
    }

    public String getSpot() {
        return spot;
    }

    public String getUrl() {
        return url;
    }

    public String getPrimaryImage() {
        return primaryImage;
    }

    /**
     * Setters exist only for primaryImage, source, description and articleSourceId; the other
     * fields cannot be changed after parsing.
     */
    public void setPrimaryImage(String primaryImage) {
        this.primaryImage = primaryImage;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getArticleSourceId() {
        return articleSourceId;
    }

    public void setArticleSourceId(String articleSourceId) {
        this.articleSourceId = articleSourceId;
    }

    public String getArticleSourceType() {
        return articleSourceType;
    }

    public String getExternal() {
        return external;
    }

    /**
     * The kind of the external link; EMPTY when there is none or its prefix is unknown.
     */
    public ExternalTypes getExternalType() {
        return ExternalTypes.fromLink(external);
    }

    public String getNameForUrl() {
        return nameForUrl;
    }

    public String getNameForUrl2() {
        return nameForUrl2;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getOutputDate() {
        return outputDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCreatedDateReal() {
        return createdDateReal;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoMobileUrl() {
        return videoMobileUrl;
    }

    public String getVideoSmilUrl() {
        return videoSmilUrl;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoTypeId() {
        return videoTypeId;
    }

    /**
     * Object-typed, so the runtime class follows the JSON value: a number comes back as a Double
     * such as 12.0, and callers needing 12 must convert it; a JSON string would come back as a
     * String.
     */
    public Object getEpisode() {
        return episode;
    }

    public String getBroadcastKind() {
        return broadcastKind;
    }

    public String getActorName() {
        return actorName;
    }

    public boolean getUsedMethod() {
        return usedMethod;
    }

    /**
     * Also Object-typed, so its runtime class depends on the kind of JSON value sent.
     */
    public Object getListCounterScript() {
        return listCounterScript;
    }

    public List<ArticleSourceInfo> getArticleSourceInfo() {
        return articleSourceInfo;
    }

    public List<ArticleSourceInfo> getVideoSourceInfo() {
        return videoSourceInfo;
    }
}
