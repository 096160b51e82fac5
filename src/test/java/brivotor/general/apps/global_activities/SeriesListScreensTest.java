/*
 * Opens each series or programme list screen by calling its GlobalIntent opener and then starting
 * the activity the opener queued. It checks the tab titles, the rows of the chosen tab and what a
 * tap on the first row opens. The screen field holds the activity every helper reads; open() sets
 * it and retry() switches it back to an earlier one. Each Keeps test opens a first screen while
 * ContentApi is stopped, so its list fails. It then opens a second screen of the same type,
 * returns to the first and retries, checking that the first still shows its own series.
 * retryFailedTab() repeats that failure for a single tab change.
 */
package brivotor.general.apps.global_activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import api.ContentApi;
import brivotor.general.apps.R;
import brivotor.general.turkuvazgeneralactivitys.ScreensTestBase;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.models.Models.ConfigBase.LeftMenu;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Preferences;

/**
 * The four series and programme list screens, each started through its GlobalIntent opener with
 * what its caller hands it (the drawer's series groups, the programmes and TV series screens),
 * against the content API stand-in: the tabs, the videos or series of the chosen tab, and a tap.
 */
public class SeriesListScreensTest extends ScreensTestBase {

    /**
     * The activity the list, tab and tap helpers inspect; replaced by open() and by retry().
     */
    private Activity screen;

    /** Starts the screen the opener just asked for. */
    private void open(Class<? extends Activity> type) {
        Intent intent = next();
        // Fails the test if the opener started any other activity than the expected type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        screen = start(type, intent);
    }

    /** The stored drawer group's sub tabs. */
    private ArrayList<LeftMenu> subTabs(String group) {
        // The drawer menu must already be stored as JSON under LEFT_MENU_JSON's type key; it is
        // parsed into LeftMenu items with Gson.
        ArrayList<LeftMenu> menu = new Gson().fromJson(Preferences.getString(app, ApiListEnums.LEFT_MENU_JSON.getType(), ""),
                new TypeToken<ArrayList<LeftMenu>>() {
                }.getType());
        for (LeftMenu item : menu) {
            if (group.equals(item.getTitle())) {
                return item.getSubTabs();
            }
        }
        // Null when no top-level item has the title; sub tab titles are not searched.
        return null;
    }

    private RecyclerView list(int frame) {
        ViewGroup content = screen.findViewById(frame);
        // Until the screen adds its list the frame is empty and this gives null, which titles()
        // treats as not loaded yet.
        return content.getChildCount() > 0 ? (RecyclerView) content.getChildAt(0) : null;
    }

    /** Waits for the list in the frame to show the rows' titles, which it gives; ad rows have none. */
    private List<String> titles(int frame, int count) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        idleUntil(() -> {
            // Each poll rebuilds the titles from scratch, so a list still loading is reread
            // instead of piling up titles.
            titles.clear();
            RecyclerView list = list(frame);
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                // Rows are bound into fresh view holders rather than read from laid-out children,
                // so every adapter position counts, not just visible ones.
                RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
                list.getAdapter().bindViewHolder(holder, i);
                TextView title = holder.itemView.findViewById(R.id.tv_newsDescription);
                // Some row layouts hide the first title view and show the second; a row with
                // neither, such as an ad row, adds nothing.
                if (title != null && title.getVisibility() != View.VISIBLE) {
                    title = holder.itemView.findViewById(R.id.tv_newsDescription2);
                }
                if (title != null) {
                    titles.add(title.getText().toString());
                }
            }
            // Holds only when exactly count titles were found, e.g. 4 for The Bridge's Episodes
            // tab; the last read list is what is returned.
            return titles.size() == count;
        });
        return titles;
    }

    private List<String> tabs(int categoryTabs) {
        // The TabLayout is searched for inside the view with the given id.
        TabLayout tabs = find(screen.findViewById(categoryTabs), TabLayout.class);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    private void selectTab(int categoryTabs, int position) {
        find(screen.findViewById(categoryTabs), TabLayout.class).getTabAt(position).select();
    }

    private void tapFirst(int frame) {
        // The first card of the current list is clicked.
        cards(list(frame)).get(0).performClick();
    }

    private void waitForError() throws InterruptedException {
        // Polls until the load status view's error layout is actually on screen.
        idleUntil(() -> screen.findViewById(R.id.loadStatus).findViewById(R.id.ly_loadStatusError).isShown());
    }

    /** Opens the screen while the stand-in is down, so that its list fails, and gives it. */
    private Activity openFailing(Class<? extends Activity> type) throws InterruptedException {
        // The server is stopped before the screen starts and restarted on the same PORT only after
        // the error shows, so the first load fails and later requests can succeed.
        ContentApi.stop();
        open(type);
        waitForError();
        ContentApi.start(ContentApi.PORT);
        return screen;
    }

    /** Back on the first screen, after a second one was opened: its retry. */
    private void retry(Activity first) {
        screen = first;
        // Tapping retry on the first screen must reload its own series, not the one the second
        // screen was given.
        screen.findViewById(R.id.btn_loadStatusTryAgain).performClick();
    }

    /** Picks the tab while the stand-in is down, then taps retry with the stand-in up again. */
    private void retryFailedTab(int categoryTabs, int position) throws InterruptedException {
        // Like openFailing but for a tab change on the current screen; retry(screen) taps that
        // same screen's retry button.
        ContentApi.stop();
        selectTab(categoryTabs, position);
        waitForError();
        ContentApi.start(ContentApi.PORT);
        retry(screen);
    }

    @Test
    public void customTvSeriesShowsTheChosenTabsVideosAndATapOpensTheVideo() throws Exception {
        ArrayList<LeftMenu> subTabs = subTabs("The Bridge");
        // The first sub tab's API URL is the list address, with category 5001 and the group's sub
        // tabs as the screen's tabs.
        GlobalIntent.openCustomTvSeriesWithCategoryId(app, subTabs.get(0).getApiUrl(), "5001", "Watch The Bridge", 0, true, subTabs, "the-bridge");
        open(CustomTvSeriesActivity.class);
        assertEquals(List.of("Episodes", "Trailers", "Behind the scenes"), tabs(R.id.categoryTabs));
        // The Episodes tab has four rows; only the first title is checked.
        assertEquals("The Bridge, episode 1", titles(R.id.frameContent, 4).get(0));
        selectTab(R.id.categoryTabs, 1);
        assertEquals(List.of("The Bridge, trailer 1", "The Bridge, trailer 2"), titles(R.id.frameContent, 2));
        tapFirst(R.id.frameContent);
        // The tapped trailer opens in SliderPagesActivity with id 20030.
        assertEquals("SliderPagesActivity 20030", opened());
    }

    @Test
    public void customTvSeriesKeepsItsSeriesBesideASecondAndRetriesTheFailedTab() throws Exception {
        // An empty address is passed, yet after the retry the first screen lists The Bridge's
        // episodes.
        GlobalIntent.openCustomTvSeriesWithCategoryId(app, "", "5001", "Watch The Bridge", 0, true, subTabs("The Bridge"), "the-bridge");
        Activity first = openFailing(CustomTvSeriesActivity.class);
        GlobalIntent.openCustomTvSeriesWithCategoryId(app, "", "5101", "Old Town", 0, true, subTabs("Series Archive"), "old-town");
        open(CustomTvSeriesActivity.class);
        retry(first);
        assertEquals("The Bridge, episode 1", titles(R.id.frameContent, 4).get(0));
        retryFailedTab(R.id.categoryTabs, 1);
        assertEquals(List.of("The Bridge, trailer 1", "The Bridge, trailer 2"), titles(R.id.frameContent, 2));
    }

    @Test
    public void customTvSeries2ShowsTheChosenSeriesEpisodesAndATapPlaysIt() throws Exception {
        ArrayList<LeftMenu> subTabs = subTabs("Series Archive");
        GlobalIntent.openCustomTvSeries2WithCategoryId(app, subTabs.get(0).getApiUrl(), "5101", "", "old-town", subTabs);
        open(CustomTvSeries2Activity.class);
        // Here the tabs are the series of the Series Archive group, in its order.
        assertEquals(List.of("Old Town", "The Bridge", "Harbour Lights"), tabs(R.id.categoryTabs2));
        // The first tab lists episodes by number, the third by title.
        assertEquals(List.of("1. Bölüm", "2. Bölüm", "3. Bölüm"), titles(R.id.frameContent2, 3));
        selectTab(R.id.categoryTabs2, 2);
        assertEquals("Harbour Lights, episode 1", titles(R.id.frameContent2, 3).get(0));
        tapFirst(R.id.frameContent2);
        // This screen plays the tapped episode in JwPlayerActivity instead of opening
        // SliderPagesActivity.
        assertEquals("JwPlayerActivity {base}media/20033.mp4", opened());
    }

    @Test
    public void customTvSeries2KeepsItsSeriesBesideASecondAndRetriesTheFailedTab() throws Exception {
        GlobalIntent.openCustomTvSeries2WithCategoryId(app, "", "5101", "", "old-town", subTabs("Series Archive"));
        Activity first = openFailing(CustomTvSeries2Activity.class);
        GlobalIntent.openCustomTvSeries2WithCategoryId(app, "", "5001", "", "the-bridge", subTabs("The Bridge"));
        open(CustomTvSeries2Activity.class);
        retry(first);
        assertEquals(List.of("1. Bölüm", "2. Bölüm", "3. Bölüm"), titles(R.id.frameContent2, 3));
        retryFailedTab(R.id.categoryTabs2, 2);
        assertEquals("Harbour Lights, episode 1", titles(R.id.frameContent2, 3).get(0));
    }

    @Test
    public void programmesListShowsTheChosenProgrammesVideosAndATapOpensTheVideo() throws Exception {
        // Ids and titles travel as JSON array strings; "4002" and index 1 both point at Business
        // Hour.
        GlobalIntent.openProgrammesListWithCategoryId(app, ApiListEnums.LIST_PROGRAMS.getApi(app), "[\"4001\",\"4002\",\"4003\"]",
                "[\"Morning Show\",\"Business Hour\",\"Sports Desk\"]", "4002", "Programmes", "Business Hour", 1, true,
                ApiListEnums.LIST_PROGRAMS.getType(), "business-hour");
        open(ProgrammesListActivity.class);
        TabLayout tabs = find(screen.findViewById(R.id.categoryTabs), TabLayout.class);
        assertEquals(List.of("Morning Show", "Business Hour", "Sports Desk"), tabs(R.id.categoryTabs));
        // The passed index 1 must be the selected tab when the screen opens.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("Business Hour, episode 1", titles(R.id.frameContent, 3).get(0));
        selectTab(R.id.categoryTabs, 2);
        assertEquals("Sports Desk, episode 1", titles(R.id.frameContent, 3).get(0));
        tapFirst(R.id.frameContent);
        assertEquals("SliderPagesActivity 20023", opened());
    }

    @Test
    public void programmesListKeepsItsProgrammeBesideASecondAndRetriesTheFailedTab() throws Exception {
        String ids = "[\"4001\",\"4002\",\"4003\"]", titles = "[\"Morning Show\",\"Business Hour\",\"Sports Desk\"]";
        GlobalIntent.openProgrammesListWithCategoryId(app, "", ids, titles, "4002", "Programmes", "Business Hour", 1, true, "", "business-hour");
        Activity first = openFailing(ProgrammesListActivity.class);
        GlobalIntent.openProgrammesListWithCategoryId(app, "", ids, titles, "4003", "Sport", "Sports Desk", 2, true, "", "sports-desk");
        open(ProgrammesListActivity.class);
        retry(first);
        assertEquals("Business Hour, episode 1", titles(R.id.frameContent, 3).get(0));
        // Retrying tab 0 loads Morning Show, which has four rows against the others' three.
        retryFailedTab(R.id.categoryTabs, 0);
        assertEquals("Morning Show, episode 1", titles(R.id.frameContent, 4).get(0));
        // The action bar title joins the screen title and the tab title with " - ".
        assertEquals("Programmes - Morning Show", ((AppCompatActivity) screen).getSupportActionBar().getTitle().toString());
    }

    @Test
    public void tvSeriesListShowsTrailersEpisodesAndSpecialsAndATapOpensTheVideo() throws Exception {
        GlobalIntent.openTvSeriesListWithCategoryId(app, ApiListEnums.ACTUAL_TV_SERIES.getApi(app), "5001", "Current Series", 0, true,
                ApiListEnums.ACTUAL_TV_SERIES.getType());
        open(TvSeriesListActivity.class);
        // The tab titles come from string resources, in the order trailers, episodes, special
        // videos.
        assertEquals(List.of(app.getString(R.string.category_tab_trailers), app.getString(R.string.category_tab_episodes),
                app.getString(R.string.category_tab_special_videos)), tabs(R.id.categoryTabs));
        assertEquals(List.of("The Bridge, trailer 1", "The Bridge, trailer 2"), titles(R.id.frameContent, 2));
        selectTab(R.id.categoryTabs, 1);
        // Index 3 is the fourth of the episodes tab's four rows.
        assertEquals("The Bridge, episode 4", titles(R.id.frameContent, 4).get(3));
        selectTab(R.id.categoryTabs, 2);
        assertEquals(List.of("The Bridge: behind the scenes"), titles(R.id.frameContent, 1));
        tapFirst(R.id.frameContent);
        assertEquals("SliderPagesActivity 20032", opened());
    }

    @Test
    public void tvSeriesListKeepsItsSeriesBesideASecondAndRetriesTheFailedTab() throws Exception {
        GlobalIntent.openTvSeriesListWithCategoryId(app, "", "5001", "Current Series", 0, true, ApiListEnums.ACTUAL_TV_SERIES.getType());
        Activity first = openFailing(TvSeriesListActivity.class);
        GlobalIntent.openTvSeriesListWithCategoryId(app, "", "5002", "Classic Series", 0, true, ApiListEnums.CLASSIC_TV_SERIES.getType());
        open(TvSeriesListActivity.class);
        retry(first);
        assertEquals(List.of("The Bridge, trailer 1", "The Bridge, trailer 2"), titles(R.id.frameContent, 2));
        // Tab 2, the special videos, fails and is retried; it holds one row.
        retryFailedTab(R.id.categoryTabs, 2);
        assertEquals(List.of("The Bridge: behind the scenes"), titles(R.id.frameContent, 1));
    }
}
