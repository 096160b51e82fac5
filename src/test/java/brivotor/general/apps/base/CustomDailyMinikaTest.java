/*
 * Drives real screens under Robolectric. A helper taps the home drawer and returns the intent that
 * tap started; each test then starts that screen itself and uses idleUntil to wait for loaded
 * content. The items and child helpers read how many rows or pages a slider or list shows, so the
 * asserts check loaded data and not just views. Several tests steer screens by saving values in
 * Preferences beforehand, such as component lists or an unreachable article address. The splash
 * test switches the configuration id, then sets it back once the splash finishes, and only after
 * that reads the queued intents.
 */
package brivotor.general.apps.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import api.ContentApi;
import brivotor.general.apps.R;
import brivotor.general.apps.utils.Constants;
import brivotor.general.turkuvazgeneralactivitys.ScreensTestBase;
import brivotor.general.turkuvazgeneralwidgets.ColumnistSlider.ColumnistSlider;
import brivotor.general.turkuvazgeneralwidgets.HeadlineSlider.HeadLineSlider;
import brivotor.general.turkuvazgeneralwidgets.NewsList.NewsList;
import brivotor.general.turkuvazgeneralwidgets.NewsPaperSlider.NewsPaperSlider;
import brivotor.sdk.galleryslider.SliderGallery.VideoGallerySlider;
import brivotor.sdk.models.Models.ConfigBase.LeftMenu;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ComponentActivityTypes;
import brivotor.sdk.models.Models.Preferences;

/**
 * The custom page and the daily page, opened from the home screen's drawer, and the Minika landing
 * screen, opened by the splash for a Minika configuration; all against the content API stand-in.
 */
@Config(application = CoreApp.class)
public class CustomDailyMinikaTest extends ScreensTestBase {

    /** The home screen, whose drawer item with the title is tapped: gives the screen it starts. */
    private Intent fromDrawer(String title) {
        // Starts home and then drains every intent it queued while loading, so the next() after
        // the tap returns only what the drawer item opened.
        Activity home = start(CoreHomeActivity.class, new Intent(app, CoreHomeActivity.class));
        while (next() != null) ;
        ExpandableListView menu = home.findViewById(R.id.navLeftMenu);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        // Checks each top-level group. A title that matches several groups taps each of them, and
        // a title that matches none makes the method return next()'s result with no tap done.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (title.equals(((LeftMenu) adapter.getGroup(g)).getTitle())) {
                // performItemClick needs a flat list position, so the group's packed position is
                // converted first; the id argument is simply the group index.
                menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
            }
        }
        return next();
    }

    /** The items a slider or list holds: its first pager's pages or list's rows. */
    private static int items(View view) {
        // Looks up both kinds of view. A pager with an adapter wins, then a list's item count, and
        // otherwise 0, so a view that has not built its adapter yet reads as empty.
        ViewPager pager = find(view, ViewPager.class);
        RecyclerView list = find(view, RecyclerView.class);
        return pager != null && pager.getAdapter() != null ? pager.getAdapter().getCount()
                : list != null && list.getAdapter() != null ? list.getAdapter().getItemCount() : 0;
    }

    private static View child(Activity screen, int frame) {
        ViewGroup group = screen.findViewById(frame);
        // Returns null while the screen has not yet placed a component in the frame.
        return group.getChildCount() > 0 ? group.getChildAt(0) : null;
    }

    @Test
    public void customPageLoadsItsOwnConfigurationWithComponentsDrawerAndTabs() throws Exception {
        Intent intent = fromDrawer("Sport Page");
        assertEquals(CoreCustomActivity.class.getName(), intent.getComponent().getClassName());
        CoreCustomActivity page = start(CoreCustomActivity.class, intent);
        ViewGroup content = page.findViewById(R.id.llCustomAllContentViewPager);
        // This configuration gives six components; waiting for that count avoids reading a
        // half-filled page.
        idleUntil(() -> content.getChildCount() == 6);

        // Each component is added by its own timer, so they may come in any order.
        List<String> components = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            components.add(content.getChildAt(i).getClass().getSimpleName());
        }
        // Sorting by simple name makes the comparison independent of the order the components
        // arrived in.
        components.sort(null);
        assertEquals(List.of("AdsView", "HeadLineSlider", "NewsList", "NewsSnap", "SingleColumnistSlider", "VideoGallerySlider"), components);
        // For the three components that load lists, waiting until each shows at least one item
        // proves that its request was answered.
        for (Class<? extends View> type : List.of(HeadLineSlider.class, VideoGallerySlider.class, NewsList.class)) {
            idleUntil(() -> items(find(content, type)) > 0);
        }
        // Configuration 222's toolbar colour and drawer.
        assertEquals(0xFF0B6E4F, ((ColorDrawable) page.findViewById(R.id.topBarLayout).getBackground()).getColor());
        // Seven groups, with "Football" as the first child of group 1, show that the drawer was
        // built from this page's configuration.
        ExpandableListAdapter drawer = ((ExpandableListView) page.findViewById(R.id.navLeftMenu)).getExpandableListAdapter();
        assertEquals(7, drawer.getGroupCount());
        assertEquals("Sport Home", ((LeftMenu) drawer.getGroup(0)).getTitle());
        assertEquals("Football", ((LeftMenu) drawer.getChild(1, 0)).getTitle());

        TabLayout tabs = page.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Fixtures", tabs.getTabAt(1).getText().toString());
        // Selecting the second tab and letting the looper settle gives the screen time to add its
        // web page.
        tabs.getTabAt(1).select();
        settle();
        // The external tab's page: the WebView the screen adds to the pager after its home page.
        ViewPager pager = page.findViewById(R.id.vpPager);
        // Takes the last pager child, since the web view is added after the home page; that
        // child's first child is the WebView.
        WebView fixtures = (WebView) ((ViewGroup) pager.getChildAt(pager.getChildCount() - 1)).getChildAt(0);
        // Checks the address the WebView was told to load, which is built on base.
        assertEquals(base + "pages/fixtures.html", shadowOf(fixtures).getLastLoadedUrl());
    }

    @Test
    public void dailyPageShowsItsSlidersAndListInBothModes() throws Exception {
        Intent daily = fromDrawer("Daily");
        // Without HAS_CATEGORY_TODAY the daily screen runs its plain mode: authors, newspaper,
        // news slider and list.
        assertFalse(daily.hasExtra("HAS_CATEGORY_TODAY"));
        CoreDailyTakvim a = start(CoreDailyTakvim.class, daily);
        // The root only becomes visible once loading ends, so the frames' components are inspected
        // after that.
        idleUntil(() -> a.findViewById(R.id.nested_dailyRoot).getVisibility() == View.VISIBLE);
        assertTrue(child(a, R.id.frame_dailyAuthorsList) instanceof ColumnistSlider);
        // Authors and newspaper load separately, so both counts are awaited together before the
        // rest is asserted.
        idleUntil(() -> items(child(a, R.id.frame_dailyAuthorsList)) > 0 && items(child(a, R.id.frame_dailyNewsPaper)) > 0);
        assertTrue(items(child(a, R.id.frame_dailyNewsSlider)) > 0);
        assertTrue(child(a, R.id.frame_dailyNewsPaper) instanceof NewsPaperSlider);
        assertTrue(items(child(a, R.id.frame_dailyNewsList)) > 0);
        // The plain mode shows its own title, not the drawer item's.
        assertEquals("Bugünkü Takvim", a.getSupportActionBar().getTitle().toString());

        Intent today = fromDrawer("Today");
        // The Today item sets the flag, which switches the same screen to its category mode: the
        // slider becomes a HeadLineSlider and the title is the drawer item's.
        assertTrue(today.getBooleanExtra("HAS_CATEGORY_TODAY", false));
        CoreDailyTakvim b = start(CoreDailyTakvim.class, today);
        idleUntil(() -> b.findViewById(R.id.nested_dailyRoot).getVisibility() == View.VISIBLE);
        idleUntil(() -> items(child(b, R.id.frame_dailyNewsSlider)) > 0 && items(child(b, R.id.frame_dailyNewsPaper)) > 0);
        assertTrue(child(b, R.id.frame_dailyNewsSlider) instanceof HeadLineSlider);
        assertTrue(items(child(b, R.id.frame_dailyNewsList)) > 0);
        assertEquals("Today", b.getSupportActionBar().getTitle().toString());
    }

    /** The custom page over the stored component list, its configuration address giving nothing it can use. */
    private CoreCustomActivity customPage(String components) {
        // A null list saves nothing, so the page meets whatever component list is already stored,
        // or none at all.
        if (components != null) {
            // Any {base} placeholder in the JSON is replaced with the live base address before
            // storing.
            Preferences.save(app, ApiListEnums.CUSTOM_HOME_SCREEN_COMPONENT_JSON.getType(), components.replace("{base}", base));
        }
        // The configuration address points at ipcheck, whose answer the page cannot use, so the
        // page falls back on the stored components.
        Preferences.save(app, "customPageApiLink", base + "ipcheck");
        return start(CoreCustomActivity.class, new Intent(app, CoreCustomActivity.class));
    }

    @Test
    public void customPageWithoutTabsFinishesLoadingPagesOnAndOpensTheAuthors() throws Exception {
        String grid = "{\"name\":\"comGridNews\",\"active\":true,\"apiPath\":\"{base}articles?cid=1001\",\"newsListType\":\"grid1x1List\"}";
        String noActiveTab = "{\"name\":\"comViewPager\",\"active\":true,\"topBarItems\":[{\"active\":false,\"title\":\"Sport\",\"type\":\"home\"}]}";
        // No stored list, a pager without an active tab, no pager: the spinner stops, pull to
        // refresh comes on and the components show on the plain page.
        CoreCustomActivity page = null;
        // Runs three cases in turn, each on a fresh page: nothing stored, a pager whose only tab
        // is inactive, and a lone grid. The page variable keeps the last page, which is the one
        // with the grid.
        for (String components : new String[]{null, "[" + noActiveTab + "," + grid + "]", "[" + grid + "]"}) {
            SwipeRefreshLayout refresh = (page = customPage(components)).findViewById(R.id.swipeContainer);
            // Both conditions must hold, so a stopped spinner alone does not count as a finished
            // load.
            idleUntil(() -> !refresh.isRefreshing() && refresh.isEnabled());
            assertEquals(View.VISIBLE, page.findViewById(R.id.nested_customFragment).getVisibility());
        }
        // The end of the page brings the grid's next page.
        NestedScrollView scroll = page.findViewById(R.id.nested_customFragment);
        // Paging needs content taller than the scroll view, or its end cannot be reached, so the
        // wait covers both rows and overflow.
        idleUntil(() -> items(find(scroll, NewsList.class)) > 0 && scroll.getChildAt(0).getHeight() > scroll.getHeight());
        int first = items(find(scroll, NewsList.class));
        // Scrolling down the full child height reaches the end, which asks for the grid's next
        // page.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        idleUntil(() -> items(find(scroll, NewsList.class)) > first);

        ((BottomNavigationView) page.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.navigation_authors);
        // Checked without any wait, so the tab must show the authors layout at once.
        assertEquals(View.VISIBLE, page.findViewById(R.id.linearLayoutAuthorsList).getVisibility());
    }

    @Test
    public void leavingASecondScreenKeepsTheAppMarkedOpenUntilTheLastCloses() {
        // setup runs create, start and resume, so home begins as the screen in front.
        ActivityController<CoreHomeActivity> home = Robolectric.buildActivity(CoreHomeActivity.class).setup();
        // Tries both a different screen and a second home instance as the second screen.
        for (Class<? extends Activity> screen : List.of(CoreCustomActivity.class, CoreHomeActivity.class)) {
            home.pause().stop();
            ActivityController<? extends Activity> second = Robolectric.buildActivity(screen).setup();
            // Marks the second screen as not the task root, as a screen opened over home would be.
            shadowOf(second.get()).setIsTaskRoot(false);
            // Back: the first screen shows again before the second is destroyed.
            second.get().onBackPressed();
            second.pause();
            // Home resumes before the second screen stops and is destroyed, and appIsOpen must
            // stay true through that sequence.
            home.restart().resume();
            second.stop().destroy();
            assertTrue(Preferences.getBoolean(app, "appIsOpen", false));
        }
        home.pause().stop().destroy();
        // The flag turns false only once the last screen is destroyed; the default of true makes a
        // missing value fail.
        assertFalse(Preferences.getBoolean(app, "appIsOpen", true));
    }

    @Test
    public void dailyPagesPageOnAndShowWhatCameWhenAnAnswerFailsOrIsEmpty() throws Exception {
        // cid and nameForUrl let the daily screen load a category's list directly, without the
        // drawer.
        Intent daily = new Intent(app, CoreDailyTakvim.class).putExtra("cid", "1001").putExtra("nameForUrl", "daily");
        // Without category components the end of the page brings the list's next page.
        CoreDailyTakvim a = start(CoreDailyTakvim.class, daily);
        NestedScrollView root = a.findViewById(R.id.nested_dailyRoot);
        // Waits for overflow as well as visibility, since only content taller than the root can be
        // scrolled to its end.
        idleUntil(() -> root.getVisibility() == View.VISIBLE && root.getChildAt(0).getHeight() > root.getHeight());
        int first = items(child(a, R.id.frame_dailyNewsList));
        root.scrollTo(0, root.getChildAt(0).getHeight());
        idleUntil(() -> items(child(a, R.id.frame_dailyNewsList)) > first);
        int second = items(child(a, R.id.frame_dailyNewsList));
        // A second scroll proves that paging goes on past page two, not just once.
        root.scrollTo(0, root.getChildAt(0).getHeight());
        idleUntil(() -> items(child(a, R.id.frame_dailyNewsList)) > second);

        // A failed list request still ends the loading.
        Preferences.save(app, ApiListEnums.ARTICLES_BY_DAILY_TAKVIM.getType(), "http://127.0.0.1:1/articles");
        // The stored article address uses loopback port 1, where nothing listens, so the list
        // request fails; the screen must still become visible.
        CoreDailyTakvim b = start(CoreDailyTakvim.class, daily);
        idleUntil(() -> b.findViewById(R.id.nested_dailyRoot).getVisibility() == View.VISIBLE);

        // Headlines answering without articles: the slider goes and the list shows.
        Preferences.save(app, ApiListEnums.CATEGORY_TODAY_COMPONENT_JSON.getType(), ("[{\"name\":\"comHeadlines\",\"active\":true,"
                + "\"apiPath\":\"{base}search?key=zzzz&type=news\"},{\"name\":\"comGridNews\",\"active\":true,\"apiPath\":\"{base}articles\"}]").replace("{base}", base));
        // The stored list holds a headlines component whose search returns no articles, then a
        // grid; the flag makes the screen read these category components.
        CoreDailyTakvim c = start(CoreDailyTakvim.class, daily.putExtra("HAS_CATEGORY_TODAY", true));
        NestedScrollView today = c.findViewById(R.id.nested_dailyRoot);
        idleUntil(() -> today.getVisibility() == View.VISIBLE && today.getChildAt(0).getHeight() > today.getHeight());
        assertEquals(View.GONE, c.findViewById(R.id.frame_dailyNewsSlider).getVisibility());
        // A next page that fails to come leaves the list shown.
        ContentApi.stop();
        // With the content API stopped, the page request this scroll triggers fails.
        today.scrollTo(0, today.getChildAt(0).getHeight());
        // Two settles let the failed request and its answer on the main thread both run out before
        // the check.
        settle();
        settle();
        assertEquals(View.VISIBLE, c.findViewById(R.id.frame_dailyNewsList).getVisibility());
    }

    @Test
    public void minikaButtonsOpenTheLiveStreamsAboutContactAndShare() throws Exception {
        // Gives the telephony service an operator name before the splash starts.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperatorName("Operator");
        // Switches the config id only for the splash run, and sets it back to ANEWS_ID once the
        // splash finishes.
        CoreApp.getSettings().setConfigId(Constants.MINIKA_TV_ID);
        Activity splash = start(CoreSplashActivity.class, new Intent(app, CoreSplashActivity.class));
        // When isFinishing is true, the splash has chosen and queued its next screen.
        idleUntil(splash::isFinishing);
        CoreApp.getSettings().setConfigId(Constants.ANEWS_ID);
        List<String> screens = new ArrayList<>();
        // Collects every queued intent; the landing screen must be among them and the home screen
        // must not.
        for (Intent i = next(); i != null; i = next()) {
            screens.add(i.getComponent().getClassName());
        }
        assertTrue(screens.contains(MinikaMainActivity.class.getName()));
        assertFalse(screens.contains(CoreHomeActivity.class.getName()));
        Activity minika = start(MinikaMainActivity.class, new Intent(app, MinikaMainActivity.class));

        minika.findViewById(R.id.llPlay).performClick();
        // opened() yields the next screen's name followed by its address, with the base address
        // written as {base}.
        assertEquals("JwPlayerActivity {base}live/minikacocuk.m3u8", opened());
        minika.findViewById(R.id.llPlay2).performClick();
        assertEquals("JwPlayerActivity {base}live/minikago.m3u8", opened());
        minika.findViewById(R.id.llAboutUs).performClick();
        assertTrue(opened().startsWith("BrivotorBaseComponentActivity"));
        // lastOpened holds the intent behind the last opened() call, so its extras can be checked.
        assertEquals(ComponentActivityTypes.CATEGORY_KUNYE, lastOpened.getSerializableExtra("activityType"));
        assertTrue(lastOpened.getStringExtra("apiPath").contains("static/about"));
        minika.findViewById(R.id.llContact).performClick();
        assertTrue(opened().startsWith("BrowserActivity"));
        assertTrue(lastOpened.getStringExtra("url").startsWith(minika.getString(R.string.contact_us_url_pid) + "90"));
        minika.findViewById(R.id.llShare).performClick();
        opened();
        // Sharing goes through a chooser, whose EXTRA_INTENT holds the actual ACTION_SEND intent.
        Intent share = lastOpened.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Minika Çocuk ve Minika Go"));

        // A stored settings menu without a contact item: the button opens nothing.
        Preferences.save(app, ApiListEnums.SETTINGS_MENU_JSON.getType(), "[]");
        // An empty stored settings menu leaves the contact button without a target, so no intent
        // is queued.
        start(MinikaMainActivity.class, new Intent(app, MinikaMainActivity.class)).findViewById(R.id.llContact).performClick();
        assertNull(next());
    }
}
