package brivotor.sdk.turquazapiclient.RetrofitClient;

import java.util.Map;

import brivotor.sdk.models.Models.AllAuthors.AllAuthorsData;
import brivotor.sdk.models.Models.ColumnistSlider.ColumnistData;
import brivotor.sdk.models.Models.ConfigBase.BaseConfigData;
import brivotor.sdk.models.Models.DailyNewspaper.DailyNewsData;
import brivotor.sdk.models.Models.GdprModel.GdprModel.GdprModel;
import brivotor.sdk.models.Models.GdprModel.UserCountry;
import brivotor.sdk.models.Models.GetVideoModel.VideoModel;
import brivotor.sdk.models.Models.InfinityGalleryModel.GalleryData;
import brivotor.sdk.models.Models.InformationBar.InformationData;
import brivotor.sdk.models.Models.NewsList.NewsListData;
import brivotor.sdk.models.Models.NotificationsNews.NotificationsNewsData;
import brivotor.sdk.models.Models.Series.SeriesModel;
import brivotor.sdk.models.Models.SingleNews.SingleNewsModel;
import brivotor.sdk.models.Models.SpecialContent.SpecialContentModel;
import brivotor.sdk.models.Models.StreamingList.StreamingData;
import brivotor.sdk.models.Models.podcast.PodcastData;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The content API. Addresses come from the configuration (ApiListEnums) or from a component's
 * apiPath, and are passed whole; a null query value is left out.
 */
public interface RestInterface {

    @GET
    Observable<BaseConfigData> getAndroidConfig(@Url String url);

    /**
     * One page of a category's articles; page null is the first page.
     */
    @GET
    Observable<NewsListData> getNewsList(@Url String url, @Query("cid") String cid, @Query("page") Integer page);

    @GET
    Call<NewsListData> getDailyNewsData(@Url String url, @Query("cid") String cid, @Query("page") int page);

    /**
     * The map's values arrive already URL-encoded (the keyword).
     */
    @GET
    Observable<NewsListData> getSearchNews(@Url String url, @QueryMap(encoded = true) Map<String, String> query);

    @GET
    Observable<SingleNewsModel> getSingleNews(@Url String url, @Query("id") String newsId);

    @GET
    Observable<VideoModel> getVideoURL(@Url String url, @Query("id") String videoId);

    @GET
    Observable<ColumnistData> getArticleById(@Url String url, @Query("id") String id);

    @GET
    Observable<ColumnistData> getColumnistSlider(@Url String url);

    @GET
    Observable<AllAuthorsData> getAllAuthors(@Url String url);

    @GET
    Observable<SeriesModel> getSeries(@Url String url, @Query("cid") String cid);

    @GET
    Observable<StreamingData> getStreaming(@Url String url);

    @GET
    Observable<NotificationsNewsData> getNotificationsNews(@Url String url);

    @GET
    Observable<DailyNewsData> getDailyNewspaper(@Url String url);

    @GET
    Observable<GalleryData> getGallery(@Url String url, @Query("id") String galleryId);

    /**
     * The podcasts (of the category cid, null for all) or, with podcastId, one page of that
     * podcast's episodes; page null is the first page.
     */
    @GET
    Observable<PodcastData> getPodcasts(@Url String url, @Query("cid") String cid, @Query("id") String podcastId, @Query("page") Integer page);

    /**
     * The items of an information or status bar (weather, markets...).
     */
    @GET
    Observable<InformationData> getInformation(@Url String url);

    @GET
    Observable<SpecialContentModel> getSpecialContent(@Url String url);

    /**
     * A web page, as text.
     */
    @GET
    Observable<String> getPage(@Url String url);

    @GET
    Call<GdprModel> getCurrentData(@Url String url);

    @GET
    Call<UserCountry> getCountryCode(@Url String url);

    /**
     * Records that a push was opened on this device; answered with plain text.
     */
    @FormUrlEncoded
    @POST("pushOpened")
    Observable<String> setOpenedPush(@Field("appRef") String appRef, @Field("packageName") String packageName,
                                     @Field("deviceId") String deviceId, @Field("pushToken") String pushToken,
                                     @Field("pushId") int pushId, @Field("isTest") boolean isTest);
}
