/*
 * Gson-bound record for one entry in an author-list response: each field is filled from the JSON
 * key named in its @SerializedName, and a key absent from the JSON leaves its field null. Fields
 * whose JSON type can vary are typed Object, so callers must check the runtime class before
 * casting. The rest are Strings kept exactly as sent, with no parsing of dates, ids or URLs. Every
 * getter and setter only reads or writes its field, so the object holds exactly what Gson or the
 * last setter put there.
 */
package brivotor.sdk.models.Models.AuthorList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {

    /**
     * Being typed Object, Gson picks the class from the JSON value: a string becomes String, a
     * number Double, an object a LinkedTreeMap, an array an ArrayList, and JSON null leaves null;
     * the same holds for every Object field below.
     */
    @SerializedName("ArticleSourceType")
    @Expose
    private Object articleSourceType;
    @SerializedName("TwitterUrl")
    @Expose
    private String twitterUrl;
    @SerializedName("Title")
    @Expose
    private String title;
    /**
     * NameForUrl and NameForUrl2 are distinct JSON keys mapped to separate fields, and neither
     * falls back to the other when missing.
     */
    @SerializedName("NameForUrl")
    @Expose
    private String nameForUrl;
    @SerializedName("TwitterWidgetId")
    @Expose
    private String twitterWidgetId;
    @SerializedName("CategoryName")
    @Expose
    private String categoryName;
    @SerializedName("FacebookUrl")
    @Expose
    private Object facebookUrl;
    @SerializedName("ArticleSourceId")
    @Expose
    private String articleSourceId;
    @SerializedName("External")
    @Expose
    private String external;
    @SerializedName("NameForUrl2")
    @Expose
    private String nameForUrl2;
    @SerializedName("ArticleType")
    @Expose
    private Object articleType;
    @SerializedName("SurmansetBaslik")
    @Expose
    private Object surmansetBaslik;
    /**
     * A JSON number lands here as Double, so a sent value of 42 reads back as 42.0 and casting the
     * result straight to Integer throws ClassCastException.
     */
    @SerializedName("CreatedDateInt")
    @Expose
    private Object createdDateInt;
    /**
     * A JSON true or false arrives as Boolean, while any other JSON type yields its own class, so
     * an instanceof check must come before use.
     */
    @SerializedName("CanUserWriteComments")
    @Expose
    private Object canUserWriteComments;
    @SerializedName("TitleShort")
    @Expose
    private String titleShort;
    /**
     * Dates stay as the raw JSON text; comparing or sorting them as Strings compares characters,
     * not points in time.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("OutputDate")
    @Expose
    private String outputDate;
    @SerializedName("ModifiedDate")
    @Expose
    private String modifiedDate;
    /**
     * Ids are held as Strings; Gson's String handling also accepts a JSON number here, so
     * "ArticleId": 123 becomes the text "123".
     */
    @SerializedName("ArticleId")
    @Expose
    private String articleId;
    @SerializedName("EMail")
    @Expose
    private Object eMail;
    @SerializedName("CategoryId")
    @Expose
    private String categoryId;
    @SerializedName("SpotShort")
    @Expose
    private String spotShort;
    /**
     * If sent as a number this arrives as Double, and as String if sent as text, so sorting
     * entries by it first needs the value unwrapped by its actual class.
     */
    @SerializedName("SortOrderCurrent")
    @Expose
    private Object sortOrderCurrent;
    /**
     * The only camelCase key in this class; Gson matches names case-sensitively, so a payload
     * sending PrimaryImage would leave this null.
     */
    @SerializedName("primaryImage")
    @Expose
    private String primaryImage;
    @SerializedName("Url")
    @Expose
    private String url;
    @SerializedName("Spot")
    @Expose
    private String spot;
    @SerializedName("CreatedDateReal")
    @Expose
    private Object createdDateReal;
    @SerializedName("Source")
    @Expose
    private String source;
    @SerializedName("Description")
    @Expose
    private String description;

    /**
     * Returns null both when the payload had no Description key and when it was JSON null; an
     * empty string means the key was present but blank.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Object getArticleSourceType() {
        return articleSourceType;
    }

    public void setArticleSourceType(Object articleSourceType) {
        this.articleSourceType = articleSourceType;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNameForUrl() {
        return nameForUrl;
    }

    public void setNameForUrl(String nameForUrl) {
        this.nameForUrl = nameForUrl;
    }

    public String getTwitterWidgetId() {
        return twitterWidgetId;
    }

    public void setTwitterWidgetId(String twitterWidgetId) {
        this.twitterWidgetId = twitterWidgetId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Object getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(Object facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getArticleSourceId() {
        return articleSourceId;
    }

    public void setArticleSourceId(String articleSourceId) {
        this.articleSourceId = articleSourceId;
    }

    public String getExternal() {
        return external;
    }

    public void setExternal(String external) {
        this.external = external;
    }

    public String getNameForUrl2() {
        return nameForUrl2;
    }

    public void setNameForUrl2(String nameForUrl2) {
        this.nameForUrl2 = nameForUrl2;
    }

    public Object getArticleType() {
        return articleType;
    }

    public void setArticleType(Object articleType) {
        this.articleType = articleType;
    }

    public Object getSurmansetBaslik() {
        return surmansetBaslik;
    }

    public void setSurmansetBaslik(Object surmansetBaslik) {
        this.surmansetBaslik = surmansetBaslik;
    }

    public Object getCreatedDateInt() {
        return createdDateInt;
    }

    public void setCreatedDateInt(Object createdDateInt) {
        this.createdDateInt = createdDateInt;
    }

    public Object getCanUserWriteComments() {
        return canUserWriteComments;
    }

    public void setCanUserWriteComments(Object canUserWriteComments) {
        this.canUserWriteComments = canUserWriteComments;
    }

    public String getTitleShort() {
        return titleShort;
    }

    public void setTitleShort(String titleShort) {
        this.titleShort = titleShort;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getOutputDate() {
        return outputDate;
    }

    public void setOutputDate(String outputDate) {
        this.outputDate = outputDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public Object getEMail() {
        return eMail;
    }

    public void setEMail(Object eMail) {
        this.eMail = eMail;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSpotShort() {
        return spotShort;
    }

    public void setSpotShort(String spotShort) {
        this.spotShort = spotShort;
    }

    public Object getSortOrderCurrent() {
        return sortOrderCurrent;
    }

    public void setSortOrderCurrent(Object sortOrderCurrent) {
        this.sortOrderCurrent = sortOrderCurrent;
    }

    public String getPrimaryImage() {
        return primaryImage;
    }

    public void setPrimaryImage(String primaryImage) {
        this.primaryImage = primaryImage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSpot() {
        return spot;
    }

    public void setSpot(String spot) {
        this.spot = spot;
    }

    public Object getCreatedDateReal() {
        return createdDateReal;
    }

    public void setCreatedDateReal(Object createdDateReal) {
        this.createdDateReal = createdDateReal;
    }

}
