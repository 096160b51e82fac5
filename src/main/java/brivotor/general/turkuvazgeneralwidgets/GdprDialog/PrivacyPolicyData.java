/*
 * Fetches a page as one string through the shared Retrofit client on the io scheduler and switches
 * to the main thread for the result. It takes the first title element from the text with a regular
 * expression, decodes it to plain text and passes it, with the page as received, to the listener.
 * The Disposable given to onSubscribe is not kept.
 */
package brivotor.general.turkuvazgeneralwidgets.GdprDialog;

import android.content.Context;
import android.text.Html;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * Loads the privacy policy page and hands its title (the page's title element) and its HTML to
 * the listener on the main thread. A failed load calls nothing.
 */
public class PrivacyPolicyData {

    /**
     * The lazy .*? stops at the first closing tag. DOTALL lets a title run over several lines,
     * CASE_INSENSITIVE also matches <TITLE>, and [^>]* allows attributes in the opening tag.
     */
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public interface onPrivacyPolicyListener {
        void privacyPolicyData(String policyTitle, String policyHtml);
    }

    public void getPrivacyPolicy(Context context, String url, onPrivacyPolicyListener listener) {
        ApiClient.getClientApi(context).create(RestInterface.class)
                .getPage(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String html) {
                        Matcher matcher = TITLE.matcher(html);
                        // Html.fromHtml turns entities such as &amp; into characters before the
                        // trim. With no title element the title is the empty string, not null.
                        String title = matcher.find() ? Html.fromHtml(matcher.group(1)).toString().trim() : "";
                        // With a null listener the request still runs, and its result is dropped.
                        if (listener != null)
                            listener.privacyPolicyData(title, html);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
