/*
 * Opens the photo gallery, the TV schedule and its strip, the video player and the browsers
 * through the GlobalIntent openers, from the inherited activity. Each test then checks the
 * rendered texts, the rows bound by adapters, the player's playlist file, or the extras of the
 * started intents. Schedule expectations are read from the /api/data/schedule.json test resource
 * and compared with the clock, so results depend on the current day and hour. One test changes the
 * default locale, and the locale is put back after every test.
 */
package brivotor.general.turkuvazgeneralactivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.longtailvideo.jwplayer.JWPlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import brivotor.general.turkuvazgeneralactivitys.Browser.BrowserActivity;
import brivotor.general.turkuvazgeneralactivitys.InfinityGallery.InfinityActivity;
import brivotor.general.turkuvazgeneralactivitys.SliderPages.SliderPagesActivity;
import brivotor.general.turkuvazgeneralactivitys.StreamingList.StreamingList;
import brivotor.general.turkuvazgeneralwidgets.TvStream.TvStreamSlider;
import brivotor.sdk.galleryslider.JWPlayer.JwPlayerActivity;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.models.Models.Enums.ExternalTypes;
import brivotor.sdk.models.Models.InfinityGalleryModel.ShowGalleryModel;

/**
 * The photo gallery, the TV schedule and its strip, the player screen, the in-app browser and the
 * outside browser, as their GlobalIntent openers start them on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryScheduleAndPlayerTest extends ArticleScreensTestBase {

    /**
     * Captured per test, because JUnit builds a new instance for each test method, so it holds the
     * locale in force before the test.
     */
    private final Locale mLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Restoring the locale keeps the Turkish locale set by the schedule test from changing
        // date formatting in later tests.
        Locale.setDefault(mLocale);
    }

    /** The gallery view on the slider's only page, once it shows rows photos. */
    private InfinityActivity gallery(String id, int rows) throws InterruptedException {
        SliderPagesActivity slider = open(SliderPagesActivity.class);
        // The slider's first page must exist and hold exactly one child in its gallery frame, the
        // InfinityActivity view, before that child can be taken.
        idleUntil(() -> page(slider, 0) != null && ((ViewGroup) page(slider, 0).findViewById(R.id.frmGalleryList)).getChildCount() == 1);
        InfinityActivity gallery = (InfinityActivity) ((ViewGroup) page(slider, 0).findViewById(R.id.frmGalleryList)).getChildAt(0);
        // rows is the number of photo rows the first load is expected to add.
        idleUntil(() -> photos(gallery).getChildCount() == rows);
        return gallery;
    }

    /**
     * The container every photo row is added to, so its child count is the number of photos shown.
     */
    private static ViewGroup photos(InfinityActivity gallery) {
        return gallery.findViewById(R.id.ly_infinityPhotos);
    }

    private ShowGalleryModel model(String id) {
        // Only the id and the two paths under base vary; the other arguments are the same for
        // every test.
        return new ShowGalleryModel("", "http://www.anews.com.tr", base + "gallery", id, base + "video", 0);
    }

    @Test
    public void photoGalleryShowsThePhotosWithCaptionsAndLoadsTheNextPageAtTheEnd() throws Exception {
        GlobalIntent.openInfinityGallery(activity, model("30012"), ExternalTypes.ALBUM);
        // The 12-photo album shows ten rows at first, as its "(1/12)" title suggests.
        InfinityActivity gallery = gallery("30012", 10);
        // The index label counts from 1.
        assertEquals("1", text(photos(gallery).getChildAt(0), R.id.tv_infinityIndex));
        assertEquals("Bridges of the city (1/12)", text(photos(gallery).getChildAt(0), R.id.tv_infinityPhotoTitle));
        assertEquals("Bridges of the city, seen from the shore.", text(photos(gallery).getChildAt(0), R.id.tv_infinityCaption));

        // The scroll view is three parents above the gallery, so any change to that nesting breaks
        // this cast.
        NestedScrollView scroll = (NestedScrollView) gallery.getParent().getParent().getParent();
        idleUntil(() -> scroll.getChildAt(0).getHeight() > scroll.getHeight());
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // Twelve rows means the second page added the last two photos.
        idleUntil(() -> photos(gallery).getChildCount() == 12);
        assertEquals("The city skyline from the last bridge.", text(photos(gallery).getChildAt(11), R.id.tv_infinityCaption));
        // mPageIndex is static, so it is read from the class and not from the gallery instance.
        assertEquals(2, InfinityActivity.mPageIndex);
    }

    @Test
    public void photoNewsGalleryShowsItsTitleAndSpot() throws Exception {
        GlobalIntent.openInfinityGalleryFotoHaber(activity, model("31001"), "Festival in pictures: record crowds",
                "Summary of the story: festival in pictures: record crowds.", "/world/2024/05/05/festival-in-pictures-record-crowds");
        InfinityActivity gallery = gallery("31001", 3);
        assertEquals("Festival in pictures: record crowds", text(gallery, R.id.tv_infinityTitle));
        // The expected spot differs from the one passed to the opener, so the shown spot does not
        // come from that argument.
        assertEquals("3 photos: festival in pictures: record crowds.", text(gallery, R.id.tv_infinitySpot));
        assertEquals("Gates open at noon.", text(photos(gallery).getChildAt(0), R.id.tv_infinityCaption));
    }

    @Test
    public void tvScheduleListsTheDaysShowsThePickedDaysProgrammesAndPlaysTheLiveStream() throws Exception {
        // Switches to the tr-TR locale before the screen builds its day labels and date.
        Locale.setDefault(new Locale("tr", "TR"));
        GlobalIntent.openStreaming(activity, "canli-yayin", "1");
        StreamingList screen = open(StreamingList.class);
        RecyclerView days = screen.findViewById(R.id.rec_streamingDays);
        RecyclerView programmes = screen.findViewById(R.id.rec_streamingPrograms);
        idleUntil(() -> days.getAdapter() != null && programmes.getAdapter() != null);

        // The schedule runs from yesterday; a day before this week's Monday is left out.
        boolean monday = LocalDate.now().getDayOfWeek() == DayOfWeek.MONDAY;
        // The count is computed from the real date, so the test holds on whatever weekday it runs.
        assertEquals(monday ? 6 : 7, days.getAdapter().getItemCount());
        // Index 1 is today, because index 0 of the schedule is yesterday, so today's programmes
        // are shown on opening.
        assertEquals(schedule(1), shown(programmes, R.id.tv_streamingProgramTitle));

        // Two-digit day of month of the day after tomorrow: on the 5th it is "07", matching the
        // day-number label.
        String dayNumber = String.format("%02d", LocalDate.now().plusDays(2).getDayOfMonth());
        for (int i = 0; i < days.getAdapter().getItemCount(); i++) {
            // Each row is bound afresh and not laid out in the list; clicking it works through the
            // listener the adapter sets while binding.
            RecyclerView.ViewHolder day = bound(days, i);
            if (text(day.itemView, R.id.tv_streamingDayNumber).equals(dayNumber)) {
                day.itemView.performClick();
            }
        }
        // Day index 3 is two days after today, the day that was clicked.
        assertEquals(schedule(3), shown(programmes, R.id.tv_streamingProgramTitle));
        // The current-date label starts with the picked day's number followed by a space.
        assertTrue(text(screen.getWindow().getDecorView(), R.id.tv_streamingCurrentDate).startsWith(dayNumber + " "));

        // The player view's id comes from the video gallery library's R, not the app's.
        idleUntil(() -> screen.findViewById(com.turquaz.videogallery.R.id.jwPlayer) != null);
        JWPlayerView player = screen.findViewById(com.turquaz.videogallery.R.id.jwPlayer);
        // The first playlist item's file is the live stream address under base.
        assertEquals(base + "live.m3u8", player.getPlayerCore().getConfig().getPlaylist().get(0).getFile());
    }

    @Test
    public void tvStreamStripShowsTheProgrammeOnAirAndOpensTheScheduleAndTheLiveStream() throws Exception {
        TvStreamSlider strip = new TvStreamSlider(activity);
        strip.setApiPath(base + "streaming");
        strip.setNameForUrl("canli-yayin");
        strip.setCid("1");
        // The strip is configured with the API path, URL name and category id before init().
        strip.init();
        frame.addView(strip);
        int hour = LocalTime.now().getHour();
        String onAir = null;
        // Picks the last programme of today, in array order, whose start hour is not after the
        // current hour. For example, starts at 06, 09 and 13 with the hour at 11 give the 09
        // programme's title.
        for (JsonElement programme : day(1)) {
            // The start hour is the first two characters of startTime, such as "09" from a time
            // written as "09:30".
            int start = Integer.parseInt(programme.getAsJsonObject().get("startTime").getAsString().substring(0, 2));
            onAir = start <= hour ? programme.getAsJsonObject().get("title").getAsString() : onAir;
        }
        // Copied into a variable that is never reassigned, because the lambda below cannot capture
        // onAir, which the loop reassigns.
        String expected = onAir;
        idleUntil(() -> expected.equals(text(strip, R.id.tv_streamingName)));

        strip.findViewById(R.id.tv_streamingName).performClick();
        // Tapping the programme name starts the schedule screen with the strip's URL name.
        assertEquals("canli-yayin", started(StreamingList.class).getStringExtra("nameForUrl"));
        strip.findViewById(R.id.imgBtnOpenStream).performClick();
        Intent live = started(JwPlayerActivity.class);
        assertEquals(base + "live.m3u8", live.getStringExtra("videoUrlAddress"));
        // The live button starts the player with the live stream and the live flag set.
        assertTrue(live.getBooleanExtra("isLive", false));
    }

    @Test
    public void liveStreamAndVideoUrlOpenThePlayerScreenOnTheUrl() {
        GlobalIntent.openLiveStreamWithURL(activity, "Canlı Yayın", base + "live.m3u8", "canli-yayin", "1");
        // open() on the player started by the live opener shows the stream as its playlist file.
        JWPlayerView live = open(JwPlayerActivity.class).findViewById(com.turquaz.videogallery.R.id.jwPlayer);
        assertEquals(base + "live.m3u8", live.getPlayerCore().getConfig().getPlaylist().get(0).getFile());

        GlobalIntent.openVideoWithURL(activity, "Episode", base + "media/20001.mp4", "news-videos", "2001");
        Intent video = started(JwPlayerActivity.class);
        // The default is true, so a missing extra would fail just as a true value would.
        assertFalse(video.getBooleanExtra("isLive", true));
        // The video intent is built into a player activity separately, so the playlist comes from
        // this intent's URL.
        JWPlayerView player = Robolectric.buildActivity(JwPlayerActivity.class, video).setup().get().findViewById(com.turquaz.videogallery.R.id.jwPlayer);
        assertEquals(base + "media/20001.mp4", player.getPlayerCore().getConfig().getPlaylist().get(0).getFile());
    }

    @Test
    public void inAppBrowserShowsThePageAndTheOutsideBrowserGetsTheLink() {
        GlobalIntent.openInternalBrowser(activity, base + "pages/about.html");
        BrowserActivity browser = open(BrowserActivity.class);
        // The in-app browser's web view loads the given page.
        assertEquals(base + "pages/about.html", shadowOf((android.webkit.WebView) browser.findViewById(R.id.web_browser)).getLastLoadedUrl());

        GlobalIntent.openExternalBrowser(activity, "https://www.anews.com.tr/");
        // The outside browser is an ACTION_VIEW intent with no component, carrying the link as its
        // data.
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.anews.com.tr/", view.getDataString());
    }

    /** The titles the adapter's rows show. */
    private static List<String> shown(RecyclerView list, int titleId) {
        // Binds every row of the adapter in order and reads one text view from each, giving the
        // titles as the rows would show them.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(bound(list, i).itemView, titleId));
        }
        return titles;
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bound(RecyclerView list, int position) {
        // The cast is unchecked because the adapter's holder type is not known here.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // A new holder is created and bound for each call, detached from the list, so rows are
        // readable even when the list has not laid them out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The stand-in's programmes of a schedule day (0 = yesterday). */
    private JsonArray day(int index) {
        // The resource is parsed again on each call; days is an array of per-day programme arrays
        // indexed from yesterday.
        return JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/api/data/schedule.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("days").get(index).getAsJsonArray();
    }

    /**
     * Gives a day's programme titles in the order the resource lists them.
     */
    private List<String> schedule(int index) {
        List<String> titles = new ArrayList<>();
        for (JsonElement programme : day(index)) {
            titles.add(programme.getAsJsonObject().get("title").getAsString());
        }
        return titles;
    }
}
