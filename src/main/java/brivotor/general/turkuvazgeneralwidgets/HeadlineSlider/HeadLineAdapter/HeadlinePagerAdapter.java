/*
 * Builds one inflated page per Article for a ViewPager, binds its title and image, and sends each
 * page tap to a listener with the whole list, the page position and a click type. The host sets
 * the flags through the setters. They are read each time a page is built, so a change shows only
 * on pages created after it.
 */
package brivotor.general.turkuvazgeneralwidgets.HeadlineSlider.HeadLineAdapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.GlobalModels.Article;

/**
 * One page per headline: the image with the title over it. It reads the caller's list, so
 * headlines added to it show after notifyDataSetChanged.
 */
public class HeadlinePagerAdapter extends PagerAdapter {

    private final ArrayList<Article> mResponse;
    private onSelectedNewsListener selectedListener;
    private boolean isTitleVisible, isSurmanset, isAddSlideList;

    public HeadlinePagerAdapter(ArrayList<Article> list) {
        mResponse = list;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ViewGroup page = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.headline_slider_with_title_item, container, false);
        Article item = mResponse.get(position);
        ImageView image = page.findViewById(R.id.img_mansetImage);
        TextView title = page.findViewById(R.id.tv_galleryTitle);

        // A surmanset shows the short title when there is one.
        title.setText(isSurmanset && !TextUtils.isEmpty(item.getTitleShort()) ? item.getTitleShort() : item.getTitle());
        title.setVisibility(isTitleVisible ? View.VISIBLE : View.GONE);
        // The placeholder is set first, so a page with no image, or one whose image is still
        // loading, shows the gray image instead of a blank.
        image.setImageResource(R.drawable.ic_gray_no_image);
        if (!TextUtils.isEmpty(item.getPrimaryImage()))
            Glide.with(container.getContext().getApplicationContext()).load(item.getPrimaryImage()).into(image);

        // position is captured when the page is built. It stays right because getItemPosition
        // returns POSITION_NONE, so every page is rebuilt on notifyDataSetChanged.
        page.setOnClickListener(v -> {
            if (selectedListener != null)
                selectedListener.onSelect(mResponse, position, isAddSlideList ? ClickViewType.ALL_NEWS_SLIDER : ClickViewType.HEADLINE_SLIDER);
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mResponse.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so comparing identities is
        // enough.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
        // new titles, images and flags show.
        return POSITION_NONE;
    }

    public void setSelectedListener(onSelectedNewsListener listener) {
        selectedListener = listener;
    }

    public void setTitleVisible(boolean titleVisible) {
        isTitleVisible = titleVisible;
    }

    public void setSurmanset(boolean surmanset) {
        isSurmanset = surmanset;
    }

    public void setAddSlideList(boolean addSlideList) {
        isAddSlideList = addSlideList;
    }

    public interface onSelectedNewsListener {
        void onSelect(ArrayList<Article> articles, int index, ClickViewType clickViewType);
    }
}
