/*
 * Feeds a ViewPager with one page per article, each showing a title and a remotely loaded image.
 * instantiateItem inflates and binds a page, starts a Glide bitmap request, and stores the
 * returned FutureTarget as the page's tag; destroyItem later clears that request before removing
 * the page. When a bitmap arrives, the image height is rescaled on the UI thread from a stored
 * screen width and reported through the size listener. Taps report the whole list and the page
 * position through the selection listener; both listeners are read at event time, so they can be
 * set after construction.
 */
package brivotor.general.turkuvazgeneralwidgets.HeadlineSliderWithTitle.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.Enums.ErrorImageType;
import brivotor.sdk.models.Models.Enums.SettingsTypes;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.Preferences;

public class HeadlineSliderTitleAdapter extends PagerAdapter {

    //region FIELDS VARIABLES
    private Integer Width;
    /**
     * Held by reference; getCount reports zero pages while it is null.
     */
    private ArrayList<Article> mResponse;
    private Activity mContext;
    private onSelectedNewsListener selectedListener;
    private onPagerSizeComplate onPagerSizeComplate;

    //endregion


    public HeadlineSliderTitleAdapter(Activity context, ArrayList<Article> episodes) {
        this.mResponse = episodes;
        this.mContext = context;
    }

    //region OVERRIDE METHODS
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated unattached so the page is added to the container only after binding succeeds;
        // on an index or null failure the unattached view is still returned.
        final ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.headline_slider_with_title_item, container, false);
        try {
            final Article item = mResponse.get(position);
            final ImageView mImg_mansetImage = viewGroup.findViewById(R.id.img_mansetImage);
            final TextView mTv_mansetTitle = viewGroup.findViewById(R.id.tv_galleryTitle);

            // Title precedence is the short title, then the full title, else empty text.
            if (item != null && item.getTitleShort() != null && !TextUtils.isEmpty(item.getTitleShort())){
                mTv_mansetTitle.setText(item.getTitleShort());
            }else if (item != null && item.getTitle() != null && !TextUtils.isEmpty(item.getTitle())){
                mTv_mansetTitle.setText(item.getTitle());
            }else {
                mTv_mansetTitle.setText("");
            }


            // submit() returns the FutureTarget kept as the tag for destroyItem to clear; with no
            // image URL no request is started and the tag is left unset.
            if (mContext != null && item != null && item.getPrimaryImage() != null && !TextUtils.isEmpty(item.getPrimaryImage())) {
                // Using the application context ties the request to the application lifecycle
                // rather than the activity's, so the page keeps its target and destroyItem clears it.
                viewGroup.setTag(Glide.with(mContext.getApplicationContext())
                        .asBitmap()
                        .load(item.getPrimaryImage())
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide; the image view
                                // keeps its layout default.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // View changes are posted to the UI thread because this listener
                                // is not guaranteed to run on it for a submitted request.
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Scale the image height to the screen width, keeping the aspect ratio
                                            int w = bitmap.getWidth();
                                            int h = bitmap.getHeight();
                                            // Height scales with the stored width: width 1080 and
                                            // an 800x600 bitmap give 1080*600/800 = 810.
                                            int newH = (Preferences.getInt(mContext, SettingsTypes.SCREEN_WIDTH.getType(), -1) * h) / w;
                                            mImg_mansetImage.getLayoutParams().height = newH;
                                            // Called once per page whose image loads, so the
                                            // receiver may get several heights as pages are
                                            // created.
                                            if (onPagerSizeComplate != null) {
                                                onPagerSizeComplate.pagerSize(newH);
                                            }
                                        } catch (Exception e) {
                                            // A zero-width bitmap makes the division throw here;
                                            // the size update is skipped but the bitmap is still
                                            // shown below.
                                            e.printStackTrace();
                                        }
                                        // Kept outside the try so the bitmap is displayed even
                                        // when resizing failed.
                                        mImg_mansetImage.setImageBitmap(bitmap);
                                    }
                                });
                                return false;
                            }
                        })
                        .submit());
            } else {
                // Without an image URL a fallback icon chosen by the app's package name is shown
                // instead.
                mImg_mansetImage.setImageResource(ErrorImageType.getIcon(mContext.getApplicationInfo().packageName));
            }

            mImg_mansetImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedListener != null) {
                        // The position is the one captured when the page was built, matching the
                        // index into the list passed along.
                        selectedListener.onSelect(mResponse, position, ClickViewType.HEADLINE_SLIDER);
                    }
                }
            });

            container.addView(viewGroup);
        }catch (IndexOutOfBoundsException | NullPointerException e){
        }
        return viewGroup;
    }

    @Override
    public int getCount() {
        if (mResponse == null) {
            return 0;
        }
        return mResponse.size();
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on each
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Clears the request stored as the page tag, using the application context that started
        // it.
        Glide.with(container.getContext().getApplicationContext()).clear((FutureTarget<?>) ((View) object).getTag());
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Page titles are just the position as text, for example "1" for the second page.
        return String.valueOf(position);
    }

    public void setSelectedListener(onSelectedNewsListener listener) {
        selectedListener = listener;
    }

    //endregion

    public void setOnPagerSizeComplate(HeadlineSliderTitleAdapter.onPagerSizeComplate onPagerSizeComplate) {
        this.onPagerSizeComplate = onPagerSizeComplate;
    }

    /**
     * Receives the full article list, the tapped index and the click source.
     */
    public interface onSelectedNewsListener {
        void onSelect(ArrayList<Article> articles, int newsIndex, ClickViewType clickViewType);
    }

    /**
     * Receives the computed image height in pixels after a page's bitmap is sized.
     */
    public interface onPagerSizeComplate {
        void pagerSize(int size);
    }

}
