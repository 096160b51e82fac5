/*
 * Lists podcasts from the PODCASTS endpoint and, when the launching intent sets PC_SUB_LINK,
 * limits them to the category in PC_CID. Tapping a podcast switches to a second RecyclerView
 * showing that podcast's episodes, which are fetched page by page from the same endpoint using the
 * podcast id. Both lists stay in one layout and only their visibility swaps, so back returns to
 * the podcast list without reloading. Tapping an episode copies every loaded episode into
 * CoreApp.sDatabase as stations, marks the chosen one, starts RadioPlayerService and opens
 * PodcastPlayActivity. onClickPostItem sets mSelectedPodcast and mPageIndex before any episode
 * page is requested.
 */
package brivotor.general.apps.podcast.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

import java.util.ArrayList;

import brivotor.general.apps.R;
import brivotor.general.apps.base.CoreApp;
import brivotor.general.apps.podcast.adapter.PodcastAdapter;
import brivotor.general.apps.podcast.adapter.PodcastDetailsAdapter;
import brivotor.general.apps.podcast.util.Constants;
import brivotor.general.apps.podcast.util.RadioPlayerService;
import brivotor.general.apps.podcast.util.Station;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.models.Models.podcast.PodcastData;
import brivotor.sdk.models.Models.podcast.PodcastResponse;
import brivotor.sdk.models.Models.podcast.Response;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The podcasts (all, or with PC_SUB_LINK those of the category PC_CID), then the episodes of the
 * chosen one, paged. An episode fills CoreApp.sDatabase with the podcast's episodes, starts
 * RadioPlayerService on it and opens PodcastPlayActivity. Back goes from the episodes to the list.
 */
public class PodcastMainActivity extends LocalizationActivity implements PodcastAdapter.OnSelectListener, PodcastDetailsAdapter.OnDetailsListener {

    private RestInterface mRestInterface;
    private TextView mTxtTitle;
    private ProgressBar mPrgLoading;
    private RecyclerView mRecPodcasts, mRecEpisodes;
    private String mTitle, mCid;
    /**
     * The last loaded podcast list; onClickPostItem indexes into it with the adapter's positions.
     */
    private ArrayList<Response> mPodcasts;
    private Response mSelectedPodcast;
    /**
     * The list the details adapter renders: index 0 holds the adapter's header and episodes start
     * at index 1.
     */
    private ArrayList<PodcastResponse> mEpisodes;
    private PodcastDetailsAdapter mDetailsAdapter;
    /**
     * One-based number of the episode page last requested; reset to 1 for each selected podcast.
     */
    private int mPageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.podcast_main_activity);
        // Black is the fallback when no toolbar colour is stored.
        findViewById(R.id.topBarLayout).setBackgroundColor(Color.parseColor(Preferences.getString(this, ApiListEnums.TOOLBAR_BACK.getType(), "#000000")));
        // The top bar's menu button behaves like back, so in episode mode it returns to the
        // podcast list.
        findViewById(R.id.rlMenu).setOnClickListener(view -> onBackPressed());
        mTxtTitle = findViewById(R.id.txtPodcastTitle);
        mPrgLoading = findViewById(R.id.prgPodcastLoading);
        mRecPodcasts = findViewById(R.id.recPodcasts);
        mRecEpisodes = findViewById(R.id.recPodcastEpisodes);
        mRecPodcasts.setLayoutManager(new LinearLayoutManager(this));
        mRecEpisodes.setLayoutManager(new LinearLayoutManager(this));

        mTitle = getIntent().getStringExtra(Constants.PC_TITLE);
        // Without a title extra, a string resource is shown; back from the episodes restores
        // whichever title was chosen here.
        if (mTitle == null) {
            mTitle = getString(R.string.listenKuran);
        }
        // The category id counts only when PC_SUB_LINK is true; otherwise null is sent and
        // podcasts of all categories are requested.
        mCid = getIntent().getBooleanExtra(Constants.PC_SUB_LINK, false) ? getIntent().getStringExtra(Constants.PC_CID) : null;
        mTxtTitle.setText(mTitle);

        mRestInterface = ApiClient.getClientApi(this).create(RestInterface.class);
        getPodcasts();
    }

    private void getPodcasts() {
        mPrgLoading.setVisibility(View.VISIBLE);
        // Only the category argument is set here; podcast id and page stay null.
        mRestInterface.getPodcasts(ApiListEnums.PODCASTS.getApi(this), mCid, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PodcastData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PodcastData podcastData) {
                        // An answer missing any level of the nested data leaves the list
                        // untouched; onComplete still hides the spinner.
                        if (podcastData != null && podcastData.getData() != null && podcastData.getData().getPodcasts() != null
                                && podcastData.getData().getPodcasts().getResponse() != null) {
                            mPodcasts = podcastData.getData().getPodcasts().getResponse();
                            PodcastAdapter adapter = new PodcastAdapter(mPodcasts, PodcastMainActivity.this);
                            adapter.setFav(true);
                            adapter.setOnSelectListener(PodcastMainActivity.this);
                            mRecPodcasts.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onComplete() {
                        // The spinner is hidden on completion or, through showError, on failure.
                        mPrgLoading.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * One page of the selected podcast's episodes: the first builds the list with its header, the
     * others are appended. Paging goes on while the answer names a next page.
     */
    private void getEpisodes(final int pageIndex) {
        mPrgLoading.setVisibility(View.VISIBLE);
        // The first page sends no page parameter; later pages send their number, so the third page
        // sends 3.
        mRestInterface.getPodcasts(ApiListEnums.PODCASTS.getApi(this), null, mSelectedPodcast.getId(), (pageIndex == 1) ? null : pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PodcastData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PodcastData podcastData) {
                        if (podcastData == null || podcastData.getData() == null || podcastData.getData().getEpisodes() == null
                                || podcastData.getData().getEpisodes().getResponse() == null) {
                            return;
                        }
                        ArrayList<PodcastResponse> episodes = podcastData.getData().getEpisodes().getResponse();
                        // More pages are requested only when the answer has pagination with a
                        // non-empty next URL; the flag tells the adapter whether to ask for more.
                        boolean isPagination = podcastData.getPagination() != null && !TextUtils.isEmpty(podcastData.getPagination().getNextUrl());
                        if (pageIndex == 1) {
                            // The adapter puts its header into this same list at index 0.
                            mEpisodes = new ArrayList<>(episodes);
                            // The copy made above is what the adapter receives, so the header it
                            // inserts goes into mEpisodes and not into the response list.
                            mDetailsAdapter = new PodcastDetailsAdapter(mEpisodes, PodcastMainActivity.this, mSelectedPodcast.getTitle(), mSelectedPodcast.getPrimaryImage());
                            mDetailsAdapter.setOnDetailsListener(PodcastMainActivity.this);
                            mDetailsAdapter.setPagination(isPagination);
                            mRecEpisodes.setAdapter(mDetailsAdapter);
                        } else {
                            // Later pages go to the adapter created for page 1, which holds
                            // mEpisodes.
                            mDetailsAdapter.setPagination(isPagination);
                            mDetailsAdapter.notifyDataSet(episodes, episodes.size());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onComplete() {
                        mPrgLoading.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * onError ends the stream without onComplete, so the spinner must be hidden here; the toast
     * text is fixed and the cause is only printed.
     */
    private void showError(Throwable e) {
        e.printStackTrace();
        mPrgLoading.setVisibility(View.GONE);
        Toast.makeText(this, "Beklenmedik bir hata oluştu", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClickPostItem(int position) {
        // position indexes mPodcasts directly, since the podcast list has no header row.
        mSelectedPodcast = mPodcasts.get(position);
        mTxtTitle.setText(mSelectedPodcast.getTitle());
        // Removing the adapter clears the previous podcast's episodes from the screen before the
        // new first page arrives.
        mRecEpisodes.setAdapter(null);
        mRecPodcasts.setVisibility(View.GONE);
        mRecEpisodes.setVisibility(View.VISIBLE);
        // Numbering restarts for each podcast, so its first request sends no page parameter.
        mPageIndex = 1;
        getEpisodes(mPageIndex);
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request, so the request fetches the page after the
        // last one loaded.
        mPageIndex++;
        getEpisodes(mPageIndex);
    }

    /**
     * position counts the header, like the episode's index in mEpisodes.
     */
    @Override
    public void onClickDetailsItem(int position) {
        // The play queue is rebuilt on every tap, so it holds only the episodes of this podcast
        // loaded so far.
        CoreApp.sDatabase.removeAll();
        // Starts at 1 to skip the header; with a header and three episodes and position 2,
        // stations for indices 1 to 3 are added and the one from index 2 is selected.
        for (int i = 1; i < mEpisodes.size(); i++) {
            PodcastResponse episode = mEpisodes.get(i);
            // An episode without its own image uses the podcast's primary image.
            String image = TextUtils.isEmpty(episode.getPrimaryImage()) ? mSelectedPodcast.getPrimaryImage() : episode.getPrimaryImage();
            Station station = new Station(episode.getId(), image, episode.getTitle(), episode.getUrl(), episode.getDescription(), mSelectedPodcast.getTitle());
            CoreApp.sDatabase.addStation(station);
            if (i == position) {
                CoreApp.sDatabase.selectedStation = station;
            }
        }
        // The selected station reaches the service as an intent extra and, through
        // CoreApp.sDatabase, the play screen.
        startService(new Intent(this, RadioPlayerService.class).putExtra(RadioPlayerService.EXTRA_STATION, CoreApp.sDatabase.selectedStation));
        startActivity(new Intent(this, PodcastPlayActivity.class));
    }

    @Override
    public void onBackPressed() {
        // A visible episode list means episode mode, so back switches to the podcast list instead
        // of closing the screen.
        if (mRecEpisodes.getVisibility() == View.VISIBLE) {
            mRecEpisodes.setVisibility(View.GONE);
            mRecPodcasts.setVisibility(View.VISIBLE);
            mTxtTitle.setText(mTitle);
        } else {
            super.onBackPressed();
        }
    }
}
