/*
 * Holds one static helper that tells the push service, through the APNS client, that the push with
 * a given id was opened. It gathers an app ref looked up from the package name, the package name
 * itself, the device's Android ID and the stored push token. The request is then fired without
 * keeping the subscription.
 */
package brivotor.general.turkuvazgeneralwidgets.StatusBar.Utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ApplicationsAppRef;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * Holds only static methods, so callers use it without an instance.
 */
public class Utils {

    /**
     * Reports a push as opened to the push API, with the app ref, package name, device id and
     * push token. The call runs on the io scheduler; the answer is only logged and errors are
     * dropped.
     */
    public static void setOpenedPush(Context context, int pushId) {
        // The package name serves both as the app ref lookup key and as a field of the request.
        String packageName = context.getApplicationInfo().packageName;

        // Each call sends a new request, so calling it twice for one push reports that push twice.
        ApiClient.getClientAPNS().create(RestInterface.class)
                .setOpenedPush(ApplicationsAppRef.getAppRef(packageName), packageName,
                        Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
                        ApiListEnums.DEVICE_PUSH_TOKEN.getApi(context), pushId, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        Log.d("PUSH OPENED", s);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // getMessage may return null; prefixing an empty string makes the logged
                        // text "null" instead of passing null to Log.e.
                        Log.e("PUSH OPENED", "" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
