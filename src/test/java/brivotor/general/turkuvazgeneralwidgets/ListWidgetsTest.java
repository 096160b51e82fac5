package brivotor.general.turkuvazgeneralwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brivotor.general.turkuvazgeneralwidgets.NewsPaperSlider.NewsPaperSlider;
import brivotor.general.turkuvazgeneralwidgets.NotificationsNews.NotificationsNews;
import brivotor.general.turkuvazgeneralwidgets.Programmes.Programmes;
import brivotor.general.turkuvazgeneralwidgets.SeriesList.SeriesList;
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

    private String mPaper;

    /** Adds the list, waits for count rows, lays them all out and returns the row at pos. */
    private View row(RecyclerView list, int count, int pos) throws Exception {
        if (list.getParent() == null) frame.addView(list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        layout(list);
        return list.getLayoutManager().findViewByPosition(pos);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void newsPaperSliderShowsTodaysPapersAndReportsTheTappedImage() throws Exception {
        Preferences.save(activity, ApiListEnums.DAILY_NEWS_PAPER.getType(), base + "newspapers");
        NewsPaperSlider slider = new NewsPaperSlider(activity);
        slider.setOnSelectedNewsListener(url -> mPaper = url);
        slider.init(activity);
        frame.addView(slider);
        ViewPager pager = slider.findViewById(R.id.pager);
        idleUntil(() -> pager.getAdapter() != null);
        layout(slider);
        assertEquals(4, pager.getAdapter().getCount());
        pager.getChildAt(0).findViewById(R.id.img_newsPaper).performClick();
        assertEquals(base + "img/paper-daily-herald.jpg", mPaper);
    }

    @Test
    public void notificationsLoadTheirNextPageAndReportTaps() throws Exception {
        NotificationsNews list = new NotificationsNews(activity);
        list.setApiPath(base + "notifications");
        list.setOnSelectedNewsListener(this::tapped);
        list.init();
        row(list, 10, 0);
        // Binding the last row loads the second (last) page: the two remaining notifications.
        View row = row(list, 12, 10);
        assertEquals("Champions lift the cup", text(row, R.id.tv_notificationsNewsTitle));
        row.findViewById(R.id.card_newsRoot).performClick();
        assertEquals(10, tappedIndex);
        assertEquals("Champions lift the cup", ((Response) tappedList.get(10)).getTitle());
        assertEquals(ClickViewType.NOTIFICATIONS_NEWS_LIST, tappedType);
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void programmesAndTvSeriesShowTheirCategoriesAndReportTaps() throws Exception {
        Preferences.save(activity, ApiListEnums.ALL_CATEGORIES.getType(), base + "categories");
        Programmes programmes = new Programmes(activity);
        programmes.setCategoryId("4000");
        programmes.setOnSelectedNewsListener(this::tapped);
        programmes.setParentView(programmes);
        programmes.init();
        View row = row(programmes, 3, 2);
        assertEquals("Sports Desk", text(row, R.id.tv_newsDescription));
        row.findViewById(R.id.card_newsRoot).performClick();
        assertEquals(2, tappedIndex);
        assertEquals(ClickViewType.NEWS_INFINITY_LIST, tappedType);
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
        View first = row(list, 4, 0), second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("1. Bölüm", text(first, R.id.tv_newsDescription));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvFavSayi).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.tvFavSayi).getVisibility());
        // The watched mark shows once the episode's image has loaded.
        idleUntil(() -> second.findViewById(R.id.imgVideoIcon).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, first.findViewById(R.id.imgVideoIcon).getVisibility());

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
        actors.init(4);
        row(actors, 4, 2).findViewById(R.id.card_newsRoot).performClick();
        assertEquals(2, tappedIndex);
        assertEquals(ClickViewType.ACTRISTS_LIST, tappedType);
    }
}
