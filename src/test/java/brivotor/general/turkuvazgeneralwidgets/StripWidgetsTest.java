/*
 * One Robolectric test builds the last minute strip, news snap, columnist slider, single columnist
 * slider and authors snap in turn, and passes each to tap. tap attaches the widget and waits for
 * the strip to hold the expected count. It then lays the widget out, checks the title at pos,
 * clicks it, checks the reported list, index and click type, and detaches the widget so the next
 * one is alone in the frame. The columnist widgets share one endpoint, so the same title appears
 * at the same position for several of them.
 */
package brivotor.general.turkuvazgeneralwidgets;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brivotor.general.turkuvazgeneralwidgets.AuthorsSnap.AuthorsSnap;
import brivotor.general.turkuvazgeneralwidgets.ColumnistSlider.ColumnistSlider;
import brivotor.general.turkuvazgeneralwidgets.ColumnistSliderSingle.SingleColumnistSlider;
import brivotor.general.turkuvazgeneralwidgets.LastMinute.LastMinute;
import brivotor.general.turkuvazgeneralwidgets.NewsSnap.NewsSnap;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.GlobalModels.Article;

/**
 * The horizontal strips, each built as the home and category screens build it: last minute, snap
 * bar, columnist slider (rows and single), authors snap.
 */
@RunWith(RobolectricTestRunner.class)
public class StripWidgetsTest extends WidgetTestBase {

    /** Waits for the widget's strip to show count items, then taps the one at pos. */
    private void tap(View widget, int listId, int count, int pos, int titleId, String title, ClickViewType type) throws Exception {
        frame.addView(widget);
        RecyclerView strip = widget.findViewById(listId);
        // The strip is found by id inside the widget, and the test waits for the exact item count,
        // not just for an adapter.
        idleUntil(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == count);
        layout(widget);
        View item = strip.getLayoutManager().findViewByPosition(pos);
        assertEquals(title, ((TextView) item.findViewById(titleId)).getText().toString());
        (item.findViewById(R.id.card_newsRoot) != null ? item.findViewById(R.id.card_newsRoot) : item).performClick();
        // Clicks card_newsRoot when the item has one, and otherwise the item view itself. The
        // reported index and type must then match.
        assertEquals(pos, tappedIndex);
        // The tapped title is compared with the Article at pos in the reported list, so list index
        // and strip position must agree.
        assertEquals(title, ((Article) tappedList.get(pos)).getTitle());
        assertEquals(type, tappedType);
        // The widget is detached, so the next widget added is laid out in an empty frame.
        frame.removeView(widget);
    }

    @Test
    public void stripsShowTheirItemsAndReportTaps() throws Exception {
        LastMinute lastMinute = new LastMinute(activity);
        lastMinute.setApiPath(base + "lastminute");
        lastMinute.setOnSelectedNewsListener(this::tapped);
        lastMinute.init();
        tap(lastMinute, R.id.rec_snapList, 9, 1, R.id.tv_lastMinuteTitle, "Floods: evacuation under way", ClickViewType.LAST_MINUTE);
        // The label is read after tap has detached the widget. findViewById still searches the
        // widget's own tree.
        assertEquals("Son Dakika", ((TextView) lastMinute.findViewById(R.id.tv_snapLabel)).getText().toString());

        NewsSnap newsSnap = new NewsSnap(activity);
        newsSnap.setApiUrl(base + "articles?cid=1002");
        newsSnap.setOnSelectedNewsListener(this::tapped);
        newsSnap.setTitleVisible(true);
        newsSnap.setTitleOverImage(true);
        newsSnap.init();
        tap(newsSnap, R.id.rec_snapList, 5, 1, R.id.tv_newsTitleOver, "Exports climb for the third month", ClickViewType.NEWS_SNAP);

        ColumnistSlider columnists = new ColumnistSlider(activity);
        columnists.setDateShow(true);
        columnists.setApiPath(base + "columnists");
        columnists.setRowCount(2);
        columnists.setOnSelectedNewsListener(this::tapped);
        columnists.init();
        tap(columnists, R.id.rec_snapList, 4, 1, R.id.tv_columnistTitle, "Trade corridors and small towns", ClickViewType.COLUMNIST_SLIDER);

        SingleColumnistSlider single = new SingleColumnistSlider(activity);
        single.setApiPath(base + "columnists");
        single.setOnSelectedNewsListener(this::tapped);
        single.init();
        // The single slider shows the same four columnists; the first one is checked here.
        tap(single, R.id.rec_snapList, 4, 0, R.id.tv_columnistTitle, "Heat, cities and planning", ClickViewType.COLUMNIST_SLIDER);

        AuthorsSnap authors = new AuthorsSnap(activity);
        authors.setApiUrl(base + "columnists");
        authors.setOnSelectedNewsListener(this::tapped);
        authors.init();
        // The authors snap uses its own strip id, rec_snapAuthorList, but reports taps with the
        // COLUMNIST_SLIDER type.
        tap(authors, R.id.rec_snapAuthorList, 4, 1, R.id.tv_columnistTitle, "Trade corridors and small towns", ClickViewType.COLUMNIST_SLIDER);
    }
}
