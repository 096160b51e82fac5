/*
 * Keeps VideoGallerySlider's behaviour and swaps in its own pager adapter, so only the tap type
 * and the missing play mark differ from the video slider.
 */
package brivotor.sdk.turquazfotogallerymodel.SliderGallery;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

import brivotor.sdk.galleryslider.SliderGallery.MansetView.VideoGalleryPagerAdapter;
import brivotor.sdk.galleryslider.SliderGallery.VideoGallerySlider;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.turquazfotogallerymodel.SliderGallery.PhotoGalleryView.FotoGalleryPagerAdapter;

/**
 * Horizontal pager of the galleries at its api path: the video slider with FotoGalleryPagerAdapter,
 * whose taps report PHOTO_GALLERY_SLIDER.
 */
public class FotoGallerySlider extends VideoGallerySlider {

    public FotoGallerySlider(Context context) {
        super(context);
    }

    public FotoGallerySlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Narrows the listener to the photo slider's interface; the value goes to the parent's setter
     * unchanged.
     */
    public void setOnSelectedNewsListener(FotoGalleryPagerAdapter.onSelectedNewsListener listener) {
        super.setOnSelectedNewsListener(listener);
    }

    /**
     * Builds the photo pages from the article list and passes titleVisible on, so page titles show
     * or hide as the parent decides.
     */
    @Override
    protected VideoGalleryPagerAdapter createAdapter(ArrayList<Article> list, boolean titleVisible) {
        return new FotoGalleryPagerAdapter(list, getContext(), titleVisible);
    }
}
