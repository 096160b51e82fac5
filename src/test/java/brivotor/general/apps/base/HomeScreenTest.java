/*
 * Drives the home screen end to end under Robolectric against a local content API that is started
 * before and stopped after every test. openHome runs the launcher, waits for it to finish and
 * builds the home activity from the intent it started. Shared helpers poll the paused main looper
 * until a condition holds, drain the application's queue of started intents, and lay out recycler
 * views so row titles can be read. Tests then act on the view hierarchy and assert on view state
 * or on the intents launched. The field home is set by openHome, or reassigned by a test, and view
 * and the lookups built on it read it, so it must be set before any of them runs.
 */
package brivotor.general.apps.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.ContentApi;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import brivotor.general.apps.R;
import brivotor.general.apps.global_activities.CustomTvSeries2Activity;
import brivotor.general.apps.global_activities.CustomTvSeriesActivity;
import brivotor.general.apps.podcast.ui.PodcastMainActivity;
import brivotor.general.apps.search.SearchFragment;
import brivotor.general.turkuvazgeneralactivitys.Browser.BrowserActivity;
import brivotor.general.turkuvazgeneralactivitys.BrivotorBaseComponentActivity;
import brivotor.general.turkuvazgeneralactivitys.ProgrammesActivity.ProgrammesActivity;
import brivotor.general.turkuvazgeneralactivitys.Settings.SettingsActivity;
import brivotor.general.turkuvazgeneralactivitys.SliderPages.SliderPagesActivity;
import brivotor.general.turkuvazgeneralactivitys.StreamingList.StreamingList;
import brivotor.general.turkuvazgeneralactivitys.TvSeriesActivity.TvSeriesActivity;
import brivotor.general.turkuvazgeneralwidgets.AllAuthors.AllAuthors;
import brivotor.general.turkuvazgeneralwidgets.AuthorList.AuthorList;
import brivotor.general.turkuvazgeneralwidgets.GdprDialog.GdprDialog;
import brivotor.sdk.galleryslider.JWPlayer.JwPlayerActivity;
import brivotor.sdk.galleryslider.ListGallery.VideoListGallery;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.models.Models.ConfigBase.LeftMenu;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.turquazfotogallerymodel.ListGallery.PhotoListGallery;
import brivotor.general.turkuvazgeneralwidgets.Ads.AdsView;
import brivotor.general.turkuvazgeneralwidgets.ColumnistSlider.ColumnistSlider;
import brivotor.general.turkuvazgeneralwidgets.DoubleTab.DoubleTab;
import brivotor.general.turkuvazgeneralwidgets.HeadlineSlider.HeadLineSlider;
import brivotor.general.turkuvazgeneralwidgets.InformationBar.InformationBar;
import brivotor.general.turkuvazgeneralwidgets.LastMinute.LastMinute;
import brivotor.general.turkuvazgeneralwidgets.NewsList.NewsList;
import brivotor.general.turkuvazgeneralwidgets.NewsSnap.NewsSnap;
import brivotor.general.turkuvazgeneralwidgets.SpecialContent.SpecialContent;
import brivotor.general.turkuvazgeneralwidgets.StatusBar.StatusBar;
import brivotor.general.turkuvazgeneralwidgets.TvStream.TvStreamSlider;
import brivotor.sdk.galleryslider.SliderGallery.VideoGallerySlider;
import brivotor.sdk.turquazfotogallerymodel.SliderGallery.FotoGallerySlider;
import com.brivotor.anews.MainActivity;

/**
 * The home screen against the content API stand-in, reached as the app reaches it: the launcher's
 * splash loads configuration 221 and hands over to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApp.class)
public class HomeScreenTest {

    /**
     * The activity under test; view, content and grid all search its hierarchy, so they cannot be
     * used until this is assigned.
     */
    private CoreHomeActivity home;
    /**
     * Base URL of the running content API; expected URLs are built by appending paths such as
     * pages/markets.html directly to it.
     */
    String base;

    @Before
    public void startApi() {
        // Starts on a fixed port before each test and captures the base URL for building expected
        // values.
        base = ContentApi.start(ContentApi.PORT).getBaseUrl();
    }

    @After
    public void stopApi() {
        // Stopped after each test so the fixed port is free for the next test's startApi.
        ContentApi.stop();
    }

    /**
     * Polls up to 300 rounds; each sleeps 20 ms of real time so background work such as HTTP
     * requests can progress, then advances the paused main looper by 100 ms so posted and delayed
     * callbacks run. The worst case is about 6 s of wall time and 30 s of looper time. The
     * condition is checked before each round, so one that already holds returns without idling.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Evaluated once more after the loop, so a timeout fails here with an assertion error
        // instead of letting the test continue.
        assertTrue(done.getAsBoolean());
    }

    /** The screens started since the last call (oldest first). */
    static List<Intent> started() {
        // Each popped intent is inserted at the front, reversing the order in which the shadow
        // hands them out, which yields the oldest-first order the callers rely on.
        List<Intent> intents = new ArrayList<>();
        // Loops until the queue is empty, so a later call sees only screens started after this
        // one; openHome relies on this to discard launches made while loading.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intents.add(0, i);
        }
        return intents;
    }

    static Intent startedOne() {
        List<Intent> intents = started();
        // Requires exactly one launch since the last drain, so a click that started nothing or
        // started two screens both fail here.
        assertEquals(1, intents.size());
        return intents.get(0);
    }

    static String screen(Intent intent) {
        // Explicit intents are named by their component's class and implicit ones by their action,
        // which is why the drawer table can expect Intent.ACTION_VIEW as a screen.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    /** From the launcher to the home screen, with its components and the grid's first page shown. */
    CoreHomeActivity openHome() throws Exception {
        // setup takes the launcher through create, start and resume; it then loads configuration
        // asynchronously and finishes itself once it has handed over.
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(splash::isFinishing);
        // The first screen the launcher started must be home, and that same intent with its extras
        // is used to build the home activity.
        Intent toHome = started().get(0);
        assertEquals(CoreHomeActivity.class.getName(), screen(toHome));
        // visible attaches the window so views are measured and laid out, which the later scroll
        // and visibility checks depend on.
        home = Robolectric.buildActivity(CoreHomeActivity.class, toHome).setup().visible().get();
        // Components load asynchronously; waiting for the last child to be the grid with an
        // adapter means the list has got at least that far.
        idleUntil(() -> grid() != null && grid().getAdapter() != null);
        // Drains intents started while loading, so each test's startedOne counts only what its own
        // actions launch.
        started();
        return home;
    }

    <T extends View> T view(int id) {
        // The result type is inferred from the assignment, so a wrong type shows up as a
        // ClassCastException at the caller; an unknown id gives null.
        return home.findViewById(id);
    }

    /** The home content (the first top tab's page). */
    LinearLayout content() {
        return view(R.id.llHomeAllContentViewPager);
    }

    /** The news grid: the last component. */
    NewsList grid() {
        LinearLayout content = content();
        // Returns null while the layout is empty or its last child is not yet a NewsList, which
        // lets idleUntil poll grid() != null during loading and after a refresh clears the
        // children.
        View last = content.getChildCount() > 0 ? content.getChildAt(content.getChildCount() - 1) : null;
        return last instanceof NewsList ? (NewsList) last : null;
    }

    /** A row's title; a list outside a scrolling page is laid out first. */
    static String rowTitle(RecyclerView list, int position) {
        // Runs pending main-thread work first so adapter updates are applied before the row is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // A RecyclerView creates row views only for positions it has laid out, so if the position
        // has no view the list is measured at 480 px wide and up to 30000 px tall and laid out,
        // creating views for the rows that fit.
        if (list.getLayoutManager().findViewByPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 480, list.getMeasuredHeight());
        }
        // Fails with a NullPointerException if the position still has no view, for example a row
        // beyond the 30000 px bound.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_newsDescription)).getText().toString();
    }

    // ------------------------------------------------------------------ start

    @Test
    public void launcherReachesHomeWithTheConfiguredComponents() throws Exception {
        openHome();
        // Fifteen children in configuration order; AdsView and NewsList each appear twice, so the
        // check is by position, and grid() is the second NewsList.
        Class<?>[] expected = {HeadLineSlider.class, AdsView.class, LastMinute.class, InformationBar.class, StatusBar.class, NewsSnap.class,
                VideoGallerySlider.class, TvStreamSlider.class, ColumnistSlider.class, FotoGallerySlider.class, SpecialContent.class,
                DoubleTab.class, AdsView.class, NewsList.class, NewsList.class};
        // The count is checked first so a missing or extra component fails on the size rather than
        // on an index.
        assertEquals(expected.length, content().getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], content().getChildAt(i).getClass());
        }
        // The first page's 10 news and the show-case ad slot after them.
        assertEquals(11, grid().getAdapter().getItemCount());
        assertEquals("Leaders gather for climate summit in Geneva", rowTitle(grid(), 0));
    }

    @Test
    public void pullToRefreshReloadsTheComponents() throws Exception {
        openHome();
        NewsList before = grid();
        // The refresh listener is kept in SwipeRefreshLayout's private field mListener, so it is
        // read by reflection and invoked directly, as a finished pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(R.id.swipeContainer))).onRefresh();
        // The old components are removed before the reload returns; zero here shows the refresh
        // cleared them right away.
        assertEquals(0, content().getChildCount());
        // Comparing with the previous instance keeps the wait from passing on the old grid.
        idleUntil(() -> grid() != null && grid() != before && grid().getAdapter() != null);
        // Same fifteen components as on first load, and again one page of 11 grid items.
        assertEquals(15, content().getChildCount());
        assertEquals(11, grid().getAdapter().getItemCount());
    }

    @Test
    public void scrollingLoadsTheGridsNextPageAndScrollToTopReturns() throws Exception {
        openHome();
        NestedScrollView page = view(R.id.nested_homeFragmentViewPager);
        // Until the content is taller than the viewport, scrollTo would clamp to 0 and no paging
        // would be triggered.
        idleUntil(() -> page.getChildAt(0).getHeight() > page.getHeight());
        // A target equal to the full content height clamps to the bottom of the scroll range,
        // which is what triggers loading the next grid page.
        page.scrollTo(0, page.getChildAt(0).getHeight());
        // The second page's 10 news and its ad slot join the first's.
        idleUntil(() -> grid().getAdapter().getItemCount() == 22);
        // The page must still be scrolled down after the append, so the return to 0 below comes
        // from the button.
        assertTrue(page.getScrollY() > 0);

        // The button scrolls back smoothly (each frame's computeScroll moves the page on).
        view(R.id.btnScrollToTop).performClick();
        idleUntil(() -> {
            page.computeScroll();
            return page.getScrollY() == 0;
        });
    }

    @Test
    public void tapOnAnArticleOpensTheNewsPages() throws Exception {
        openHome();
        // Called only for its side effect of laying out the grid, so that position 2 has a view to
        // click.
        rowTitle(grid(), 2);
        grid().getLayoutManager().findViewByPosition(2).findViewById(R.id.card_newsRoot).performClick();
        Intent pages = startedOne();
        assertEquals(SliderPagesActivity.class.getName(), screen(pages));
        // The third row (position 2) is expected to carry the id 10003 from the API's first page.
        assertEquals("10003", pages.getStringExtra("currNewsId"));
    }

    @Test
    public void topTabsShowTheirPages() throws Exception {
        openHome();
        TabLayout tabs = view(R.id.sliding_tabs);
        ViewPager pager = view(R.id.vpPager);
        // Exactly two top tabs come from the configuration, in this order.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertEquals("Markets", tabs.getTabAt(1).getText().toString());

        tabs.getTabAt(1).select();
        // Idling lets the tab selection listener move the pager before its current item is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // The page's first child is read as a WebView, whose shadow records the last URL it was
        // asked to load.
        ShadowWebView web = shadowOf((android.webkit.WebView) ((ViewGroup) pager.getAdapter().instantiateItem(pager, 1)).getChildAt(0));
        assertEquals(base + "pages/markets.html", web.getLastLoadedUrl());

        // Selecting the first tab again checks that the pager follows the tabs in both directions.
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void topTabsWithoutAnActiveOneLeaveTheComponentsOnThePlainPage() throws Exception {
        openHome();
        // Overwrites the saved home component JSON with a pager whose only top tab is inactive
        // plus one last-minute component, so the next activity reads this saved configuration.
        Preferences.save(home, ApiListEnums.HOME_SCREEN_COMPONENT_JSON.getType(), "[{\"name\":\"comViewPager\",\"active\":true,\"topBarItems\":"
                + "[{\"active\":false,\"title\":\"Home\",\"type\":\"home\"}]},{\"name\":\"comLastMinute\",\"active\":true,\"apiPath\":\"" + base + "lastminute\"}]");
        // Built without the launcher's intent and assigned to home, so view() now searches the new
        // instance.
        home = Robolectric.buildActivity(CoreHomeActivity.class).setup().visible().get();
        // Exactly one child is expected in the plain page container, the single last-minute
        // component, rather than in a pager page.
        idleUntil(() -> ((LinearLayout) view(R.id.llHomeAllContent)).getChildCount() == 1);
        assertEquals(View.VISIBLE, view(R.id.nested_homeFragment).getVisibility());
    }

    // ------------------------------------------------------------------ bottom bar

    @Test
    public void bottomBarShowsAuthorsVideosAndPhotosAndHomeComesBack() throws Exception {
        openHome();
        BottomNavigationView bar = view(R.id.bottom_nav_view);
        // The authors tab fills linearLayoutAuthorsList with a picker at index 0 and a list at
        // index 1.
        bar.setSelectedItemId(R.id.navigation_authors);
        LinearLayout authors = view(R.id.linearLayoutAuthorsList);
        AllAuthors picker = (AllAuthors) authors.getChildAt(0);
        AuthorList authorList = (AuthorList) authors.getChildAt(1);
        // Waits until both have loaded data from the API.
        idleUntil(() -> picker.getData() != null && !picker.getData().isEmpty() && authorList.getAdapter() != null && authorList.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, authors.getVisibility());
        // The home pager is hidden while another bottom tab is shown.
        assertEquals(View.GONE, view(R.id.layViewPager).getVisibility());

        for (int tab : new int[]{R.id.navigation_video_gallery, R.id.navigation_photo_gallery}) {
            bar.setSelectedItemId(tab);
            // The list and the category tab strip are fetched afresh for each tab, since the class
            // check shows the container's child differs between tabs.
            RecyclerView list = (RecyclerView) ((ViewGroup) view(R.id.frameContent)).getChildAt(0);
            assertEquals(tab == R.id.navigation_video_gallery ? VideoListGallery.class : PhotoListGallery.class, list.getClass());
            idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
            TabLayout categories = (TabLayout) ((ViewGroup) view(R.id.categoryTabs)).getChildAt(0);
            String[] expected = tab == R.id.navigation_video_gallery ? new String[]{"News Videos", "Documentaries"} : new String[]{"World in Pictures", "Sports Photos"};
            assertEquals(expected.length, categories.getTabCount());
            // Only the count and the second category title are checked for each gallery.
            assertEquals(expected[1], categories.getTabAt(1).getText().toString());
        }

        bar.setSelectedItemId(R.id.navigation_home);
        // Returning home hides the navigation panel and shows the pager again, after which the
        // grid is rebuilt.
        assertEquals(View.GONE, view(R.id.rlNavigationView).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layViewPager).getVisibility());
        idleUntil(() -> grid() != null && grid().getAdapter() != null);

        // Reselecting home takes the page back to the top.
        NestedScrollView page = view(R.id.nested_homeFragmentViewPager);
        // The page must be taller than its viewport or the 500 px scroll below would be clamped.
        idleUntil(() -> page.getChildAt(0).getHeight() > page.getHeight());
        page.scrollTo(0, 500);
        bar.setSelectedItemId(R.id.navigation_home);
        idleUntil(() -> {
            page.computeScroll();
            return page.getScrollY() == 0;
        });
    }

    // ------------------------------------------------------------------ drawer

    /**
     * The drawer's routing tables over configuration 221: group, child ("" for the group itself),
     * the screen reached, then the extras it gets (key=value; key^=value for a prefix).
     */
    String[][] drawerRoutes() {
        String bbca = BrivotorBaseComponentActivity.class.getName(), podcast = PodcastMainActivity.class.getName(),
                daily = CoreDailyTakvim.class.getName(), browser = BrowserActivity.class.getName();
        // A key^=value entry passes if the extra starts with the value; Contact Us uses it because
        // its URL ends with the operator name, which is blank here. The screen "authors tab" is a
        // marker the loop handles, not a class name.
        return new String[][]{
                {"News", "World", bbca, "activityType=CATEGORY_NEWS", "categoryID=1001", "apiPath=" + base + "articles", "nameForUrl=world"},
                {"Technology", "", bbca, "activityType=CATEGORY_NEWS", "categoryID=1004", "toolbarTitle=Technology"},
                {"Sport", "", bbca, "activityType=CATEGORY_NEWS_SPORT", "categoryID=1003"},
                {"Podcasts", "All Podcasts", podcast, "PC_TITLE=Kuran Dinle"},
                {"Podcasts", "News", podcast, "PC_CID=7001", "PC_TITLE=News Dinle", "PC_SUB_LINK=true"},
                {"Podcast", "", podcast},
                {"Columnists", "", "authors tab"},
                {"Video", "News Videos", bbca, "activityType=CATEGORY_VIDEO", "categoryID=2001", "apiPath=" + base + "videos"},
                {"Video Gallery", "", bbca, "activityType=CATEGORY_VIDEO", "isCategoryBar=true"},
                {"Video", "Morning Show", bbca, "activityType=CATEGORY_PROGRAMS", "categoryID=4001"},
                {"All Programmes", "", ProgrammesActivity.class.getName(), "categoryID=4000", "subType=listPrograms"},
                {"Photo Gallery", "Sports Photos", bbca, "activityType=CATEGORY_GALLERY", "categoryID=3002", "apiPath=" + base + "galleries"},
                {"News", "Daily", daily, "cid=1001", "nameForUrl=daily"},
                {"Today", "", daily, "HAS_CATEGORY_TODAY=true", "cid=1001"},
                {"Video", "Live Stream", JwPlayerActivity.class.getName(), "videoUrlAddress=" + base + "live/anews.m3u8", "isLive=true"},
                {"Website", "", browser, "url=" + base + "pages/about.html"},
                {"About", "Website", Intent.ACTION_VIEW, "data=" + base + "pages/about.html"},
                {"Video", "TV Guide", StreamingList.class.getName(), "nameForUrl=tv-guide", "categoryID=4000"},
                {"TV Series", "Current Series", TvSeriesActivity.class.getName(), "categoryID=5000", "subType=listActualTvSeries"},
                {"The Bridge", "Watch The Bridge", CustomTvSeriesActivity.class.getName(), "categoryID=5001", "categoryTabVisible=true"},
                {"Series Archive", "Browse the archive", CustomTvSeries2Activity.class.getName(), "categoryID=5101", "nameForUrl=old-town"},
                {"About", "Contact Us", browser, "url^=" + base + "pages/contact.html?pid=86&operator="},
                {"About", "Terms of Use", browser, "url=" + base + "pages/terms.html"},
                {"Imprint", "", bbca, "activityType=CATEGORY_KUNYE", "isStatickPage=true"},
                {"Data Policy", "", bbca, "activityType=CATEGORY_VERI_POLITIKASI"},
                {"Privacy Notice", "", bbca, "activityType=CATEGORY_GIZLILIK_BILDIRIMI"},
                {"Sport Page", "", CoreCustomActivity.class.getName()},
        };
    }

    @Test
    public void drawerOpensFromTheMenuButtonAndEachItemReachesItsScreen() throws Exception {
        openHome();
        DrawerLayout drawer = view(R.id.drawer_layout);
        view(R.id.rlMenu).performClick();
        // DrawerLayout's open animation settles only through computeScroll, so it is called on
        // every poll.
        idleUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });

        // A device without a SIM names no operator ("").
        shadowOf(home.getSystemService(TelephonyManager.class)).setSimOperatorName("");
        ExpandableListView menu = view(R.id.navLeftMenu);
        BottomNavigationView bar = view(R.id.bottom_nav_view);
        // Each route is found by its titles, clicked, and checked against what was launched.
        for (String[] route : drawerRoutes()) {
            int group = 0;
            // Linear search by group title with no bound, so every title in the table must exist
            // in the menu; duplicated titles resolve to the first match.
            while (!route[0].equals(((LeftMenu) menu.getExpandableListAdapter().getGroup(group)).getTitle())) {
                group++;
            }
            // The packed position of the group header itself, used when the child title is empty.
            long position = ExpandableListView.getPackedPositionForGroup(group);
            if (!route[1].isEmpty()) {
                // The group is expanded because only children of expanded groups have a flat list
                // position.
                menu.expandGroup(group);
                int child = 0;
                while (!route[1].equals(((LeftMenu) menu.getExpandableListAdapter().getChild(group, child)).getTitle())) {
                    child++;
                }
                position = ExpandableListView.getPackedPositionForChild(group, child);
            }
            // The flat position is what the list's own click handling maps back to a group or
            // child, as a tap would.
            menu.performItemClick(null, menu.getFlatListPosition(position), 0);
            // Columnists switches the bottom bar to the authors tab in place and starts no screen.
            if (route[2].equals("authors tab")) {
                assertEquals(R.id.navigation_authors, bar.getSelectedItemId());
                assertEquals(0, started().size());
                continue;
            }
            Intent intent = startedOne();
            // The message names the route, so a failure points at the table row.
            assertEquals(route[0] + "/" + route[1], route[2], screen(intent));
            for (int i = 3; i < route.length; i++) {
                // The key is the text before the first '=', without the '^' marker; for example
                // "url^=X" gives key url and expected value X.
                String key = route[i].substring(0, route[i].indexOf('=')).replace("^", "");
                // data is compared with the intent's data URI; other keys go through
                // String.valueOf, so a missing extra reads "null" and a boolean reads "true".
                String value = key.equals("data") ? intent.getDataString() : String.valueOf(intent.getExtras().get(key));
                String expected = route[i].substring(route[i].indexOf('=') + 1);
                assertTrue(route[0] + "/" + route[1] + ": " + key + "=" + value,
                        route[i].contains("^=") ? value.startsWith(expected) : value.equals(expected));
            }
        }
        // By the end of the routes, the API link for configuration 222 has been saved under
        // customPageApiLink.
        assertEquals(base + "androidConfig?id=222", Preferences.getString(home, "customPageApiLink", ""));
    }

    // ------------------------------------------------------------------ toolbar

    @Test
    public void toolbarLogoIconsAndSocialBarOpenTheirTargets() throws Exception {
        openHome();
        // On the home tab the logo restarts home with FLAG_ACTIVITY_CLEAR_TOP.
        view(R.id.imgMainLogo).performClick();
        Intent force = startedOne();
        assertEquals(CoreHomeActivity.class.getName(), screen(force));
        assertTrue((force.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        BottomNavigationView bar = view(R.id.bottom_nav_view);
        // On another bottom tab the logo only switches back to home and starts nothing.
        bar.setSelectedItemId(R.id.navigation_video_gallery);
        view(R.id.imgMainLogo).performClick();
        assertEquals(R.id.navigation_home, bar.getSelectedItemId());
        assertEquals(0, started().size());

        // The three active icons of the toolbar menu, each shown once its image has loaded.
        LinearLayout icons = view(R.id.llRightItems);
        assertEquals(3, icons.getChildCount());
        String[][] targets = {{JwPlayerActivity.class.getName(), "videoUrlAddress", base + "live/anews.m3u8"},
                {BrowserActivity.class.getName(), "url", base + "pages/markets.html"}, {SettingsActivity.class.getName(), null, null}};
        for (int i = 0; i < targets.length; i++) {
            View icon = icons.getChildAt(i);
            // Each icon stays hidden until its image has loaded, so each one is waited for before
            // it is clicked.
            idleUntil(() -> icon.getVisibility() == View.VISIBLE);
            icon.performClick();
            Intent intent = startedOne();
            assertEquals(targets[i][0], screen(intent));
            // The settings target carries no extra to check.
            if (targets[i][1] != null) {
                assertEquals(targets[i][2], intent.getStringExtra(targets[i][1]));
            }
        }

        String[][] social = {{"frame_facebook", "https://www.facebook.com/anews"}, {"frame_twitter", "twitter://user?screen_name=anews"},
                {"frame_instagram", "http://instagram.com/_u/anews"}, {"frame_youtube", "vnd.youtube.com/user/anewsvideo"}};
        for (String[] network : social) {
            // The social frames are looked up by resource name, and each click must start one
            // ACTION_VIEW intent with exactly that URI.
            view(home.getResources().getIdentifier(network[0], "id", home.getPackageName())).performClick();
            Intent intent = startedOne();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(network[1], intent.getDataString());
        }
    }

    // ------------------------------------------------------------------ search

    View snackbarText() {
        // The snackbar is attached to the window's decor view; isShown needs it and its ancestors
        // visible, so a dismissed one gives null.
        View text = home.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text != null && text.isShown() ? text : null;
    }

    @Test
    public void searchFindsPagesNarrowsByTypeOpensResultsAndSaysWhenNothingMatches() throws Exception {
        openHome();
        view(R.id.imgSearch).performClick();
        // The back button becoming visible shows the search page has opened.
        idleUntil(() -> view(R.id.imgBack).getVisibility() == View.VISIBLE);
        SearchFragment search = (SearchFragment) home.getSupportFragmentManager().findFragmentById(R.id.searchFragment);
        View page = search.getView();
        EditText box = page.findViewById(R.id.edtSearch);
        RecyclerView results = page.findViewById(R.id.searchRecyclerView);

        // A one-character term is rejected with a snackbar showing the arama_kelimesi_tek_karakter
        // string.
        box.setText("a");
        page.findViewById(R.id.rlSearch).performClick();
        idleUntil(() -> snackbarText() != null);
        assertEquals(home.getString(R.string.arama_kelimesi_tek_karakter), ((TextView) snackbarText()).getText().toString());

        // The masthead slot, then the first 10 matches; the Videos tab keeps only videos.
        box.setText("the");
        page.findViewById(R.id.rlSearch).performClick();
        idleUntil(() -> results.getAdapter().getItemCount() == 11);
        // Position 1 is the first match, since position 0 is the masthead slot.
        assertEquals("Leaders gather for climate summit in Geneva", rowTitle(results, 1));
        RecyclerView tabs = page.findViewById(R.id.recTabs);
        // The tab strip is laid out 2000 px wide so the third tab (position 2) has a view to
        // click.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 2000, 100);
        tabs.getLayoutManager().findViewByPosition(2).performClick();
        // Waits on the title as well as the count, because the unfiltered list also has 11 items.
        idleUntil(() -> results.getAdapter().getItemCount() == 11 && "Aid convoy arrives in the mountains".equals(rowTitle(results, 1)));

        // The end of the list loads the next page: the last 4 of the 14 videos.
        NestedScrollView scroll = page.findViewById(R.id.searchNestedScrollView);
        idleUntil(() -> scroll.getChildAt(0).getHeight() > scroll.getHeight());
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // 15 is the 11 items already shown plus the last 4 videos.
        idleUntil(() -> results.getAdapter().getItemCount() == 15);

        // Laid out again so position 1 has a view after the append.
        rowTitle(results, 1);
        results.getLayoutManager().findViewByPosition(1).findViewById(R.id.card_newsRoot).performClick();
        Intent video = startedOne();
        assertEquals(SliderPagesActivity.class.getName(), screen(video));
        assertEquals("video://20001", GlobalIntent.getArticles(video).get(0).getExternal());

        // A new search starts again at the first page.
        page.findViewById(R.id.rlSearch).performClick();
        // Back to 11 after having 15, so the repeated search replaced the list rather than
        // appending to it.
        idleUntil(() -> results.getAdapter().getItemCount() == 11);

        box.setText("zzzz");
        page.findViewById(R.id.rlSearch).performClick();
        TextView notFound = page.findViewById(R.id.txtNotFound);
        idleUntil(() -> notFound.getVisibility() == View.VISIBLE);
        // With no match the message starts with the quoted term followed by the
        // arama_icerik_bulunamadi string.
        assertTrue(notFound.getText().toString().startsWith("\"zzzz\"" + home.getString(R.string.arama_icerik_bulunamadi)));
    }

    @Test
    public void leavingTheSearchWhileItLoadsDropsTheAnswer() throws Exception {
        // errors collects errors RxJava cannot deliver, and requests holds tasks scheduled on the
        // io scheduler.
        List<Throwable> errors = new ArrayList<>();
        List<Runnable> requests = new ArrayList<>();
        try {
            openHome();
            view(R.id.imgSearch).performClick();
            idleUntil(() -> view(R.id.imgBack).getVisibility() == View.VISIBLE);
            SearchFragment search = (SearchFragment) home.getSupportFragmentManager().findFragmentById(R.id.searchFragment);
            // The search's request waits until the screen is left.
            RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(requests::add));
            // Errors raised after a subscriber is gone reach this handler instead of the thread's
            // default handler, so the assertion can see them.
            RxJavaPlugins.setErrorHandler(errors::add);
            ((EditText) search.getView().findViewById(R.id.edtSearch)).setText("the");
            search.getView().findViewById(R.id.rlSearch).performClick();
            view(R.id.imgBack).performClick();
            // A detached fragment has no context, which marks that the search screen has been
            // left.
            idleUntil(() -> search.getContext() == null);
            // The queued requests run only now, after the screen is gone, and their answers are
            // posted to the main looper.
            requests.forEach(Runnable::run);
            shadowOf(Looper.getMainLooper()).idle();
            // No error may reach the handler once the answer arrives after the screen has been
            // left.
            assertEquals(List.of(), errors);
        } finally {
            // RxJava plugins are process-wide, so they are reset in finally even when an assertion
            // fails, keeping other tests on the normal schedulers.
            RxJavaPlugins.reset();
        }
    }

    // ------------------------------------------------------------------ consent

    @Test
    public void consentSheetShowsOnTheHomeScreen() throws Exception {
        openHome();
        // The consent dialog is expected to be the latest dialog and to be showing once home has
        // loaded.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof GdprDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
