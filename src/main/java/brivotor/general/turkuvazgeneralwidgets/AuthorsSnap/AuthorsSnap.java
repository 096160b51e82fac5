/*
 * A horizontal list that fetches columnist articles from a URL and shows them, with a try-again
 * button on failure. Callers construct it, set the listener and URL, then call init, which
 * inflates the layout, builds the API client and adapter, and starts the first request.
 * getAuthorsList runs the request on an IO thread and handles results on the main thread. It
 * appends articles to mResponse, the list the adapter was given, and attaches the adapter when the
 * stream completes. The try-again button reruns the request, and detaching from the window
 * disposes the latest subscription.
 */
package brivotor.general.turkuvazgeneralwidgets.AuthorsSnap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.AuthorsSnap.Adapter.AuthorsSnapAdapter;
import brivotor.general.turkuvazgeneralwidgets.AuthorsSnap.Utils.MultiSnapRecyclerView;
import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.models.Models.ColumnistSlider.ColumnistData;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

public class AuthorsSnap extends FrameLayout {
    private RestInterface mRestInterface;
    private MultiSnapRecyclerView mRec_authorList;
    private LinearLayoutManager mLayoutManager;
    private Button mBtn_tryAgain;
    private String mApiUrl;
    /**
     * Passed to the adapter in init, so articles added here become the adapter's data without
     * handing it a new list.
     */
    private ArrayList<Article> mResponse = new ArrayList<>();
    private AuthorsSnapAdapter mAdapter;
    private AuthorsSnapAdapter.onSelectedNewsListener onSelectedNewsListener;
    /**
     * Only the most recent subscription is kept; each retry overwrites it, so onDetachedFromWindow
     * disposes just that one.
     */
    private Disposable mDisposable;

    /**
     * The constructors do no setup; nothing is inflated or fetched until init runs.
     */
    public AuthorsSnap(Context context) {
        super(context);
    }

    public AuthorsSnap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthorsSnap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AuthorsSnap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnSelectedNewsListener(AuthorsSnapAdapter.onSelectedNewsListener onSelectedNewsListener) {
        this.onSelectedNewsListener = onSelectedNewsListener;
    }

    public void setApiUrl(String apiUrl) {
        mApiUrl = apiUrl;
    }

    /**
     * The listener is handed to the adapter here, so setOnSelectedNewsListener must be called
     * before init to take effect, and setApiUrl must come first for the initial request.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.authors_sanp_main, this, true);
        mRec_authorList = findViewById(R.id.rec_snapAuthorList);
        mBtn_tryAgain = findViewById(R.id.btn_snapAuthorTryAgain);
        mRestInterface = ApiClient.getClientApi(getContext()).create(RestInterface.class);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRec_authorList.setLayoutManager(mLayoutManager);

        mAdapter = new AuthorsSnapAdapter(mResponse, getContext());
        mAdapter.setSelectedListener(onSelectedNewsListener);

        // The lambda reads mApiUrl when clicked, so a URL set after init is used by retries.
        mBtn_tryAgain.setOnClickListener(view -> getAuthorsList(mApiUrl));
        getAuthorsList(mApiUrl);
    }

    private void getAuthorsList(String url) {
        mRestInterface.getColumnistSlider(url).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ColumnistData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(ColumnistData response) {
                        // A null anywhere along the response chain is treated as a failure and
                        // shows the button instead of throwing.
                        if (response != null && response.getData() != null && response.getData().getColumnists() != null && response.getData().getColumnists().getResponse() != null) {
                            // addAll appends, so a later successful retry adds to whatever earlier
                            // requests already stored.
                            mResponse.addAll(response.getData().getColumnists().getResponse());
                            mBtn_tryAgain.setVisibility(GONE);
                        } else {
                            mBtn_tryAgain.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBtn_tryAgain.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        // The adapter is attached only here, so the list stays empty until the
                        // stream completes; after onError, onComplete is not called and no adapter
                        // is set.
                        if (mAdapter != null && mRec_authorList != null)
                            mRec_authorList.setAdapter(mAdapter);
                    }
                });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // mDisposable is null if no request has subscribed yet.
        if (mDisposable != null) mDisposable.dispose();
    }
}
