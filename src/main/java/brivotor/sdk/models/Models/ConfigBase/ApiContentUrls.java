/*
 * Gson model that maps JSON keys to string fields, each set to the empty string so that a key
 * missing from the JSON reads back as "" rather than null. The fields fall into article, detail,
 * list and static groups, followed by a block of TV-series and streaming keys. Most fields have a
 * getter and setter that copy the value unchanged. A few Java names differ from their JSON keys,
 * so any lookup by key must go through the SerializedName values. Two video fields have getters
 * only, so they are filled only by deserialization.
 */
package brivotor.sdk.models.Models.ConfigBase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiContentUrls {

    /**
     * Gson builds this class through its implicit no-argument constructor, so these initialisers
     * run before the JSON is applied. A caller can therefore test isEmpty() on any key the JSON
     * left out without first checking for null.
     */
    @Expose
    @SerializedName("articlesLastMinute")
    private String articlesLastMinute = "";

    @Expose
    @SerializedName("articlesHeadlines")
    private String articlesHeadlines = "";

    @SerializedName("articlesSnapbar")
    @Expose
    private String articlesSnapbar = "";

    /**
     * Worked example: for JSON {"columnists":"x"}, getColumnists() returns "x", while
     * getArticlesHeadlines() keeps its initial "".
     */
    @SerializedName("columnists")
    @Expose
    private String columnists = "";

    @SerializedName("videoSlider")
    @Expose
    private String videoSlider = "";

    @SerializedName("articlesGridNews")
    @Expose
    private String articlesGridNews = "";

    @SerializedName("gallerySlider")
    @Expose
    private String gallerySlider = "";

    /**
     * The JSON key is matched letter for letter against the SerializedName value, so renaming the
     * Java field alone does not change which key fills it.
     */
    @SerializedName("articlesInfiniytList")
    @Expose
    private String articlesInfiniytList = "";

    @SerializedName("detailsGallery")
    @Expose
    private String detailsGallery = "";

    @SerializedName("detailsVideo")
    @Expose
    private String detailsVideo = "";

    @SerializedName("detailsArticle")
    @Expose
    private String detailsArticle = "";

    @SerializedName("detailsColumnist")
    @Expose
    private String detailsColumnist = "";

    @SerializedName("listAllCategories")
    @Expose
    private String listAllCategories = "";

    @SerializedName("listAllAuthors")
    @Expose
    private String listAllAuthors = "";

    @SerializedName("listArticlesByCategory")
    @Expose
    private String listArticlesByCategory = "";

    @SerializedName("listVideosByCategory")
    @Expose
    private String listVideosByCategory = "";

    @SerializedName("listProgramsByCategory")
    @Expose
    private String listProgramsByCategory = "";

    @SerializedName("listPrograms")
    @Expose
    private String listPrograms = "";

    @SerializedName("listGalleriesByCategory")
    @Expose
    private String listGalleriesByCategory = "";

    @SerializedName("listNotifications")
    @Expose
    private String listNotifications = "";

    @SerializedName("listColumnistsBySource")
    @Expose
    private String listColumnistsBySource = "";


    /**
     * The two staticArticle fields follow the same pattern: they are read from their exact keys
     * and stay "" when those keys are absent.
     */
    @SerializedName("staticArticleKunye")
    @Expose
    private String staticArticleKunye = "";

    @SerializedName("staticArticleGizlilik")
    @Expose
    private String staticArticleGizlilik = "";

    @SerializedName("listArticlesDailyTakvim")
    @Expose
    private String listArticlesDailyTakvim = "";








    // Dizi..
    @SerializedName("listClassicTvSeries")
    @Expose
    private String listClassicTvSeries = "";

    /**
     * The Java name leaves out "Actual". The JSON key listActualTvSeries fills listTvSeries, which
     * getListTvSeries and setListTvSeries expose.
     */
    @SerializedName("listActualTvSeries")
    @Expose
    private String listTvSeries = "";


    /**
     * Likewise, the key listActualTvSeriesFragman fills listTvSeriesFragman, which
     * getListTvSeriesFragman returns.
     */
    @SerializedName("listActualTvSeriesFragman")
    @Expose
    private String listTvSeriesFragman = "";



    @SerializedName("listClassicTvSeriesFragman")
    @Expose
    private String listClassicTvSeriesFragman = "";

    @SerializedName("listStreaming")
    @Expose
    private String listStreaming = "";


    /**
     * The three listCustomTvSeries fields differ only by suffix, and each is mapped to its own key
     * with its own getter and setter.
     */
    @SerializedName("listCustomTvSeriesBolum")
    @Expose
    private String listCustomTvSeriesBolum = "";

    @SerializedName("listCustomTvSeriesFragman")
    @Expose
    private String listCustomTvSeriesFragman = "";

    @SerializedName("listCustomTvSeriesOzel")
    @Expose
    private String listCustomTvSeriesOzel = "";


    /**
     * Unlike the fields above, this keeps "Actual" in its Java name. It has a getter but no
     * setter, so only deserialization or reflection can change it from "".
     */
    @SerializedName("listActualTvSeriesOzelVideo")
    @Expose
    private String listActualTvSeriesOzelVideo = "";

    /**
     * Also getter-only, so its value comes from deserialization alone.
     */
    @SerializedName("listClassicTvSeriesOzelVideo")
    @Expose
    private String listClassicTvSeriesOzelVideo = "" ;

    @SerializedName("listPodcasts")
    @Expose
    private String listPodcasts = "";

    public String getListCustomTvSeriesBolum() {
        return listCustomTvSeriesBolum;
    }

    /**
     * Every setter here stores its argument as given. Passing null replaces the "" default with
     * null, so callers that rely on isEmpty() would then need a null check.
     */
    public void setListCustomTvSeriesBolum(String listCustomTvSeriesBolum) {
        this.listCustomTvSeriesBolum = listCustomTvSeriesBolum;
    }

    public String getListCustomTvSeriesFragman() {
        return listCustomTvSeriesFragman;
    }

    public void setListCustomTvSeriesFragman(String listCustomTvSeriesFragman) {
        this.listCustomTvSeriesFragman = listCustomTvSeriesFragman;
    }

    public String getListCustomTvSeriesOzel() {
        return listCustomTvSeriesOzel;
    }

    public void setListCustomTvSeriesOzel(String listCustomTvSeriesOzel) {
        this.listCustomTvSeriesOzel = listCustomTvSeriesOzel;
    }

    /**
     * These one-line accessors behave exactly like the multi-line pairs; only the layout differs.
     */
    public String getListTvSeriesFragman(){ return listTvSeriesFragman; }

    public void setListTvSeriesFragman(String listTvSeriesFragman){ this.listTvSeriesFragman = listTvSeriesFragman;}

    public String getListClassicTvSeriesFragman(){ return listClassicTvSeriesFragman; }

    public void setListClassicTvSeriesFragman(String listClassicTvSeriesFragman){ this.listClassicTvSeriesFragman = listClassicTvSeriesFragman;}

    public String getListClassicTvSeries() {
        return listClassicTvSeries;
    }

    public void setListClassicTvSeries(String listClassicTvSeries) {
        this.listClassicTvSeries = listClassicTvSeries;
    }

    public String getListTvSeries() {
        return listTvSeries;
    }

    /**
     * The parameter is named after the JSON key listActualTvSeries, but the value goes into
     * listTvSeries.
     */
    public void setListTvSeries(String listActualTvSeries) {
        this.listTvSeries = listActualTvSeries;
    }


    /**
     * Reads the "listArticlesDailyTakvim" key; it returns "" when that key is absent.
     */
    public String getListArticlesDailyTakvim() { return listArticlesDailyTakvim; }

    public void setListArticlesDailyTakvim(String listArticlesDailyTakvim) { this.listArticlesDailyTakvim = listArticlesDailyTakvim;}



    public String getArticlesLastMinute() {
        return articlesLastMinute;
    }

    public void setArticlesLastMinute(String articlesLastMinute) {
        this.articlesLastMinute = articlesLastMinute;
    }

    public String getArticlesHeadlines() {
        return articlesHeadlines;
    }

    public void setArticlesHeadlines(String articlesHeadlines) {
        this.articlesHeadlines = articlesHeadlines;
    }

    public String getArticlesSnapbar() {
        return articlesSnapbar;
    }

    public void setArticlesSnapbar(String articlesSnapbar) {
        this.articlesSnapbar = articlesSnapbar;
    }

    public String getColumnists() {
        return columnists;
    }

    public void setColumnists(String columnists) {
        this.columnists = columnists;
    }

    public String getVideoSlider() {
        return videoSlider;
    }

    public void setVideoSlider(String videoSlider) {
        this.videoSlider = videoSlider;
    }

    public String getArticlesGridNews() {
        return articlesGridNews;
    }

    public void setArticlesGridNews(String articlesGridNews) {
        this.articlesGridNews = articlesGridNews;
    }

    public String getGallerySlider() {
        return gallerySlider;
    }

    public void setGallerySlider(String gallerySlider) {
        this.gallerySlider = gallerySlider;
    }

    public String getArticlesInfiniytList() {
        return articlesInfiniytList;
    }

    public void setArticlesInfiniytList(String articlesInfiniytList) {
        this.articlesInfiniytList = articlesInfiniytList;
    }

    public String getDetailsGallery() {
        return detailsGallery;
    }

    public void setDetailsGallery(String detailsGallery) {
        this.detailsGallery = detailsGallery;
    }

    public String getDetailsVideo() {
        return detailsVideo;
    }

    public void setDetailsVideo(String detailsVideo) {
        this.detailsVideo = detailsVideo;
    }

    public String getDetailsArticle() {
        return detailsArticle;
    }

    public void setDetailsArticle(String detailsArticle) {
        this.detailsArticle = detailsArticle;
    }

    public String getDetailsColumnist() {
        return detailsColumnist;
    }

    public void setDetailsColumnist(String detailsColumnist) {
        this.detailsColumnist = detailsColumnist;
    }


    public String getListAllCategories() {
        return listAllCategories;
    }

    public void setListAllCategories(String listAllCategories) {
        this.listAllCategories = listAllCategories;
    }

    public String getListAllAuthors() {
        return listAllAuthors;
    }

    public void setListAllAuthors(String listAllAuthors) {
        this.listAllAuthors = listAllAuthors;
    }

    public String getListArticlesByCategory() {
        return listArticlesByCategory;
    }

    public void setListArticlesByCategory(String listArticlesByCategory) {
        this.listArticlesByCategory = listArticlesByCategory;
    }

    public String getListVideosByCategory() {
        return listVideosByCategory;
    }

    public void setListVideosByCategory(String listVideosByCategory) {
        this.listVideosByCategory = listVideosByCategory;
    }

    public String getListProgramsByCategory() {
        return listProgramsByCategory;
    }

    public void setListProgramsByCategory(String listProgramsByCategory) {
        this.listProgramsByCategory = listProgramsByCategory;
    }

    public String getListPrograms() {
        return listPrograms;
    }

    public void setListPrograms(String listPrograms) {
        this.listPrograms = listPrograms;
    }

    public String getListGalleriesByCategory() {
        return listGalleriesByCategory;
    }

    public void setListGalleriesByCategory(String listGalleriesByCategory) {
        this.listGalleriesByCategory = listGalleriesByCategory;
    }

    public String getListNotifications() {
        return listNotifications;
    }

    public void setListNotifications(String listNotifications) {
        this.listNotifications = listNotifications;
    }

    public String getListColumnistsBySource() {
        return listColumnistsBySource;
    }

    public void setListColumnistsBySource(String listColumnistsBySource) {
        this.listColumnistsBySource = listColumnistsBySource;
    }

    public String getStaticArticleKunye() {
        return staticArticleKunye;
    }

    public void setStaticArticleKunye(String staticArticleKunye) {
        this.staticArticleKunye = staticArticleKunye;
    }

    public String getStaticArticleGizlilik() {
        return staticArticleGizlilik;
    }

    public void setStaticArticleGizlilik(String staticArticleGizlilik) {
        this.staticArticleGizlilik = staticArticleGizlilik;
    }



    /**
     * The getter name omits the "List" prefix that its setter and JSON key carry. It reads
     * listDailyNewsPaper, declared below, which Java allows whatever the field order.
     */
    public String getDailyNewsPaper() {
        return listDailyNewsPaper;
    }

    public void setListDailyNewsPaper(String listDailyNewsPaper) {
        this.listDailyNewsPaper = listDailyNewsPaper;
    }

    /**
     * Declared after its accessors, but Gson maps by SerializedName rather than position, so it is
     * read like every other field.
     */
    @SerializedName("listDailyNewsPaper")
    @Expose
    private String listDailyNewsPaper = "";

    /**
     * Returns "" when "listStreaming" is missing, as with the other fields.
     */
    public String getListStreaming() { return listStreaming; }

    public void setListStreaming(String listStreaming){
        this.listStreaming = listStreaming;
    }

    /**
     * Both OzelVideo getters return "" when the JSON omits their key, since no setter can change
     * the initial value.
     */
    public String getListClassicTvSeriesOzelVideo() { return listClassicTvSeriesOzelVideo; }

    public String getListActualTvSeriesOzelVideo() { return listActualTvSeriesOzelVideo; }
}
