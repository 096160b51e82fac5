/*
 * Feeds a RecyclerView with series entries mixed with ad slots, where each null entry in the list
 * stands for an ad slot. The constructor inserts those nulls into the given list, and
 * getItemViewType turns them into a masthead type at position 0 or a 300x250 type elsewhere.
 * onBindViewHolder records each bound holder by position so that addAds can place an AdsView in
 * that row's frame and removeAds can clear it. Content rows load their image through Glide and
 * size it by the bitmap's aspect ratio for the current NewsListType. Binding the last row asks the
 * load-more listener for more data, and the caller then appends it through notifyDataSet.
 */
package brivotor.general.turkuvazgeneralwidgets.Programmes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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

import java.util.ArrayList;
import java.util.List;

import brivotor.general.turkuvazgeneralwidgets.Ads.AdsView;
import brivotor.general.turkuvazgeneralwidgets.I;
import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.Enums.ErrorImageType;
import brivotor.sdk.models.Models.Enums.NewsListType;
import brivotor.sdk.models.Models.Enums.SettingsTypes;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.models.Models.Series.Response;

public class ProgrammesAdapter extends RecyclerView.Adapter {

    /**
     * Called from onBindViewHolder when the last row is bound, at most once for each list size.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private onSelectedNewsListener selectedListener;

    public interface onSelectedNewsListener {
        /**
         * Receives the full list, ad nulls included, plus an index that leaves out the masthead
         * slot when position 0 holds one.
         */
        void onSelect(ArrayList<Response> responses, int position, ClickViewType clickViewType);
    }

    /**
     * The byte values are what getItemViewType returns and what the switch in onCreateViewHolder
     * matches on.
     */
    public final byte TYPE_ADS_300x250 = 0;
    private final byte TYPE_2x2_NEWS = 1;
    public final byte TYPE_ADS_320x142 = 2;

    private ArrayList<Response> arrayList;
    private OnLoadMoreListener listener;
    private Context context;
    /**
     * loadMoreSize holds the item count minus one at the last load-more request, and -1 means none
     * has been made yet. screenSize is the stored screen width, with -1 when no value is stored.
     */
    private int loadMoreSize = -1, screenSize;
    private LayoutInflater inflater;
    private boolean showMastheadAds, showCaseAds, isShowCategory;
    private String categoryID = "", nameForUrl = "", TAG = "reklamLog";
    /**
     * Indexed by adapter position, so holders.get(i) is the holder last bound at position i, or
     * null if that position was never bound.
     */
    private List<ProgrammesAdapter.ViewHolder> holders;

    private Programmes parentView;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_title;
        ImageView mImg_newsImage;
        CardView mCard_root;
        FrameLayout mFrame_ads;

        ViewHolder(View itemView) {
            super(itemView);
            mTv_title = itemView.findViewById(R.id.tv_newsDescription);
            mImg_newsImage = itemView.findViewById(R.id.img_newsImage);
            mCard_root = itemView.findViewById(R.id.card_newsRoot);
            mFrame_ads = itemView.findViewById(R.id.frame_newsListAds);
        }
    }

    /**
     * A null context returns before anything is set, which leaves arrayList null (so getItemCount
     * gives 0) and holders null. Otherwise the caller's own list is stored and changed in place.
     */
    public ProgrammesAdapter(ArrayList<Response> arrayList, Context context, boolean haveAdsOnTop, boolean haveAdsOnBetween, String nameForUrl, String cID) {
        if (context == null) return;
        this.screenSize = Preferences.getInt(context,SettingsTypes.SCREEN_WIDTH.getType(), -1);
        this.arrayList = arrayList;
        this.nameForUrl = nameForUrl;
        this.categoryID = cID;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.showMastheadAds = haveAdsOnTop;
        this.showCaseAds = haveAdsOnBetween;
        // The loop bound is read again on each pass, so inserted nulls move later items along and
        // extend the walk. Example with 25 items and both flags on: a null goes in at 0 (size 26),
        // at 11 (27) and at 22 (28), and the loop stops at 33.
        for (int i = 0; i < this.arrayList.size(); i++) {
            if (i == 0 && showMastheadAds) {
                this.arrayList.add(i, null);
            } else if (i != 0 && i % 11 == 0 && showCaseAds) {
                this.arrayList.add(i, null);
            }
        }
        // A trailing ad slot is added unless the list is empty or its last entry is already one.
        if (!this.arrayList.isEmpty() && this.arrayList.get(this.arrayList.size() - 1) != null && showCaseAds) {
            this.arrayList.add(this.arrayList.size(), null);
        }
        holders = new ArrayList<>();

    }

    private NewsListType newsListType;
    /**
     * Default layout, kept while newsListType is null. The field keeps whatever the last call
     * chose.
     */
    private int layoutType = R.layout.news_list_item_grid_2x2;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Relies on setNewsListType having been called before the first holder is created. Types
        // set later affect only holders created after that.
        if (newsListType == NewsListType.GRID_2x2_BOX) {
            layoutType = R.layout.series_list_item_grid_2x2;
        } else if (newsListType == NewsListType.GRID_1x1_LIST) {
            layoutType = R.layout.programs_list_item_grid_1x1_list;
        } else if (newsListType == NewsListType.GRID_1x1_BOX) {
            layoutType = R.layout.news_list_item_grid_1x1_box;
        }

        View view = inflater.inflate(layoutType, parent, false);
        // Both ad types get the same ad layout, and content rows keep the layout chosen above.
        switch (viewType) {
            case TYPE_ADS_300x250:
                view = inflater.inflate(R.layout.news_list_ads_item, parent, false);
                break;
            case TYPE_ADS_320x142:
                view = inflater.inflate(R.layout.news_list_ads_item, parent, false);
                break;
            case TYPE_2x2_NEWS:
                view = inflater.inflate(layoutType, parent, false);
                break;
        }
        return new ProgrammesAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null at position 0 is the masthead (320x142) and a null anywhere else is a 300x250
        // showcase slot. Every non-null entry is a content row.
        return arrayList.get(position) == null && position == 0 ? TYPE_ADS_320x142 : arrayList.get(position) == null && position != 0 ? TYPE_ADS_300x250 : TYPE_2x2_NEWS;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int i) {
        try {
            Response news = arrayList.get(i);

            final ProgrammesAdapter.ViewHolder viewHolder = (ProgrammesAdapter.ViewHolder) holder;
            byte viewType = (byte) getItemViewType(i);
            // Holders are stored by adapter position so addAds and removeAds can find the ad
            // frame; this must happen before addAds is called below. A rebind replaces the
            // position's holder, and positions not bound yet stay null.
            while (holders.size() <= i) holders.add(null);
            holders.set(i, viewHolder);
            if (viewType == TYPE_ADS_320x142) {
                // Full span makes the ad row stretch across every column when a staggered grid
                // lays it out. Other layout managers skip this step.
                if (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                    layoutParams.setFullSpan(true);
                }
                addAds(AdsType.ADS_320x142, i);
            } else if (viewType == TYPE_ADS_300x250) {
                if (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                    layoutParams.setFullSpan(true);
                }
                addAds(AdsType.ADS_300x250, i);
            } else {
                // A placeholder is shown first so a recycled view doesn't show the previous item's
                // image while the new one loads.
                viewHolder.mImg_newsImage.setImageResource(R.drawable.ic_gray_no_image);
                // Marks the item the image view shows now, so a load for an earlier item is
                // dropped.
                viewHolder.mImg_newsImage.setTag(news);

                if (isShowCategory && news.getName() != null) {
                    viewHolder.mTv_title.setText(news.getName());
                } else {
                    viewHolder.mTv_title.setVisibility(View.GONE);
                }

                // Items with no image URL get an icon chosen by package name instead.
                if (context != null && news.getPrimaryImage() != null && !TextUtils.isEmpty(news.getPrimaryImage())) {

                    // The application context ties the request to the app rather than to the
                    // screen, and the bitmap is applied by hand in the listener.
                    Glide.with(context.getApplicationContext())
                            .asBitmap()
                            .load(news.getPrimaryImage()).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @SuppressLint("SetTextI18n")
                        @Override
                        public boolean onResourceReady(@NonNull Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (viewHolder.mImg_newsImage.getTag() != news) return;
                                    try {
                                        // Height follows the bitmap's ratio in integer arithmetic.
                                        // With screenSize 1080 and a 600x400 bitmap, GRID_2x2_BOX
                                        // gives 540*400/600 = 360 and GRID_1x1_BOX gives
                                        // 1080*400/600 = 720. A zero width throws, and the catch
                                        // below skips the resize.
                                        int imgWidth = bitmap.getWidth();
                                        int imgHeight = bitmap.getHeight();
                                        if (newsListType == NewsListType.GRID_2x2_BOX) {
                                            viewHolder.mImg_newsImage.getLayoutParams().height = (screenSize / 2) * imgHeight / imgWidth;
                                        } else if (newsListType == NewsListType.GRID_1x1_LIST) {
                                            // list layout keeps its own image height
                                        } else if (newsListType == NewsListType.GRID_1x1_BOX) {
                                            viewHolder.mImg_newsImage.getLayoutParams().height = screenSize * imgHeight / imgWidth;
                                        }
                                    } catch (Exception e) {

                                    }
                                    // Runs even when the resize failed, so the image still appears
                                    // at its old height.
                                    viewHolder.mImg_newsImage.setImageBitmap(bitmap);
                                }
                            });
                            return false;
                        }
                    }).submit();
                } else {
                    viewHolder.mImg_newsImage.setImageResource(ErrorImageType.getIcon(context.getApplicationInfo().packageName));
                }

                viewHolder.mCard_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedListener != null)
                            selectedListener.onSelect(arrayList, (arrayList.get(0) == null) ? i - 1 : i, ClickViewType.NEWS_INFINITY_LIST);
                    }
                });
            }
            // Fires when the last row binds, but only if the count has changed since the last
            // request. With 29 rows, binding row 28 sets loadMoreSize to 28 and calls the
            // listener, and binding it again does nothing until the list grows.
            if (i >= getItemCount() - 1 && listener != null && loadMoreSize != getItemCount() - 1) {
                loadMoreSize = getItemCount() - 1;
                listener.onLoadMore();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * The entries are appended after the current end, trailing ad slot included. The second
     * argument is passed as the number of inserted rows, so the caller has to give the count it
     * actually appended.
     */
    public void notifyDataSet(ArrayList<Response> arrayList, int loadMoreSize) {
        int start = getItemCount();
        this.arrayList.addAll(arrayList);

        notifyItemRangeInserted(start, loadMoreSize);
    }

    public void setSelectedListener(onSelectedNewsListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setShowCategory(boolean showCategory) {
        this.isShowCategory = showCategory;
    }

    /**
     * Read both when holders are created (layout) and when images arrive (resize rule).
     */
    public void setNewsListType(NewsListType newsListType) {
        this.newsListType = newsListType;
    }

    /**
     * Needed before a masthead ad loads, because its success callback scrolls this view.
     */
    public void setParentView(Programmes programmes) {
        this.parentView = programmes;
    }

    public void addAds(AdsType adsType, int position) {
        // Acts only when a holder is recorded for the position and its frame is empty, so
        // rebinding a row never stacks a second ad.
        if (holders != null && position < holders.size() && holders.get(position).mFrame_ads != null && holders.get(position).mFrame_ads.getChildCount() == 0) {

            // The flag that controls the masthead applies to 320x142 ads, and the showcase flag
            // applies to all other ad types.
            boolean haveAds = adsType == AdsType.ADS_320x142 ? showMastheadAds : showCaseAds;

            AdsView adsView = new AdsView(context)
                    .setType(adsType)
                    .setNameForUrl(nameForUrl)
                    .setCID(categoryID)
                    .setShow(haveAds)
                    .setPaddingDp(0, 10, 0, 2)
                    .setAltPaddingDp(0, 10, 0, 10)
                    .setAdStatusListener(new I.AdStatusListener() {
                        @Override
                        public void onAdsSuccess(int type) {
                            Log.d(TAG, (type == 0 ? "masthead" : "showcase") + " reklam eklendi");
                            // A type of 0 is treated as the masthead, and the list scrolls back
                            // to the top to show it.
                            if (type == 0) {
                                parentView.smoothScrollToPosition(0);
                            }
                        }

                        @Override
                        public void onAdsError(String message) {

                        }
                    }).init();


            // The frame is checked again just before adding, because init may already have filled
            // it.
            if (adsView != null && holders.get(position).mFrame_ads.getChildCount() == 0)
                holders.get(position).mFrame_ads.addView(adsView);
        }
    }

    /**
     * Clears the ad in a recorded row and does nothing for rows that were never bound or have an
     * empty frame.
     */
    public void removeAds(int position) {
        if (holders != null && position < holders.size() && holders.get(position) != null && holders.get(position).mFrame_ads != null && holders.get(position).mFrame_ads.getChildCount() > 0) {
            Log.i(TAG, (getItemViewType(position) == TYPE_ADS_320x142 ? "masthead" : "showcase") + " reklam kaldırıldı");
            // The measured height is kept as the frame's minimum so the row doesn't collapse and
            // shift the rows below it when the ad is removed.
            int height = holders.get(position).mFrame_ads.getMeasuredHeight();
            holders.get(position).mFrame_ads.removeAllViews();
            holders.get(position).mFrame_ads.setMinimumHeight(height);
        }
    }
}
