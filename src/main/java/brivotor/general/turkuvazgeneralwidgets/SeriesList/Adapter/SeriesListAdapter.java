/*
 * Binds a list of articles to RecyclerView rows, where null entries are ad slots: an optional
 * masthead slot at index 0 and a showcase slot appended after each batch when showcase ads are on.
 * getItemViewType maps each position to an ad type (0, 1) or a content type (2, 3).
 * onCreateViewHolder inflates either the ad layout or the content layout chosen by seriesListType.
 * onBindViewHolder fills content rows from the article field that catIndex selects, or has addAds
 * fill an empty ad frame. Bound holders are kept by adapter position for addAds and removeAds, and
 * reaching the last row fires OnLoadMoreListener once per list size so the caller can append a
 * page through notifyDataSet.
 */
package brivotor.general.turkuvazgeneralwidgets.SeriesList.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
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
import brivotor.general.turkuvazgeneralwidgets.SeriesList.SeriesList;
import brivotor.sdk.global.Listeners.AdsListener;
import brivotor.sdk.global.LollipopFixedWebView;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.ApplicationsWebUrls;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.Enums.ErrorImageType;
import brivotor.sdk.models.Models.Enums.NewsListType;
import brivotor.sdk.models.Models.GlobalModels.Article;

/**
 * SeriesListAdapter class is area where the rules for RecyclerView are specified.
 * It implements some methods of the RecyclerView.
 *
 */
public class SeriesListAdapter extends RecyclerView.Adapter {

    /**
     * Delay in milliseconds for the task posted by addRemoveAds. Each constructor call sets it to
     * 500 and the first run of that task sets it to 0. Being static, the value is shared by every
     * adapter instance.
     */
    private static int DELAY;
    /**
     * Receives onAdsSuccess callbacks only from ads placed by addRemoveAds.
     */
    AdsListener adsListener;
    /**
     * Scrolled back to position 0 when a masthead ad succeeds in addAds, so it has to be set
     * before such an ad loads.
     */
    SeriesList seriesList;
    /**
     * The caller's own list, stored without copying, so the null ad placeholders the constructor
     * inserts also show up in the caller's list.
     */
    private ArrayList<Article> arrayList;
    private OnLoadMoreListener listener;
    private Context context;
    /**
     * Item count minus one at the last onLoadMore call; the starting value of -1 can never equal a
     * real count minus one, so the first time the end is reached always fires.
     */
    private int loadMoreSize = -1;
    private LayoutInflater inflater;
    /**
     * Holder last bound at each adapter position, or null where nothing has been bound yet; filled
     * by onBindViewHolder and read by addAds and removeAds.
     */
    private List<ViewHolder> holders;

    /**
     * Stays null until setSeriesListType is called, in which case onCreateViewHolder keeps
     * whatever layoutType already holds.
     */
    private NewsListType seriesListType;

    private final byte CUSTOM_SERIES_LIST = 2;
    private final byte GRID_1x1_LIST = 3;

    /**
     * Both values come from the first article and are passed to every AdsView the adapter builds.
     */
    private String categoryID = "";
    private String nameForUrl = "";
    boolean isShowBanner = true, isAddSlideList = false;
    /**
     * showMastheadAds and showCaseAds decide whether placeholders are inserted and also feed
     * setShow on each AdsView; notifyEdildiMi is set to true by notifyDataSet and can be reset
     * through its setter.
     */
    private boolean showMastheadAds, showCaseAds = false, notifyEdildiMi = false;
    private int screenSize;
    /**
     * Chooses which article field fills the description, the share text and the click type; the
     * value 4 also switches content rows to view type 3.
     */
    int catIndex = 0;
    /**
     * View types 0 and 1 are ad rows; getItemViewType returns 2 or 3 for content rows.
     */
    public final byte TYPE_ADS_300x250 = 0;
    public final byte TYPE_ADS_320x142 = 1;
    private String TAG = "reklamLogtv";

    /**
     * Persists across onCreateViewHolder calls, so a list type with no matching branch reuses the
     * layout chosen last.
     */
    private int layoutType = R.layout.custom_series_list;

    /**
     * This constructor is get all arguments.
     *
     * @param arrayList         is detail for designing for every items in the SeriesList.
     * @param context           is object for use in some methods.
     * @param showMastheadAds   shows the ads at the begin of the SeriesList.
     * @param showCaseAds       shows the ads at the end of the SeriesList.
     * @param calledFrom        index of the category tab the list is shown for.
     */
    public SeriesListAdapter(ArrayList<Article> arrayList,
                             Context context,
                             boolean showMastheadAds,
                             boolean showCaseAds,
                             int calledFrom) {
        // With no context the adapter is left with a null list, so getItemCount returns 0 and
        // nothing is bound.
        if (context == null) return;

        catIndex = calledFrom;
        // Screen width saved in preferences, or -1 when none has been stored.
        screenSize = brivotor.sdk.models.Models.Preferences.getInt(context, brivotor.sdk.models.Models.Enums.SettingsTypes.SCREEN_WIDTH.getType(), -1);

        this.arrayList = arrayList;
        if (this.arrayList != null) {
            // Read before any placeholder is inserted, so index 0 is still a real article at this
            // point.
            this.nameForUrl = arrayList.get(0).getNameForUrl();
            this.categoryID = arrayList.get(0).getCategoryId();
        }
        // Each new adapter restores the 500 ms delay for its first addRemoveAds task.
        SeriesListAdapter.DELAY = 500;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.showMastheadAds = showMastheadAds;
        this.showCaseAds = showCaseAds;
        // Worked example with 10 articles and both flags on: the masthead null goes to index 0 (11
        // items), then the showcase null goes to index 11 (12 items).
        if (showMastheadAds) this.arrayList.add(0, null);
        if (showCaseAds) this.arrayList.add(this.arrayList.size(), null);
        // Starts empty and grows as onBindViewHolder records each bound position.
        holders = new ArrayList<>();
    }

    /**
     * @param parent   parent view group of the new view.
     * @param viewType 0 and 1 for ads items, 2 and 3 for series items.
     * @return Viewholder with a new XML.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Only the three list types below change the layout; any other value leaves layoutType
        // unchanged.
        if (this.seriesListType == NewsListType.CUSTOM_SERIES_LIST) {
            layoutType = R.layout.custom_series_list;
        } else if (this.seriesListType == NewsListType.GRID_1x1_LIST) {
            layoutType = R.layout.news_list_item_grid_1x1_list;
        } else if (this.seriesListType == NewsListType.GRID_1x1_BOX) {
            layoutType = R.layout.news_list_item_grid_1x1_box;
        }

        // For a viewType outside 0..3, this inflation is the view the holder gets.
        view = (this.inflater.inflate(layoutType, parent, false));

        switch (viewType) {
            // Both ad types use the same frame layout; the ad size is chosen later in
            // onBindViewHolder through the AdsType passed to addAds.
            case TYPE_ADS_300x250:
                view = this.inflater.inflate(R.layout.news_list_ads_item, parent, false);
                break;

            case TYPE_ADS_320x142:
                view = this.inflater.inflate(R.layout.news_list_ads_item, parent, false);
                break;

            case 2:
                view = this.inflater.inflate(layoutType, parent, false);
                break;
            case 3:
                view = this.inflater.inflate(layoutType, parent, false);
                break;
        }

        // The holder looks up every child view by id, so views missing from the inflated layout
        // stay null, which is why binding checks several of them before use.
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.arrayList == null ? 0 : this.arrayList.size();
    }

    // A null entry at the first position is the masthead ad, any other null entry a showcase ad.
    @Override
    public int getItemViewType(int position) {
        // Worked example with catIndex 4 and list [null, a, b, null]: position 0 gives 1,
        // positions 1 and 2 give 3, and position 3 gives 0.
        return ((this.arrayList.get(position) == null && position == 0)
                ? TYPE_ADS_320x142
                : ((this.arrayList.get(position) == null && position != 0)
                ? TYPE_ADS_300x250
                : catIndex == 4 ? 3 : 2));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Any exception during binding is printed and the rest of the bind, including the
        // load-more check at the end, is skipped for that call.
        try {
            Article currentModel = this.arrayList.get(position);
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Narrowed to byte so it can be compared with the byte view-type constants.
            byte viewType = (byte) getItemViewType(position);

            // addAds and removeAds look holders up by adapter position, so the holder has to be
            // recorded before addAds is called below. A rebind replaces the position's holder, and
            // positions not bound yet stay null.
            while (this.holders.size() <= position) this.holders.add(null);
            this.holders.set(position, viewHolder);

            if (viewType == TYPE_ADS_320x142) {
                // An ad frame that already has a child keeps its ad when the holder is rebound,
                // rather than requesting another one.
                if (viewHolder.mFrame_Ads.getChildCount() == 0)
                    addAds(AdsType.ADS_320x142, position);
            } else if (viewType == TYPE_ADS_300x250) {
                if (viewHolder.mFrame_Ads.getChildCount() == 0)
                    addAds(AdsType.ADS_300x250, position);
            } else {
                // The sentinel "empty" means no image load is started below.
                String url = "empty";

                // Clears the previous article's image from a recycled holder before the new one is
                // set, and marks the article it shows now, so a load for an earlier one is dropped.
                viewHolder.mImg_newsImage.setImageDrawable(null);
                viewHolder.mImg_newsImage.setTag(currentModel);

                if (currentModel.getPrimaryImage() != null && !TextUtils.isEmpty(currentModel.getPrimaryImage()))
                    url = currentModel.getPrimaryImage();

                try {
                    // The background color comes from a stored color string, defaulting to white.
                    // Color.parseColor throws on a malformed value, and the catch below then hides
                    // both description views.
                    viewHolder.mTv_description.setBackgroundColor(Color.parseColor(brivotor.sdk.models.Models.Preferences.getString(context, brivotor.sdk.models.Models.Enums.ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")));

                    // Tabs 0 and 1 show the episode number, tab 3 the title in the second text
                    // view, tab 2 the short title and tab 4 the actor name. Any other value hides
                    // both views.
                    if (catIndex == 0 || catIndex == 1) {
                        if (currentModel.getEpisode() != null && !currentModel.getEpisode().toString().equals("")) {
                            viewHolder.mTv_description.setVisibility(View.VISIBLE);
                            viewHolder.mTv_description2.setVisibility(View.GONE);
                            // Worked example: an episode whose toString is "3.0" loses ".0" and
                            // becomes "3", followed by the episode suffix for tab 0 or the trailer
                            // suffix for tab 1.
                            viewHolder.mTv_description.setText(currentModel.getEpisode().toString().replace(".0", "") + ((catIndex == 0) ? ". Bölüm" : ". Bölüm Fragmanı"));
                        } else {
                            viewHolder.mTv_description.setVisibility(View.GONE);
                            viewHolder.mTv_description2.setVisibility(View.GONE);
                        }
                    } else if (catIndex == 3) {
                        if (currentModel.getTitle() != null && !currentModel.getTitle().equals("")) {
                            viewHolder.mTv_description2.setText(currentModel.getTitle());
                            viewHolder.mTv_description.setVisibility(View.GONE);
                            viewHolder.mTv_description2.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mTv_description.setVisibility(View.GONE);
                            viewHolder.mTv_description2.setVisibility(View.GONE);
                        }
                    } else if (catIndex == 2) {
                        if (currentModel.getTitleShort() != null && !currentModel.getTitleShort().equals("")) {
                            viewHolder.mTv_description.setText(currentModel.getTitleShort());
                            viewHolder.mTv_description.setVisibility(View.VISIBLE);
                            viewHolder.mTv_description2.setVisibility(View.GONE);
                        } else {
                            viewHolder.mTv_description.setVisibility(View.GONE);
                            viewHolder.mTv_description2.setVisibility(View.GONE);
                        }
                    } else if (catIndex == 4) {
                        if (currentModel.getActorName() != null && !currentModel.getActorName().equals("")) {
                            viewHolder.mTv_description.setText(currentModel.getActorName());
                            viewHolder.mTv_description.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mTv_description.setVisibility(View.GONE);
                            viewHolder.mTv_description2.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.mTv_description.setVisibility(View.GONE);
                        viewHolder.mTv_description2.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    viewHolder.mTv_description.setVisibility(View.GONE);
                    viewHolder.mTv_description2.setVisibility(View.GONE);
                }

                // Favorites are stored as one preference string of URLs joined by newlines, and
                // membership is a substring test on that string. The filled icon and the count
                // view are shown only for stored URLs.
                if (viewHolder.btnFavoriyeEkle != null && currentModel.getUrl() != null && !currentModel.getUrl().equals("")) {
                    if (brivotor.sdk.models.Models.Preferences.getString(context, "favoriVideoList", "").contains(currentModel.getUrl())) {
                        viewHolder.btnFavoriyeEkle.setBackground(AppCompatResources.getDrawable(context, R.drawable.favorite_icon_1_svg));
                        viewHolder.tvFavSayi.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.btnFavoriyeEkle.setBackground(AppCompatResources.getDrawable(context, R.drawable.favorite_icon_2_svg));
                        viewHolder.tvFavSayi.setVisibility(View.INVISIBLE);
                    }
                }
                if (viewHolder.btnFavoriyeEkle != null) {
                    // A click appends "\n" plus the URL when it is not yet stored and switches to
                    // the filled icon. Clicking an item already stored changes nothing, and a
                    // missing URL or an exception shows a toast.
                    viewHolder.btnFavoriyeEkle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (currentModel.getUrl() != null && !currentModel.getUrl().equals("")) {
                                    if (!brivotor.sdk.models.Models.Preferences.getString(context, "favoriVideoList", "").contains(currentModel.getUrl())) {
                                        brivotor.sdk.models.Models.Preferences.save(context, "favoriVideoList", brivotor.sdk.models.Models.Preferences.getString(context, "favoriVideoList", "") + "\n" + currentModel.getUrl());
                                        viewHolder.btnFavoriyeEkle.setBackground(AppCompatResources.getDrawable(context, R.drawable.favorite_icon_1_svg));
                                        viewHolder.tvFavSayi.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    Toast.makeText(context, "Hata oluştu", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, "Hata oluştu", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                // The share text is the category name, then the episode, short title or title
                // depending on catIndex, then the URL. A URL not starting with "http" gets the
                // domain for the app package prepended. Other catIndex values set no text, and an
                // exception such as a null episode leaves the text empty.
                if (viewHolder.btnDiziPaylas != null) {
                    viewHolder.btnDiziPaylas.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Paylaş");
                            try {
                                if (catIndex == 0) {
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, currentModel.getCategoryName() + " " + currentModel.getEpisode().toString().replace(".0", "") + ". Bölüm\n" + ((currentModel.getUrl().startsWith("http")) ? currentModel.getUrl() : ApplicationsWebUrls.getDomain(context.getApplicationInfo().packageName) + currentModel.getUrl()));
                                } else if (catIndex == 1) {
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, currentModel.getCategoryName() + " " + currentModel.getEpisode().toString().replace(".0", "") + ". Bölüm Fragmanı\n" + ((currentModel.getUrl().startsWith("http")) ? currentModel.getUrl() : ApplicationsWebUrls.getDomain(context.getApplicationInfo().packageName) + currentModel.getUrl()));
                                } else if (catIndex == 2) {
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, currentModel.getCategoryName() + " " + currentModel.getTitleShort() + "\n" + ((currentModel.getUrl().startsWith("http")) ? currentModel.getUrl() : ApplicationsWebUrls.getDomain(context.getApplicationInfo().packageName) + currentModel.getUrl()));
                                } else if (catIndex == 3) {
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, currentModel.getCategoryName() + " " + currentModel.getTitle() + "\n" + ((currentModel.getUrl().startsWith("http")) ? currentModel.getUrl() : ApplicationsWebUrls.getDomain(context.getApplicationInfo().packageName) + currentModel.getUrl()));
                                }
                            } catch (Exception e) {
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                            }
                            sendIntent.setType("text/plain");
                            // Started directly from the adapter's context with the plain-text send
                            // action and no chooser.
                            context.startActivity(sendIntent);
                        }
                    });
                }
                String advertorialWebView = "";
                // Only advertorial articles with getUsedMethod true load HTML. Their list counter
                // script, with CR, LF and tab characters stripped, is wrapped in a minimal HTML
                // page and loaded into the WebView with JavaScript enabled, after its cache and
                // history are cleared.
                if (currentModel.getArticleSourceType() != null && currentModel.getArticleSourceType().equals("ADVERTORIAL")) {
                    if (currentModel.getUsedMethod()) {
                        advertorialWebView = "<!DOCTYPE html><html><head><title></title></head><body>" +
                                currentModel.getListCounterScript().toString().replace("\r\n", "")
                                        .replace("\r", "")
                                        .replace("\n", "")
                                        .replace("\t", "")
                                + "</body></html>";

                        viewHolder.webViewAdvertorial.setWebChromeClient(new WebChromeClient());
                        viewHolder.webViewAdvertorial.setWebViewClient(new WebViewClient());
                        viewHolder.webViewAdvertorial.clearCache(true);
                        viewHolder.webViewAdvertorial.clearHistory();
                        viewHolder.webViewAdvertorial.getSettings().setJavaScriptEnabled(true);
                        viewHolder.webViewAdvertorial.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        viewHolder.webViewAdvertorial.loadDataWithBaseURL(null, advertorialWebView, "text/html", "UTF-8", null);
                    }

                    Log.i("<*>DK", "advertorialWebView : " + advertorialWebView);
                }


                // The app's placeholder icon is shown until Glide delivers the bitmap, and it
                // stays in place when the url is "empty" or the load fails.
                viewHolder.mImg_newsImage.setImageResource(ErrorImageType.getIcon(context.getApplicationInfo().packageName));

                if (!url.equals("empty")) {
                    // The request uses the application context and submit(), so it loads into a
                    // future target rather than into the view. The bitmap is therefore applied by
                    // hand in onResourceReady, and returning false from both callbacks leaves
                    // Glide's own handling in place.
                    Glide.with(context.getApplicationContext())
                            .asBitmap()
                            .load(url)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(
                                        @Nullable GlideException e,
                                        Object model,
                                        Target<Bitmap> target,
                                        boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(
                                        Bitmap resource,
                                        Object model,
                                        Target<Bitmap> target,
                                        DataSource dataSource,
                                        boolean isFirstResource) {
                                    ((Activity) context).runOnUiThread(() -> {
                                        // This identity check compares the holder's tag with the
                                        // article captured when the request started. If the holder
                                        // has since been rebound to another article, the bitmap is
                                        // dropped. The cast above requires the context to be an
                                        // Activity.
                                        if (viewHolder.mImg_newsImage.getTag() != currentModel) return;
                                        try {
                                            resource.getWidth();
                                            resource.getHeight();
                                            // The watched watermark is shown when the URL occurs
                                            // in the stored watched-video string, by the same
                                            // substring test used for favorites; otherwise the
                                            // icon is hidden.
                                            if (viewHolder.imgVideoIcon != null) {
                                                if (currentModel.getUrl() != null && !currentModel.getUrl().equals("")
                                                        && brivotor.sdk.models.Models.Preferences.getString(context, "izlenenVideoList", "").contains(currentModel.getUrl())) {
                                                    viewHolder.imgVideoIcon.setImageResource(R.drawable.watched_watermark);
                                                    viewHolder.imgVideoIcon.setVisibility(View.VISIBLE);
                                                } else {
                                                    viewHolder.imgVideoIcon.setVisibility(View.GONE);
                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            viewHolder.mImg_newsImage.setImageBitmap(resource);
                                        } catch (Exception e) {
                                            Log.d("resimHata", "resim yüklenirken hata oluştu");
                                        }

                                    });
                                    return false;
                                }
                            }).submit();
                }

                // The position is captured at bind time, and the whole list, ad placeholders
                // included, is passed on. catIndex 4 gives ACTRISTS_LIST, 3 gives
                // PHOTO_GALLERY_SLIDER and any other value OPEN_VIDEO. selectedListener is read at
                // click time, so it can be set after rows are bound.
                viewHolder.mCard_root.setOnClickListener(view -> {
                    if (selectedListener != null) {
                        selectedListener.onSelect(arrayList, position, (catIndex == 4) ? ClickViewType.ACTRISTS_LIST : (catIndex == 3) ? ClickViewType.PHOTO_GALLERY_SLIDER : ClickViewType.OPEN_VIDEO);
                    }
                });
            }

            // Worked example: with 21 items, binding position 20 while loadMoreSize is -1 sets it
            // to 20 and fires once, and rebinding position 20 does not fire again. After
            // notifyDataSet grows the list to 32, binding position 31 fires with 31. Ad rows pass
            // through this check too.
            if (position >= getItemCount() - 1 && listener != null && loadMoreSize != getItemCount() - 1) {
                loadMoreSize = getItemCount() - 1;
                listener.onLoadMore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the caller to fetch the next page, which it then hands to notifyDataSet.
     */
    public interface OnLoadMoreListener {
        /**
         * It is interface for load more to RecyclerView.
         */
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * @param arrayList is getAllNews.
     * @param size      not used; the inserted count is arrayList's size, placeholder included.
     * @param newsSize  not used.
     */
    public void notifyDataSet(ArrayList<Article> arrayList, int size, int newsSize) {
        // The showcase placeholder is appended to the caller's incoming list itself, and no
        // masthead is added again. Worked example: 12 current items and 10 incoming with showcase
        // ads on gives 11 new entries, inserted starting at position 12.
        if (showCaseAds) arrayList.add(arrayList.size(), null);
        notifyEdildiMi = true;
        int start = getItemCount();
        this.arrayList.addAll(arrayList);
        notifyItemRangeInserted(start, arrayList.size());
    }

    /**
     * Holds lookups for both ad and content layouts. Whichever views the inflated layout lacks
     * remain null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_description, mTv_description2;
        ImageView mImg_newsImage, imgVideoIcon;
        ImageButton btnFavoriyeEkle, btnDiziPaylas;
        TextView tvFavSayi;
        FrameLayout mFrame_Ads;
        CardView mCard_root;
        LollipopFixedWebView webViewAdvertorial;

        ViewHolder(View itemView) {
            super(itemView);
            mTv_description = itemView.findViewById(R.id.tv_newsDescription);
            mTv_description2 = itemView.findViewById(R.id.tv_newsDescription2);
            mImg_newsImage = itemView.findViewById(R.id.img_newsImage);
            mCard_root = itemView.findViewById(R.id.card_newsRoot);
            mFrame_Ads = itemView.findViewById(R.id.frame_newsListAds);
            imgVideoIcon = itemView.findViewById(R.id.imgVideoIcon);
            btnFavoriyeEkle = itemView.findViewById(R.id.btnFavoriyeEkle);
            tvFavSayi = itemView.findViewById(R.id.tvFavSayi);
            btnDiziPaylas = itemView.findViewById(R.id.btnDiziPaylas);
            webViewAdvertorial = itemView.findViewById(R.id.webViewAdvertorial);
        }
    }

    /**
     * Optional; a null listener makes item clicks do nothing.
     */
    private onSelectedSeriesListener selectedListener;

    public void setSelectedListener(onSelectedSeriesListener listener) {
        selectedListener = listener;
    }

    /**
     * Receives the adapter's whole list, the clicked position and the click type that catIndex
     * chose.
     */
    public interface onSelectedSeriesListener {
        /**
         * Called when an item of the SeriesListAdapter is clicked.
         */
        void onSelect(ArrayList<Article> arrayList, int position, ClickViewType clickViewType);
    }

    public void setShowBanner(boolean isShowBanner) {
        this.isShowBanner = isShowBanner;
    }

    /**
     * @param seriesListType selects the item layout.
     */
    public void setSeriesListType(NewsListType seriesListType) {
        // Read in onCreateViewHolder, so it only affects holders created after the call.
        this.seriesListType = seriesListType;
    }

    /**
     * @param status isAddSlideList.
     */
    public void setAddSlideList(boolean status) {
        this.isAddSlideList = status;
    }

    /**
     * @param adsListener is notified when an ad has been added.
     */
    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    /**
     * @param notifyEdildiMi whether the data set has been notified.
     */
    public void setNotifyEdildiMi(boolean notifyEdildiMi) {
        this.notifyEdildiMi = notifyEdildiMi;
    }

    /**
     * @param seriesList list that is scrolled to the top when the masthead ad is added.
     */
    public void setSeriesList(SeriesList seriesList) {
        this.seriesList = seriesList;
    }

    /**
     * Removes the advertisement of a holder and adds a new one.
     *
     * @param holder                        is data for ads.
     * @param adsType                       is type of ads.
     * @param isMustShow                    whether the new ad is shown.
     */
    private void addRemoveAds(final ViewHolder holder, final AdsType adsType, final boolean isMustShow) {
        // The no-argument Handler uses the calling thread's Looper, so this must be called on a
        // thread that has one. Before the new ad is added, the frame keeps its measured height as
        // a minimum so the row does not collapse. Its success callback is forwarded to
        // adsListener, and setting DELAY to 0 makes later calls from any instance run without the
        // delay.
        new Handler().postDelayed(() -> {
            if (holder.mFrame_Ads != null) {
                int height = holder.mFrame_Ads.getMeasuredHeight();
                holder.mFrame_Ads.removeAllViews();
                holder.mFrame_Ads.setMinimumHeight(height);
                Log.d("reklamLog", ((adsType == AdsType.ADS_320x142) ? "masthead" : "showcase") + " reklam kaldırıldı");

                AdsView adsView = new AdsView(context)
                        .setType(adsType)
                        .setNameForUrl(nameForUrl)
                        .setCID(categoryID)
                        .setShow(isMustShow)
                        .setAltPaddingDp(0, 16, 0, 6)
                        .setAdStatusListener(new I.AdStatusListener() {
                            @Override
                            public void onAdsSuccess(int type) {
                                Log.d("reklamLog", ((type == 0) ? "masthead" : "showcase") + " reklam eklendi");

                                if (adsListener != null) {
                                    adsListener.onAdsSuccess(type);
                                }
                            }

                            @Override
                            public void onAdsError(String msg) {

                            }
                        }).init();
                if (adsView != null) {
                    holder.mFrame_Ads.addView(adsView);
                }
                DELAY = 0;
            }
        }, DELAY);
    }

    /**
     * Add Advertisement.
     *
     * @param adsType  is type of ads.
     * @param position is source for position ads in list.
     */
    public void addAds(AdsType adsType, int position) {
        // The holder for the position must already be recorded; onBindViewHolder stores it before
        // calling this method.
        if (holders == null || position >= holders.size()) return;
        if (holders.get(position).mFrame_Ads != null && holders.get(position).mFrame_Ads.getChildCount() == 0) {

            // In a staggered grid the ad row is made full-span, so it covers every column instead
            // of one cell.
            if (holders.get(position).itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holders.get(position).itemView.getLayoutParams();
                lp.setFullSpan(true);
            }


            // A masthead ad is shown according to showMastheadAds; every other type is shown
            // according to showCaseAds.
            boolean isMustShow = (adsType == AdsType.ADS_320x142) ? showMastheadAds : showCaseAds;

            AdsView adsView = new AdsView(context)
                    .setType(adsType)
                    .setNameForUrl(nameForUrl)
                    .setCID(categoryID)
                    .setShow(isMustShow)
                    .setPaddingDp(0, 10, 0, 2)
                    .setAltPaddingDp(0, 10, 0, 10)
                    .setAdStatusListener(new I.AdStatusListener() {
                        @Override
                        public void onAdsSuccess(int type) {
                            Log.d(TAG, ((type == 0) ? "masthead" : "showcase") + " reklam eklendi");
                            // Type 0 is the masthead; scrolling to the top brings the ad at
                            // position 0 into view once it has loaded.
                            if (type == 0) seriesList.smoothScrollToPosition(0);
                        }

                        @Override
                        public void onAdsError(String msg) {

                        }
                    }).init();
            // The child count is checked again so the frame ends up holding no more than one ad.
            if (adsView != null && holders.get(position).mFrame_Ads.getChildCount() == 0) {
                holders.get(position).mFrame_Ads.addView(adsView);
            }
        }
    }

    /**
     * Remove Advertisement.
     *
     * @param position is source for position ads in list.
     */
    public void removeAds(int position) {
        // Does nothing when the position has no recorded holder or its frame holds no ad.
        if (holders == null || position >= holders.size()) return;
        if (holders.get(position) != null && holders.get(position).mFrame_Ads != null && holders.get(position).mFrame_Ads.getChildCount() > 0) {
            Log.i(TAG, ((getItemViewType(position) == TYPE_ADS_320x142) ? "masthead" : "showcase") + " reklam kaldırıldı");
            // Keeping the measured height as the frame's minimum stops the row from shrinking
            // after its ad is removed.
            int height = holders.get(position).mFrame_Ads.getMeasuredHeight();
            holders.get(position).mFrame_Ads.removeAllViews();
            holders.get(position).mFrame_Ads.setMinimumHeight(height);
        }
    }
}
