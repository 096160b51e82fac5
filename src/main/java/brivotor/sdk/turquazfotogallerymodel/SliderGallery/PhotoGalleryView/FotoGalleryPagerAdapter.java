package brivotor.sdk.turquazfotogallerymodel.SliderGallery.PhotoGalleryView;

import android.content.Context;

import java.util.ArrayList;

import brivotor.sdk.galleryslider.SliderGallery.MansetView.VideoGalleryPagerAdapter;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.GlobalModels.Article;

/**
 * The slider's pages for galleries: no play mark, and a tap reports PHOTO_GALLERY_SLIDER.
 */
public class FotoGalleryPagerAdapter extends VideoGalleryPagerAdapter {

    /**
     * Extends the video slider's listener, so a screen listening to both sliders is handed to the
     * photo slider's own setter.
     */
    public interface onSelectedNewsListener extends VideoGalleryPagerAdapter.onSelectedNewsListener {
    }

    public FotoGalleryPagerAdapter(ArrayList<Article> list, Context context, boolean titleVisible) {
        super(list, context, titleVisible);
    }

    @Override
    protected ClickViewType getClickViewType() {
        return ClickViewType.PHOTO_GALLERY_SLIDER;
    }
}
