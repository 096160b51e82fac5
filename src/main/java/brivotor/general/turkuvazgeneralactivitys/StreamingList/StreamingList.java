/*
 * Shows a weekly broadcast schedule with a live stream player and ads above it. onCreate reads
 * screen settings and intent extras, then starts the schedule request and the player setup side by
 * side. checkDays splits the schedule response into seven weekday lists and builds the day strip.
 * Through getDayOfWeek and onSelect it then shows today's programs, and the day adapter reports
 * later selections back through onSelect to swap the program adapter. openVideo picks the native
 * or JW player from a global flag, places it at once, and plays only after a stream token arrives,
 * which also rebuilds the ads.
 */
package brivotor.general.turkuvazgeneralactivitys.StreamingList;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import brivotor.general.turkuvazgeneralactivitys.R;
import brivotor.general.turkuvazgeneralactivitys.StreamingList.Adapters.StreamingDaysAdapter;
import brivotor.general.turkuvazgeneralactivitys.StreamingList.Adapters.StreamingProgramsAdapter;
import brivotor.general.turkuvazgeneralwidgets.Ads.AdsView;
import brivotor.general.turkuvazgeneralwidgets.Ads.Util;
import brivotor.general.turkuvazgeneralwidgets.I;
import brivotor.sdk.galleryslider.JWPlayer.JwPlayer;
import brivotor.sdk.galleryslider.MediaPlayer.NativeMediaPlayer;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.global.VideoEnabledWebChromeClient;
import brivotor.sdk.global.VideoToken;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.models.Models.StreamingList.DaysModel;
import brivotor.sdk.models.Models.StreamingList.Response;
import brivotor.sdk.models.Models.StreamingList.StreamingData;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * Acts as the day adapter's selection listener, registered in checkDays; every selection ends in
 * onSelect.
 */
public class StreamingList extends LocalizationActivity implements StreamingDaysAdapter.onSelectedNewsListener {
    /**
     * This screen's own player, so a closed screen is not kept alive by it.
     */
    public NativeMediaPlayer nativeMediaPlayer;
    FrameLayout mFrame_videoContent,frameTopBanner,frmSticky;
    RecyclerView mRec_days,mRec_programs;
    TextView mTv_streamingCurrentDate;
    /**
     * Weekday buckets filled by checkDays and handed to adapters by onSelect. They are only
     * appended to and never cleared, so a second response would add its items after the first
     * ones.
     */
    ArrayList<Response> mondayList = new ArrayList<>();
    ArrayList<Response> tuesdayList = new ArrayList<>();
    ArrayList<Response> wednesdayList = new ArrayList<>();
    ArrayList<Response> thursdayList = new ArrayList<>();
    ArrayList<Response> fridayList = new ArrayList<>();
    ArrayList<Response> saturdayList = new ArrayList<>();
    ArrayList<Response> sundayList = new ArrayList<>();
    /**
     * Holds one entry per distinct day seen in the response, in the order first seen, and the day
     * strip shows these. onSelect reads its index as Monday 0 to Sunday 6, so the two line up only
     * when the response starts on Monday and runs through the week in date order.
     */
    ArrayList<DaysModel> daysModelList = new ArrayList<>();

    /**
     * Picks which player openVideo builds. When this is true, jwPlayer stays null and the JW
     * lifecycle calls below do nothing.
     */
    boolean isActiveNativePlayer = true;
    /**
     * Read once in onCreate. An empty value means openVideo never asks for a token, so nothing
     * plays and no ads are added.
     */
    String liveStreamUrl = "";
    private JwPlayer jwPlayer;
    private boolean isShowMastedAds;
    private boolean isShowStickyAds;
    /**
     * Stays null when the intent has no categoryID extra, and is passed on as is to the JW player
     * and both ad views.
     */
    private String categoryID = null;
    private String nameForUrl = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // Colours come from stored preferences, with white as the default. Color.parseColor
            // throws IllegalArgumentException on a stored value it cannot read, which would stop
            // onCreate here.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Preferences.getString(StreamingList.this,ApiListEnums.TOOLBAR_BACK.getType(), "#FFFFFF"))));
            // upArrow is used without a null check, so this drawable resource must exist.
            Drawable upArrow = AppCompatResources.getDrawable(StreamingList.this, R.drawable.ic_arrow_back_24dp);
            upArrow.setColorFilter(Color.parseColor(Preferences.getString(StreamingList.this,ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            // The font colour is the parsed colour written as six hex digits, so the default
            // "#FFFFFF" gives color=#FFFFFF.
            getSupportActionBar().setTitle(Html.fromHtml("<font color=" + String.format("#%06X", 0xFFFFFF & Color.parseColor(Preferences.getString(StreamingList.this,ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF"))) + ">Yayın Akışı</font>"));
        }
        setContentView(R.layout.streaming_list_main);
        // Both extras are optional: nameForUrl keeps "" and categoryID keeps null when the key is
        // missing.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("nameForUrl")) {
            nameForUrl = extras.getString( "nameForUrl", "");
        }
        if (extras != null && extras.containsKey("categoryID")) {
            categoryID = extras.getString("categoryID", "");
        }
        // An ad slot shows only when both its global switch and the schedule-screen switch are on.
        isShowMastedAds = Preferences.getBoolean(StreamingList.this, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType()) &&
                Preferences.getBoolean(StreamingList.this,ApiListEnums.SETTINGS_STREAMING_LIST_MASTHEAD_IS_ACTIVE.getType());
        isShowStickyAds = Preferences.getBoolean(StreamingList.this, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType()) &&
                Preferences.getBoolean(StreamingList.this,ApiListEnums.SETTINGS_STREAMING_LIST_STICKY_IS_ACTIVE.getType());
        liveStreamUrl = Preferences.getString(StreamingList.this, ApiListEnums.LIVE_STREAM_URL.getType(), "");
        isActiveNativePlayer = GlobalMethods.isActiveNativePlayer();

        // Replaces the process-wide VM policy with one built with no detections enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        mFrame_videoContent = findViewById(R.id.frame_videoContent);
        mRec_days = findViewById(R.id.rec_streamingDays);
        mRec_programs = findViewById(R.id.rec_streamingPrograms);
        mTv_streamingCurrentDate = findViewById(R.id.tv_streamingCurrentDate);
        frameTopBanner = findViewById(R.id.frame_videoDetailsTopBanner);
        // Seven columns, so the day strip lays a whole week out on one row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 7, RecyclerView.VERTICAL, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRec_days.setLayoutManager(layoutManager);
        mRec_programs.setLayoutManager(linearLayoutManager);
        frmSticky = findViewById(R.id.frame_stickyAds);
        // The schedule request returns asynchronously, so openVideo runs before any day data
        // arrives. The two paths share no state apart from the views.
        getStreamingList();
        openVideo();
    }

    /**
     * The request runs on the IO scheduler and results come back on the main thread, which
     * checkDays needs because it touches views. onError does nothing, so a failed request leaves
     * both lists empty and the date header at its layout text.
     */
    private void getStreamingList() {
        ApiClient.getClientApi(StreamingList.this)
                .create(RestInterface.class)
                .getStreaming(ApiListEnums.LIST_STREAMING.getApi(StreamingList.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StreamingData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StreamingData streamingData) {
                        checkDays(streamingData);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The whole body sits in one try. Any failure, such as a missing or unparsable publish date,
     * stops the loop and skips the adapter setup, while items bucketed before it stay in their
     * lists.
     */
    private void checkDays(StreamingData streamingData) {
        try {
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd MMMM, EEEE", Locale.getDefault());
            SimpleDateFormat programFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:SS", Locale.getDefault());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            // Moves to the Monday of the current week while keeping today's time of day. The week
            // starts on Monday whatever the locale, so on a Sunday this is the Monday six days back.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            // Formats the Monday as a full timestamp, then parses it back with the date-only
            // pattern, which reads the leading date and ignores the rest. The result is Monday at
            // midnight: on a Wednesday afternoon this yields that week's Monday at 00:00, so
            // programs from Monday morning still pass the test below.
            Date mondayDate = sdf.parse(programFormat.format(calendar.getTime()));
            for (int i = 0; i < streamingData.getData().getRes().getResponse().size(); i++) {
                // Publish dates are also cut to their day by the date-only pattern, so a program
                // at 23:30 on Sunday counts as Sunday.
                Date date = sdf.parse(streamingData.getData().getRes().getResponse().get(i).getPublishDate());
                // Only items older than this week's Monday are dropped. Items from later weeks
                // pass and land in the list of their weekday.
                if (!date.before(mondayDate)) {
                    int dayOfWeek = toCalendar(date).get(Calendar.DAY_OF_WEEK);
                    SimpleDateFormat month_name = new SimpleDateFormat("MMMM", Locale.getDefault());
                    SimpleDateFormat dayName = new SimpleDateFormat("EEEE", Locale.getDefault());
                    SimpleDateFormat dayNumber = new SimpleDateFormat("dd", Locale.getDefault());
                    String month = month_name.format(date);
                    String day = dayName.format(date);
                    String dayNumb = dayNumber.format(date);
                    DaysModel days = new DaysModel(day, dayNumb, month);
                    // contains relies on DaysModel.equals, so repeats are skipped only if that
                    // method compares the three strings. Otherwise one entry is added per program.
                    if (!daysModelList.contains(days)) {
                        daysModelList.add(days);
                    }
                    // Maps Calendar's weekday value to its bucket, and the cases cover all seven
                    // values.
                    switch (dayOfWeek) {
                        case Calendar.SUNDAY:
                            sundayList.add(streamingData.getData().getRes().getResponse().get(i));
                            break;
                        case Calendar.MONDAY:
                            mondayList.add(streamingData.getData().getRes().getResponse().get(i));
                            break;
                        case Calendar.TUESDAY:
                            tuesdayList.add(streamingData.getData().getRes().getResponse().get(i));
                            break;
                        case Calendar.WEDNESDAY:
                            wednesdayList.add(streamingData.getData().getRes().getResponse().get(i));
                            break;
                        case Calendar.THURSDAY:
                            thursdayList.add(streamingData.getData().getRes().getResponse().get(i));
                            break;
                        case Calendar.FRIDAY:
                            fridayList.add(streamingData.getData().getRes().getResponse().get(i));
                            break;
                        case Calendar.SATURDAY:
                            saturdayList.add(streamingData.getData().getRes().getResponse().get(i));
                            break;
                    }
                }
            }
            Calendar today = Calendar.getInstance();
            Date todayDate = today.getTime();
            // The header starts at today's date in the device locale, in the same "dd MMMM, EEEE"
            // shape that onSelect builds by hand.
            String currentDate = dayFormat.format(todayDate);
            mTv_streamingCurrentDate.setText(currentDate);
            StreamingDaysAdapter streamingDaysAdapter = new StreamingDaysAdapter(daysModelList, StreamingList.this);
            streamingDaysAdapter.setSelectedListener(this);
            // getDayOfWeek runs first and, as a side effect, calls onSelect for today, so today's
            // programs already show before the day strip gets its adapter. On a Friday the index
            // is 4 and fridayList is shown.
            streamingDaysAdapter.setSelectedPosition(getDayOfWeek(today.get(Calendar.DAY_OF_WEEK)));
            mRec_days.setAdapter(streamingDaysAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns null for a null date; otherwise it returns a calendar in the default time zone set
     * to that instant.
     */
    public static Calendar toCalendar(final Date date) {
        if (date == null) {
            return null;
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    @Override
    public void onSelect(DaysModel daysModel, int index) {
        try {
            // Index 0 is Monday through 6 for Sunday, and any other index leaves the current
            // adapter in place. Each call builds a new adapter over the same list object rather
            // than a copy.
            if (index == 0) {
                mRec_programs.setAdapter(new StreamingProgramsAdapter(mondayList, StreamingList.this));
            } else if (index == 1) {
                mRec_programs.setAdapter(new StreamingProgramsAdapter(tuesdayList, StreamingList.this));
            } else if (index == 2) {
                mRec_programs.setAdapter(new StreamingProgramsAdapter(wednesdayList, StreamingList.this));
            } else if (index == 3) {
                mRec_programs.setAdapter(new StreamingProgramsAdapter(thursdayList, StreamingList.this));
            } else if (index == 4) {
                mRec_programs.setAdapter(new StreamingProgramsAdapter(fridayList, StreamingList.this));
            } else if (index == 5) {
                mRec_programs.setAdapter(new StreamingProgramsAdapter(saturdayList, StreamingList.this));
            } else if (index == 6) {
                mRec_programs.setAdapter(new StreamingProgramsAdapter(sundayList, StreamingList.this));
            }
            // A null model, as sent by getDayOfWeek, swaps the list but keeps the header that
            // checkDays wrote.
            if (daysModel == null) {
                return;
            } else {
                mTv_streamingCurrentDate.setText(daysModel.getDayNumber() + " " + daysModel.getMonthName() + ", " + daysModel.getDayName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Maps Calendar.DAY_OF_WEEK to the list index, where Monday is 0 and Sunday is 6
    private int getDayOfWeek(int dayOfWeek) {
        // Monday has no case and keeps the default 0. Sunday, value 1 in Calendar, becomes 6.
        int selectionDay = 0;
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                selectionDay = 6;
                break;
            case Calendar.TUESDAY:
                selectionDay = 1;
                break;
            case Calendar.WEDNESDAY:
                selectionDay = 2;
                break;
            case Calendar.THURSDAY:
                selectionDay = 3;
                break;
            case Calendar.FRIDAY:
                selectionDay = 4;
                break;
            case Calendar.SATURDAY:
                selectionDay = 5;
                break;
        }
        // Also shows that day's programs, so this lookup changes the screen as well as returning
        // the index.
        onSelect(null,selectionDay);
        return selectionDay;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void openVideo() {
        // The native player is created in code, with a full-screen listener that hides the action
        // bar and the sticky ad frame while in full screen and shows them again afterwards.
        if (isActiveNativePlayer) {
            nativeMediaPlayer = new NativeMediaPlayer(StreamingList.this);
            nativeMediaPlayer.setOnFullScreenChange(isFullScreen -> {
                try {
                    if (isFullScreen) {
                        Objects.requireNonNull(getSupportActionBar()).hide();
                        frmSticky.setVisibility(View.GONE);
                    } else {
                        Objects.requireNonNull(getSupportActionBar()).show();
                        frmSticky.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else
            jwPlayer = findViewById(R.id.jwPlayerStreaming);
        // The JW player comes from the layout and may be absent, in which case openVideo stops
        // here. The native player was just created, so its check cannot fire.
        if (isActiveNativePlayer && nativeMediaPlayer == null)
            return;
        if (!isActiveNativePlayer && jwPlayer == null)
            return;
        // The first test uses a fresh preference read and the second uses the copy taken in
        // onCreate. The token arrives asynchronously, and onSuccess clears both ad frames before
        // playVideo adds ads again, so each success rebuilds the ads rather than stacking them.
        if (Preferences.getString(this, ApiListEnums.LIVE_STREAM_URL.getType(), "") != null && !TextUtils.isEmpty(liveStreamUrl)) {
            VideoToken videoToken = new VideoToken();
            videoToken.getVideoToken(liveStreamUrl, StreamingList.this)
                    .setVideoComplated(new VideoToken.getVideoComplated() {
                        @Override
                        public void onSuccess(String videoToken) {
                            destroyAds();
                            playVideo(videoToken);
                        }
                    });
        }
        // Runs before the token arrives, so the player sits in the frame unplayed until then.
        // Clearing first matters because addView throws if the child already has a parent; the JW
        // view from the layout can be re-added here only when its parent is this frame.
        mFrame_videoContent.removeAllViews();
        if (isActiveNativePlayer)
            mFrame_videoContent.addView(nativeMediaPlayer);
        else
            mFrame_videoContent.addView(jwPlayer);

    }

    /**
     * Called only from the token callback. Both players get the URL and the activity before init,
     * and the JW player also gets the section, the category and live mode.
     */
    private void playVideo(String videoToken) {
        if (isActiveNativePlayer) {
            nativeMediaPlayer.setVideoURL(videoToken);
            nativeMediaPlayer.setActivity(StreamingList.this);
            nativeMediaPlayer.init();
        } else {
            jwPlayer.setActivity(StreamingList.this);
            jwPlayer.setNameForUrl(nameForUrl);
            jwPlayer.setCategoryId(categoryID);
            jwPlayer.setVideoURL(videoToken);
            jwPlayer.setLive(true);
            jwPlayer.init();
        }
        // Ads appear only after a token arrives. With no stream URL this is never reached and
        // neither ad slot is filled.
        addRemoveAds();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the JW player is driven by start, resume and stop; the native player gets no
        // lifecycle calls from this screen.
        if (mFrame_videoContent != null && jwPlayer != null)
            jwPlayer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The web view is a static field in another class. The null check covers the case where no
        // page has set it.
        if (VideoEnabledWebChromeClient.webView != null)
            VideoEnabledWebChromeClient.webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (VideoEnabledWebChromeClient.webView != null)
            VideoEnabledWebChromeClient.webView.onResume();
        if (mFrame_videoContent != null && jwPlayer != null)
            jwPlayer.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mFrame_videoContent != null && jwPlayer != null)
            jwPlayer.stop();
    }

    @Override
    public void onDestroy() {
        // Ads are cleared first, before super.onDestroy.
        destroyAds();
        super.onDestroy();
        // Destroys the static web view and clears the field, so any other screen holding it
        // through that field loses it too.
        if (VideoEnabledWebChromeClient.webView != null) {
            VideoEnabledWebChromeClient.webView.removeAllViews();
            if (VideoEnabledWebChromeClient.webView != null) {
                VideoEnabledWebChromeClient.webView.destroy();
            }
        }
        VideoEnabledWebChromeClient.webView = null;
        try {
            // The native player is only detached from the frame, while the JW player gets its own
            // destroy call.
            if (isActiveNativePlayer) {
                if (mFrame_videoContent != null && nativeMediaPlayer != null)
                    mFrame_videoContent.removeAllViews();
            } else {
                if (mFrame_videoContent != null && jwPlayer != null)
                    jwPlayer.destroyJwPlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private void destroyAds(){
        Log.d("reklamLog","reklamDestroyEdildiFromActivity");
        if (frameTopBanner != null)
            frameTopBanner.removeAllViews();
        if (frmSticky != null)
            frmSticky.removeAllViews();
    }
    private void addRemoveAds() {
        try {
            // Builds a 320x142 top banner whose showing follows the masthead flag, padded 10dp
            // above and below. It is added only when init returns a view.
            if (frameTopBanner != null) {
                AdsView topBanner = new AdsView(StreamingList.this)
                        .setType(AdsType.ADS_320x142)
                        .setNameForUrl(nameForUrl)
                        .setCID(categoryID)
                        .setShow(isShowMastedAds)
                        .setPaddingDp(0, 10, 0, 10)
                        .setAdStatusListener(new I.AdStatusListener() {
                            @Override
                            public void onAdsSuccess(int type) {
                                // Type 0 is logged as masthead, and any other value as showcase.
                                Log.d("reklamLog", (type == 0 ? "masthead" : "showcase") + " reklam eklendi");
                            }

                            @Override
                            public void onAdsError(String error) {

                            }
                        })
                        .init();
                if (topBanner != null)
                    frameTopBanner.addView(topBanner);
            }
            // Sticky Ad
            new Util(StreamingList.this)
                    .setStickyParentView(mRec_programs)
                    .setStickyView(frmSticky)
                    .setSection(nameForUrl)
                    .setCID(categoryID)
                    .setActiveSticky(isShowStickyAds)
                    .setTag(getLocalClassName())
                    .setPaddingDp(0, 0, 0, 60)
                    .setAltPaddingDp(0, 0, 0, 110)
                    .addSticky();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
