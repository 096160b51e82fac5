/*
 * Tests the list screens: breaking news, past notifications, programmes and TV series, plus the
 * push dialog shown over an open screen. Each list screen places its RecyclerView as the first
 * child of a FrameLayout; list() waits for it, and cards() binds every row to collect the visible
 * article cards. Cards are tapped in order, and each started intent is reduced to a string by
 * opened() or describe(), or its extras are read, to check where each content type is routed. Push
 * tests feed a message straight into the messaging service and tap the dialog's open button.
 */
package brivotor.general.turkuvazgeneralactivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brivotor.general.apps.base.CorePushMessagingService;
import brivotor.general.turkuvazgeneralactivitys.LastMinute.LastMinuteActivity;
import brivotor.general.turkuvazgeneralactivitys.NotificationsNews.NotificationsNewsActivity;
import brivotor.general.turkuvazgeneralactivitys.ProgrammesActivity.ProgrammesActivity;
import brivotor.general.turkuvazgeneralactivitys.TvSeriesActivity.TvSeriesActivity;
import brivotor.general.turkuvazgeneralwidgets.LastMinute.LastMinute;
import brivotor.general.turkuvazgeneralwidgets.PushDialog.PushDialog;
import brivotor.sdk.models.Models.ConfigBase.LeftMenu;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Preferences;

/**
 * Extends ScreensTestBase, so each test starts with a fresh server and app launch, and the screens
 * started here are closed after it.
 */
public class ListScreensTest extends ScreensTestBase {

    /** The list a screen shows in its frame, once its first page is there. */
    private RecyclerView list(Activity screen, int frame) throws InterruptedException {
        FrameLayout content = screen.findViewById(frame);
        // The first child is cast to RecyclerView, so a screen that put any other view there first
        // would fail here.
        idleUntil(() -> content.getChildCount() > 0 && ((RecyclerView) content.getChildAt(0)).getAdapter() != null);
        return (RecyclerView) content.getChildAt(0);
    }

    /** The last-minute list, opened from the last-minute widget's label. */
    private LastMinuteActivity lastMinute() {
        // A plain Activity only gives the widget a context and window to live in.
        Activity host = start(Activity.class, new Intent(app, Activity.class));
        LastMinute widget = new LastMinute(host);
        widget.setApiPath(base + "lastminute");
        widget.setNameForUrl("world");
        widget.setCid("1001");
        widget.init();
        // Tapping the label starts the last-minute screen; next() takes that intent, and it is
        // then started for real.
        widget.findViewById(R.id.tv_snapLabel).performClick();
        return start(LastMinuteActivity.class, next());
    }

    @Test
    public void lastMinuteListsTheBreakingNewsAndOpensEachByItsType() throws Exception {
        LastMinuteActivity screen = lastMinute();
        List<View> cards = cards(list(screen, R.id.frame_lastMinuteList));
        assertEquals("Son Dakika", screen.getSupportActionBar().getTitle().toString());
        List<String> opened = new ArrayList<>();
        for (View card : cards) {
            card.performClick();
            opened.add(opened());
        }
        // One card per content type: an article without an external link, linked article, video,
        // gallery and photo news open the slider, a live item opens the player, one page opens the
        // outside browser and another the in-app browser.
        assertEquals(Arrays.asList("SliderPagesActivity 10004", "SliderPagesActivity 10002 news://10002",
                "SliderPagesActivity 20002 video://20002", "SliderPagesActivity 30002 gallery://30002",
                "SliderPagesActivity 31001 fotohaber://31001", "JwPlayerActivity {base}live/anews.m3u8",
                "SliderPagesActivity 40001 articlesource://40001", "android.intent.action.VIEW {base}pages/about.html",
                "BrowserActivity {base}pages/markets.html"), opened);
    }

    @Test
    public void notificationsListThePastPushesAndOpenEachType() throws Exception {
        NotificationsNewsActivity screen = start(NotificationsNewsActivity.class, new Intent(app, NotificationsNewsActivity.class));
        List<View> cards = cards(list(screen, R.id.frame_notificationsNews));
        // Ten past pushes are listed, but only the first eight are tapped.
        assertEquals(10, cards.size());
        List<String> opened = new ArrayList<>();
        for (View card : cards.subList(0, 8)) {
            card.performClick();
            opened.add(opened());
        }
        assertEquals(Arrays.asList("SliderPagesActivity 10004 news://10004", "SliderPagesActivity 20001 video://20001",
                "SliderPagesActivity 30001 gallery://30001", "SliderPagesActivity 31001 fotohaber://31001",
                "JwPlayerActivity {base}live/anews.m3u8", "SliderPagesActivity 40001 articlesource://40001",
                "BrowserActivity https://www.example.org/statement", "BrowserActivity {base}pages/markets.html"), opened);
    }

    @Test
    public void programmesOpenTheTappedProgrammeWithItsSiblingsAlsoPastTheFirstBlock() throws Exception {
        // Without show-case ads the list has no ad slots between the programmes.
        Preferences.save(app, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType(), false);
        // The subType listPrograms and the category id select which programme list the screen
        // requests.
        ProgrammesActivity screen = start(ProgrammesActivity.class, new Intent(app, ProgrammesActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("nameForUrl", "programme-archive").putExtra("categoryID", "4100")
                .putExtra("title", "Programme Archive").putExtra("subType", "listPrograms"));
        List<View> cards = cards(list(screen, R.id.frame_ProgrammesList));
        assertEquals(12, cards.size());
        String[] titles = {"Evening News", "Night Debate"};
        // Taps the first and the last card; the last is past the first block of programmes.
        for (int i : new int[]{0, 11}) {
            cards.get(i).performClick();
            Intent opened = next();
            // Category ids run consecutively from 4101, so card 11 opens 4112.
            assertEquals(String.valueOf(4101 + i), opened.getStringExtra("categoryID"));
            // i / 11 maps card 0 to "Evening News" and card 11 to "Night Debate".
            assertEquals(titles[i / 11], opened.getStringExtra("selectedTitle"));
            // With no ad rows, the list position equals the card index.
            assertEquals(i, opened.getIntExtra("selectedCategoryPosition", -1));
            assertEquals(base + "videos", opened.getStringExtra("videoApiPath"));
            // cidList is a JSON list of all twelve programmes, so the opened screen can move
            // between siblings.
            assertEquals(12, new Gson().fromJson(opened.getStringExtra("cidList"), List.class).size());
        }
    }

    @Test
    public void tvSeriesListTheSeriesOfEachKindAndOpenTheirVideoLists() throws Exception {
        // The left menu JSON is read from the configuration the launch stored.
        ArrayList<LeftMenu> menu = new Gson().fromJson(ApiListEnums.LEFT_MENU_JSON.getApi(app), new TypeToken<ArrayList<LeftMenu>>() {
        }.getType());
        // get() throws if the stored menu has no "TV Series" group, failing the test at this
        // point.
        LeftMenu group = menu.stream().filter(item -> "TV Series".equals(item.getTitle())).findFirst().get();
        // The first sub-link's subType opens the current-series tab, and all sub-links are passed
        // as JSON for the tabs.
        TvSeriesActivity screen = start(TvSeriesActivity.class, new Intent(app, TvSeriesActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("nameForUrl", "current-series").putExtra("categoryID", "5000")
                .putExtra("subType", group.getSubLinks().get(0).getSubType()).putExtra("subLinks", new Gson().toJson(group.getSubLinks())));
        List<View> cards = cards(list(screen, R.id.frame_tvSeriesList));
        assertEquals(2, cards.size());
        assertEquals("Current Series", screen.getSupportActionBar().getTitle().toString());
        cards.get(1).performClick();
        Intent opened = next();
        // The second current series opens its episode list, category 5002, with the videos
        // endpoint filtered to episodes.
        assertEquals("TvSeriesListActivity 5002 listActualTvSeries " + base + "videos?kind=Episode", describe(opened));

        // The classic tab lists the classic series.
        RecyclerView current = list(screen, R.id.frame_tvSeriesList);
        screen.findViewById(R.id.txtTab2).performClick();
        idleUntil(() -> ((FrameLayout) screen.findViewById(R.id.frame_tvSeriesList)).getChildAt(0) != current);
        cards = cards(list(screen, R.id.frame_tvSeriesList));
        assertEquals(1, cards.size());
        assertEquals("Classic Series", screen.getSupportActionBar().getTitle().toString());
        cards.get(0).performClick();
        // The classic tab carries its own subType into the opened episode list.
        assertEquals("TvSeriesListActivity 5101 listClassicTvSeries " + base + "videos?kind=Episode", describe(next()));
    }

    private static String describe(Intent list) {
        // Strips everything up to the last dot to get the simple class name, then joins the
        // category id, subType and video API path, such as "TvSeriesListActivity 5002
        // listActualTvSeries " followed by base and "videos?kind=Episode".
        return list.getComponent().getClassName().replaceAll(".*\\.", "") + " " + list.getStringExtra("categoryID") + " "
                + list.getStringExtra("subType") + " " + list.getStringExtra("videoApiPath");
    }

    @Test
    public void aPushWhileAScreenIsOpenShowsTheDialogAndOpenOpensItsContent() throws Exception {
        // A push is handled while the last-minute screen is open.
        lastMinute();
        push("news", "10004");
        assertEquals("SliderPagesActivity 10004 news://10004", opened());

        start(ProgrammesActivity.class, new Intent(app, ProgrammesActivity.class).putExtra("nameForUrl", "programmes")
                .putExtra("categoryID", "4000").putExtra("title", "All Programmes").putExtra("subType", "listPrograms"));
        // The same flow is repeated with a programmes screen started on top, so the dialog is
        // shown over a second kind of screen.
        push("gallery", "30001");
        assertEquals("SliderPagesActivity 30001 gallery://30001", opened());
    }

    /** A push message as the messaging service receives it; the open screen shows it, and "open" is tapped. */
    private void push(String type, String refid) throws InterruptedException {
        // setupService creates the service, and onMessageReceived is called directly with the data
        // keys the service reads: title, message, pid, refid and typestr.
        Robolectric.setupService(CorePushMessagingService.class).onMessageReceived(new RemoteMessage.Builder("anews@fcm.example")
                .addData("title", "Push").addData("message", "Tap to open").addData("pid", "7")
                .addData("refid", refid).addData("typestr", type).build());
        // The latest dialog is cast to PushDialog, so any other dialog shown last would fail the
        // test.
        PushDialog dialog = (PushDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_pushDialogOpen).performClick();
        // Tapping open dismisses the dialog as well as starting the content.
        assertTrue(!dialog.isShowing());
    }
}
