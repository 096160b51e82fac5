/*
 * Shows one news article as a slider page, either from an Article passed as JSON in the arguments
 * or by fetching it by its id. getNews hands the fetched article to loadDataContent, which the
 * JSON path calls directly; if neither input is usable an error status is shown. loadDataContent
 * fills the title, spot, date, primary image, source chips, web body, share bar and an optional
 * related-news list. The three ad flags are read once in onViewCreated. isFirstLoad, cID and
 * nameForUrl are shared with setUserVisibleHint, which re-applies setParams when the page is shown
 * again after its first load.
 */
package brivotor.general.turkuvazgeneralactivitys.SliderPages;

import static brivotor.sdk.models.Models.Enums.ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE;
import static brivotor.sdk.models.Models.Enums.ApiListEnums.SETTINGS_NEWS_DETAIL_MASTHEAD_IS_ACTIVE;
import static brivotor.sdk.models.Models.Enums.ApiListEnums.SETTINGS_NEWS_DETAIL_SHOWCASE_IS_ACTIVE;
import static brivotor.sdk.models.Models.Enums.ApiListEnums.SETTINGS_NEWS_DETAIL_STICKY_IS_ACTIVE;
import static brivotor.sdk.models.Models.Enums.ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE;
import static brivotor.sdk.models.Models.Enums.ApiListEnums.SETTINGS_STICKY_IS_ACTIVE;
import static brivotor.sdk.models.Models.Enums.ApiListEnums.WIDGET_TOOLS_COMPONENT_JSON;
import static brivotor.sdk.models.Models.Enums.ExternalTypes.EXTERNAL;
import static brivotor.sdk.models.Models.Enums.ExternalTypes.INTERNAL;
import static brivotor.sdk.models.Models.Enums.ExternalTypes.LIVE_STREAM;
import static brivotor.sdk.models.Models.Enums.ExternalTypes.NEWS;
import static brivotor.sdk.models.Models.Enums.ExternalTypes.PHOTO_NEWS;
import static brivotor.sdk.models.Models.Enums.ExternalTypes.VIDEO;
import static brivotor.sdk.models.Models.Enums.NewsListType.GRID_1x1_LIST;
import static brivotor.sdk.models.Models.Enums.SettingsTypes.NEWS_SPOT_FONT_SIZE;
import static brivotor.sdk.models.Models.Enums.SettingsTypes.NEWS_TITLE_FONT_SIZE;
import static brivotor.sdk.models.Models.Enums.SettingsTypes.SCREEN_WIDTH;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import brivotor.general.turkuvazgeneralactivitys.R;
import brivotor.general.turkuvazgeneralwidgets.NewsList.NewsList;
import brivotor.general.turkuvazgeneralwidgets.ShareBar.ShareBar;
import brivotor.general.turkuvazgeneralwidgets.Sources.FlowLayout;
import brivotor.general.turkuvazgeneralwidgets.SuccessOrErrorBar.LoadStatus;
import brivotor.sdk.global.DateUtils;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.global.Listeners.SpecialWebListener;
import brivotor.sdk.global.SpecialWebView;
import brivotor.sdk.global.VideoEnabledWebChromeClient;
import brivotor.sdk.models.Models.ConfigBase.ComponentModel;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ApplicationsWebUrls;
import brivotor.sdk.models.Models.Enums.ClickViewType;
import brivotor.sdk.models.Models.Enums.ErrorImageType;
import brivotor.sdk.models.Models.Enums.ExternalTypes;
import brivotor.sdk.models.Models.Enums.IconTypes;
import brivotor.sdk.models.Models.FotoGallerySlider.ArticleSourceInfo;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.InfinityGalleryModel.ShowGalleryModel;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.models.Models.SingleNews.SingleNewsModel;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

public class NewsFragment extends BaseFragment {
    private TextView txtTitle, txtNewsContent, txtNewsDate;
    private FlowLayout flowLayoutDetailSources;
    private ImageView imgNewsDetail;
    private SpecialWebView specialWebView;
    private ShareBar shareBar;
    private View nonVideoLayout;
    private LinearLayout llDetailsListedNews;
    private LinearLayout llDetailSources;
    private ViewGroup frmVideoLayout;
    /**
     * Set to true by the first loadDataContent call so setParams runs only once from there;
     * setUserVisibleHint sets it back to false when the page is shown before it is added or
     * loaded.
     */
    private boolean isFirstLoad;
    /**
     * Category id and URL name taken from the first article loaded, later passed to setParams each
     * time the page becomes visible again.
     */
    private String cID = "", nameForUrl = "";
    private ComponentModel componentModelWidgetTool;
    private LoadStatus loadStatus;
    /**
     * Each loadDataContent call appends the chrome client it creates, so the list holds one entry
     * per load.
     */
    private ArrayList<VideoEnabledWebChromeClient> currentWebClient = new ArrayList<>();
    /**
     * One shared wrap-content LayoutParams instance, given to every source item view in
     * addArticleSourceInfo.
     */
    private RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Each ad slot is on only when both its global setting and its news-detail setting are true;
     * computed in onViewCreated.
     */
    private boolean isActiveMasthead, isActiveShowCase, isActiveSticky;

    /**
     * The bundle may carry "currentArticle" (Article as JSON) and/or "newsID"; onViewCreated gives
     * the id priority.
     */
    static NewsFragment newInstance(Bundle bundle) {
        NewsFragment fragmentData = new NewsFragment();
        fragmentData.setArguments(bundle);
        return fragmentData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    /**
     * Reads the arguments and preferences, binds views, then starts loading: a non-empty newsID
     * triggers an async fetch, otherwise the embedded Article is rendered at once.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // If "currentArticle" is absent, getString returns null and Gson returns null for null
        // input, so newsContent is null and the newsID or error branch decides.
        Article newsContent = (new Gson()).fromJson(bundle.getString("currentArticle"), Article.class);
        String detailApi = ApiListEnums.DETAILS_ARTICLE.getApi(getContext());
        // newsId stays null when the key is absent; a key holding null yields the "" default,
        // which the check below also treats as no id.
        String newsId = null;
        if (bundle.containsKey("newsID")) {
            newsId = bundle.getString("newsID", "");
        }

        // The news-detail lookups default to false, so a missing setting keeps that slot off even
        // when the global flag is on.
        isActiveMasthead = Preferences.getBoolean(getContext(), SETTINGS_MASTHEAD_IS_ACTIVE.getType()) && Preferences.getBoolean(getContext(), SETTINGS_NEWS_DETAIL_MASTHEAD_IS_ACTIVE.getType(), false);
        isActiveShowCase = Preferences.getBoolean(getContext(), SETTINGS_SHOWCASE_IS_ACTIVE.getType()) && Preferences.getBoolean(getContext(), SETTINGS_NEWS_DETAIL_SHOWCASE_IS_ACTIVE.getType(), false);
        isActiveSticky = Preferences.getBoolean(getContext(), SETTINGS_STICKY_IS_ACTIVE.getType()) && Preferences.getBoolean(getContext(), SETTINGS_NEWS_DETAIL_STICKY_IS_ACTIVE.getType(), false);

        //Ids
        txtTitle = view.findViewById(R.id.txtTitle);
        txtNewsContent = view.findViewById(R.id.txtNewsContent);
        txtNewsDate = view.findViewById(R.id.tv_newsDate);
        imgNewsDetail = view.findViewById(R.id.imgNewsDetail);
        specialWebView = view.findViewById(R.id.specialWebView);
        shareBar = view.findViewById(R.id.shareBar);
        nonVideoLayout = view.findViewById(R.id.nonVideoLayout);
        llDetailsListedNews = view.findViewById(R.id.llDetailsListedNews);
        flowLayoutDetailSources = view.findViewById(R.id.flowLayoutDetailSources);
        llDetailSources = view.findViewById(R.id.llDetailSources);
        frmVideoLayout = view.findViewById(R.id.frmVideoLayout);

        //Settings
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        // These fields are not declared in this class; layNewsListMode is passed to setParams and
        // nestedScrollView's scroll events drive addRemoveAds.
        layNewsListMode = view.findViewById(R.id.layNewsListMode);
        loadStatus = view.findViewById(R.id.loadStatus);

        frmMastedHeadBanner = view.findViewById(R.id.frmMastedHeadBanner);
        frmShowCaseBanner = view.findViewById(R.id.frmShowCaseBanner);
        frmSticky = view.findViewById(R.id.frmSticky);

        //full Screen webView
        nonVideoLayout = view.findViewById(R.id.nonVideoLayout);
        flowLayoutDetailSources = view.findViewById(R.id.flowLayoutDetailSources);
        llDetailSources = view.findViewById(R.id.llDetailSources);


        // Font sizes default to 25 and 16. Gson returns null for the "" default, so without a
        // stored widget-tools JSON componentModelWidgetTool stays null and no related list is
        // added; malformed JSON throws here, is caught, and also leaves it null.
        try {
            txtTitle.setTextSize(Preferences.getInt(getContext(), NEWS_TITLE_FONT_SIZE.getType(), 25));
            txtNewsContent.setTextSize(Preferences.getInt(getContext(), NEWS_SPOT_FONT_SIZE.getType(), 16));

            String widgetToolsComponentJson = Preferences.getString(getContext(), WIDGET_TOOLS_COMPONENT_JSON.getType(), "");
            componentModelWidgetTool = new Gson().fromJson(widgetToolsComponentJson, ComponentModel.class);

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // An id wins over the embedded article even when both are present, so the page then waits
        // for the network result instead of showing the passed Article.
        if (newsId != null && !newsId.isEmpty()) {
            getNews(detailApi, newsId);
        } else if (newsContent != null) {
            loadDataContent(newsContent);
        } else {
            loadStatus.loadStatusError("Sayfa yüklenemedi!");
        }

        // Registered after loading starts; addRemoveAds runs on every scroll change of the page.
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(this::addRemoveAds);
    }

    /**
     * Renders one article into the bound views. Reached on the main thread, either straight from
     * onViewCreated or from getNews once the response arrives.
     */
    private void loadDataContent(Article currentModel) {
        // Only the first call records category and URL name and calls setParams; later calls skip
        // straight to filling the views.
        if (!isFirstLoad) {
            cID = currentModel.getCategoryId();
            nameForUrl = currentModel.getNameForUrl();

            isFirstLoad = true;
            setParams(layNewsListMode, nameForUrl, cID, isActiveMasthead, isActiveShowCase, isActiveSticky);
        }

        // Sizes are read again so the values stored at render time apply, including when the
        // article arrives later from the network.
        loadStatus.loadStatusSuccess();
        txtTitle.setTextSize(Preferences.getInt(getContext(), NEWS_TITLE_FONT_SIZE.getType(), 25));
        txtNewsContent.setTextSize(Preferences.getInt(getContext(), NEWS_SPOT_FONT_SIZE.getType(), 16));

        // The share listener is set only when title and URL both exist; otherwise the bar keeps
        // any earlier listener.
        if (currentModel != null && currentModel.getTitle() != null && currentModel.getUrl() != null) {
            shareBar.setSocialMediaClickListener(new ShareBar.shareNewsClickListener() {
                @Override
                public void onClickFacebook() {
                    // Share text is title, newline, app domain, then article URL: title T, domain
                    // D and URL U give "T\nDU".
                    GlobalIntent.shareFacebook(getContext(), currentModel.getTitle() + "\n" + ApplicationsWebUrls.getDomain(getContext().getApplicationInfo().packageName) + currentModel.getUrl());
                }

                @Override
                public void onClickTwitter() {
                    GlobalIntent.shareTwitter(getContext(), currentModel.getTitle() + "\n" + ApplicationsWebUrls.getDomain(getContext().getApplicationInfo().packageName) + currentModel.getUrl());
                }

                @Override
                public void onClickWhatsApp() {
                    GlobalIntent.shareWhatApp(getContext(), currentModel.getTitle() + "\n" + ApplicationsWebUrls.getDomain(getContext().getApplicationInfo().packageName) + currentModel.getUrl());
                }

                @Override
                public void onClickGeneral() {
                    // The general share passes the full link and the title as separate arguments
                    // instead of one joined text.
                    GlobalIntent.shareGeneral(getContext(), ApplicationsWebUrls.getDomain(getContext().getApplicationInfo().packageName) + currentModel.getUrl(), currentModel.getTitle());
                }

                // Left empty, so tapping the text changer in the share bar has no effect from this
                // page.
                @Override
                public void onClickTextChanger() {

                }
            });
        }

        // An empty or missing title writes "" so no text from an earlier article remains.
        if (currentModel.getTitle() != null && !TextUtils.isEmpty(currentModel.getTitle())) {
            txtTitle.setText(currentModel.getTitle());
        } else {
            txtTitle.setText("");
        }

        txtNewsContent.setText(currentModel.getSpot() != null ? currentModel.getSpot() : "");

        addArticleSourceInfo(currentModel);

        // The output date is shown as HTML after trimming; otherwise the modified date is
        // converted and placed in the son_guncelleme string with an empty second argument. With
        // neither date the text is left unchanged.
        if (currentModel.getOutputDate() != null && !TextUtils.isEmpty(currentModel.getOutputDate())) {
            txtNewsDate.setText(Html.fromHtml(currentModel.getOutputDate().trim()));
        } else if (currentModel.getModifiedDate() != null && !TextUtils.isEmpty(currentModel.getModifiedDate())) {
            txtNewsDate.setText(Html.fromHtml(getContext().getResources().getString(R.string.son_guncelleme, DateUtils.convertDate(getContext(), currentModel.getModifiedDate()), "")));
        }
        //Load the primary image, scaled to the screen width
        if (getContext() != null && currentModel.getPrimaryImage() != null && !TextUtils.isEmpty(currentModel.getPrimaryImage())) {
            // submit() with no size loads the bitmap at its original size; the listener does the
            // display, since no target view is given to Glide.
            Glide
                    .with(getContext())
                    .asBitmap()
                    .load(currentModel.getPrimaryImage())
                    .listener(new RequestListener<Bitmap>() {
                        // Returning false lets Glide finish its normal failure handling; the image
                        // view is left as it was.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Posted through the view: once the page is detached there is no
                            // context here to reach the activity through.
                            imgNewsDetail.post(() -> {
                                try {
                                    int bitmapWidth = bitmap.getWidth();
                                    int bitmapHeight = bitmap.getHeight();
                                    // Without a stored screen width the lookup gives -1.
                                    int screenWidth = Preferences.getInt(getContext(), SCREEN_WIDTH.getType(), -1);

                                    // Height keeps the bitmap's aspect ratio at screen width, e.g.
                                    // width 1080 and an 800x600 bitmap give 1080*600/800 = 810. A
                                    // zero bitmap width throws ArithmeticException, which is
                                    // caught below.
                                    int height = screenWidth * bitmapHeight / bitmapWidth;
                                    imgNewsDetail.getLayoutParams().height = height;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Outside the try, so the bitmap is shown even when resizing
                                // failed, at whatever height the view already had.
                                imgNewsDetail.setImageBitmap(bitmap);
                            });
                            return false;
                        }
                    })
                    .submit();

            // The click listener is set only when there is an image URL and opens that URL in an
            // image viewer.
            imgNewsDetail.setOnClickListener(view -> GlobalIntent.openImage(getContext(), currentModel.getPrimaryImage()));
        } else {
            // No primary image: an app-specific placeholder icon is shown, centered without
            // scaling up.
            imgNewsDetail.setImageResource(ErrorImageType.getIcon(getContext().getApplicationInfo().packageName));
            imgNewsDetail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Content type and article are set on the web view before loadNews is called.
        specialWebView.setContentType("app-news");
        specialWebView.setArticle(currentModel);
        specialWebView.loadNews();


        // Link selections in the web body go through SpecialWebListener, with onPopupStart as its
        // callback and null for its second argument.
        SpecialWebListener specialWebListener = new SpecialWebListener(getContext(), null, this::onPopupStart);
        specialWebView.setOnSelectedURL(specialWebListener);

        // The client is given the normal content container, the video container and the web view
        // it serves.
        VideoEnabledWebChromeClient videoEnabledWebChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, frmVideoLayout, specialWebView);
        currentWebClient.add(videoEnabledWebChromeClient);
        specialWebView.setWebChromeClient(videoEnabledWebChromeClient);

        // The related list is built only when the widget-tools component exists and is active;
        // addRelatedNews returns null when it cannot build one.
        if (componentModelWidgetTool != null && componentModelWidgetTool.getActive()) {
            NewsList relatedNews = addRelatedNews(currentModel.getArticleId(), currentModel.getCategoryId(), currentModel.getNameForUrl());
            if (relatedNews != null) {
                llDetailsListedNews.addView(relatedNews);
            }
        }


    }

    /**
     * Turns each non-null source entry into a source_item view (optional logo, text with line
     * breaks) added to the flow layout; the section is hidden when no entries exist.
     */
    private void addArticleSourceInfo(Article currentModel) {
        List<ArticleSourceInfo> sourceInfoList = currentModel.getArticleSourceInfo();

        if (sourceInfoList != null && currentModel.getArticleSourceInfo().size() > 0) {
            llDetailSources.setVisibility(View.VISIBLE);
            LayoutInflater flowLayoutInflater = LayoutInflater.from(getContext());
            for (int i = 0; i < sourceInfoList.size(); i++) {
                if (sourceInfoList.get(i) != null) {
                    View sourceItem = flowLayoutInflater.inflate(R.layout.source_item, null);
                    TextView txtSource = sourceItem.findViewById(R.id.txtSource);
                    ImageView imgImage = sourceItem.findViewById(R.id.imgImage);
                    View vLine = sourceItem.findViewById(R.id.vLine);

                    // The divider is hidden on the item at the last list index.
                    if (i == sourceInfoList.size() - 1) {
                        vLine.setVisibility(View.GONE);
                    }

                    // Only an entry with a non-empty image URL shows a logo.
                    if (sourceInfoList.get(i).getPrimaryImage() != null && !sourceInfoList.get(i).getPrimaryImage().isEmpty()) {
                        Glide.with(getContext()).load(sourceInfoList.get(i).getPrimaryImage()).into(imgImage);
                        imgImage.setVisibility(View.VISIBLE);
                        // Sets the flow layout to 50dp converted to pixels, rounded: at density
                        // 2.75 it is (int)(137.5 + 0.5) = 138.
                        flowLayoutDetailSources.getLayoutParams().height = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
                    } else {
                        imgImage.setVisibility(View.GONE);
                    }

                    if (sourceInfoList.get(i).getSource() != null) {
                        // More than two words: the first two share line one and the rest go on
                        // line two, e.g. "A B C D" becomes "A B\nC D". Two words or fewer put each
                        // word on its own line, so "A B" becomes "A\nB".
                        if (sourceInfoList.get(i).getSource().split(" ").length > 2) {
                            String[] words = sourceInfoList.get(i).getSource().split(" ");
                            StringBuilder sb = new StringBuilder();

                            // Break the line before the third word
                            for (int j = 0; j < words.length; j++) {
                                sb.append(j == 2 ? "\n" : " ").append(words[j]);
                            }

                            txtSource.setText(sb.toString().trim());
                        } else {
                            txtSource.setText(sourceInfoList.get(i).getSource().replaceAll(" ", "\n"));
                        }
                    }

                    // Each item gets the same shared params instance.
                    sourceItem.setLayoutParams(param);
                    flowLayoutDetailSources.addView(sourceItem);
                } else if (flowLayoutDetailSources.getChildCount() == 0 && i == sourceInfoList.size() - 1) {
                    // Null entries are skipped; the section is hidden only when no entry gave a
                    // view.
                    llDetailSources.setVisibility(View.GONE);
                }
            }
        } else {
            // A null or empty source list hides the whole section.
            llDetailSources.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the related-news list from the widget-tools API path and wires its click routing.
     * Returns null and hides the container when the path is empty or a NullPointerException occurs
     * during setup.
     */
    private NewsList addRelatedNews(String articleID, String categoryID, String nameForUrl) {
        try {
            final String bottomList = componentModelWidgetTool.getApiPath();
            if (bottomList != null && !bottomList.isEmpty()) {
                NewsList newsList = new NewsList(getContext());
                newsList.setApiPath(bottomList);
                newsList.checkContainsNews(true);
                newsList.setNameForUrl(nameForUrl);
                newsList.setCategoryID(categoryID);
                // This replaces the category set just above, so the first load runs with no
                // category and the headline take count.
                newsList.setCategoryID(null);
                // When a load reports data, onSuccess switches to the article's category and the
                // category take count, then reloads the first page.
                newsList.setTakeCount(componentModelWidgetTool.getTakeCountHeadline());
                newsList.setArticleID(articleID);
                newsList.setNewsListType(GRID_1x1_LIST);
                newsList.setCategoryShow(false);
                newsList.notChangedBackground();
                newsList.setOnLoadMoreMode(false);
                newsList.setOnListener(new NewsList.OnListener() {
                    // Any success makes the container visible, with or without data; an error
                    // hides it.
                    @Override
                    public void onSuccess(boolean containsData) {
                        llDetailsListedNews.setVisibility(View.VISIBLE);
                        if (containsData) {
                            newsList.setCategoryID(categoryID);
                            newsList.setTakeCount(componentModelWidgetTool.getTakeCountCategory());
                            newsList.reloadFirstPage();
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        llDetailsListedNews.setVisibility(View.GONE);

                    }
                });
                // init(false) runs before the selection listener is attached below.
                newsList.init(false);
                // A tap is routed by view type first: the columnist slider always opens the
                // columnist view. Otherwise it is routed by the item's external type, whose type
                // token is stripped from the external string to leave the id or URL passed on.
                newsList.setOnSelectedNewsListener((articles, pos, clickViewType) -> {

                    String externalContent = articles.get(pos).getExternal();
                    ExternalTypes externalType = articles.get(pos).getExternalType();

                    if (clickViewType == ClickViewType.COLUMNIST_SLIDER) {
                        GlobalIntent.openAllColumnistWithArticle(getContext(), articles, pos, true);
                    } else {
                        switch (externalType) {
                            case VIDEO:
                                // "AD_TAG" is passed as a fixed string to the video detail screen.
                                GlobalIntent.openVideoDetailsWithID(getContext(), externalContent.replace(VIDEO.getType(), ""), "AD_TAG");
                                break;
                            case PHOTO_NEWS:
                                // The gallery model receives an empty first argument, the app
                                // domain, the gallery and video API paths, the stripped id and the
                                // app icon.
                                ShowGalleryModel showGalleryModel = new ShowGalleryModel("",
                                        ApplicationsWebUrls.getDomain(getContext().getApplicationInfo().packageName),
                                        ApiListEnums.DETAILS_GALLERY.getApi(getContext()), externalContent.replace(PHOTO_NEWS.getType(), ""),
                                        ApiListEnums.DETAILS_VIDEO.getApi(getContext()),
                                        IconTypes.getIcon(getContext().getApplicationInfo().packageName));

                                GlobalIntent.openInfinityGalleryFotoHaber(getContext(), showGalleryModel, articles.get(pos).getTitle(), articles.get(pos).getSpot(), articles.get(pos).getUrl());
                                break;
                            // Albums use the same model layout as photo news but open the gallery
                            // with the ALBUM type and no title, spot or URL.
                            case ALBUM:
                                ShowGalleryModel showGalleryModelAlbum = new ShowGalleryModel("",
                                        ApplicationsWebUrls.getDomain(getContext().getApplicationInfo().packageName),
                                        ApiListEnums.DETAILS_GALLERY.getApi(getContext()), externalContent.replace(ExternalTypes.ALBUM.getType(), ""),
                                        ApiListEnums.DETAILS_VIDEO.getApi(getContext()),
                                        IconTypes.getIcon(getContext().getApplicationInfo().packageName));
                                GlobalIntent.openInfinityGallery(getContext(), showGalleryModelAlbum, ExternalTypes.ALBUM);
                                break;
                            case INTERNAL:
                                GlobalIntent.openInternalBrowser(getContext(), externalContent.replace(INTERNAL.getType(), ""));
                                break;
                            case EXTERNAL:
                                GlobalIntent.openExternalBrowser(getContext(), externalContent.replace(EXTERNAL.getType(), ""));
                                break;
                            case LIVE_STREAM:
                                // The live stream opens with the fixed title "Canlı Yayın" and the
                                // host article's URL name and category.
                                GlobalIntent.openLiveStreamWithURL(getContext(), "Canlı Yayın", externalContent.replace(LIVE_STREAM.getType(), ""), nameForUrl, categoryID);
                                break;
                            case ARTICLE_SOURCE:
                                GlobalIntent.openAllColumnistWithArticle(getContext(), articles, pos, true);
                                break;
                            case NEWS:
                                GlobalIntent.openNewsWithID(getContext(), ApiListEnums.DETAILS_ARTICLE.getApi(getContext()), externalContent.replace(NEWS.getType(), ""));
                                break;
                            // EMPTY opens the list of news details at the tapped position instead
                            // of following an external link.
                            case EMPTY:
                                GlobalIntent.openNewsDetailsList(getContext(), articles, pos);
                                break;
                            // Types without a case do nothing on tap.
                            default:
                                break;
                        }
                    }

                });

                return newsList;
            }
        } catch (NullPointerException e) {
            // The catch covers only building the list; exceptions thrown later inside the
            // listeners are not handled here.
            e.printStackTrace();
            llDetailsListedNews.setVisibility(View.GONE);
            return null;
        }

        // Reached when the API path is null or empty.
        llDetailsListedNews.setVisibility(View.GONE);
        return null;
    }

    /**
     * Fetches the article by id on the IO scheduler and delivers the result on the main thread,
     * where onNext renders it or shows the error status.
     */
    private void getNews(String detailApi, String newsID) {
        ApiClient
                .getClientApi(getContext())
                .create(RestInterface.class)
                .getSingleNews(detailApi, newsID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SingleNewsModel>() {

                    // The Disposable is not stored, so nothing here cancels the request.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SingleNewsModel newsDetailsModel) {
                        try {
                            // Only the first article in the response is shown. An empty response
                            // list throws IndexOutOfBoundsException, which is caught below and
                            // shows the error status, as a missing article does.
                            if (newsDetailsModel != null && newsDetailsModel.getData() != null && newsDetailsModel.getData().getArticle().getResponse() != null) {
                                Article currentArticle = newsDetailsModel.getData().getArticle().getResponse().get(0);
                                // A null first element shows the error status without rendering.
                                if (currentArticle == null) {
                                    loadStatus.loadStatusError("");
                                    return;
                                }

                                loadDataContent(currentArticle);
                            }
                        } catch (NullPointerException | IndexOutOfBoundsException e) {
                            // A missing nested part or an empty list ends here and shows the error
                            // status.
                            e.printStackTrace();
                            loadStatus.loadStatusError("");
                        } catch (Exception e) {
                            // Other exceptions, including ones from loadDataContent, are only
                            // printed; the load status is left as it was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Guarded because loadStatus is assigned only in onViewCreated.
                        if (loadStatus != null) {
                            loadStatus.loadStatusError("");
                        }
                        // Failures are reported to Firebase through the activity field, tagged
                        // "NewsFragment".
                        if (throwable != null) {
                            GlobalMethods.onReportErrorToFirebase(activity, throwable, "NewsFragment");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Called when the page's visibility in the slider changes; shown pages restore their params
     * and start the delayed visibility work, hidden pages stop their views.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Re-applies setParams only for a page that is added and has loaded once; otherwise
            // isFirstLoad is cleared so the next loadDataContent calls setParams itself.
            if (isAdded() && isFirstLoad) {
                setParams(layNewsListMode, nameForUrl, cID, isActiveMasthead, isActiveShowCase, isActiveSticky);
            } else {
                isFirstLoad = false;
            }

            // Marks analytics as news on every show, whether or not the article has loaded.
            setTypeAnalytics(MyEnums.Analytics.TYPE_NEWS);

            // delayRunnable runs after DELAY_VISIBILITY has passed.
            DELAY_HANDLER.postDelayed(delayRunnable, DELAY_VISIBILITY);
        } else {
            // Hiding the page calls stopViews.
            stopViews();
        }
    }
}
