/*
 * Robolectric tests for the video and photo grids and their two sliders. Each grid test configures
 * a grid, attaches it, and uses row to wait for an exact row count and lay out every row, then
 * clicks the last row to check paging and the reported tap. mSuccesses is incremented by the
 * listener from status(); the video grid test expects one increment per page. The adapter test
 * binds holders without a RecyclerView, to check ad slots, late images and where a new page is
 * inserted. The slider test clears the shared article map first, then checks which articles both
 * sliders registered in it.
 */
package brivotor.sdk.galleryslider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.turquaz.videogallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import brivotor.general.turkuvazgeneralwidgets.HeadlineSlider.HeadLineSlider;
import brivotor.general.turkuvazgeneralwidgets.WidgetTestBase;
import brivotor.sdk.galleryslider.ListGallery.VideoGalleryListAdapter;
import brivotor.sdk.galleryslider.ListGallery.VideoListGallery;
import brivotor.sdk.galleryslider.SliderGallery.VideoGallerySlider;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.turquazfotogallerymodel.ListGallery.PhotoListGallery;
import brivotor.sdk.turquazfotogallerymodel.SliderGallery.FotoGallerySlider;

/**
 * The video and photo grids and sliders, built as the custom page and the category pages build
 * them, on the stand-in's videos and galleries.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleriesTest extends WidgetTestBase {

    /**
     * The number of onSuccess calls from the grid's status listener, one per page loaded.
     */
    private int mSuccesses;

    /**
     * Only successes are counted; start and error do nothing. The photo grid is given the same
     * listener.
     */
    private VideoListGallery.onStatusListener status() {
        return new VideoListGallery.onStatusListener() {
            @Override
            public void onStartLoad() {
            }

            @Override
            public void onSuccess() {
                mSuccesses++;
            }

            @Override
            public void onError(String message) {
            }
        };
    }

    /** Waits for count rows, lays them all out and returns the row at pos. */
    private View row(RecyclerView grid, int count, int pos) throws Exception {
        // This does not attach the grid. Each test adds it to the frame before calling row.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count);
        layout(grid);
        return grid.getLayoutManager().findViewByPosition(pos);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_newsDescription)).getText().toString();
    }

    @Test
    public void videoGridShowsTheHeadlineSliderAndTheCategorysVideosPagesAndReportsTaps() throws Exception {
        // The bundle reaches the grid through setItemBundle. Its apiLinkManset points at five
        // videos, and the test later finds a HeadLineSlider in row 0.
        Bundle bundle = new Bundle();
        bundle.putString("apiLinkManset", base + "videos?size=5");
        bundle.putBoolean("isAutoSlide", false);
        bundle.putBoolean("isTitle", true);
        bundle.putBoolean("isHomePage", false);
        bundle.putBoolean("isSurmanset", false);
        VideoListGallery grid = new VideoListGallery(activity);
        grid.setPaddingCustom(0, 0, 0, 15);
        grid.setApiPath(base + "videos");
        grid.setNameForUrl("news-videos");
        grid.setmCategoryID("2001");
        grid.setOnSelectedNewsListener(this::tapped);
        grid.setItemBundle(bundle);
        grid.setSpanCount(2);
        grid.setOnStatusListener(status());
        grid.setCustomPageName("");
        grid.setShowMastheadAds(false);
        grid.setShowCaseAds(false);
        grid.setShowStickyAd(false);
        grid.setVideoListGallery(grid);
        grid.setStickyView(new FrameLayout(activity));
        grid.init();
        frame.addView(grid);

        // Row 0 holds the headline slider, then page 1: ten of the category's twelve videos.
        View headline = row(grid, 11, 0);
        assertTrue(((FrameLayout) headline.findViewById(R.id.mFrameHeadline)).getChildAt(0) instanceof HeadLineSlider);
        assertEquals("Aid convoy arrives in the mountains", title(grid.getLayoutManager().findViewByPosition(1)));
        // Binding the last row loads page 2.
        View last = row(grid, 13, 12);
        last.findViewById(R.id.card_newsRoot).performClick();
        assertEquals(12, tappedIndex);
        assertEquals(ClickViewType.VIDEO_WITH_DESCRIPTION, tappedType);
        // The row's title text is expected to equal the tapped article's getTitleShort, not its
        // full title.
        assertEquals(title(last), ((Article) tappedList.get(12)).getTitleShort());
        // One success for page 1 and one for page 2.
        assertEquals(2, mSuccesses);
    }

    @Test
    public void videoGridRowsKeepTheirOwnAdsAndImagesAndAPageGoesInWithItsSlot() throws Exception {
        Article withImage = new Article();
        withImage.setPrimaryImage(base + "img/video.jpg");
        // Two videos and a showcase slot.
        VideoGalleryListAdapter adapter = new VideoGalleryListAdapter(new ArrayList<>(List.of(withImage, new Article())), activity, null, "", false, true, null, "", "");
        // Position 2 is the showcase slot after the two videos. Binding it alone, with no rows
        // bound before it, must still place an AdsView.
        assertTrue(hasAd(bound(adapter, 2)));
        recycledBeforeItsImage(adapter, 0, 1, R.id.img_newsImage, withImage.getPrimaryImage());

        // Page 1 gives ten of the category's twelve videos and a slot; binding the slot loads
        // page 2.
        VideoListGallery grid = new VideoListGallery(activity);
        // With showcase ads on, page 1 is expected to fill rows 0 to 9 with videos and row 10 with
        // a slot.
        grid.setApiPath(base + "videos");
        grid.setmCategoryID("2001");
        grid.setShowCaseAds(true);
        grid.init();
        idleUntil(() -> grid.getAdapter() != null);
        // The observer is registered on the live adapter before the slot is bound, so the page-2
        // insertion is captured.
        int[] inserted = insertions(grid.getAdapter());
        // The slot is bound without the grid being attached or laid out; that bind alone is
        // expected to request page 2.
        bound(grid.getAdapter(), 10);
        idleUntil(() -> inserted[0] >= 0);
        // The remaining two videos plus their slot are expected to go in at position 11, right
        // after page 1's 11 rows.
        assertArrayEquals(new int[]{11, 3}, inserted);
    }

    @Test
    public void photoGridShowsTheCategorysGalleriesUnderTheMastheadPagesAndReportsPhotoTaps() throws Exception {
        PhotoListGallery grid = new PhotoListGallery(activity);
        grid.setPaddingCustom(0, 0, 0, 15);
        grid.setApiPath(base + "galleries");
        grid.setNameForUrl("world-in-pictures");
        grid.setmCategoryID("3001");
        grid.setOnSelectedNewsListener(this::tapped);
        grid.setItemBundle(new Bundle());
        grid.setSpanCount(1);
        grid.setOnStatusListener(status());
        // Masthead ads on: row 0 is the masthead slot, and every gallery row shifts down by one.
        grid.setShowMastheadAds(true);
        grid.setShowCaseAds(false);
        grid.setShowStickyAd(false);
        grid.init();
        frame.addView(grid);

        // Row 0 is the masthead slot (its failed ad takes no room), then ten of the twelve galleries.
        assertEquals("Storm clouds over the harbour", title(row(grid, 11, 1)));
        // 13 rows = masthead row + all twelve galleries, so row 12 is the last gallery.
        View last = row(grid, 13, 12);
        last.findViewById(R.id.card_newsRoot).performClick();
        assertEquals(12, tappedIndex);
        assertEquals(ClickViewType.PHOTO_WITH_DESCRIPTION, tappedType);
        assertEquals(title(last), ((Article) tappedList.get(12)).getTitleShort());
        // The masthead row's entry in the reported list is null, which keeps list indexes equal to
        // adapter positions.
        assertNull(tappedList.get(0));
    }

    @Test
    public void slidersShowTheirItemsReportTapsAndRegisterThemForTheArticlePages() throws Exception {
        // The shared article map is cleared first, so the count of 20 checked below holds only
        // what these two sliders register.
        GlobalMethods.clearAllArticleMap();
        VideoGallerySlider videos = new VideoGallerySlider(activity);
        videos.setApiPath(base + "videos?cid=2001");
        videos.setTitleVisible(true);
        videos.setCustomPageName("");
        videos.setAutoSlide(false);
        videos.setSliderSize(229, 440);
        videos.setOnSelectedNewsListener(this::tapped);
        videos.setAddSlideList(true);
        videos.setMapIndex(6);
        videos.init();
        FotoGallerySlider photos = new FotoGallerySlider(activity);
        photos.setApiPath(base + "galleries?cid=3001");
        photos.setAutoSlide(false);
        photos.setOnSelectedNewsListener(this::tapped);
        photos.setAddSlideList(true);
        photos.setMapIndex(9);
        photos.init();
        frame.addView(videos);
        frame.addView(photos);
        // Each slider's pager is taken as its first child; the cast fails if the layout puts
        // another view first.
        ViewPager videoPager = (ViewPager) videos.getChildAt(0);
        ViewPager photoPager = (ViewPager) photos.getChildAt(0);
        idleUntil(() -> videoPager.getAdapter() != null && photoPager.getAdapter() != null);
        layout(videos);
        layout(photos);

        // The video slider is expected to hold ten videos.
        assertEquals(10, videoPager.getAdapter().getCount());
        videoPager.getChildAt(0).performClick();
        assertEquals(ClickViewType.VIDEO_GALLERY_SLIDER, tappedType);
        assertEquals("20001", ((Article) tappedList.get(tappedIndex)).getId());
        photoPager.getChildAt(0).performClick();
        assertEquals(ClickViewType.PHOTO_GALLERY_SLIDER, tappedType);
        assertEquals(0, tappedIndex);
        ArrayList<Article> all = GlobalMethods.getAllArticle();
        // 20 articles are expected: the ten videos first, whose first id is checked, and the photo
        // galleries starting at index 10.
        assertEquals(20, all.size());
        assertEquals("20001", all.get(0).getId());
        // The first photo gallery tapped is the same article registered at index 10.
        assertEquals(((Article) tappedList.get(0)).getId(), all.get(10).getId());
    }
}
