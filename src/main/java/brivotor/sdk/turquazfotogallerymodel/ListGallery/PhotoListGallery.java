/*
 * Keeps what VideoListGallery does and changes only which adapter it builds, so gallery taps reach
 * the listener set here as PHOTO_WITH_DESCRIPTION.
 */
package brivotor.sdk.turquazfotogallerymodel.ListGallery;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import java.util.ArrayList;

import brivotor.sdk.galleryslider.ListGallery.VideoGalleryListAdapter;
import brivotor.sdk.galleryslider.ListGallery.VideoListGallery;
import brivotor.sdk.models.Models.GlobalModels.Article;

/**
 * Paged grid of a category's galleries: the video grid with PhotoGalleryListAdapter, whose taps
 * report PHOTO_WITH_DESCRIPTION.
 */
public class PhotoListGallery extends VideoListGallery {

    public PhotoListGallery(Context context) {
        super(context);
    }

    public PhotoListGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the photo grid's listener type; because it extends the video one, the call passes
     * straight to the parent's setter.
     */
    public void setOnSelectedNewsListener(PhotoGalleryListAdapter.onSelectedNewsListener listener) {
        super.setOnSelectedNewsListener(listener);
    }

    /**
     * Builds the adapter when the parent asks for one, passing this gallery so the adapter can
     * reach the grid that made it.
     */
    @Override
    protected VideoGalleryListAdapter createAdapter(ArrayList<Article> list, Bundle itemBundle, String customPageName, boolean showMastheadAds, boolean showCaseAds, String nameForUrl, String categoryID) {
        return new PhotoGalleryListAdapter(list, getContext(), itemBundle, customPageName, showMastheadAds, showCaseAds, this, nameForUrl, categoryID);
    }
}
