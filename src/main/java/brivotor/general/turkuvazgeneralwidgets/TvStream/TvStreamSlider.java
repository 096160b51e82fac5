/*
 * Shows the TV programme airing now in a strip whose colors come from stored preferences. After
 * the setters, init inflates and styles the layout, wires the click handlers and starts a fetch.
 * getTvStreamList loads the schedule on the io scheduler and delivers it on the main thread, where
 * checkDays picks the entry covering the current time and fills in the start time, title and
 * open-stream button. A failed or empty response reveals a try-again button that repeats the fetch
 * with the stored API path.
 */
package brivotor.general.turkuvazgeneralwidgets.TvStream;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.IconTypes;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.models.Models.StreamingList.StreamingData;
import brivotor.sdk.models.Models.StreamingList.TvStreamModel;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

public class TvStreamSlider extends RelativeLayout {

    private String mText;
    private Button mBtn_tryAgain;
    private RestInterface mRestInterface;
    private String mApiPath;
    /**
     * Holds the start, end and title of the entry checkDays last matched, and stays null until one
     * matches.
     */
    TvStreamModel response;
    ImageButton imgBtnOpenStream,imgBtnAppLogo;
    TextView tv_streamingName,tv_streamingTime;
    LinearLayout layTvStream;
    /**
     * Both default to empty strings and are read only when a click handler runs, so setting them
     * after init still affects later taps.
     */
    private String nameForUrl = "", cid = "";

    public TvStreamSlider(Context context) {
        super(context);
    }

    public TvStreamSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvStreamSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TvStreamSlider(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    /**
     * Call this before init, because init fetches with whatever path is stored at that moment, and
     * the try-again button reuses it.
     */
    public void setApiPath(String apiPath) {
        mApiPath = apiPath;
    }

    public void setNameForUrl(String nameForUrl) {
        this.nameForUrl = nameForUrl;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * Each call inflates another copy of the layout into this view and starts a new request, so
     * call it once, after the setters.
     */
    public void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());


            inflater.inflate(R.layout.tv_stream_main, this, true);
            // Converts 2 dp to pixels for the top and bottom padding; the int cast truncates, so
            // at density 2.625 the padding is 5 px.
            setPadding(0, (int) (2 * getResources().getDisplayMetrics().density),
                    0, (int) (2 * getResources().getDisplayMetrics().density));
            mBtn_tryAgain = findViewById(R.id.btn_tvStreamTryAgain);
            tv_streamingTime = findViewById(R.id.tv_streamingTime);
            tv_streamingName = findViewById(R.id.tv_streamingName);
            tv_streamingName.setSelected(true);
            imgBtnOpenStream = findViewById(R.id.imgBtnOpenStream);
            imgBtnAppLogo = findViewById(R.id.imgBtnAppLogo);

            layTvStream = findViewById(R.id.layTvStream);
            // change widget logo
            imgBtnAppLogo.setImageResource(IconTypes.getIcon(getContext().getApplicationInfo().packageName));
            //---------------- TV Stream back change ---------------//
            imgBtnOpenStream.getDrawable().setColorFilter(Color.parseColor(Preferences.getString(getContext(),ApiListEnums.TV_STREAM_BUTTON_TEXT.getType(),"#FFFFFF")), PorterDuff.Mode.SRC_ATOP);
            // Stored colors must be strings Color.parseColor accepts, such as "#RRGGBB", or it
            // throws and init stops partway; the defaults give a white icon tint over black
            // backgrounds.
            imgBtnOpenStream.setBackgroundColor(Color.parseColor(Preferences.getString(getContext(),ApiListEnums.TV_STREAM_BUTTON_BACK.getType(),"#000000")));
            layTvStream.setBackgroundColor(Color.parseColor(Preferences.getString(getContext(),ApiListEnums.TV_STREAM_BACK.getType(),"#000000")));
            //---------------- TV Stream text change ---------------//
            tv_streamingTime.setTextColor(Color.parseColor(Preferences.getString(getContext(),ApiListEnums.TV_STREAM_TEXT.getType(),"#FFFFFF")));
            tv_streamingName.setTextColor(Color.parseColor(Preferences.getString(getContext(),ApiListEnums.TV_STREAM_TEXT.getType(),"#FFFFFF")));

            tv_streamingName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title opens the streaming screen whether or not a programme has matched,
                    // using nameForUrl and cid as they are at tap time.
                    GlobalIntent.openStreaming(getContext(), nameForUrl, cid);
                }
            });
            // The client must exist before the first getTvStreamList call below, which uses
            // mRestInterface directly.
            mRestInterface = ApiClient.getClientApi(getContext()).create(RestInterface.class);

            mBtn_tryAgain.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    getTvStreamList(mApiPath);
                }
            });
            getTvStreamList(mApiPath);


    }

    private void getTvStreamList(String apiPath) {
        mRestInterface.getStreaming(apiPath).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<StreamingData>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(StreamingData streamingData) {
                    try {
                        // Every level of the response is checked for null, and any gap shows the
                        // try-again button instead of the schedule.
                        if (streamingData != null && streamingData.getData() != null && streamingData.getData().getRes() != null &&
                                streamingData.getData().getRes().getResponse() != null) {
                            mBtn_tryAgain.setVisibility(GONE);
                            // The button is hidden before the scan, so a successful retry removes
                            // it even when no entry matches and the old texts stay.
                            checkDays(streamingData);
                        } else {
                            mBtn_tryAgain.setVisibility(VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }

            @Override
            public void onError(Throwable e) {
                mBtn_tryAgain.setVisibility(VISIBLE);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Scans entries in list order and keeps the first whose start and end enclose the current
     * device time, with both bounds exclusive. Times are parsed as yyyy-MM-dd'T'HH:mm:ss in the
     * default time zone. For example, at 21:00 an entry running from 20:30:00 to 22:00:00 the same
     * day matches and shows "20:30". If nothing matches, the texts and the open-stream button are
     * left as they were.
     */
    private void checkDays(StreamingData streamingData) {

        try {
            String date = "";
            Date dateTime = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            for (int i = 0; i < streamingData.getData().getRes().getResponse().size(); i++) {
                // A time that fails to parse jumps to the outer catch, ending the whole scan, so
                // later entries are never checked.
                final Date startDate = dateFormatter.parse(streamingData.getData().getRes().getResponse().get(i).getStartTime());
                final Date endDate = dateFormatter.parse(streamingData.getData().getRes().getResponse().get(i).getEndTime());
                if (dateTime.after(startDate) && dateTime.before(endDate)) {

                    response = new TvStreamModel(streamingData.getData().getRes().getResponse().get(i).getStartTime(),
                            streamingData.getData().getRes().getResponse().get(i).getEndTime(),
                            streamingData.getData().getRes().getResponse().get(i).getTitle());
                    try {
                        String streamStartTime = streamingData.getData().getRes().getResponse().get(i).getStartTime();
                        date = sdf.format(dateFormatter.parse(streamStartTime));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tv_streamingTime.setText(date);
                    tv_streamingName.setText(streamingData.getData().getRes().getResponse().get(i).getTitle());
                        // Only this code gives the open-stream button a handler. The live URL is
                        // read from preferences at tap time and defaults to an empty string.
                        imgBtnOpenStream.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GlobalIntent.openLiveStreamWithURL(getContext(),
                                        "Canlı Yayın",
                                        Preferences.getString(getContext(),ApiListEnums.LIVE_STREAM_URL.getType(),""),nameForUrl, cid );
                            }
                        });

                    // Stops at the first match, so overlapping entries resolve to the earliest one
                    // in the list.
                    break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
