/*
 * Is itself the RecyclerView, with a private adapter that reads the shared mArticles list, where a
 * null entry stands for an ad slot. init sets the layout manager and adapter and loads the api
 * path. getAuthorList then clears the list for the first page or appends to it for later pages,
 * and binding the last row asks onLoadMore for the next page. The isLoading flag is set for each
 * request and cleared on success or error, so the same page is not requested twice. A sticky ad is
 * attached through the ad helper after the first page completes.
 */
package brivotor.general.turkuvazgeneralwidgets.AuthorList;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.Ads.AdsView;
import brivotor.general.turkuvazgeneralwidgets.Ads.Util;
import brivotor.general.turkuvazgeneralwidgets.R;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.ColumnistSlider.ColumnistData;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.Enums.ErrorImageType;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The columnists' latest articles, one row per article (author photo, name, title), paged while
 * the answer names a next page. Null rows are ad slots: the masthead on top and a showcase after
 * each page, as set. setAuthorsID after init shows only that author's articles (null: all) from
 * the page set with setmPageIndex.
 */
public class AuthorList extends RecyclerView {

    public interface onSelectedNewsListener {
        void onSelect(ArrayList<Article> articles, int position, ClickViewType type);
    }

    public interface onStatusListener {
        void onStartLoad();

        void onSuccess();

        void onError(String message);
    }

    /**
     * Rows in display order, articles and null ad slots together; both the adapter and the select
     * listener index into it.
     */
    private final ArrayList<Article> mArticles = new ArrayList<>();
    private final ColumnistAdapter mAdapter = new ColumnistAdapter();
    private onSelectedNewsListener mSelectedListener;
    private onStatusListener mStatusListener;
    /**
     * View the sticky ad helper is given as its parent; this list itself unless setAuthorList
     * replaces it.
     */
    private AuthorList mAuthorList = this;
    private ViewGroup mStickyView;
    /**
     * mNextUrl is the next page's address from the last answer, null or empty when there is none;
     * mAuthorsID filters the rows by source id.
     */
    private String mApiPath = "", mNameForUrl = "", mCategoryID = "", mAuthorsID, mNextUrl;
    /**
     * Used only to tell the first page (1) from later ones; onLoadMore raises it before each next
     * request.
     */
    private int mPageIndex = 1;
    private boolean mShowCaseAds, mShowMastheadAds, mShowStickyAd, isTumYazilariEkraniAc, isInit, isLoading;

    public AuthorList(Context context) {
        super(context);
    }

    public AuthorList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        // From here on, setAuthorsID reloads the list instead of only storing the filter.
        isInit = true;
        // Rows can scroll into the padding area instead of being clipped at its edge.
        setClipToPadding(false);
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(mAdapter);
        getAuthorList(mApiPath);
    }

    private void getAuthorList(String url) {
        isLoading = true;
        // Read before the request, so the answer is handled as the page that was asked for even if
        // mPageIndex changes meanwhile.
        final boolean firstPage = mPageIndex == 1;
        if (mStatusListener != null)
            mStatusListener.onStartLoad();
        ApiClient.getClientApi(getContext()).create(RestInterface.class).getColumnistSlider(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ColumnistData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ColumnistData data) {
                        // Only the first page resets the rows and puts the masthead slot at index
                        // 0.
                        if (firstPage) {
                            mArticles.clear();
                            if (mShowMastheadAds)
                                mArticles.add(null);
                        }
                        if (data != null && data.getData() != null && data.getData().getColumnists() != null
                                && data.getData().getColumnists().getResponse() != null) {
                            for (Article article : data.getData().getColumnists().getResponse()) {
                                // With an author id set, articles from other sources are skipped,
                                // so a page can add no articles yet still add its showcase slot.
                                if (mAuthorsID == null || mAuthorsID.equals(article.getArticleSourceId()))
                                    mArticles.add(article);
                            }
                        }
                        // A showcase slot closes each page. With masthead and showcase on and ten
                        // articles per page, the first page gives 12 rows and each later page adds
                        // 11.
                        if (mShowCaseAds)
                            mArticles.add(null);
                        // A missing answer or missing pagination ends paging.
                        mNextUrl = data != null && data.getPagination() != null ? data.getPagination().getNextUrl() : null;
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing isLoading lets a later bind of the last row ask for a page
                        // again.
                        isLoading = false;
                        if (mStatusListener != null)
                            mStatusListener.onError(e.getMessage() != null ? e.getMessage() : "");
                    }

                    @Override
                    public void onComplete() {
                        isLoading = false;
                        if (mStatusListener != null)
                            mStatusListener.onSuccess();
                        // The sticky ad is set up once per first-page load, only when it is
                        // enabled and a container was given, with 55 dp bottom padding and 105 dp
                        // as the alternative.
                        if (firstPage && mShowStickyAd && mStickyView != null)
                            new Util(getContext())
                                    .setStickyParentView(mAuthorList)
                                    .setStickyView(mStickyView)
                                    .setSection(mNameForUrl)
                                    .setCID(mCategoryID)
                                    .setActiveSticky(true)
                                    .setTag(getClass().getName())
                                    .setPaddingDp(0, 0, 0, 55)
                                    .setAltPaddingDp(0, 0, 0, 105)
                                    .addSticky();
                    }
                });
    }

    /**
     * Skipped while a request is running or when there is no next page, so repeated binds of the
     * last row ask for the page only once.
     */
    private void onLoadMore() {
        if (!isLoading && mNextUrl != null && !mNextUrl.isEmpty()) {
            mPageIndex++;
            getAuthorList(mNextUrl);
        }
    }

    private class ColumnistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // 1 marks an ad slot and 0 an article row; onCreateViewHolder picks the layout from
            // it.
            return mArticles.get(position) == null ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(viewType == 1 ? R.layout.news_list_ads_item : R.layout.author_list_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Article article = mArticles.get(position);
            if (article == null) {
                FrameLayout frame = holder.itemView.findViewById(R.id.frame_newsListAds);
                // An ad is added only to an empty frame, so rebinding an ad row does not stack a
                // second AdsView in it. The masthead size goes only to the slot at index 0 when
                // masthead ads are on, and every other slot gets the showcase size.
                if (frame.getChildCount() == 0)
                    frame.addView(new AdsView(getContext()).setType(position == 0 && mShowMastheadAds ? AdsType.ADS_320x142 : AdsType.ADS_300x250)
                            .setNameForUrl(mNameForUrl).setCID(mCategoryID).setShow(true).init());
            } else {
                ((TextView) holder.itemView.findViewById(R.id.tv_authorName)).setText(article.getSource());
                ((TextView) holder.itemView.findViewById(R.id.tv_authorTitle)).setText(article.getTitle());
                ImageView image = holder.itemView.findViewById(R.id.img_authorImage);
                // Without an image address the row shows the fallback icon chosen for this app's
                // package.
                if (!TextUtils.isEmpty(article.getPrimaryImage()))
                    Glide.with(getContext()).load(article.getPrimaryImage()).into(image);
                else
                    image.setImageResource(ErrorImageType.getIcon(getContext().getApplicationInfo().packageName));
                // The listener receives the whole list, ad nulls included, together with the
                // holder's current adapter position, so the index still points at the tapped row
                // after rows move.
                holder.itemView.setOnClickListener(v -> {
                    if (mSelectedListener != null)
                        mSelectedListener.onSelect(mArticles, holder.getAdapterPosition(), ClickViewType.COLUMNIST_SLIDER);
                });
            }
            // Binding the last row, whether it is an ad slot or an article, is what asks for the
            // next page.
            if (position == getItemCount() - 1)
                onLoadMore();
        }

        @Override
        public int getItemCount() {
            return mArticles.size();
        }
    }

    public void setApiPath(String apiPath) {
        mApiPath = apiPath;
    }

    /**
     * Whether the screen has gone on to one author's full archive; the list stays as it is.
     */
    public void setTumYazilariEkraniAc(boolean tumYazilariEkraniAc) {
        isTumYazilariEkraniAc = tumYazilariEkraniAc;
    }

    public void setOnSelectedNewsListener(onSelectedNewsListener listener) {
        mSelectedListener = listener;
    }

    public void setOnStatusListener(onStatusListener listener) {
        mStatusListener = listener;
    }

    /**
     * Section name passed to every ad slot and to the sticky ad helper, along with the category
     * id.
     */
    public void setNameForUrl(String nameForUrl) {
        mNameForUrl = nameForUrl;
    }

    public void setmCategoryID(String categoryID) {
        mCategoryID = categoryID;
    }

    public void setShowCaseAds(boolean showCaseAds) {
        mShowCaseAds = showCaseAds;
    }

    public void setShowMastheadAds(boolean showMastheadAds) {
        mShowMastheadAds = showMastheadAds;
    }

    public void setShowStickyAd(boolean showStickyAd) {
        mShowStickyAd = showStickyAd;
    }

    public void setAuthorList(AuthorList authorList) {
        mAuthorList = authorList;
    }

    /**
     * Container for the sticky ad; without it no sticky ad is added.
     */
    public void setStickyView(ViewGroup stickyView) {
        mStickyView = stickyView;
    }

    public void setPaddingCustom(int left, int top, int right, int bottom) {
        // Values are given in dp and converted to pixels.
        setPadding(GlobalMethods.dpToPx(getContext(), left), GlobalMethods.dpToPx(getContext(), top),
                GlobalMethods.dpToPx(getContext(), right), GlobalMethods.dpToPx(getContext(), bottom));
    }

    /**
     * Set before a reload to choose whether its answer replaces the rows (1) or is appended to
     * them (any other value).
     */
    public void setmPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }

    /**
     * Shows only that author's articles (null: every columnist's), reloading from the api path
     * once init has run.
     */
    public void setAuthorsID(String authorsID) {
        mAuthorsID = authorsID;
        // Before init only the filter is stored, and it applies to init's first load. After init
        // the list reloads from the api path, not from the next-page address.
        if (isInit)
            getAuthorList(mApiPath);
    }
}
