package brivotor.general.turkuvazgeneralactivitys.InfinityGallery;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralactivitys.R;
import brivotor.general.turkuvazgeneralwidgets.Ads.AdsView;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.Enums.AdsType;
import brivotor.sdk.models.Models.Enums.ExternalTypes;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.InfinityGalleryModel.AlbumMedia;
import brivotor.sdk.models.Models.InfinityGalleryModel.GalleryData;
import brivotor.sdk.models.Models.InfinityGalleryModel.ShowGalleryModel;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * The photo gallery of an album or a photo-news item (despite its name a view; AlbumFragment hosts
 * it on the item's SliderPagesActivity page): the album's title and spot, then each photo with its
 * place in the album, title and caption, a page at a time from the ShowGalleryModel's gallery
 * address. In load-more mode the host asks for each next page (onLoadMore once
 * isPaginationSuccess()); otherwise every page loads at once. A tap on a photo follows the photo's
 * link, or opens the photo; the photo on top while scrolling is reported as the current one.
 * Ad slots (masthead on top, a showcase after each page) are filled by the host's ad helper.
 */
public class InfinityActivity extends LinearLayout {

    /** The gallery page last loaded (the slider resets it to 1 for each page it shows). */
    public static int mPageIndex = 1;

    public interface OnSelectedURLListener {
        void onVideo(String videoID, String videoURL, String source, Article article);

        void onNews(String newsID);

        void onAlbum(String albumID);

        void onPhotoNews(String photoNewsID);

        void onOpenGallery(String currentAlbumID, String imageURL);

        void onArticle(String articleID);

        void onExternal(String externalURL);

        void onInternal(String internalURL);

        void onCurrentIndex(AlbumMedia album);
    }

    private ShowGalleryModel mModel;
    private OnSelectedURLListener mListener;
    private boolean mLoadMoreMode, mShowMastheadAds, mShowCaseAds, mShowStickyAds, mPaginationSuccess;
    private String mNextUrl, mAlbumId;
    private TextView mTv_title, mTv_spot;
    private LinearLayout mLy_photos;
    private final ArrayList<AlbumMedia> mMedias = new ArrayList<>();
    private final ArrayList<View> mRows = new ArrayList<>();
    private AlbumMedia mCurrent;

    public InfinityActivity(Context context) {
        super(context);
    }

    public InfinityActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowGalleryModel(ShowGalleryModel model) {
        mModel = model;
    }

    public void setLoadMoreMode(boolean loadMoreMode) {
        mLoadMoreMode = loadMoreMode;
    }

    public void setOnSelectedURLListener(OnSelectedURLListener listener) {
        mListener = listener;
    }

    public void setShowMastheadAds(boolean showMastheadAds) {
        mShowMastheadAds = showMastheadAds;
    }

    public void setShowCaseAds(boolean showCaseAds) {
        mShowCaseAds = showCaseAds;
    }

    /** Leaves room at the bottom for the host's sticky banner. */
    public void setShowStickyAds(boolean showStickyAds) {
        mShowStickyAds = showStickyAds;
    }

    public boolean isPaginationSuccess() {
        return mPaginationSuccess;
    }

    public void setPaginationSuccess(boolean paginationSuccess) {
        mPaginationSuccess = paginationSuccess;
    }

    /** Call after the setters: builds the view and loads the first page. */
    public void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.infinity_gallery_main, this, true);
        mTv_title = findViewById(R.id.tv_infinityTitle);
        mTv_spot = findViewById(R.id.tv_infinitySpot);
        mLy_photos = findViewById(R.id.ly_infinityPhotos);
        if (mShowStickyAds) {
            setPadding(0, 0, 0, GlobalMethods.dpToPx(getContext(), 60));
        }
        getViewTreeObserver().addOnScrollChangedListener(this::checkCurrent);
        loadPage(mModel.getGalleryApi(), mModel.getId());
    }

    /** Loads the next page, if there is one. */
    public void onLoadMore() {
        if (!TextUtils.isEmpty(mNextUrl)) {
            mPageIndex++;
            loadPage(mNextUrl, null);
        }
    }

    /** Takes the ad views out of the gallery. */
    public void removeAds() {
        if (mLy_photos != null) {
            for (int i = mLy_photos.getChildCount() - 1; i >= 0; i--) {
                if (mLy_photos.getChildAt(i) instanceof AdsView) {
                    mLy_photos.removeViewAt(i);
                }
            }
        }
    }

    private void loadPage(String url, String id) {
        ApiClient.getClientApi(getContext()).create(RestInterface.class).getGallery(url, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GalleryData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(GalleryData data) {
                        try {
                            showPage(data.getData().getAlbum().getResponse().get(0));
                            mNextUrl = data.getPagination() != null ? data.getPagination().getNextUrl() : null;
                        } catch (NullPointerException | IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The same page is asked for again on the next load-more.
                        if (id == null) {
                            mPageIndex--;
                        }
                        mPaginationSuccess = mLoadMoreMode && !TextUtils.isEmpty(mNextUrl);
                    }

                    @Override
                    public void onComplete() {
                        mPaginationSuccess = mLoadMoreMode && !TextUtils.isEmpty(mNextUrl);
                        if (!mLoadMoreMode) {
                            onLoadMore();
                        }
                    }
                });
    }

    private void showPage(GalleryData.Album album) {
        if (mAlbumId == null) {
            mAlbumId = album.getId();
            mTv_title.setText(album.getTitle());
            mTv_spot.setText(album.getSpot());
            mTv_spot.setVisibility(TextUtils.isEmpty(album.getSpot()) ? GONE : VISIBLE);
            if (mShowMastheadAds) {
                mLy_photos.addView(new AdsView(getContext()).setType(AdsType.ADS_320x142));
            }
        }
        if (album.getMedias() != null) {
            for (AlbumMedia media : album.getMedias()) {
                addPhoto(media);
            }
        }
        if (mShowCaseAds) {
            mLy_photos.addView(new AdsView(getContext()).setType(AdsType.ADS_300x250));
        }
        if (mCurrent == null && !mMedias.isEmpty()) {
            report(mMedias.get(0));
        }
    }

    private void addPhoto(AlbumMedia media) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.infinity_gallery_item, mLy_photos, false);
        ((TextView) row.findViewById(R.id.tv_infinityIndex)).setText(String.valueOf(media.getSortOrder()));
        ((TextView) row.findViewById(R.id.tv_infinityPhotoTitle)).setText(media.getTitle());
        ((TextView) row.findViewById(R.id.tv_infinityCaption)).setText(media.getDescription());
        ImageView image = row.findViewById(R.id.img_infinityPhoto);
        if (!TextUtils.isEmpty(media.getPrimaryImage())) {
            Glide.with(getContext()).load(media.getPrimaryImage()).into(image);
        }
        row.setOnClickListener(v -> open(media));
        mLy_photos.addView(row);
        mRows.add(row);
        mMedias.add(media);
    }

    /** Follows the photo's link by its kind; a photo without one is opened itself. */
    private void open(AlbumMedia media) {
        if (mListener == null) {
            return;
        }
        ExternalTypes type = media.getExternalType();
        String link = media.getExternal() == null ? "" : media.getExternal().trim();
        String target = link.substring(Math.min(link.length(), type.getType().length()));
        switch (type) {
            case VIDEO:
                openVideo(target);
                break;
            case NEWS:
                mListener.onNews(target);
                break;
            case ALBUM:
                mListener.onAlbum(target);
                break;
            case PHOTO_NEWS:
                mListener.onPhotoNews(target);
                break;
            case ARTICLE_SOURCE:
                mListener.onArticle(target);
                break;
            case EXTERNAL:
                mListener.onExternal(target);
                break;
            case INTERNAL:
                mListener.onInternal(target);
                break;
            case HTTP:
            case HTTPS:
                mListener.onInternal(link);
                break;
            default:
                mListener.onOpenGallery(mAlbumId, media.getPrimaryImage());
                break;
        }
    }

    /** A linked video is looked up (the model's video address) for its stream address. */
    private void openVideo(String videoId) {
        ApiClient.getClientApi(getContext()).create(RestInterface.class).getVideoURL(mModel.getVideoApi(), videoId.toLowerCase())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    Article video = data.getData().getListVideoHomeAndDetailPage().getResponse().get(0);
                    String url = !TextUtils.isEmpty(video.getVideoMobileUrl()) ? video.getVideoMobileUrl() : video.getVideoUrl();
                    mListener.onVideo(videoId, url, video.getSource(), video);
                }, Throwable::printStackTrace);
    }

    /** The first photo row on screen is the current one. */
    private void checkCurrent() {
        Rect rect = new Rect();
        for (int i = 0; i < mRows.size(); i++) {
            if (mRows.get(i).getGlobalVisibleRect(rect)) {
                report(mMedias.get(i));
                return;
            }
        }
    }

    private void report(AlbumMedia media) {
        if (media != mCurrent) {
            mCurrent = media;
            if (mListener != null) {
                mListener.onCurrentIndex(media);
            }
        }
    }
}
