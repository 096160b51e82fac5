/*
 * Tests the category screen, BrivotorBaseComponentActivity, by starting it with the extras a
 * drawer entry sends, after the base class has launched the app against the local ContentApi
 * server. Each test builds a page with page() and waits with grid() until the page's NewsList has
 * an adapter. It then checks which widgets the page added, the toolbar title, how many article
 * cards the list binds, paging when scrolled to the end, category tab switches, and the intent a
 * tapped card starts, as summarised by opened(). Static pages are checked for their text block or
 * web view instead of a grid.
 */
package brivotor.general.turkuvazgeneralactivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import api.ContentApi;
import brivotor.general.turkuvazgeneralwidgets.CategoryTabs.CategoryTabs;
import brivotor.general.turkuvazgeneralwidgets.HeadlineSlider.HeadLineSlider;
import brivotor.general.turkuvazgeneralwidgets.LastMinute.LastMinute;
import brivotor.general.turkuvazgeneralwidgets.NewsList.NewsList;
import brivotor.general.turkuvazgeneralwidgets.SpecialContent.StaticPageContent;
import brivotor.general.turkuvazgeneralwidgets.TvStream.TvStreamSlider;
import brivotor.sdk.global.LollipopFixedWebView;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ComponentActivityTypes;

/**
 * Extending ScreensTestBase gives each test a freshly started server and app launch, and every
 * page started through start() is paused, stopped and destroyed after the test.
 */
public class CategoryPagesTest extends ScreensTestBase {

    /** A category page as the drawer opens it. */
    private BrivotorBaseComponentActivity page(ComponentActivityTypes type, ApiListEnums api, String cid, String title, String nameForUrl) {
        // isStatickPage follows the enum constant's name: STATIC_KUNYE_JSON gives true,
        // ARTICLE_BY_CATEGORY gives false. The selected position is always 0, so the page opens on
        // the tab of the category it was given.
        return start(BrivotorBaseComponentActivity.class, new Intent(app, BrivotorBaseComponentActivity.class)
                .putExtra("apiPath", api.getApi(app)).putExtra("categoryID", cid).putExtra("toolbarTitle", title)
                .putExtra("nameForUrl", nameForUrl).putExtra("selectedCategoryPosition", 0).putExtra("activityType", type)
                .putExtra("isStatickPage", api.name().startsWith("STATIC_"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The page's grid list once its first page is shown (after a tab switch: a new one). */
    private NewsList grid(BrivotorBaseComponentActivity page, NewsList old) throws InterruptedException {
        // Search below this container and not the whole window, so the category tab strip and
        // toolbar are never matched.
        LinearLayout content = page.findViewById(R.id.ly_homeAllContent);
        // Comparing with old by identity makes a tab switch wait for the rebuilt grid rather than
        // return the previous category's list still attached; passing null accepts the first list
        // found. A non-null adapter means the first page has been bound.
        idleUntil(() -> find(content, NewsList.class) != null && find(content, NewsList.class) != old
                && find(content, NewsList.class).getAdapter() != null);
        return find(content, NewsList.class);
    }

    private String title(BrivotorBaseComponentActivity page) {
        // Reads the title the page set on its support action bar, such as "Haber - World" for a
        // news page titled World.
        return page.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void newsPageShowsItsComponentsPagesOnScrollSwitchesCategoryAndOpensArticles() throws Exception {
        BrivotorBaseComponentActivity page = page(ComponentActivityTypes.CATEGORY_NEWS, ApiListEnums.ARTICLE_BY_CATEGORY, "1001", "World", "world");
        NewsList list = grid(page, null);
        LinearLayout content = page.findViewById(R.id.ly_homeAllContent);
        assertNotNull(find(content, LastMinute.class));
        assertNotNull(find(content, HeadLineSlider.class));
        assertEquals("Haber - World", title(page));
        // The first page of the category's articles binds ten visible cards.
        assertEquals(10, cards(list).size());

        // Scrolling to the end of the page loads the list's next page.
        NestedScrollView scroll = page.findViewById(R.id.nested_homeFragment);
        // Until the content is taller than the viewport, scrolling to the end would not move the
        // view and no next-page load could start.
        idleUntil(() -> scroll.getChildAt(0).getHeight() > scroll.getHeight());
        // Scrolling to the child's full height clamps to the largest scroll offset, so this
        // reaches the bottom however tall the page is.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // Twenty cards means the second page of ten was appended to the same list object, not
        // swapped for a new list.
        idleUntil(() -> cards(list).size() == 20);

        // The category tabs: Business rebuilds the page for its category and retitles it.
        TabLayout tabs = (TabLayout) find(page.findViewById(R.id.ly_categorySlideMenu), CategoryTabs.class).getChildAt(0);
        // The tab strip's TabLayout is the first child of CategoryTabs, and its selected tab
        // matches the category the page was opened with.
        assertEquals("World", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        tabs.getTabAt(1).select();
        // Passing the World list as old makes the wait return only Business's new grid.
        NewsList business = grid(page, list);
        assertEquals("Haber - Business", title(page));
        assertEquals(5, cards(business).size());
        cards(business).get(0).performClick();
        // opened() gives the screen's simple class name and the article id; nothing follows the id
        // because this article has no external link.
        assertEquals("SliderPagesActivity 10026", opened());
    }

    @Test
    public void aTabChosenBeforeThePageIsBuiltShowsOnlyItsCategory() throws Exception {
        BrivotorBaseComponentActivity page = page(ComponentActivityTypes.CATEGORY_NEWS, ApiListEnums.ARTICLE_BY_CATEGORY, "1001", "World", "world");
        LinearLayout menu = page.findViewById(R.id.ly_categorySlideMenu);
        // Waits only for the tabs, so the tab is chosen while World's grid may still be loading.
        idleUntil(() -> find(menu, CategoryTabs.class) != null);
        ((TabLayout) find(menu, CategoryTabs.class).getChildAt(0)).getTabAt(1).select();
        // Business (5 articles) is shown once its grid is added, after World's would have been.
        LinearLayout content = page.findViewById(R.id.ly_homeAllContent);
        // The check scans direct children for a list with five cards, because World's list may
        // appear or be dropped first.
        idleUntil(() -> children(content, NewsList.class).stream().anyMatch(list -> list.getAdapter() != null && cards(list).size() == 5));
        // One grid and one LastMinute widget prove the page was rebuilt once for Business and not
        // stacked on top of World's components.
        assertEquals(1, children(content, NewsList.class).size());
        assertEquals(1, children(content, LastMinute.class).size());
    }

    /**
     * Unlike find(), which stops at the first match anywhere in the tree, this counts only direct
     * children of content, so it can detect a duplicate component.
     */
    private static <T extends View> List<T> children(LinearLayout content, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                found.add(type.cast(content.getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void aFailedNextPageHidesTheProgress() throws Exception {
        BrivotorBaseComponentActivity page = page(ComponentActivityTypes.CATEGORY_NEWS, ApiListEnums.ARTICLE_BY_CATEGORY, "1001", "World", "world");
        NewsList list = grid(page, null);
        NestedScrollView scroll = page.findViewById(R.id.nested_homeFragment);
        idleUntil(() -> scroll.getChildAt(0).getHeight() > scroll.getHeight());
        // Stopping the server after the first page has loaded makes only the next-page request
        // fail.
        ContentApi.stop();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        View progress = page.findViewById(R.id.pb_loadMoreHomeFragment);
        // The load-more progress shows as soon as the scroll reaches the end, before the request
        // finishes.
        assertEquals(View.VISIBLE, progress.getVisibility());
        idleUntil(() -> progress.getVisibility() == View.GONE);
        // Once the content comes back, the next scroll to the end loads page 2.
        ContentApi.start(ContentApi.PORT);
        // Scrolling to the top first is needed because scrollTo to the offset the view already has
        // changes nothing and would not notify the page of a new scroll to the end.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // Reaching 20 shows that the failed load left paging able to request page 2 again.
        idleUntil(() -> cards(list).size() == 20);
    }

    @Test
    public void videoProgrammeAndGalleryPagesOpenTheirItems() throws Exception {
        BrivotorBaseComponentActivity video = page(ComponentActivityTypes.CATEGORY_VIDEO, ApiListEnums.VIDEO_BY_CATEGORY, "2001", "News Videos", "news-videos");
        // The second card of the video category opens article 20002 in the slider.
        cards(grid(video, null)).get(1).performClick();
        assertEquals("SliderPagesActivity 20002", opened());
        assertEquals("Video - News Videos", title(video));
        assertNotNull(find(video.findViewById(R.id.ly_homeAllContent), TvStreamSlider.class));

        // The programmes page uses the same video endpoint as the video page but a different
        // screen type and category id.
        BrivotorBaseComponentActivity programme = page(ComponentActivityTypes.CATEGORY_PROGRAMS, ApiListEnums.VIDEO_BY_CATEGORY, "4001", "Morning Show", "morning-show");
        cards(grid(programme, null)).get(0).performClick();
        assertEquals("SliderPagesActivity 20016", opened());

        BrivotorBaseComponentActivity gallery = page(ComponentActivityTypes.CATEGORY_GALLERY, ApiListEnums.GALLERIES_BY_CATEGORY, "3001", "World in Pictures", "world-in-pictures");
        cards(grid(gallery, null)).get(2).performClick();
        // The gallery article carries an external link, so opened() appends it after the id.
        assertEquals("SliderPagesActivity 30003 gallery://30003", opened());
        assertEquals("Galeri - World in Pictures", title(gallery));
    }

    @Test
    public void staticPagesShowTheirContent() throws Exception {
        String[] titles = {"Imprint", "Data Policy"};
        ComponentActivityTypes[] types = {ComponentActivityTypes.CATEGORY_KUNYE, ComponentActivityTypes.CATEGORY_VERI_POLITIKASI};
        ApiListEnums[] keys = {ApiListEnums.STATIC_KUNYE_JSON, ApiListEnums.STATIC_VERI_POLITIKASI_JSON};
        for (int i = 0; i < titles.length; i++) {
            // Static pages get category id "0" and an empty URL name.
            BrivotorBaseComponentActivity page = page(types[i], keys[i], "0", titles[i], "");
            LinearLayout content = page.findViewById(R.id.ly_homeAllContent);
            // Waits for the block to become visible as well as to exist, because the title is only
            // checked once the content is shown.
            idleUntil(() -> find(content, StaticPageContent.class) != null && find(content, StaticPageContent.class).getVisibility() == View.VISIBLE);
            StaticPageContent text = find(content, StaticPageContent.class);
            // Both the block's title view and the toolbar are expected to show the title passed in
            // the intent.
            assertEquals(titles[i], ((TextView) text.findViewById(R.id.tv_staticPageTitle)).getText().toString());
            assertEquals(titles[i], title(page));
        }
        // The privacy notice is a web page.
        BrivotorBaseComponentActivity privacy = page(ComponentActivityTypes.CATEGORY_GIZLILIK_BILDIRIMI, ApiListEnums.STATIC_GIZLILIK_BILDIRIMI_JSON, "0", "Privacy Notice", "");
        LinearLayout content = privacy.findViewById(R.id.ly_homeAllContent);
        idleUntil(() -> find(content, LollipopFixedWebView.class) != null);
        // The privacy notice loads a URL on the server's base address rather than text from the
        // stored JSON.
        assertEquals(base + "v1/link/privacy", shadowOf(find(content, LollipopFixedWebView.class)).getLastLoadedUrl());
    }
}
