package brivotor.general.apps.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import brivotor.general.apps.R;
import brivotor.general.apps.utils.Constants;
import brivotor.general.turkuvazgeneralactivitys.ScreensTestBase;
import brivotor.general.turkuvazgeneralwidgets.ColumnistSlider.ColumnistSlider;
import brivotor.general.turkuvazgeneralwidgets.HeadlineSlider.HeadLineSlider;
import brivotor.general.turkuvazgeneralwidgets.NewsList.NewsList;
import brivotor.general.turkuvazgeneralwidgets.NewsPaperSlider.NewsPaperSlider;
import brivotor.sdk.galleryslider.SliderGallery.VideoGallerySlider;
import brivotor.sdk.models.Models.ConfigBase.LeftMenu;
import brivotor.sdk.models.Models.Enums.ComponentActivityTypes;

/**
 * The custom page and the daily page, opened from the home screen's drawer, and the Minika landing
 * screen, opened by the splash for a Minika configuration; all against the content API stand-in.
 */
@Config(application = CoreApp.class)
public class CustomDailyMinikaTest extends ScreensTestBase {

    /** The home screen, whose drawer item with the title is tapped: gives the screen it starts. */
    private Intent fromDrawer(String title) {
        Activity home = start(CoreHomeActivity.class, new Intent(app, CoreHomeActivity.class));
        while (next() != null) ;
        ExpandableListView menu = home.findViewById(R.id.navLeftMenu);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (title.equals(((LeftMenu) adapter.getGroup(g)).getTitle())) {
                menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
            }
        }
        return next();
    }

    /** The items a slider or list holds: its first pager's pages or list's rows. */
    private static int items(View view) {
        ViewPager pager = find(view, ViewPager.class);
        RecyclerView list = find(view, RecyclerView.class);
        return pager != null && pager.getAdapter() != null ? pager.getAdapter().getCount()
                : list != null && list.getAdapter() != null ? list.getAdapter().getItemCount() : 0;
    }

    private static View child(Activity screen, int frame) {
        ViewGroup group = screen.findViewById(frame);
        return group.getChildCount() > 0 ? group.getChildAt(0) : null;
    }

    @Test
    public void customPageLoadsItsOwnConfigurationWithComponentsDrawerAndTabs() throws Exception {
        Intent intent = fromDrawer("Sport Page");
        assertEquals(CoreCustomActivity.class.getName(), intent.getComponent().getClassName());
        CoreCustomActivity page = start(CoreCustomActivity.class, intent);
        ViewGroup content = page.findViewById(R.id.llCustomAllContentViewPager);
        idleUntil(() -> content.getChildCount() == 6);

        // Each component is added by its own timer, so they may come in any order.
        List<String> components = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            components.add(content.getChildAt(i).getClass().getSimpleName());
        }
        components.sort(null);
        assertEquals(List.of("AdsView", "HeadLineSlider", "NewsList", "NewsSnap", "SingleColumnistSlider", "VideoGallerySlider"), components);
        for (Class<? extends View> type : List.of(HeadLineSlider.class, VideoGallerySlider.class, NewsList.class)) {
            idleUntil(() -> items(find(content, type)) > 0);
        }
        // Configuration 222's toolbar colour and drawer.
        assertEquals(0xFF0B6E4F, ((ColorDrawable) page.findViewById(R.id.topBarLayout).getBackground()).getColor());
        ExpandableListAdapter drawer = ((ExpandableListView) page.findViewById(R.id.navLeftMenu)).getExpandableListAdapter();
        assertEquals(7, drawer.getGroupCount());
        assertEquals("Sport Home", ((LeftMenu) drawer.getGroup(0)).getTitle());
        assertEquals("Football", ((LeftMenu) drawer.getChild(1, 0)).getTitle());

        TabLayout tabs = page.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Fixtures", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        settle();
        // The external tab's page: the WebView the screen adds to the pager after its home page.
        ViewPager pager = page.findViewById(R.id.vpPager);
        WebView fixtures = (WebView) ((ViewGroup) pager.getChildAt(pager.getChildCount() - 1)).getChildAt(0);
        assertEquals(base + "pages/fixtures.html", shadowOf(fixtures).getLastLoadedUrl());
    }

    @Test
    public void dailyPageShowsItsSlidersAndListInBothModes() throws Exception {
        Intent daily = fromDrawer("Daily");
        assertFalse(daily.hasExtra("HAS_CATEGORY_TODAY"));
        CoreDailyTakvim a = start(CoreDailyTakvim.class, daily);
        idleUntil(() -> a.findViewById(R.id.nested_dailyRoot).getVisibility() == View.VISIBLE);
        assertTrue(child(a, R.id.frame_dailyAuthorsList) instanceof ColumnistSlider);
        idleUntil(() -> items(child(a, R.id.frame_dailyAuthorsList)) > 0 && items(child(a, R.id.frame_dailyNewsPaper)) > 0);
        assertTrue(items(child(a, R.id.frame_dailyNewsSlider)) > 0);
        assertTrue(child(a, R.id.frame_dailyNewsPaper) instanceof NewsPaperSlider);
        assertTrue(items(child(a, R.id.frame_dailyNewsList)) > 0);
        assertEquals("Bugünkü Takvim", a.getSupportActionBar().getTitle().toString());

        Intent today = fromDrawer("Today");
        assertTrue(today.getBooleanExtra("HAS_CATEGORY_TODAY", false));
        CoreDailyTakvim b = start(CoreDailyTakvim.class, today);
        idleUntil(() -> b.findViewById(R.id.nested_dailyRoot).getVisibility() == View.VISIBLE);
        idleUntil(() -> items(child(b, R.id.frame_dailyNewsSlider)) > 0 && items(child(b, R.id.frame_dailyNewsPaper)) > 0);
        assertTrue(child(b, R.id.frame_dailyNewsSlider) instanceof HeadLineSlider);
        assertTrue(items(child(b, R.id.frame_dailyNewsList)) > 0);
        assertEquals("Today", b.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void minikaButtonsOpenTheLiveStreamsAboutContactAndShare() throws Exception {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperatorName("Operator");
        CoreApp.getSettings().setConfigId(Constants.MINIKA_TV_ID);
        Activity splash = start(CoreSplashActivity.class, new Intent(app, CoreSplashActivity.class));
        idleUntil(splash::isFinishing);
        CoreApp.getSettings().setConfigId(Constants.ANEWS_ID);
        List<String> screens = new ArrayList<>();
        for (Intent i = next(); i != null; i = next()) {
            screens.add(i.getComponent().getClassName());
        }
        assertTrue(screens.contains(MinikaMainActivity.class.getName()));
        assertFalse(screens.contains(CoreHomeActivity.class.getName()));
        Activity minika = start(MinikaMainActivity.class, new Intent(app, MinikaMainActivity.class));

        minika.findViewById(R.id.llPlay).performClick();
        assertEquals("JwPlayerActivity {base}live/minikacocuk.m3u8", opened());
        minika.findViewById(R.id.llPlay2).performClick();
        assertEquals("JwPlayerActivity {base}live/minikago.m3u8", opened());
        minika.findViewById(R.id.llAboutUs).performClick();
        assertTrue(opened().startsWith("BrivotorBaseComponentActivity"));
        assertEquals(ComponentActivityTypes.CATEGORY_KUNYE, lastOpened.getSerializableExtra("activityType"));
        assertTrue(lastOpened.getStringExtra("apiPath").contains("static/about"));
        minika.findViewById(R.id.llContact).performClick();
        assertTrue(opened().startsWith("BrowserActivity"));
        assertTrue(lastOpened.getStringExtra("url").startsWith(minika.getString(R.string.contact_us_url_pid) + "90"));
        minika.findViewById(R.id.llShare).performClick();
        opened();
        Intent share = lastOpened.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Minika Çocuk ve Minika Go"));
    }
}
