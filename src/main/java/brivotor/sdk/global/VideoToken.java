package brivotor.sdk.global;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gets the playable (tokenised) address of a CDN video: the CDN answers a request for the plain
 * address by redirecting to the signed one. The address reached is handed to the listener on the
 * main thread; when the request fails, the plain address is handed on as it is.
 */
public class VideoToken {

    public interface getVideoComplated {
        void onSuccess(String url);
    }

    private static final OkHttpClient mClient = new OkHttpClient();

    private getVideoComplated mListener;
    private String mTokenUrl;

    public VideoToken getVideoToken(String url, Context context) {
        Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(url).head().build();
            try (Response response = mClient.newCall(request).execute()) {
                return response.isSuccessful() ? response.request().url().toString() : url;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::deliver, throwable -> deliver(url));
        return this;
    }

    public void setVideoComplated(getVideoComplated listener) {
        mListener = listener;
        if (mTokenUrl != null) {
            listener.onSuccess(mTokenUrl);
        }
    }

    private void deliver(String url) {
        mTokenUrl = url;
        if (mListener != null) {
            mListener.onSuccess(url);
        }
    }
}
