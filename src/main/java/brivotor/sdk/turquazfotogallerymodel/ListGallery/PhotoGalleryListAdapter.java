package brivotor.sdk.turquazfotogallerymodel.ListGallery;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import brivotor.sdk.galleryslider.ListGallery.VideoGalleryListAdapter;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.GlobalModels.Article;

/**
 * The video grid's adapter for galleries: the same cards, headline slider and ad rows, but a tap
 * reports PHOTO_WITH_DESCRIPTION, so the page opens the gallery.
 */
public class PhotoGalleryListAdapter extends VideoGalleryListAdapter {

    /**
     * Extends the video grid's listener, so a screen listening to both grids is handed to the
     * photo grid's own setter.
     */
    public interface onSelectedNewsListener extends VideoGalleryListAdapter.onSelectedNewsListener {
    }

    public PhotoGalleryListAdapter(ArrayList<Article> list, Context context, Bundle itemBundle, String customPageName, boolean showMastheadAds, boolean showCaseAds, PhotoListGallery gallery, String nameForUrl, String categoryID) {
        super(list, context, itemBundle, customPageName, showMastheadAds, showCaseAds, gallery, nameForUrl, categoryID);
    }

    @Override
    public void setSelectedListener(VideoGalleryListAdapter.onSelectedNewsListener listener) {
        super.setSelectedListener(listener == null ? null
                : (list, position, type) -> listener.onSelect(list, position, ClickViewType.PHOTO_WITH_DESCRIPTION));
    }
}
