/*
 * Feeds a RecyclerView laid out by a StaggeredGridLayoutManager with article cards mixed with ad
 * slots and a headline slider. The constructor inserts null placeholders into the caller's list:
 * one at the top for a masthead ad, one for the headline slider when the bundle has a non-empty
 * apiLinkManset, and one at the end for a showcase ad. getItemViewType maps each null back to its
 * slot from its position and those flags. onBindViewHolder fills each row, records its holder in a
 * list indexed by position that addAds and removeAds read, and asks for the next page when the
 * last row is bound; notifyDataSet appends that page.
 */
package brivotor.sdk.galleryslider.ListGallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.turquaz.videogallery.R;

import java.util.ArrayList;
import java.util.List;

import brivotor.general.turkuvazgeneralwidgets.Ads.AdsView;
import brivotor.general.turkuvazgeneralwidgets.I;
import brivotor.general.turkuvazgeneralwidgets.HeadlineSlider.HeadLineSlider;
import brivotor.sdk.global.AnimationUtils.AnimationUtil;
import brivotor.sdk.global.Listeners.AdsListener;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.Enums.ErrorImageType;
import brivotor.sdk.models.Models.Enums.SettingsTypes;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.Preferences;

/**
 * Raw adapter, so every holder is cast to the inner ViewHolder at bind; all four view types share
 * that one holder class.
 */
public class VideoGalleryListAdapter extends RecyclerView.Adapter {


    /**
     * Fired from onBindViewHolder when the last row is bound and the item count differs from the
     * one seen at the previous call.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Receives the whole backing list, placeholders included, so selectedPosition indexes that
     * list and not the articles alone.
     */
    public interface onSelectedNewsListener {
        void onSelect(ArrayList<Article> newsList, int selectedPosition, ClickViewType viewType);
    }

    private OnLoadMoreListener listener;
    private onSelectedNewsListener selectedListener;

    private String categoryID = "", nameForUrl = "", customPageName = "";

    public interface onLoadTopBanner {
        void onLoadedBanner();
    }

    private onLoadTopBanner onLoadTopBanner;


    /**
     * Codes returned by getItemViewType; these byte fields are constant expressions, so they can
     * serve as switch labels in onCreateViewHolder.
     */
    private final byte TYPE_2x2_NEWS = 0;
    public final byte TYPE_ADS_300x250 = 1;
    public final byte TYPE_ADS_320x142 = 2;
    private final byte TYPE_HEADLINE = 3;

    VideoListGallery videoListGallery;

    private ArrayList<Article> arrayList;
    private Context context;
    private LayoutInflater inflater;
    private Bundle itemBundle;
    /**
     * Fixed at construction: they decide which placeholders exist and what AdsView is told to
     * show.
     */
    private boolean showMastheadAds = false, showCaseAds = false;
    /**
     * Starts at -1 so the first time the end is reached always triggers a load.
     */
    private int loadMoreSize = -1;

    public VideoGalleryListAdapter(ArrayList<Article> arrayList, Context context, Bundle itemBundle, String customPageName, boolean showMastheadAds, boolean showCaseAds, VideoListGallery videoListGallery, String nameForUrl, String categoryID) {
        // With no context the adapter stays empty: arrayList is null, so getItemCount returns 0,
        // and holders is null, so addAds and removeAds do nothing.
        if (context == null) {
            return;
        }
        // Screen width saved in preferences, or -1 when it was never stored.
        screenSize = Preferences.getInt(context, SettingsTypes.SCREEN_WIDTH.getType(), -1);
        this.arrayList = arrayList;
        this.nameForUrl = nameForUrl;
        this.categoryID = categoryID;
        this.context = context;
        this.itemBundle = itemBundle;
        this.customPageName = customPageName;
        inflater = LayoutInflater.from(context);
        this.showMastheadAds = showMastheadAds;
        this.showCaseAds = showCaseAds;
        this.videoListGallery = videoListGallery;

        // The caller's list is changed in place. Example: masthead on, link set, articles [a, b]
        // gives [null, null, a, b]; masthead off, link set gives [null, a, b].
        if (showMastheadAds) {
            this.arrayList.add(0, null);
            if (itemBundle != null && !itemBundle.getString("apiLinkManset", "").equals("")) {
                this.arrayList.add(1, null);
            }
        } else if (!(itemBundle == null || itemBundle.getString("apiLinkManset", "").equals(""))) {
            this.arrayList.add(0, null);
        }
        // A trailing null for the showcase ad, after all articles of the first page.
        if (showCaseAds)
            this.arrayList.add(this.arrayList.size(), null);

        holders = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Nulls resolve in order: position 0 with masthead on is the masthead ad; position 0 or 1
        // with the link set is the headline; any other null is a showcase ad. So [null, null, a]
        // with both on gives masthead, headline, news.
        if (arrayList.get(position) == null) {
            if (position == 0 && showMastheadAds) {
                return TYPE_ADS_320x142;
            } else if (position == 0 || position == 1) {
                if (itemBundle != null && !itemBundle.getString("apiLinkManset", "").equals("")) {
                    return TYPE_HEADLINE;
                }
            }
            return TYPE_ADS_300x250;
        } else {
            return TYPE_2x2_NEWS;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_video_list, parent, false);
        // Both ad types share the ad layout; which ad goes into it is decided at bind time.
        switch (viewType) {
            case TYPE_2x2_NEWS:
                view = inflater.inflate(R.layout.item_video_list, parent, false);
                break;
            case TYPE_ADS_300x250:
            case TYPE_ADS_320x142:
                view = inflater.inflate(R.layout.news_list_ads_item, parent, false);
                break;
            case TYPE_HEADLINE:
                view = inflater.inflate(R.layout.news_headline_item, parent, false);
                break;
        }
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg_newsImage;
        TextView mTv_description;
        FrameLayout mFrame_ads;
        FrameLayout mFrameHeadline;
        CardView mCard_root;
        ImageView imgVideoIcon;


        /**
         * Every id is looked up in whichever layout was inflated, and ids it lacks leave their
         * field null, so each bind branch uses only the views of its own type.
         */
        ViewHolder(View itemView) {
            super(itemView);
            mFrameHeadline = itemView.findViewById(R.id.mFrameHeadline);
            mFrame_ads = itemView.findViewById(R.id.frame_newsListAds);
            mTv_description = itemView.findViewById(R.id.tv_newsDescription);
            mImg_newsImage = itemView.findViewById(R.id.img_newsImage);
            imgVideoIcon = itemView.findViewById(R.id.imgVideoIcon);
            mCard_root = itemView.findViewById(R.id.card_newsRoot);

        }
    }

    private int screenSize, previousPosition = 0;
    private List<ViewHolder> holders;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // Placeholder rows span all columns of the staggered grid, while article cards take a
            // single column.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(holder.itemView.getLayoutParams());
            if (arrayList.get(position) == null) {
                params.setFullSpan(true);
            } else {
                params.setFullSpan(false);
            }
            holder.itemView.setLayoutParams(params);

            final Article currentModel = arrayList.get(position);
            final ViewHolder viewHolder = (ViewHolder) holder;
            final byte viewType = (byte) getItemViewType(position);

            // addAds and removeAds look up holders by adapter position in this list. A rebind
            // replaces the position's holder, and positions not bound yet stay null.
            while (holders.size() <= position) holders.add(null);
            holders.set(position, viewHolder);

            // An ad is added only to an empty frame, so a recycled holder that already holds an ad
            // keeps it.
            if (viewType == TYPE_ADS_320x142) {
                //ads type
                if (viewHolder.mFrame_ads.getChildCount() == 0) {
                    addAds(AdsType.ADS_320x142, position);
                }
            } else if (viewType == TYPE_ADS_300x250) {
                //ads type
                if (viewHolder.mFrame_ads.getChildCount() == 0) {
                    addAds(AdsType.ADS_300x250, position);
                }
            } else if (viewType == TYPE_HEADLINE) {
                if (itemBundle != null && !itemBundle.getString("apiLinkManset", "").equals("")) {
                    if (viewHolder.mFrameHeadline.getChildCount() == 0) {
                        // Needs an Activity as context; otherwise the cast throws, the catch at
                        // the end of the method logs it, and the frame stays empty.
                        HeadLineSlider headLineSlider = new HeadLineSlider((Activity) context);
                        headLineSlider.setApiPath(itemBundle.getString("apiLinkManset", ""));
                        headLineSlider.setCategoryID(categoryID);
                        headLineSlider.setHomepage(itemBundle != null && itemBundle.getBoolean("isHomePage", false));
                        headLineSlider.setAutoSlide(itemBundle != null && itemBundle.getBoolean("isAutoSlide", false));
                        headLineSlider.setTitleVisible(itemBundle != null && itemBundle.getBoolean("isTitle", false));
                        headLineSlider.setSurmanset(itemBundle != null && itemBundle.getBoolean("isSurmanset", false));
                        headLineSlider.setCustomPageName(customPageName);
                        // Slider clicks are passed on with their own list and position, but the
                        // click type is always replaced by VIDEO_WITH_DESCRIPTION.
                        headLineSlider.setOnSelectedNewsListener((newsList, newsPosition, clickViewType) -> {
                            if (selectedListener != null) {
                                selectedListener.onSelect(newsList, newsPosition, ClickViewType.VIDEO_WITH_DESCRIPTION);
                            }
                        });
                        headLineSlider.init();
                        viewHolder.mFrameHeadline.addView(headLineSlider);
                    }
                }
            } else if (viewType == TYPE_2x2_NEWS) {

                //news type
                viewHolder.mImg_newsImage.setImageDrawable(null);
                // Marks the article the image view shows now, so a load for an earlier one is
                // dropped.
                viewHolder.mImg_newsImage.setTag(currentModel);
                // Falls back from the short title to the full title, then to empty text, so a
                // recycled card never shows an earlier article's text.
                if (currentModel != null && currentModel.getTitleShort() != null && !TextUtils.isEmpty(currentModel.getTitleShort())) {
                    viewHolder.mTv_description.setText(currentModel.getTitleShort());
                } else if (currentModel != null && currentModel.getTitle() != null && !TextUtils.isEmpty(currentModel.getTitle())) {
                    viewHolder.mTv_description.setText(currentModel.getTitle());
                } else {
                    viewHolder.mTv_description.setText("");
                }

                if (context != null && currentModel.getPrimaryImage() != null && !TextUtils.isEmpty(currentModel.getPrimaryImage())) {

                    // submit() loads the bitmap without a view target; the listener then sets it
                    // on the image view itself.
                    Glide.with(context.getApplicationContext())
                            .asBitmap()
                            .load(currentModel.getPrimaryImage())
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    // Returning false leaves failure handling to Glide; the image
                                    // view stays cleared from the start of this bind.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    ((Activity) context).runOnUiThread(() -> {
                                        // If the holder has since been bound to another article,
                                        // this bitmap belongs to the old one and is dropped.
                                        if (viewHolder.mImg_newsImage.getTag() != currentModel) return;
                                        try {
                                            if (currentModel.getVideoTypeId() != null) {
                                                viewHolder.imgVideoIcon.setVisibility(View.VISIBLE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        viewHolder.mImg_newsImage.setImageBitmap(bitmap);
                                    });
                                    return false;
                                }
                            }).submit();
                } else {
                    // No image URL: a package-specific placeholder icon is shown.
                    viewHolder.mImg_newsImage.setImageResource(ErrorImageType.getIcon(context.getApplicationInfo().packageName));
                }

                // The lambda captures the position from this bind, which counts the placeholders
                // before the card.
                viewHolder.mCard_root.setOnClickListener(v -> {
                    if (selectedListener != null)
                        selectedListener.onSelect(arrayList, position, ClickViewType.VIDEO_WITH_DESCRIPTION);
                });

                // Animates only while scrolling down past the first seven rows.
                if (position > previousPosition && position > 6) //Sadece ekranda ilk basılıp kaydırırken gerçekleşir.
                {
                    AnimationUtil.animate(holder);
                }
                // Only article rows update this, so ad and headline rows don't affect the scroll
                // direction check.
                previousPosition = position;
            }

            // sonuna gelindiğinde ekleme başlatma durumu kontrolü.
            if (position >= getItemCount() - 1) {
                if (listener != null && loadMoreSize != getItemCount() - 1) {
                    loadMoreSize = getItemCount() - 1;
                    listener.onLoadMore();
                }
            }

        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Each appended page gets its own trailing showcase placeholder when showcase ads are on. The
     * null is added to the passed list itself before the merge, and is counted in the inserted
     * range, so currentSize is not used.
     */
    void notifyDataSet(ArrayList<Article> arrayList, int currentSize, int pageSize) {
        // Example: 21 items and a page of 10 articles; the null makes 11, inserted at positions 21
        // to 31, and the new null resolves to a showcase ad.
        if (showCaseAds) {
            arrayList.add(arrayList.size(), null);
        }
        // Read before addAll, so start is the first inserted position.
        int start = getItemCount();
        this.arrayList.addAll(arrayList);
        notifyItemRangeInserted(start, arrayList.size());
    }

    @Override
    public int getItemCount() {
        if (arrayList == null)
            return 0;

        return arrayList.size();
    }

    public void setSelectedListener(onSelectedNewsListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setOnLoadTopBanner(onLoadTopBanner onLoadTop) {
        onLoadTopBanner = onLoadTop;
    }

    private AdsListener adsListener;

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }


    private boolean mastheadKontrol = true;

    /**
     * Public so the ad in a bound slot can be put back after removeAds. It reads the holder
     * recorded for the position, so it works only for positions already bound.
     */
    public void addAds(AdsType adsType, int position) {
        if (holders != null && position < holders.size()) {
            FrameLayout adsFrame = holders.get(position).mFrame_ads;

            if (adsFrame != null && adsFrame.getChildCount() == 0) {

                // The masthead ad follows showMastheadAds; every other type follows showCaseAds.
                boolean showThisAds = false;
                if (adsType == AdsType.ADS_320x142) {
                    showThisAds = showMastheadAds;
                } else {
                    showThisAds = showCaseAds;
                }

                AdsView adsStripView = new AdsView(context)
                        .setType(adsType)
                        .setNameForUrl(nameForUrl)
                        .setCID(categoryID)
                        .setShow(showThisAds)
                        .setPaddingDp(0, 5, 0, 5)
                        .setAltPaddingDp(0, 5, 0, 5)
                        .setAdStatusListener(new I.AdStatusListener() {
                            @Override
                            public void onAdsError(String error) {
                            }

                            @Override
                            public void onAdsSuccess(int viewType) {
                                Log.d(TAG, (viewType == 0 ? "masthead" : "showcase") + " reklam eklendi");
                                // A masthead ad sits at position 0, so the list scrolls back to
                                // the top to bring it into view once it has loaded.
                                if (viewType == 0) {
                                    videoListGallery.smoothScrollToPosition(0);
                                }
                            }
                        })
                        .init();
                // The frame is checked again after init(), so a frame never gets a second ad view.
                if (adsStripView != null && adsFrame.getChildCount() == 0) {
                    holders.get(position).mFrame_ads.addView(adsStripView);
                }
            }
        }
    }

    private String TAG = "reklamLog";

    /**
     * Works only on positions whose holder is recorded and whose ad frame has content; others are
     * left untouched.
     */
    public void removeAds(int position) {
        if (holders != null && position < holders.size()) {
            if (holders.get(position) != null && holders.get(position).mFrame_ads != null && holders.get(position).mFrame_ads.getChildCount() > 0) {
                Log.i(TAG, (getItemViewType(position) == TYPE_ADS_320x142 ? "masthead" : "showcase") + " reklam kaldırıldı");
                // Read before the views are removed, while the frame still has the ad's size.
                int mHeight = holders.get(position).mFrame_ads.getMeasuredHeight();
                holders.get(position).mFrame_ads.removeAllViews();

                //item yüksekliğini watta kadar eyni boyutda tutma
                holders.get(position).mFrame_ads.setMinimumHeight(mHeight);
            }
        }
    }
}
