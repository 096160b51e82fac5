/*
 * Robolectric tests for the newspaper slider and for the notifications, programmes, TV series and
 * series lists. Each test either drives an adapter directly through the base class's bound, hasAd,
 * recycledBeforeItsImage and insertions helpers, or attaches a widget to the shared frame. For a
 * widget, the test waits on the looper until its adapter has the expected row count, then lays
 * every row out. A performClick fills the base class's tappedList, tappedIndex and tappedType, and
 * the assertions that follow read those fields straight away.
 */
package brivotor.general.turkuvazgeneralwidgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import brivotor.general.turkuvazgeneralwidgets.NewsPaperSlider.NewsPaperSlider;
import brivotor.general.turkuvazgeneralwidgets.NotificationsNews.NotificationsNews;
import brivotor.general.turkuvazgeneralwidgets.Programmes.Programmes;
import brivotor.general.turkuvazgeneralwidgets.Programmes.ProgrammesAdapter;
import brivotor.general.turkuvazgeneralwidgets.SeriesList.Adapter.SeriesListAdapter;
import brivotor.general.turkuvazgeneralwidgets.SeriesList.SeriesList;
import brivotor.general.turkuvazgeneralwidgets.TvSeries.Adapter.TvSeriesAdapter;
import brivotor.general.turkuvazgeneralwidgets.TvSeries.TvSeries;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.Enums.NewsListType;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.NotificationsNews.Response;
import brivotor.sdk.models.Models.Preferences;

/**
 * The newspaper slider and the lists of the notifications, programmes, series and TV series
 * screens, each built as its screen builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class ListWidgetsTest extends WidgetTestBase {

    /**
     * The URL the newspaper slider handed to its selection listener; it stays null until a page
     * image is clicked.
     */
    private String mPaper;

    /** Adds the list, waits for count rows, lays them all out and returns the row at pos. */
    private View row(RecyclerView list, int count, int pos) throws Exception {
        // The list is attached only when it has no parent, so a second call on the same list, as
        // in the notifications test, avoids the IllegalStateException that addView throws for a
        // view that already has a parent.
        if (list.getParent() == null) frame.addView(list);
        // The test waits for the exact count rather than just an adapter, so a later call can wait
        // for a further page to arrive, for example 10 rows and then 12.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // layout measures 480 px wide and up to 30000 px tall, so every row gets laid out and
        // findViewByPosition has a view for any pos below count.
        layout(list);
        return list.getLayoutManager().findViewByPosition(pos);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Gson fills only primaryImage, so a null image yields an empty Response with no image. The
     * URL goes into the JSON without escaping, so it must not contain quotes.
     */
    private static brivotor.sdk.models.Models.Series.Response series(String image) {
        return new Gson().fromJson(image == null ? "{}" : "{\"primaryImage\": \"" + image + "\"}", brivotor.sdk.models.Models.Series.Response.class);
    }

    @Test
    public void programmesRowsKeepTheirOwnAdsAndImagesAndAPageGoesInAtTheEnd() throws Exception {
        // An empty first page gives an empty list.
        assertEquals(0, new ProgrammesAdapter(new ArrayList<>(), activity, false, true, "", "").getItemCount());
        // Only the first of the twelve programmes has an image, which is the with/without pair
        // that recycledBeforeItsImage needs at positions 0 and 1.
        ArrayList<brivotor.sdk.models.Models.Series.Response> items = new ArrayList<>();
        String image = base + "img/programme.jpg";
        for (int i = 0; i < 12; i++) items.add(series(i == 0 ? image : null));
        // Eleven programmes, a showcase slot, the twelfth and a closing slot.
        ProgrammesAdapter adapter = new ProgrammesAdapter(items, activity, false, true, "", "");
        // A slot bound before the rows above it, as after a jump, gets its ad.
        assertTrue(hasAd(bound(adapter, 13)));
        // The holder is bound to row 0, which has an image, and then to row 1, which has none; the
        // helper checks that row 0's late image never lands on it.
        recycledBeforeItsImage(adapter, 0, 1, R.id.img_newsImage, image);
        // The observer is registered before notifyDataSet, so the insertion that call reports is
        // the one captured.
        int[] inserted = insertions(adapter);
        adapter.notifyDataSet(new ArrayList<>(List.of(series(null), series(null))), 2);
        // The 14 rows counted above (11 + showcase slot + 1 + closing slot) mean the two new
        // programmes are expected to go in at position 14, after the closing slot.
        assertArrayEquals(new int[]{14, 2}, inserted);
    }

    @Test
    public void tvSeriesRowsKeepTheirOwnAdsImagesAndVisibility() throws Exception {
        // An empty first page with showcase ads on gives an empty list.
        assertEquals(0, new TvSeriesAdapter(new ArrayList<>(), activity, "", "", false, true).getItemCount());
        // Three series, a hidden copy of the first that evens the grid, and a closing slot.
        String image = base + "img/series.jpg";
        TvSeriesAdapter adapter = new TvSeriesAdapter(new ArrayList<>(List.of(series(image), series(null), series(null))), activity, "", "", false, true);
        // The list type is set before any row is bound, so every holder below is created and bound
        // as a GRID_2x2_BOX row.
        adapter.setNewsListType(NewsListType.GRID_2x2_BOX);
        assertTrue(hasAd(bound(adapter, 4)));
        // The hidden copy's holder, reused for the second series, shows it.
        View reused = recycledBeforeItsImage(adapter, 3, 1, R.id.img_seriesImage, image).itemView;
        // The holder was last bound at row 3, the hidden copy, so this checks that the hidden
        // state from row 3 did not carry over to series 1.
        assertEquals(View.VISIBLE, reused.findViewById(R.id.card_newsRoot).getVisibility());
    }

    @Test
    public void seriesListRowsKeepTheirOwnAdsAndImagesAndAPageGoesInWithItsSlot() throws Exception {
        Article withImage = new Article();
        withImage.setPrimaryImage(base + "img/episode.jpg");
        // Two episodes and a showcase slot.
        SeriesListAdapter adapter = new SeriesListAdapter(new ArrayList<>(List.of(withImage, new Article())), activity, false, true, 0);
        assertTrue(hasAd(bound(adapter, 2)));
        recycledBeforeItsImage(adapter, 0, 1, R.id.img_newsImage, withImage.getPrimaryImage());
        int[] inserted = insertions(adapter);
        // The one new article is expected to go in at position 3, after the two episodes and their
        // slot, as a two-row range: the episode plus its own slot.
        adapter.notifyDataSet(new ArrayList<>(List.of(new Article())), 1, 2);
        assertArrayEquals(new int[]{3, 2}, inserted);
    }

    @Test
    public void newsPaperSliderShowsTodaysPapersAndReportsTheTappedImage() throws Exception {
        // The newspapers URL is saved before init, because the slider is given no API path of its
        // own here.
        Preferences.save(activity, ApiListEnums.DAILY_NEWS_PAPER.getType(), base + "newspapers");
        NewsPaperSlider slider = new NewsPaperSlider(activity);
        slider.setOnSelectedNewsListener(url -> mPaper = url);
        slider.init(activity);
        frame.addView(slider);
        ViewPager pager = slider.findViewById(R.id.pager);
        idleUntil(() -> pager.getAdapter() != null);
        layout(slider);
        // The pager is expected to hold four papers.
        assertEquals(4, pager.getAdapter().getCount());
        // The first child of the pager is the page at position 0, because only pages that have
        // been laid out exist as children.
        pager.getChildAt(0).findViewById(R.id.img_newsPaper).performClick();
        assertEquals(base + "img/paper-daily-herald.jpg", mPaper);
    }

    @Test
    public void notificationsLoadTheirNextPageAndReportTaps() throws Exception {
        NotificationsNews list = new NotificationsNews(activity);
        list.setApiPath(base + "notifications");
        list.setOnSelectedNewsListener(this::tapped);
        list.init();
        // The first page has 10 rows. Laying them out binds the last row, which the next call
        // relies on to fetch page 2.
        row(list, 10, 0);
        // Binding the last row loads the second (last) page: the two remaining notifications.
        View row = row(list, 12, 10);
        assertEquals("Champions lift the cup", text(row, R.id.tv_notificationsNewsTitle));
        row.findViewById(R.id.card_newsRoot).performClick();
        assertEquals(10, tappedIndex);
        assertEquals("Champions lift the cup", ((Response) tappedList.get(10)).getTitle());
        assertEquals(ClickViewType.NOTIFICATIONS_NEWS_LIST, tappedType);
        // settle leaves time for any further request. The recount that follows then shows that no
        // third page was appended.
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void programmesAndTvSeriesShowTheirCategoriesAndReportTaps() throws Exception {
        // Saved before init, since the programmes and TV series lists here get a category id but
        // no API path.
        Preferences.save(activity, ApiListEnums.ALL_CATEGORIES.getType(), base + "categories");
        Programmes programmes = new Programmes(activity);
        programmes.setCategoryId("4000");
        programmes.setOnSelectedNewsListener(this::tapped);
        programmes.setParentView(programmes);
        programmes.init();
        // Three programmes are expected for category 4000; row 2, the last of them, is checked and
        // clicked.
        View row = row(programmes, 3, 2);
        assertEquals("Sports Desk", text(row, R.id.tv_newsDescription));
        row.findViewById(R.id.card_newsRoot).performClick();
        assertEquals(2, tappedIndex);
        assertEquals(ClickViewType.NEWS_INFINITY_LIST, tappedType);
        // The programmes list is detached, so the frame holds only the TV series list when that
        // list is laid out.
        frame.removeView(programmes);

        TvSeries tvSeries = new TvSeries(activity);
        tvSeries.setCategoryId("5000");
        tvSeries.setOnSelectedNewsListener(this::tapped);
        tvSeries.setParentView(tvSeries);
        tvSeries.init();
        row = row(tvSeries, 2, 1);
        assertEquals("Harbour Lights", text(row, R.id.tv_seriesDescription));
        row.findViewById(R.id.card_newsRoot).performClick();
        assertEquals(1, tappedIndex);
        assertEquals("5002", ((brivotor.sdk.models.Models.Series.Response) tappedList.get(1)).getId());
    }

    @Test
    public void seriesListKeepsFavouriteAndWatchedMarksAndReportsTaps() throws Exception {
        String episode1 = "/video/the-bridge/the-bridge-episode-1", episode2 = "/video/the-bridge/the-bridge-episode-2";
        // Each stored list is a newline-separated string of episode URLs. Episode 1 starts out as
        // a favourite and episode 2 as watched.
        Preferences.save(activity, "favoriVideoList", "\n" + episode1);
        Preferences.save(activity, "izlenenVideoList", "\n" + episode2);
        SeriesList list = new SeriesList(activity);
        list.setNameForUrl("The Bridge");
        list.setCategoryID("5001");
        list.setApiPath(base + "videos?kind=Episode");
        list.setSeriesListType(NewsListType.CUSTOM_SERIES_LIST);
        list.setOnSelectedSeriesListener(this::tapped);
        list.setSeriesList(list);
        list.init(0);
        // A single layout pass serves both rows, so the second row is looked up without waiting
        // again.
        View first = row(list, 4, 0), second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("1. Bölüm", text(first, R.id.tv_newsDescription));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvFavSayi).getVisibility());
        // The favourite mark is visible only for the stored favourite (episode 1) and invisible,
        // not gone, for episode 2.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.tvFavSayi).getVisibility());
        // The watched mark shows once the episode's image has loaded.
        idleUntil(() -> second.findViewById(R.id.imgVideoIcon).getVisibility() == View.VISIBLE);
        // Episode 1 is not in the watched list, so its video icon is expected to stay GONE.
        assertEquals(View.GONE, first.findViewById(R.id.imgVideoIcon).getVisibility());

        // Clicking the favourite button on episode 2 is expected to show its mark and append its
        // URL to the stored list, keeping episode 1.
        second.findViewById(R.id.btnFavoriyeEkle).performClick();
        assertEquals(View.VISIBLE, second.findViewById(R.id.tvFavSayi).getVisibility());
        String favourites = Preferences.getString(activity, "favoriVideoList", "");
        assertTrue(favourites.contains(episode1) && favourites.contains(episode2));

        second.findViewById(R.id.card_newsRoot).performClick();
        assertEquals(1, tappedIndex);
        assertEquals(episode2, ((Article) tappedList.get(1)).getUrl());
        assertEquals(ClickViewType.OPEN_VIDEO, tappedType);

        // The actors tab uses list rows, which have no favourite button.
        SeriesList actors = new SeriesList(activity);
        actors.setApiPath(base + "videos?kind=Episode&cid=5001");
        actors.setSeriesListType(NewsListType.GRID_1x1_LIST);
        actors.setOnSelectedSeriesListener(this::tapped);
        actors.setSeriesList(actors);
        // The list is built as a GRID_1x1_LIST, so its rows have a card but no favourite button.
        // Row 2 of four is clicked to check the ACTRISTS_LIST click type.
        actors.init(4);
        row(actors, 4, 2).findViewById(R.id.card_newsRoot).performClick();
        assertEquals(2, tappedIndex);
        assertEquals(ClickViewType.ACTRISTS_LIST, tappedType);
    }
}
