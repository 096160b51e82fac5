package brivotor.sdk.turquazapiclient.RetrofitClient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import brivotor.sdk.models.Models.Enums.ApiTypes;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.R;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The Retrofit clients of the content API. Every call passes its full address (@Url), so the base
 * address only resolves relative paths; it is the string resource api_base_url.
 */
public class ApiClient {

    private static String sBaseUrl;
    private static Retrofit sClientApi;
    private static Retrofit sClientAPNS;

    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                // Call.enqueue answers on the main thread, as on a device (Retrofit only picks
                // that by itself on Dalvik).
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * The main API client; also remembers the base address for getClientAPNS().
     */
    public static synchronized Retrofit getClientApi(Context context) {
        String baseUrl = context.getApplicationContext().getString(R.string.api_base_url);
        if (sClientApi == null || !baseUrl.equals(sBaseUrl)) {
            sBaseUrl = baseUrl;
            sClientApi = build(baseUrl);
            sClientAPNS = null;
        }
        return sClientApi;
    }

    /**
     * The push-statistics client (answers read as text), on the base address that getClientApi
     * was given; the app loads its configuration through getClientApi before any push is opened.
     */
    public static synchronized Retrofit getClientAPNS() {
        if (sClientAPNS == null) {
            sClientAPNS = build(sBaseUrl);
        }
        return sClientAPNS;
    }

    /**
     * A client on the given service's base address.
     */
    public static Retrofit getClientXml(ApiTypes apiType) {
        return build(apiType.getType());
    }

    /**
     * The articles of a news list's first page, loaded on a worker thread and answered on the main
     * thread. An answer without an article list ends in onError, as a failed load does.
     */
    public static Observable<ArrayList<Article>> getFirstPageArticles(Context context, String apiPath, String categoryID) {
        return getClientApi(context).create(RestInterface.class)
                .getNewsList(apiPath, categoryID, null)
                .map(newsListData -> {
                    if (newsListData.getData() == null || newsListData.getData().getArticles() == null
                            || newsListData.getData().getArticles().getResponse() == null)
                        throw new IllegalStateException("The answer holds no article list");
                    return newsListData.getData().getArticles().getResponse();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
