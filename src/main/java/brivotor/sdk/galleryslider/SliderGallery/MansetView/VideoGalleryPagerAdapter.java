/*
 * Builds the pages of a ViewPager from a list of Articles. instantiateItem inflates one page per
 * position, fills its image, play mark and title from that Article, and adds it to the container.
 * destroyItem removes that same view, and isViewFromObject matches the two because the page view
 * itself is the key object. getClickViewType is the hook a subclass overrides to change both what
 * a tap reports and whether the play mark shows.
 */
package brivotor.sdk.galleryslider.SliderGallery.MansetView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.turquaz.videogallery.R;

import java.util.ArrayList;

import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.Enums.ErrorImageType;
import brivotor.sdk.models.Models.GlobalModels.Article;

/**
 * One page per video: its image with a play mark and, when titles are on, its short title. A tap
 * reports the whole list and the page's index.
 */
public class VideoGalleryPagerAdapter extends PagerAdapter {

    /**
     * Receives the adapter's own list object, not a copy, plus the tapped index, so a receiver can
     * page through every item starting at that one.
     */
    public interface onSelectedNewsListener {
        void onSelect(ArrayList<Article> newsList, int selectedPosition, ClickViewType viewType);
    }

    /**
     * Held by reference, and getCount reads its size on each call, so a change to this list must
     * be followed by notifyDataSetChanged before the pager sees it.
     */
    private final ArrayList<Article> mList;
    private final Context mContext;
    private final boolean mTitleVisible;
    private onSelectedNewsListener mSelectedListener;

    public VideoGalleryPagerAdapter(ArrayList<Article> list, Context context, boolean titleVisible) {
        mList = list;
        mContext = context;
        mTitleVisible = titleVisible;
    }

    public void setSelectedListener(onSelectedNewsListener selectedListener) {
        mSelectedListener = selectedListener;
    }

    /**
     * What a tap reports; the photo slider reports PHOTO_GALLERY_SLIDER.
     */
    protected ClickViewType getClickViewType() {
        return ClickViewType.VIDEO_GALLERY_SLIDER;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false so the container's layout params apply, while the page
        // is added only once, further down.
        View page = LayoutInflater.from(mContext).inflate(R.layout.gallery_slider_item, container, false);
        Article article = mList.get(position);
        ImageView image = page.findViewById(R.id.img_gallerySlider);
        TextView title = page.findViewById(R.id.tv_gallerySlider);
        // The play mark shows only while the click type is VIDEO_GALLERY_SLIDER, so a subclass
        // reporting another type also hides it.
        page.findViewById(R.id.img_gallerySliderPlay).setVisibility(getClickViewType() == ClickViewType.VIDEO_GALLERY_SLIDER ? View.VISIBLE : View.GONE);
        title.setVisibility(mTitleVisible ? View.VISIBLE : View.GONE);
        // Falls back to the full title when the short title is null or empty.
        title.setText(!TextUtils.isEmpty(article.getTitleShort()) ? article.getTitleShort() : article.getTitle());
        if (!TextUtils.isEmpty(article.getPrimaryImage())) {
            Glide.with(mContext).load(article.getPrimaryImage()).into(image);
        } else {
            // Without an image address, a placeholder icon chosen by the app's package name is
            // shown instead.
            image.setImageResource(ErrorImageType.getIcon(mContext.getApplicationInfo().packageName));
        }
        page.setOnClickListener(v -> {
            // The listener field is read at tap time, so a listener set after the pages were built
            // still receives taps; position is the one this page was built for.
            if (mSelectedListener != null)
                mSelectedListener.onSelect(mList, position, getClickViewType());
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view returned by instantiateItem, so removing it undoes the
        // addView there.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the whole test.
        return view == object;
    }
}
