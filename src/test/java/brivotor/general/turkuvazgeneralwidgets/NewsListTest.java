/*
 * Robolectric tests for NewsList paging, for its error and retry path through a LoadStatus view,
 * and for HeadLineSlider. newsList builds a list from mPath and category 1001, wires its status
 * callbacks to the given LoadStatus and counts successes in mSuccesses. The paging test uses
 * mSuccesses to know when the last page has answered. mPath is read each time newsList runs, so
 * changing it between builds changes the endpoint the next list requests.
 */
package brivotor.general.turkuvazgeneralwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.Ads.AdsView;
import brivotor.general.turkuvazgeneralwidgets.HeadlineSlider.HeadLineSlider;
import brivotor.general.turkuvazgeneralwidgets.NewsList.NewsList;
import brivotor.general.turkuvazgeneralwidgets.SuccessOrErrorBar.LoadStatus;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.GlobalModels.Article;
import androidx.viewpager.widget.ViewPager;

/**
 * The article list and the headline slider against the stand-in (category 1001 holds 25 news,
 * served 10 a page; there are 6 headlines).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest extends WidgetTestBase {

    /**
     * The number of onSuccess calls so far, one per page that loaded.
     */
    private int mSuccesses;
    /**
     * The endpoint path that newsList appends to base. The error test switches it between builds.
     */
    private String mPath = "articles";

    /** Built as the last-minute screen builds it: load-more on, status to a LoadStatus. */
    private NewsList newsList(LoadStatus status, boolean showCaseAds) {
        NewsList list = new NewsList(activity);
        list.setShowCaseAds(showCaseAds);
        list.setApiPath(base + mPath);
        list.setCategoryID("1001");
        // With load-more on, binding the last row requests the next page. The paging test relies
        // on this.
        list.setOnLoadMoreMode(true);
        list.setOnStatusListener(new NewsList.onStatusListener() {
            public void onStartLoad() {
            }

            public void onSuccess() {
                mSuccesses++;
                status.loadStatusSuccess();
            }

            public void onError(String message) {
                // The error message is dropped, and LoadStatus is given an empty string.
                status.loadStatusError("");
            }
        });
        list.setOnSelectedNewsListener(this::tapped);
        // init is called before the list is attached, so the request may already be running when
        // the frame lays it out.
        list.init(false);
        frame.addView(list);
        return list;
    }

    @Test
    public void listPagesOnLoadMoreUntilTheLastPageAndReportsTaps() throws Exception {
        NewsList list = newsList(new LoadStatus(activity), true);
        idleUntil(() -> list.getAdapter() != null);
        // Each page of 10 (then 5) news ends with a showcase ad slot.
        assertEquals(11, list.getAdapter().getItemCount());

        // Binding the last row asks for the next page, until the third (last) one.
        for (int rows : new int[]{22, 28}) {
            // Each layout binds the current last row, which asks for the next page. Counts: 11 +
            // (10 + slot) = 22, then 22 + (5 + slot) = 28.
            layout(list);
            idleUntil(() -> list.getAdapter().getItemCount() == rows);
        }
        // One more layout after the last page. The wait, settle and recheck show that no fourth
        // request added rows or successes.
        layout(list);
        idleUntil(() -> mSuccesses == 3);
        settle();
        assertEquals(28, list.getAdapter().getItemCount());
        assertEquals(3, mSuccesses);

        layout(list);
        // Page 2 fills rows 11 to 20 with news, so row 21 is its showcase slot, of view type 0,
        // whose frame holds an AdsView.
        FrameLayout slot = (FrameLayout) list.getLayoutManager().findViewByPosition(21);
        assertEquals(0, list.getAdapter().getItemViewType(21));
        assertTrue(slot.getChildAt(0) instanceof AdsView);
        // Page 3 starts at row 22, so row 23 is its second news item.
        View row = list.getLayoutManager().findViewByPosition(23);
        assertEquals("Drought hits harvest in the north", ((TextView) row.findViewById(R.id.tv_newsDescription)).getText().toString());
        row.findViewById(R.id.card_newsRoot).performClick();
        assertEquals(23, tappedIndex);
        // The reported list holds an entry for every row, slots included, so tappedIndex and the
        // list index both equal the adapter position 23.
        assertEquals("10022", ((Article) tappedList.get(23)).getId());
        assertEquals(ClickViewType.NEWS_INFINITY_LIST, tappedType);
    }

    @Test
    public void errorShowsLoadStatusAndRetryReloads() throws Exception {
        // The first request fails (the stand-in has no such list), the retry asks for the news.
        mPath = "no-such-list";
        LoadStatus status = new LoadStatus(activity);
        frame.addView(status);
        // The list is held in a one-element array, so the retry lambda can replace it and the test
        // then reads the newest list.
        NewsList[] list = {newsList(status, false)};
        // As on the last-minute screen, retry builds the list again.
        status.setOnLoadTryAgain(() -> list[0] = newsList(status, false));
        idleUntil(() -> status.findViewById(R.id.ly_loadStatusError).getVisibility() == View.VISIBLE);
        // The failed first request leaves the list with no adapter.
        assertEquals(null, list[0].getAdapter());

        // The path is switched back before the retry, so the rebuilt list requests the working
        // endpoint.
        mPath = "articles";
        status.findViewById(R.id.btn_loadStatusTryAgain).performClick();
        idleUntil(() -> list[0].getAdapter() != null && status.getVisibility() == View.GONE);
        // With showcase ads off, the first page is ten rows and has no slot.
        assertEquals(10, list[0].getAdapter().getItemCount());
    }

    @Test
    public void headlineSliderShowsItsHeadlinesAndReportsTaps() throws Exception {
        HeadLineSlider slider = new HeadLineSlider(activity);
        slider.setApiPath(base + "headlines");
        slider.setOnSelectedNewsListener(this::tapped);
        slider.setAutoSlide(true);
        slider.setTitleVisible(true);
        slider.init();
        frame.addView(slider);
        ViewPager pager = slider.findViewById(R.id.pager);
        idleUntil(() -> pager.getAdapter() != null);
        layout(slider);
        assertEquals(6, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        assertEquals("Leaders gather for climate summit in Geneva", ((TextView) page.findViewById(R.id.tv_galleryTitle)).getText().toString());
        // A click on the page view itself, not on an inner card, reports the tap.
        page.performClick();
        assertEquals(0, tappedIndex);
        assertEquals(ClickViewType.HEADLINE_SLIDER, tappedType);

        // Auto-slide turns to the next headline.
        idleUntil(() -> pager.getCurrentItem() == 1);

        // The daily page gives the headlines itself.
        ArrayList<Article> given = new ArrayList<>(((ArrayList<Article>) tappedList).subList(0, 2));
        HeadLineSlider daily = new HeadLineSlider(activity);
        daily.setOnSelectedNewsListener(this::tapped);
        // initWithData takes the articles directly, and no API path is set.
        daily.initWithData(given);
        frame.addView(daily);
        layout(daily);
        ViewPager dailyPager = daily.findViewById(R.id.pager);
        assertEquals(2, dailyPager.getAdapter().getCount());
        dailyPager.getChildAt(1).performClick();
        // assertSame checks that the reported item is the very object given to initWithData.
        assertSame(given.get(1), tappedList.get(tappedIndex));
    }
}
