package brivotor.general.turkuvazgeneralwidgets.NewsList.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import brivotor.general.turkuvazgeneralwidgets.Ads.AdsView;
import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.global.LollipopFixedWebView;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.Enums.NewsListType;
import brivotor.sdk.models.Models.GlobalModels.Article;

/**
 * Article rows of a NewsList (or of the search screen). Null entries are ad slots: a null at
 * position 0 is the 320x142 masthead (view type 1), any other null a 300x250 showcase (view type
 * 0). AdsView.run relies on these two view types and on the ad row being a FrameLayout whose first
 * child is the AdsView.
 */
public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final byte TYPE_ADS_300x250 = 0;
    public final byte TYPE_ADS_320x142 = 1;
    private final byte TYPE_NEWS = 2;
    private final byte TYPE_LEAD_NEWS = 3;

    private ArrayList<Article> arrayList;
    private Context context;
    private LayoutInflater inflater;
    private OnLoadMoreListener listener;
    private onSelectedNewsListener selectedListener;
    /**
     * The list size that last called onLoadMore, so each size asks for one more page only.
     */
    private int loadMoreSize = -1;
    private NewsListType newsListType = NewsListType.GRID_1x1_LIST;
    private boolean showMastheadAds, showCaseAds, isAdv, isHomepage, isSurmanset, isTitleOverImage,
            isAddSlideList, isLastMinuteAct, notifyEdildiMi;
    private boolean isShowTitle = true, isShowCategory = true;
    private String nameForUrl, categoryID;

    /**
     * @param arrayList       the rows; null until changeList gives them. The ad slots are added
     *                        to this list itself: a masthead null first, a showcase null last.
     * @param isAdv           advertorial mode: advertorial rows run their counter script.
     */
    public NewsListAdapter(ArrayList<Article> arrayList, Context context, boolean showMastheadAds,
                           boolean showCaseAds, boolean isAdv, String nameForUrl, String categoryID) {
        this.arrayList = arrayList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.showMastheadAds = showMastheadAds;
        this.showCaseAds = showCaseAds;
        this.isAdv = isAdv;
        this.nameForUrl = nameForUrl;
        this.categoryID = categoryID;
        if (arrayList != null && showMastheadAds) arrayList.add(0, null);
        if (arrayList != null && showCaseAds) arrayList.add(null);
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (arrayList.get(position) == null)
            return position == 0 ? TYPE_ADS_320x142 : TYPE_ADS_300x250;
        // In homepage mode the first article is the lead, shown as a full-width box.
        return isHomepage && position == (arrayList.get(0) == null ? 1 : 0) ? TYPE_LEAD_NEWS : TYPE_NEWS;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        if (viewType == TYPE_ADS_300x250 || viewType == TYPE_ADS_320x142)
            layout = R.layout.news_list_ads_item;
        else if (viewType == TYPE_LEAD_NEWS || newsListType == NewsListType.GRID_1x1_BOX)
            layout = R.layout.news_list_item_grid_1x1_box;
        else if (newsListType == NewsListType.GRID_2x2_BOX)
            layout = R.layout.news_list_item_grid_2x2;
        else
            layout = R.layout.news_list_item_grid_1x1_list;
        return new ViewHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Article article = arrayList.get(position);
        int viewType = getItemViewType(position);

        // Ad rows and the lead row span both columns of a 2x2 grid.
        if (viewType != TYPE_NEWS && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);

        if (article == null) {
            if (viewHolder.mFrame_ads.getChildCount() == 0)
                addAds(viewType == TYPE_ADS_320x142 ? AdsType.ADS_320x142 : AdsType.ADS_300x250, viewHolder);
        } else {
            bindArticle(viewHolder, article, position);
        }

        if (position >= getItemCount() - 1 && listener != null && loadMoreSize != getItemCount() - 1) {
            loadMoreSize = getItemCount() - 1;
            listener.onLoadMore();
        }
    }

    private void bindArticle(ViewHolder viewHolder, Article article, final int position) {
        String title = isSurmanset && !TextUtils.isEmpty(article.getTitleShort()) ? article.getTitleShort() : article.getTitle();
        // With titleOverImage the title goes on the image where the row has such a view.
        boolean over = isTitleOverImage && viewHolder.mTv_titleOver != null;
        viewHolder.mTv_title.setText(title);
        viewHolder.mTv_title.setVisibility(isShowTitle && !over ? View.VISIBLE : View.GONE);
        if (viewHolder.mTv_titleOver != null) {
            viewHolder.mTv_titleOver.setText(title);
            viewHolder.mTv_titleOver.setVisibility(isShowTitle && over ? View.VISIBLE : View.GONE);
        }

        // The label shows the category, or the time of the news on the last-minute screen.
        String label = isLastMinuteAct ? time(article.getCreatedDateReal()) : article.getCategoryName();
        viewHolder.mTv_category.setText(label);
        viewHolder.mTv_category.setVisibility((isShowCategory || isLastMinuteAct) && !TextUtils.isEmpty(label) ? View.VISIBLE : View.GONE);

        viewHolder.mImg_newsImage.setImageResource(R.drawable.ic_gray_no_image);
        if (!TextUtils.isEmpty(article.getPrimaryImage()))
            Glide.with(context.getApplicationContext()).load(article.getPrimaryImage()).into(viewHolder.mImg_newsImage);

        // Advertorial rows that use the script method run it in the row's web view.
        if (viewHolder.webViewAdvertorial != null) {
            boolean runScript = isAdv && "ADVERTORIAL".equals(article.getArticleSourceType())
                    && article.getUsedMethod() && article.getListCounterScript() != null;
            viewHolder.webViewAdvertorial.setVisibility(runScript ? View.VISIBLE : View.GONE);
            if (runScript) {
                viewHolder.webViewAdvertorial.setWebViewClient(new WebViewClient());
                viewHolder.webViewAdvertorial.getSettings().setJavaScriptEnabled(true);
                viewHolder.webViewAdvertorial.loadDataWithBaseURL(null, "<!DOCTYPE html><html><head></head><body>"
                        + article.getListCounterScript().toString().replace("\n", "").replace("\r", "").replace("\t", "")
                        + "</body></html>", "text/html", "UTF-8", null);
            }
        }

        viewHolder.mCard_root.setOnClickListener(view -> {
            if (selectedListener != null)
                selectedListener.onSelect(arrayList, position, isAddSlideList ? ClickViewType.ALL_NEWS_SLIDER : ClickViewType.NEWS_INFINITY_LIST);
        });
    }

    /**
     * "yyyy-MM-dd'T'HH:mm:ss" to "HH:mm"; "" when it does not parse.
     */
    private String time(String date) {
        try {
            return new SimpleDateFormat("HH:mm", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(date));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Puts the ad into the slot's frame. The masthead follows showMastheadAds and the showcase
     * showCaseAds; with no ad (switched off or no zone) an empty AdsView of that type stays as the
     * slot, which Util.addRemoveAds fills later when the page's settings allow.
     */
    private void addAds(AdsType adsType, ViewHolder viewHolder) {
        AdsView adsView = new AdsView(context)
                .setType(adsType)
                .setNameForUrl(nameForUrl)
                .setCID(categoryID)
                .setShow(adsType == AdsType.ADS_320x142 ? showMastheadAds : showCaseAds)
                .setPaddingDp(0, 10, 0, 2)
                .setAltPaddingDp(0, 10, 0, 10)
                .init();
        viewHolder.mFrame_ads.addView(adsView != null ? adsView : new AdsView(context).setType(adsType));
    }

    /**
     * Replaces the rows with a list whose ad slots the caller has already added.
     */
    public void changeList(ArrayList<Article> arrayList, boolean showMastheadAds, boolean showCaseAds) {
        this.arrayList = arrayList;
        this.showMastheadAds = showMastheadAds;
        this.showCaseAds = showCaseAds;
        loadMoreSize = -1;
        notifyDataSetChanged();
    }

    /**
     * Appends one more page; it gets its own showcase slot at its end when showcase ads are on.
     *
     * @param size      number of articles of the page (the slot is counted here).
     * @param pageIndex not used.
     */
    public void notifyDataSet(ArrayList<Article> arrayList, int size, int pageIndex) {
        if (showCaseAds) arrayList.add(null);
        notifyEdildiMi = true;
        int start = getItemCount();
        this.arrayList.addAll(arrayList);
        notifyItemRangeInserted(start, arrayList.size());
    }

    public void setNewsListType(NewsListType newsListType) {
        if (newsListType != null) this.newsListType = newsListType;
    }

    public void setHomepage(boolean homepage) {
        isHomepage = homepage;
    }

    public void setShowTitle(Boolean showTitle) {
        isShowTitle = showTitle == null || showTitle;
    }

    public void setShowCategory(Boolean showCategory) {
        isShowCategory = showCategory != null && showCategory;
    }

    public void setTitleOverImage(boolean titleOverImage) {
        isTitleOverImage = titleOverImage;
    }

    public void setSurmanset(boolean surmanset) {
        isSurmanset = surmanset;
    }

    public void setAddSlideList(boolean addSlideList) {
        isAddSlideList = addSlideList;
    }

    public void setLastMinuteAct(boolean lastMinuteAct) {
        isLastMinuteAct = lastMinuteAct;
    }

    public void setNotifyEdildiMi(boolean notifyEdildiMi) {
        this.notifyEdildiMi = notifyEdildiMi;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setSelectedListener(onSelectedNewsListener listener) {
        selectedListener = listener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface onSelectedNewsListener {
        void onSelect(ArrayList<Article> articles, int index, ClickViewType clickViewType);
    }

    /**
     * Ad rows have only the frame; the box and 2x2 rows also have the title over the image, which
     * the list rows lack (null).
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_title, mTv_titleOver, mTv_category;
        ImageView mImg_newsImage;
        CardView mCard_root;
        FrameLayout mFrame_ads;
        LollipopFixedWebView webViewAdvertorial;

        ViewHolder(View itemView) {
            super(itemView);
            mTv_title = itemView.findViewById(R.id.tv_newsDescription);
            mTv_titleOver = itemView.findViewById(R.id.tv_newsTitleOver);
            mTv_category = itemView.findViewById(R.id.tv_newsCategory);
            mImg_newsImage = itemView.findViewById(R.id.img_newsImage);
            mCard_root = itemView.findViewById(R.id.card_newsRoot);
            mFrame_ads = itemView.findViewById(R.id.frame_newsListAds);
            webViewAdvertorial = itemView.findViewById(R.id.webViewAdvertorial);
        }
    }
}
