/*
 * Builds its Spinner in code inside a FrameLayout. Once setApiUrl has been called, init fetches
 * the authors on an io thread and fills the spinner on the main thread. mData and the spinner's
 * names are rebuilt together on each answer so their indices line up, with the None entry and a
 * null data slot both at 0. mShownPosition is shared by the load and the selection listener, and
 * it filters out selections that do not change the shown entry.
 */
package brivotor.general.turkuvazgeneralwidgets.AllAuthors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import java.util.ArrayList;

import brivotor.sdk.models.Models.AllAuthors.AllAuthorsData;
import brivotor.sdk.models.Models.AllAuthors.Response;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Author picker: a spinner of "None" (every columnist) and the authors at the api url. Picking an
 * entry other than the one shown reports its position, which is also its index in getData()
 * (null at 0, for "None").
 */
public class AllAuthors extends FrameLayout {

    public interface onSpinnerItemClickListener {
        void onItemClick(int position, long id, String name);
    }

    /**
     * Text of the first spinner entry; it is also the name passed when that entry is picked.
     */
    public static final String NONE = "None";

    private final Spinner mSpinner;
    private final ArrayList<Response> mData = new ArrayList<>();
    private onSpinnerItemClickListener mListener;
    private String mApiUrl = "";
    /**
     * Position of the entry the spinner currently shows; reset to 0 whenever a new adapter is set.
     */
    private int mShownPosition;

    public AllAuthors(Context context) {
        this(context, null);
    }

    public AllAuthors(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpinner = new Spinner(context);
        addView(mSpinner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also calls this by itself when an adapter is set and can report the
                // current position again, so only a change to another entry is passed on.
                if (position != mShownPosition) {
                    mShownPosition = position;
                    if (mListener != null)
                        mListener.onItemClick(position, id, (String) parent.getItemAtPosition(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void init() {
        // Call after setApiUrl; calling it again fetches the authors again and replaces the list.
        ApiClient.getClientApi(getContext()).create(RestInterface.class).getAllAuthors(mApiUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AllAuthorsData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(AllAuthorsData data) {
                        ArrayList<String> names = new ArrayList<>();
                        names.add(NONE);
                        // Clearing first keeps mData from growing across repeated init calls.
                        mData.clear();
                        // Placeholder that keeps mData.get(position) in step with the spinner.
                        // With authors A and B, the names are None, A, B and mData is null, A, B,
                        // so picking B reports 2 and getData().get(2) is B.
                        mData.add(null);
                        // A missing part anywhere in the answer still leaves a spinner that holds
                        // only None.
                        if (data != null && data.getData() != null && data.getData().getAuthors() != null
                                && data.getData().getAuthors().getResponse() != null) {
                            for (Response author : data.getData().getAuthors().getResponse()) {
                                mData.add(author);
                                names.add(author.getSource());
                            }
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, names);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Reset before the adapter is set so the spinner's own selection of entry
                        // 0 is not reported as a pick.
                        mShownPosition = 0;
                        mSpinner.setAdapter(adapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the spinner keeps whatever it showed before, which is nothing
                        // on the first call.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void setApiUrl(String apiUrl) {
        mApiUrl = apiUrl;
    }

    public void setOnSpinnerItemClickListener(onSpinnerItemClickListener listener) {
        mListener = listener;
    }

    public ArrayList<Response> getData() {
        // Returns the live list, which is rebuilt in place on each load.
        return mData;
    }
}
