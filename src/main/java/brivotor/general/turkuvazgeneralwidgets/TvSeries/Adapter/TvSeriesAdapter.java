/*
 * Feeds a RecyclerView of series items with ad slots mixed in. The constructor builds one list in
 * which null entries stand for ads, and getItemViewType turns each entry into a masthead, showcase
 * or news row. onBindViewHolder fills news rows from each Response, loads the primary image
 * through Glide and sizes it from the stored screen width, and hands ad rows to addAds. Each bound
 * holder is recorded in holders by position, and that record is how addAds and removeAds reach a
 * row's ad frame. When the last row is bound, the load-more listener fires once per list length,
 * and notifyDataSet appends the next page.
 */
package brivotor.general.turkuvazgeneralwidgets.TvSeries.Adapter;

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
import brivotor.general.turkuvazgeneralwidgets.TvSeries.TvSeries;
import brivotor.sdk.global.Listeners.AdsListener;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.Enums.ErrorImageType;
import brivotor.sdk.models.Models.Enums.NewsListType;
import brivotor.sdk.models.Models.Enums.SettingsTypes;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.models.Models.Series.Response;

/**
 * This is a raw RecyclerView.Adapter, so create and bind work with the base ViewHolder and cast it
 * to the inner ViewHolder.
 */
public class TvSeriesAdapter extends RecyclerView.Adapter {
    /**
     * These are the view type values returned by getItemViewType. The switch statements use them
     * as case labels, so they must stay distinct constants.
     */
    public final byte TYPE_ADS_300x250 = 0;//showCase
    private final byte TYPE_2x2_NEWS = 1;
    public final byte TYPE_ADS_320x142 = 2;//masthead
    /**
     * Holds the item count minus one at the last load-more call. It is -1 until the first call, so
     * the first bind of the last row fires the listener.
     */
    private int loadMoreSize = -1;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Response> arrayList;
    private OnLoadMoreListener listener;
    private onSelectedNewsListener selectedListener;
    private String TAG;
    /**
     * Screen width read from Preferences, or -1 when none is stored; image heights are scaled from
     * it.
     */
    private int screenSize;
    private TvSeries tvSeries;
    private AdsListener adsListener;
    private boolean isShowCategory;
    private NewsListType newsListType;
    /**
     * Layout for news rows. It starts as the 2x2 news layout and is replaced in onCreateViewHolder
     * when newsListType matches one of the three grid types.
     */
    private int layoutType;
    private boolean showMastheadAds = false;
    private boolean showCaseAds = false;
    private String categoryID = "";
    private String nameForUrl = "";
    /**
     * Holders indexed by adapter position, so addAds and removeAds can reach a row's ad frame by
     * position alone.
     */
    private List<ViewHolder> holders;
    /**
     * Position of the hidden padding copy, or -1 when the item count was even or showcase ads are
     * off.
     */
    private int invisibleItem = -1;


    public TvSeriesAdapter(ArrayList<Response> response, Context context, String nameForUrl, String cid,
                           boolean showMastheadAds, boolean showCaseAds) {
        this.TAG = "reklamLog";
        this.layoutType = R.layout.news_list_item_grid_2x2;

        // With no context, arrayList and holders stay null, so getItemCount reports 0 and nothing
        // is bound.
        if (context == null) {
            return;
        }

        screenSize = Preferences.getInt(context, SettingsTypes.SCREEN_WIDTH.getType(), -1);
        this.nameForUrl = nameForUrl;
        this.categoryID = cid;
        this.showMastheadAds = showMastheadAds;
        this.showCaseAds = showCaseAds;
        this.context = context;
        inflater = LayoutInflater.from(context);
        arrayList = new ArrayList<>();
        ArrayList<Response> list = new ArrayList<>();
        int insertIndex;

        // The masthead slot takes index 0, which getItemViewType reports as the masthead type.
        if (showMastheadAds) {
            list.add(0, null);
        }

        // null entries are ad slots; an odd item count is padded with a hidden copy of the first item
        if (showCaseAds) {
            // Showcase entries start after the masthead slot. With the masthead on and 21 items,
            // the list gets a null at 0, items 0-9 at 1-10, and a null before items 10 and 20,
            // which gives 24 entries. The odd count then adds item 0 again at 24 (invisibleItem =
            // 24), and a closing null makes 26.
            insertIndex = showMastheadAds ? 1 : 0;
            for (int i = 0; i < response.size(); i++) {
                // Slots go before items 10, 20, 30 and so on; i > 1 keeps index 0 from getting
                // one.
                if (i > 1 && i % 10 == 0) {
                    list.add(insertIndex, null);
                    insertIndex++;
                }
                list.add(insertIndex, response.get(i));
                insertIndex++;
            }
            if (response.size() % 2 != 0) {
                list.add(list.size(), response.get(0));
                invisibleItem = list.size() - 1;
            }
            // The list always ends on an ad slot. No slot is added when the list is empty or the
            // last entry is already null.
            if (!list.isEmpty() && list.get(list.size() - 1) != null) {
                list.add(list.size(), null);
            }
        }

        arrayList.clear();

        if (showCaseAds) {
            arrayList.addAll(list);
        } else {
            // Without showcase ads, list holds at most the masthead null. The items are appended
            // after it unchanged, with no padding copy and no closing slot.
            if (showMastheadAds) {
                arrayList.addAll(list);
                arrayList.addAll(response);
            } else {
                arrayList.addAll(response);
            }
        }
        this.holders = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // newsListType is read here, when a holder is created, so setNewsListType must be called
        // before the first holder is made. If it is unset, the default 2x2 news layout stays.
        if (newsListType == NewsListType.GRID_2x2_BOX) {
            layoutType = R.layout.series_list_item_grid_2x2;
        } else if (newsListType == NewsListType.GRID_1x1_LIST) {
            layoutType = R.layout.news_list_item_grid_1x1_list;
        } else if (newsListType == NewsListType.GRID_1x1_BOX) {
            layoutType = R.layout.news_list_item_grid_1x1_box;
        }

        View itemView = inflater.inflate(layoutType, parent, false);

        // Both ad types replace the inflated view with the shared ad layout; news rows use
        // layoutType.
        switch (viewType) {
            case TYPE_ADS_300x250:
                itemView = inflater.inflate(R.layout.news_list_ads_item, parent, false);
                break;

            case TYPE_ADS_320x142:
                itemView = inflater.inflate(R.layout.news_list_ads_item, parent, false);
                break;

            case TYPE_2x2_NEWS:
                itemView = inflater.inflate(layoutType, parent, false);
                break;
        }
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The masthead exists only at index 0; a non-null entry at index 0 is a news row. Every
        // other null is a showcase slot, so the closing slot and every tenth-item slot map to
        // 300x250.
        if (position == 0 && arrayList.get(position) == null) {
            return TYPE_ADS_320x142;
        } else if (position == 0 || arrayList.get(position) != null) {
            return TYPE_2x2_NEWS;
        }
        return TYPE_ADS_300x250;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {

            // Ad slots span all columns in a staggered grid, so each sits on its own row.
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                if (arrayList.get(position) == null) {
                    ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
                }
            }

            Response response = arrayList.get(position);

            final ViewHolder viewHolder = (ViewHolder) holder;
            final byte itemType = (byte) getItemViewType(position);


            // The hidden padding copy keeps its space in the grid but is not shown. A news holder
            // reused from it is shown again.
            if (position == invisibleItem) {
                ((ViewHolder) holder).mCard_root.setVisibility(View.INVISIBLE);
            } else if (itemType == TYPE_2x2_NEWS) {
                ((ViewHolder) holder).mCard_root.setVisibility(View.VISIBLE);
            }

            // addAds below reads holders.get(position), so this holder is recorded at position
            // just before the ad case runs. A rebind replaces the position's holder, and positions
            // not bound yet stay null.
            while (holders.size() <= position) holders.add(null);
            holders.set(position, (ViewHolder) holder);

            switch (itemType) {


                case TYPE_2x2_NEWS:

                    // The placeholder clears any image left from the holder's earlier item until
                    // the new load completes.
                    viewHolder.mImg_newsImage.setImageResource(R.drawable.ic_gray_no_image);
                    // Marks the item the image view shows now, so a load for an earlier item is
                    // dropped.
                    viewHolder.mImg_newsImage.setTag(response);

                    // Titles show only when setShowCategory(true) was called and a name exists;
                    // otherwise the title view is hidden.
                    if (isShowCategory && response.getName() != null) {
                        viewHolder.mTv_title.setText(response.getName());
                    } else {
                        viewHolder.mTv_title.setVisibility(View.GONE);
                    }


                    // The request is submitted without a view target, so the listener sets the
                    // bitmap itself through runOnUiThread. That call casts context to Activity.
                    if (context != null && response.getPrimaryImage() != null && !TextUtils.isEmpty(response.getPrimaryImage())) {
                        Glide.with(context.getApplicationContext())
                                .asBitmap()
                                .load(response.getPrimaryImage())
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onResourceReady(final Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Stale loads are dropped by identity: the tag holds
                                                // the Response last bound to this view.
                                                if (viewHolder.mImg_newsImage.getTag() != response) return;
                                                try {
                                                    // The height keeps the bitmap's aspect ratio at the
                                                    // row's width. With screenSize 1080 and a 400x600
                                                    // bitmap, the 2x2 box gives 540*600/400 = 810, the
                                                    // 1x1 list gives (int)(1080/2.7f) = 400 and then
                                                    // 400*600/400 = 600, and the 1x1 box gives 1620. If
                                                    // the computation throws, the height is left as it
                                                    // was and the bitmap is still set.
                                                    int w = bitmap.getWidth();
                                                    int h = bitmap.getHeight();
                                                    if (newsListType == NewsListType.GRID_2x2_BOX) {
                                                        viewHolder.mImg_newsImage.getLayoutParams().height = (screenSize / 2) * h / w;
                                                    } else if (newsListType == NewsListType.GRID_1x1_LIST) {
                                                        viewHolder.mImg_newsImage.getLayoutParams().height = (int) (screenSize / 2.7f) * h / w;
                                                    } else if (newsListType == NewsListType.GRID_1x1_BOX) {
                                                        viewHolder.mImg_newsImage.getLayoutParams().height = screenSize * h / w;
                                                    }
                                                } catch (Exception ignored) {

                                                }

                                                viewHolder.mImg_newsImage.setImageBitmap(bitmap);
                                            }
                                        });
                                        // Returning false lets Glide finish the request as usual;
                                        // the bitmap has already been queued for the view.
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                                        return false;
                                    }
                                })
                                .submit();
                    } else {
                        // Without an image, the icon that ErrorImageType picks for this package is
                        // shown.
                        viewHolder.mImg_newsImage.setImageResource(ErrorImageType.getIcon(context.getApplicationInfo().packageName));
                    }

                    viewHolder.mCard_root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (selectedListener != null) {
                                // position is captured at bind time. The listener gets the whole
                                // list, including null ad slots and the padding copy.
                                selectedListener.onSelect(arrayList, position, ClickViewType.NEWS_INFINITY_LIST);
                            }
                        }
                    });

                    break;

                case TYPE_ADS_300x250: //showCase

                    // An ad is added only to an empty frame, so a rebound holder that still holds
                    // its ad keeps it.
                    if ((viewHolder.mFrame_ads.getChildCount() == 0)) {
                        addAds(AdsType.ADS_300x250, position);
                    }
                    break;

                case TYPE_ADS_320x142: //masthead

                    if ((viewHolder.mFrame_ads.getChildCount() == 0)) {
                        addAds(AdsType.ADS_320x142, position);
                    }
                    break;
            }


            // With 21 entries, binding position 20 sets loadMoreSize to 20 and calls onLoadMore
            // once. Rebinding it does nothing until notifyDataSet grows the list, for example to
            // 31, and then binding position 30 fires the listener again.
            if (position >= getItemCount() - 1 && listener != null && loadMoreSize != getItemCount() - 1) {
                loadMoreSize = getItemCount() - 1;
                listener.onLoadMore();
            }


        } catch (NullPointerException ne) {
            ne.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Appends the page as it is, with no ad slots or padding. size is passed straight to
     * notifyItemRangeInserted, so the notified range matches the list only when size equals
     * response.size().
     */
    public void notifyDataSet(ArrayList<Response> response, int size) {
        int positionStart = getItemCount();
        arrayList.addAll(response);
        notifyItemRangeInserted(positionStart, size);
    }

    public void setSelectedListener(onSelectedNewsListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setShowCategory(boolean showCategory) {
        isShowCategory = showCategory;
    }

    public void setNewsListType(NewsListType newsListType) {
        this.newsListType = newsListType;
    }

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    public void setTvSeries(TvSeries tvSeries) {
        this.tvSeries = tvSeries;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_title;
        ImageView mImg_newsImage;
        CardView mCard_root;
        FrameLayout mFrame_ads;

        /**
         * findViewById returns null for ids missing from the inflated layout, so news and ad
         * holders each have only some of these views.
         */
        ViewHolder(View itemView) {
            super(itemView);
            this.mTv_title = itemView.findViewById(R.id.tv_seriesDescription);
            this.mImg_newsImage = itemView.findViewById(R.id.img_seriesImage);
            this.mCard_root = itemView.findViewById(R.id.card_newsRoot);
            this.mFrame_ads = itemView.findViewById(R.id.frame_newsListAds);
        }
    }

    /**
     * Builds an AdsView for the holder recorded at position and adds it to that holder's frame.
     * The holder must already be in holders, which onBindViewHolder ensures by recording it before
     * the ad case runs. isShow follows the constructor flag for the ad's type.
     */
    public void addAds(final AdsType type, final int position) {

        if ((holders != null)
                && position < holders.size()
                && (holders.get(position).mFrame_ads != null)
                && (holders.get(position).mFrame_ads.getChildCount() == 0)
        ) {

            boolean isShow = false;

            if (type == AdsType.ADS_320x142) {
                isShow = showMastheadAds;
            } else {
                isShow = showCaseAds;
            }

            AdsView adsView = new AdsView(context)
                    .setType(type)
                    .setNameForUrl(nameForUrl)
                    .setCID(categoryID)
                    .setShow(isShow)
                    .setPaddingDp(0, 10, 0, 2)
                    .setAltPaddingDp(0, 10, 0, 10)
                    .setAdStatusListener(new I.AdStatusListener() {
                        @Override
                        public void onAdsSuccess(int type) {

                            Log.d(TAG, (type == 0 ? "masthead" : "showcase") + " reklam eklendi");

                            if (type == 0) {
                                // Type 0 is the masthead. Scrolling to the top makes the new ad
                                // visible.
                                tvSeries.smoothScrollToPosition(0);
                            }
                        }

                        @Override
                        public void onAdsError(String reason) {

                        }
                    })
                    .init();

            // The frame is checked again before adding, so an ad already placed there is not added
            // twice.
            if ((adsView != null) && (holders.get(position).mFrame_ads.getChildCount() == 0)) {
                holders.get(position).mFrame_ads.addView(adsView);

            }
        }
    }

    /**
     * Removes the ad views at position but keeps the frame's measured height as its minimum
     * height, so the row does not collapse. It does nothing when no holder is recorded there or
     * the frame is already empty.
     */
    public void removeAds(int position) {

        if ((holders != null)
                && position < holders.size()
                && (holders.get(position) != null)
                && (holders.get(position).mFrame_ads != null)
                && (holders.get(position).mFrame_ads.getChildCount() > 0)
        ) {

            Log.i(TAG, ((getItemViewType(position) == TYPE_ADS_320x142) ? "masthead" : "showcase") + " reklam kaldırıldı");
            int measuredHeight = holders.get(position).mFrame_ads.getMeasuredHeight();
            holders.get(position).mFrame_ads.removeAllViews();
            holders.get(position).mFrame_ads.setMinimumHeight(measuredHeight);


        }
    }


    /**
     * Called from onBindViewHolder when the last row is bound; the next page is expected to arrive
     * through notifyDataSet.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Receives the full list with its null ad slots, together with the clicked adapter position.
     */
    public interface onSelectedNewsListener {
        void onSelect(ArrayList<Response> response, int position, ClickViewType clickSource);
    }

}
