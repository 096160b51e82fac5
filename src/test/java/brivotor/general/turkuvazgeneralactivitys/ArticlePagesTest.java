/*
 * Opens the swipeable article pages through the GlobalIntent openers and checks what each page
 * type shows: news lists, a news page loaded by id, font sizes from settings, sharing, video
 * players chosen by a preference, columnist pages with their author archive, and an album gallery.
 * Each test calls an opener, takes the intent it started through open or started, builds
 * SliderPagesActivity from it, then waits with shown or idleUntil until the page content has
 * bound. Expected values are fetched directly from the same API addresses, so assertions compare
 * against the served data rather than fixed strings.
 */
package brivotor.general.turkuvazgeneralactivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.longtailvideo.jwplayer.JWPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralactivitys.Authors.AuthorsActivity;
import brivotor.general.turkuvazgeneralactivitys.ImageViewer.ImageActivity;
import brivotor.general.turkuvazgeneralactivitys.InfinityGallery.InfinityActivity;
import brivotor.general.turkuvazgeneralactivitys.Settings.SettingsActivity;
import brivotor.general.turkuvazgeneralactivitys.SliderPages.SliderPagesActivity;
import brivotor.sdk.galleryslider.JWPlayer.JwPlayer;
import brivotor.sdk.galleryslider.MediaPlayer.NativeMediaPlayer;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.global.SpecialWebView;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ExternalTypes;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.InfinityGalleryModel.ShowGalleryModel;
import brivotor.sdk.models.Models.Preferences;

/**
 * The swipeable article pages (SliderPagesActivity) as their GlobalIntent openers start them: news,
 * video, columnist and album pages on the stand-in's items.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlePagesTest extends ArticleScreensTestBase {

    /**
     * Site prefix that the share text puts before an article's relative URL; it is also passed
     * into the album gallery model.
     */
    private static final String DOMAIN = "http://www.anews.com.tr";

    /**
     * The slider under test; shown reads pages from whichever slider was opened last.
     */
    private SliderPagesActivity mSlider;

    /** The slider's page at position, once its title shows. */
    private View shown(int position, int titleId, String title) throws InterruptedException {
        // Waits until the fragment for position has a view and its title field holds the expected
        // title; matching the title, not just presence, means the page's data has bound before the
        // caller reads other fields.
        idleUntil(() -> page(mSlider, position) != null && title.equals(text(page(mSlider, position), titleId)));
        return page(mSlider, position);
    }

    @Test
    public void newsListOpensOnTheTappedArticleAndTheNextArrowShowsTheNextOne() throws Exception {
        // Category settings are stored as JSON, with a gallerySlider maxDots of 4, before the
        // slider is opened.
        Preferences.save(activity, ApiListEnums.CATEGORY_SETTINGS.getType(), "{\"others\":{\"gallerySlider\":{\"maxDots\":4}}}");
        ArrayList<Article> news = list("articles?cid=1002");
        // Opens on index 1, so the test checks the slider starts on the tapped article rather than
        // the first.
        GlobalIntent.openNewsDetailsList(activity, news, 1);
        mSlider = open(SliderPagesActivity.class);

        View page = shown(1, R.id.txtTitle, news.get(1).getTitle());
        assertEquals(news.get(1).getSpot(), text(page, R.id.txtNewsContent));
        SpecialWebView body = page.findViewById(R.id.specialWebView);
        // The shadow records the last loadDataWithBaseURL call, whose HTML must contain the
        // article's description.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains(news.get(1).getDescription()));
        // Tapping the detail image starts ImageActivity with the article's primary image in the
        // imageUrl extra.
        page.findViewById(R.id.imgNewsDetail).performClick();
        assertEquals(news.get(1).getPrimaryImage(), started(ImageActivity.class).getStringExtra("imageUrl"));

        // The next arrow moves from position 1 to position 2, and the previous arrow is visible
        // there.
        mSlider.findViewById(R.id.rlNext).performClick();
        shown(2, R.id.txtTitle, news.get(2).getTitle());
        assertEquals(View.VISIBLE, mSlider.findViewById(R.id.rlPrev).getVisibility());
    }

    @Test
    public void newsListOpenedOnAnIdItLacksShowsTheFirstArticleWithItsSpot() throws Exception {
        ArrayList<Article> news = list("articles?cid=1002");
        // Round-trips the first article through Gson to drop its TitleShort field, giving an
        // article that lacks that value.
        JsonObject first = new Gson().toJsonTree(news.get(0)).getAsJsonObject();
        first.remove("TitleShort");
        news.set(0, new Gson().fromJson(first, Article.class));
        GlobalIntent.openNewsDetailsList(activity, news, 0);
        // started checks the opener's intent targets the slider; its currNewsId extra is then
        // overwritten with an id no article has, and the activity is built from that changed
        // intent.
        Intent intent = started(SliderPagesActivity.class).putExtra("currNewsId", "no-such-id");
        mSlider = Robolectric.buildActivity(SliderPagesActivity.class, intent).setup().get();

        // With an unknown id the slider still shows position 0, and the article without TitleShort
        // still shows its title and spot.
        View page = shown(0, R.id.txtTitle, news.get(0).getTitle());
        assertEquals(news.get(0).getSpot(), text(page, R.id.txtNewsContent));
    }

    @Test
    public void newsPageOpenedByIdLoadsTheArticle() throws Exception {
        // The expected article is fetched straight from the API; the slider itself only receives
        // the address and the id.
        Article article = api.getSingleNews(base + "article", "10003").blockingFirst().getData().getArticle().getResponse().get(0);
        GlobalIntent.openNewsWithID(activity, ApiListEnums.DETAILS_ARTICLE.getApi(activity), "10003");
        mSlider = open(SliderPagesActivity.class);

        View page = shown(0, R.id.txtTitle, article.getTitle());
        assertEquals(article.getSpot(), text(page, R.id.txtNewsContent));
        // The loading indicator is hidden once the article has loaded.
        assertEquals(View.GONE, page.findViewById(R.id.loadStatus).getVisibility());
    }

    @Test
    public void newsPageUsesTheFontSizesThatTheSettingsSliderStores() throws Exception {
        ((SeekBar) Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.sb_settingsFontSizeChanger)).setProgress(8);
        ArrayList<Article> news = list("articles?cid=1002");
        GlobalIntent.openNewsDetailsList(activity, news, 0);
        mSlider = open(SliderPagesActivity.class);

        View page = shown(0, R.id.txtTitle, news.get(0).getTitle());
        // getTextSize returns pixels, so expectations go through sp; at slider value 8 the title
        // is 32 sp, the content 27 sp and the web view default font 22.
        assertEquals(sp(32), ((TextView) page.findViewById(R.id.txtTitle)).getTextSize(), 0.01);
        assertEquals(sp(27), ((TextView) page.findViewById(R.id.txtNewsContent)).getTextSize(), 0.01);
        assertEquals(22, ((SpecialWebView) page.findViewById(R.id.specialWebView)).getSettings().getDefaultFontSize());
    }

    @Test
    public void shareHandsOutTheArticlesLink() throws Exception {
        ArrayList<Article> news = list("articles?cid=1002");
        GlobalIntent.openNewsDetailsList(activity, news, 0);
        mSlider = open(SliderPagesActivity.class);
        View page = shown(0, R.id.txtTitle, news.get(0).getTitle());
        // Expected share text is the title, a newline and this link, i.e. title + "\n" + prefix +
        // relative URL.
        String link = DOMAIN + news.get(0).getUrl();

        page.findViewById(R.id.btn_shareGeneral).performClick();
        // The general button starts a chooser, and the ACTION_SEND intent sits in the chooser's
        // EXTRA_INTENT.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(news.get(0).getTitle() + "\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
        // The second button targets one fixed package directly, without a chooser, so started()
        // returns the send intent itself with the same text.
        page.findViewById(R.id.btn_shareWhatsApp).performClick();
        send = started();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(news.get(0).getTitle() + "\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void videoPageShowsTheVideoAndPlaysItInThePlayerTheSettingsChoose() throws Exception {
        // The expected video is fetched directly; the opener gets only the id and an ad tag.
        Article video = api.getVideoURL(base + "video", "20001").blockingFirst().getData().getListVideoHomeAndDetailPage().getResponse().get(0);
        GlobalIntent.openVideoDetailsWithID(activity, "20001", "AD_TAG");
        mSlider = open(SliderPagesActivity.class);
        View page = shown(0, R.id.tv_videoDetailTitle, video.getTitle());
        assertEquals(video.getSpot(), text(page, R.id.tv_videoDetailSpot));
        ViewGroup frame = page.findViewById(R.id.frame_videoContent);
        // With default settings the frame's first child is the JwPlayer wrapper, whose player
        // view's playlist must start with the video's mobile URL.
        JWPlayerView jw = ((JwPlayer) frame.getChildAt(0)).findViewById(com.turquaz.videogallery.R.id.jwPlayer);
        assertEquals(video.getVideoMobileUrl(), jw.getPlayerCore().getConfig().getPlaylist().get(0).getFile());

        // Turning the native player preference on and reopening the same video gives a
        // NativeMediaPlayer instead; the wait also requires its play button, so the view has
        // inflated before the type check.
        Preferences.save(activity, ApiListEnums.SETTINGS_NATIVE_PLAYER_IS_ACTIVE.getType(), true);
        GlobalIntent.openVideoDetailsWithID(activity, "20001", "AD_TAG");
        mSlider = open(SliderPagesActivity.class);
        ViewGroup nativeFrame = shown(0, R.id.tv_videoDetailTitle, video.getTitle()).findViewById(R.id.frame_videoContent);
        idleUntil(() -> nativeFrame.getChildCount() == 1 && nativeFrame.getChildAt(0).findViewById(com.turquaz.videogallery.R.id.btn_nativePlayerPlay) != null);
        assertTrue(nativeFrame.getChildAt(0) instanceof NativeMediaPlayer);
    }

    @Test
    public void columnistPageShowsTheArticleAndAllArticlesOpensTheAuthorsArchive() throws Exception {
        ArrayList<Article> columns = new ArrayList<>(api.getColumnistSlider(base + "columnists").blockingFirst().getData().getColumnists().getResponse());
        Article column = columns.get(1);
        GlobalIntent.openAllColumnistWithArticle(activity, columns, 1, true);
        mSlider = open(SliderPagesActivity.class);
        View page = shown(1, R.id.tv_newsTitle, column.getTitle());
        // Waits for the columnist progress bar to be hidden before reading the author name.
        idleUntil(() -> page.findViewById(R.id.prgColumnist).getVisibility() == View.GONE);
        assertEquals(column.getSource(), text(page, R.id.tv_columnistAuthorName));

        // The archive link opens AuthorsActivity titled with the author's name; the expected row
        // count comes from the columnists address filtered by the article's source id.
        page.findViewById(R.id.ly_archiveList).performClick();
        AuthorsActivity archive = open(AuthorsActivity.class);
        int count = api.getColumnistSlider(base + "columnists?authorId=" + column.getArticleSourceId()).blockingFirst().getData().getColumnists().getResponse().size();
        assertEquals(column.getSource(), archive.getTitle().toString());
        androidx.recyclerview.widget.RecyclerView rows = ((ViewGroup) archive.findViewById(R.id.frame_authors)).getChildAt(0) instanceof androidx.recyclerview.widget.RecyclerView
                ? (androidx.recyclerview.widget.RecyclerView) ((ViewGroup) archive.findViewById(R.id.frame_authors)).getChildAt(0) : null;
        // Waits until the list inside the authors frame holds as many items as the direct call
        // returned; count above one shows the archive holds more than a single item.
        idleUntil(() -> rows.getAdapter().getItemCount() == count);
        assertTrue(count > 1);
    }

    @Test
    public void columnistPageLoadsTheBodyWhenTheSourceDetailsComeBackEmptyOrFail() throws Exception {
        ArrayList<Article> columns = new ArrayList<>(api.getColumnistSlider(base + "columnists").blockingFirst().getData().getColumnists().getResponse());
        // Two source-detail addresses: one filtered by author none, which comes back empty, and
        // one that fails; in both passes the page must still load the body from the article
        // itself.
        for (String details : new String[]{"columnists?authorId=none", "no-such-address"}) {
            // Stored before each opening, overriding the address the base setup saved, so each
            // pass sees its own case.
            Preferences.save(activity, ApiListEnums.DETAILS_COLUMNIST.getType(), base + details);
            GlobalIntent.openAllColumnistWithArticle(activity, columns, 0, true);
            mSlider = open(SliderPagesActivity.class);
            View page = shown(0, R.id.tv_newsTitle, columns.get(0).getTitle());
            // Waits for the page's progress bar to be hidden before checking that the web view
            // received the description.
            idleUntil(() -> page.findViewById(R.id.prgBar).getVisibility() == View.GONE);
            SpecialWebView body = page.findViewById(R.id.web_details);
            assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains(columns.get(0).getDescription()));
        }
    }

    @Test
    public void albumPageOpensTheGallery() throws Exception {
        // The gallery model gets the domain, the gallery and video addresses and the item id;
        // ALBUM selects the album page type.
        GlobalIntent.openInfinityGallery(activity, new ShowGalleryModel("", DOMAIN, base + "gallery", "30001", base + "video", 0), ExternalTypes.ALBUM);
        mSlider = open(SliderPagesActivity.class);
        // The gallery is added to the page's frame as its only child; the test waits for it, then
        // for three photos, then reads the served album's title.
        idleUntil(() -> page(mSlider, 0) != null && ((ViewGroup) page(mSlider, 0).findViewById(R.id.frmGalleryList)).getChildCount() == 1);
        InfinityActivity gallery = (InfinityActivity) ((ViewGroup) page(mSlider, 0).findViewById(R.id.frmGalleryList)).getChildAt(0);
        idleUntil(() -> ((ViewGroup) gallery.findViewById(R.id.ly_infinityPhotos)).getChildCount() == 3);
        assertEquals("Storm clouds over the harbour", text(gallery, R.id.tv_infinityTitle));
    }

    /**
     * Converts sp to pixels with the activity's display metrics, matching the units getTextSize
     * returns.
     */
    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }
}
