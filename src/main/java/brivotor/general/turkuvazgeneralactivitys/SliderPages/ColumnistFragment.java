/*
 * Shows one columnist article as a pager page. The article arrives as JSON in the arguments. The
 * buttons, colors and font sizes are styled from stored preferences, and the header shows title,
 * spot, date and author. If the article has an external reference, columnist details are fetched
 * first to fill description, source id and source; makaleAc runs after that call either completes
 * or fails, and runs directly when there is no reference. makaleAc fetches the author list to find
 * the author's image. Only when that list completes are the web content loaded and setParams
 * called. The share and archive buttons read the article after this enrichment.
 */
package brivotor.general.turkuvazgeneralactivitys.SliderPages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import brivotor.general.turkuvazgeneralactivitys.R;
import brivotor.sdk.global.Analytics.BrivotorAnalytic;
import brivotor.sdk.global.DateUtils;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.global.Listeners.SpecialWebListener;
import brivotor.sdk.global.SpecialWebView;
import brivotor.sdk.models.Models.AllAuthors.AllAuthorsData;
import brivotor.sdk.models.Models.ColumnistSlider.ColumnistData;
import brivotor.sdk.models.Models.Enums.AnalyticsEvents;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ApplicationsWebUrls;
import brivotor.sdk.models.Models.Enums.SettingsTypes;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * Several views assigned in onViewCreated (nestedScrollView, the banner frames, layNewsListMode)
 * and the activity reference are inherited from BaseFragment rather than declared here.
 */
public class ColumnistFragment extends BaseFragment {

    private ProgressBar prgBar;
    private TextView mTv_authorName;
    private SpecialWebView specialWebView;
    private ImageView imgAuthor;
    private ProgressBar prgColumnist;
    private Article mArticle;
    /**
     * isFirstLoad starts false and is set true the first time makaleAc completes, so setParams
     * runs once from the load path; setUserVisibleHint reruns setParams only after that has
     * happened.
     */
    private boolean isActiveShowCase, isActiveMasthead, isActiveSticky, isFirstLoad;
    private String nameForUrl;
    private String cID;
    private Context context;


    /**
     * The bundle is expected to carry the article JSON under "currentArticle" and may carry
     * "isHideAllArticleBtn"; NewsPagesAdapter builds it that way.
     */
    static ColumnistFragment newInstance(Bundle bundle) {
        ColumnistFragment f = new ColumnistFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is cached here so the preference reads and the asynchronous callbacks below
        // can use it without calling getContext again.
        context = getContext();
        return inflater.inflate(R.layout.fragment_columnist, container, false);
    }


    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        Bundle bundle = getArguments();
        // A missing "currentArticle" string makes Gson return null, which is caught by the early
        // return further down.
        mArticle = new Gson().fromJson(bundle.getString("currentArticle"), Article.class);
        boolean isHideAllArticleBtn = bundle.getBoolean("isHideAllArticleBtn", false);
        prgBar = rootView.findViewById(R.id.prgBar);
        frmMastedHeadBanner = rootView.findViewById(R.id.frmMastedHeadBanner);
        frmShowCaseBanner = rootView.findViewById(R.id.frmShowCaseBanner);
        frmSticky = rootView.findViewById(R.id.frmSticky);
        specialWebView = rootView.findViewById(R.id.web_details);
        imgAuthor = rootView.findViewById(R.id.img_newsDetailTop);
        prgColumnist = rootView.findViewById(R.id.prgColumnist);
        layNewsListMode = rootView.findViewById(R.id.layNewsListMode);
        TextView mTv_newsTitle = rootView.findViewById(R.id.tv_newsTitle);
        TextView mTv_newsSpot = rootView.findViewById(R.id.tv_newsSpot);
        TextView tv_newsDate = rootView.findViewById(R.id.tv_newsDate);
        TextView tvColumnistPrivacyPolicy = rootView.findViewById(R.id.tv_columnistPrivacyPolicy);
        this.mTv_authorName = rootView.findViewById(R.id.tv_columnistAuthorName);
        nestedScrollView = rootView.findViewById(R.id.nestedScrollView);
        TextView tvAllArticle = rootView.findViewById(R.id.mTv_AllArticle);
        TextView tvShareArticle = rootView.findViewById(R.id.mTv_ShareArticle);
        View lineColumnist = rootView.findViewById(R.id.lineColumnist);
        LinearLayout layShare = rootView.findViewById(R.id.ly_profileShare);
        LinearLayout layAllArticle = rootView.findViewById(R.id.ly_archiveList);

        // A single drawable with all eight radius values at 45 (x and y for each corner) is shared
        // by both buttons. Each stored color must be a string Color.parseColor accepts; "#FFFFFF"
        // applies only when the key is absent.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{45, 45, 45, 45, 45, 45, 45, 45});
        gd.setColor(Color.parseColor(Preferences.getString(context, ApiListEnums.COLUMNIST_BUTTON_BACK.getType(), "#FFFFFF")));
        gd.setStroke(1, Color.parseColor(Preferences.getString(context, ApiListEnums.COLUMNIST_BUTTON_EDGE.getType(), "#FFFFFF")));

        layShare.setBackground(gd);
        layAllArticle.setBackground(gd);
        tvAllArticle.setTextColor(Color.parseColor(Preferences.getString(context, ApiListEnums.COLUMNIST_BUTTON_TEXT.getType(), "#FFFFFF")));
        tvShareArticle.setTextColor(Color.parseColor(Preferences.getString(context, ApiListEnums.COLUMNIST_BUTTON_TEXT.getType(), "#FFFFFF")));
        lineColumnist.setBackgroundColor(Color.parseColor(Preferences.getString(context, ApiListEnums.COLUMNIST_BOTTOM_LINE.getType(), "#FFFFFF")));
        mTv_authorName.setTextColor(Color.parseColor(Preferences.getString(context, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")));

        layAllArticle.setOnClickListener(this::openArchiveList);
        layShare.setOnClickListener(this::setShareButton);
        specialWebView.setContentType("app-columnist");

        tvColumnistPrivacyPolicy.setText(Html.fromHtml(getString(R.string.html_content_columnist)));

        tvColumnistPrivacyPolicy.setTextSize(Preferences.getInt(context, SettingsTypes.NEWS_SPOT_FONT_SIZE.getType(), 16));
        tvColumnistPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacyPolicy();
            }
        });

        mTv_newsTitle.setTextSize(Preferences.getInt(context, SettingsTypes.NEWS_TITLE_FONT_SIZE.getType(), 25));
        // The spot size is derived from the title size, so the default 25 gives a spot size of 19.
        mTv_newsSpot.setTextSize(Preferences.getInt(context, SettingsTypes.NEWS_TITLE_FONT_SIZE.getType(), 25) - 6);
        specialWebView.getSettings().setDefaultFontSize(Preferences.getInt(context, SettingsTypes.NEWS_SPOT_FONT_SIZE.getType(), 16));

        // The archive button is hidden before the null check, so it stays hidden even when no
        // article could be read.
        if (isHideAllArticleBtn) {
            layAllArticle.setVisibility(View.GONE);
        }
        // With no article, the page keeps its styling but gets no content, no analytics event and
        // no network calls.
        if (mArticle == null)
            return;

        cID = mArticle.getCategoryId();
        nameForUrl = mArticle.getNameForUrl();
        // Each ad type is active only when both the global setting and the columnist-detail
        // setting are true.
        isActiveMasthead = Preferences.getBoolean(context, ApiListEnums.SETTINGS_MASTHEAD_IS_ACTIVE.getType()) && Preferences.getBoolean(context, ApiListEnums.SETTINGS_COLUMNIST_DETAIL_MASTHEAD_IS_ACTIVE.getType());
        isActiveShowCase = Preferences.getBoolean(context, ApiListEnums.SETTINGS_SHOWCASE_IS_ACTIVE.getType()) && Preferences.getBoolean(context, ApiListEnums.SETTINGS_COLUMNIST_DETAIL_SHOWCASE_IS_ACTIVE.getType());
        isActiveSticky = Preferences.getBoolean(context, ApiListEnums.SETTINGS_STICKY_IS_ACTIVE.getType()) && Preferences.getBoolean(context, ApiListEnums.SETTINGS_COLUMNIST_DETAIL_STICKY_IS_ACTIVE.getType());
        /*analytics*/

        new BrivotorAnalytic(context).setIsPageView(true).setLoggable(true).setEventName(AnalyticsEvents.COLUMNIST_DETAILS.getEventName()).sendEvent();
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(this::addRemoveAds);
        Log.i("TAG", "onViewCreatedff: "+mArticle.getSource());
        if (mArticle.getSource() != null) {

            mTv_authorName.setText(mArticle.getSource());
        }
        mTv_newsTitle.setText(mArticle.getTitle());
        if (mArticle.getSpot() != null && !mArticle.getSpot().equals("")) {
            mTv_newsSpot.setText(mArticle.getSpot());
        } else {
            mTv_newsSpot.setVisibility(View.GONE);
        }
        // A non-empty output date is shown trimmed as given; otherwise the creation date is
        // formatted through DateUtils.
        if (mArticle.getOutputDate() != null && !TextUtils.isEmpty(mArticle.getOutputDate())) {
            String date = mArticle.getOutputDate().trim();
            tv_newsDate.setText(String.valueOf(date));
        } else {
            tv_newsDate.setText(String.valueOf(DateUtils.convertDateNumeric(context, mArticle.getCreatedDate())));
        }

        if (mArticle.getExternal() != null && !mArticle.getExternal().equals("")) {
            Observable<ColumnistData> call = ApiClient.getClientApi(context).create(RestInterface.class).getArticleById(
                    ApiListEnums.DETAILS_COLUMNIST.getApi(context),
                    mArticle.getExternal().replace("articlesource://", ""));
            // makaleAc runs from onComplete, and from onError too, since these details are
            // optional.
            call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ColumnistData>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ColumnistData columnistData) {
                    // Only the first response entry is used. A null link in the chain or an empty
                    // list leaves the values from the bundle in place.
                    if (columnistData != null) {
                        try {
                            mArticle.setDescription(columnistData.getData().getColumnists().getResponse().get(0).getDescription());
                            mArticle.setArticleSourceId(columnistData.getData().getColumnists().getResponse().get(0).getArticleSourceId());
                            mArticle.setSource(columnistData.getData().getColumnists().getResponse().get(0).getSource());
                        } catch (NullPointerException | IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The error is reported under a fixed tag; the page then still continues to
                    // the author lookup.
                    if (e != null) {
                        GlobalMethods.onReportErrorToFirebase(activity, e, "ColumnistDetailActivity-ArticleById");
                    }
                    makaleAc();
                }

                @Override
                public void onComplete() {
                    makaleAc();
                }
            });
        } else {
            makaleAc();
        }
    }

    /**
     * Called once per loaded article, from one of three places: the details call's onComplete, its
     * onError, or directly when there is no external reference. RxJava delivers only one terminal
     * event, so both details callbacks never run together.
     */
    private void makaleAc() {
        Observable<AllAuthorsData> call = ApiClient.getClientApi(context).create(RestInterface.class).getAllAuthors(ApiListEnums.ALL_AUTHORS.getApi(context));
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AllAuthorsData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AllAuthorsData allAuthorsData) {
                try {
                    if (mArticle != null && mArticle.getArticleSourceId() != null) {
                        // A linear scan where the first author whose id equals the article's
                        // source id supplies the image. With no match, the image from the bundle
                        // is kept. A null author id throws NullPointerException inside the loop,
                        // which the catch below absorbs.
                        for (int i = 0; i < allAuthorsData.getData().getAuthors().getResponse().size(); i++) {
                            if (allAuthorsData.getData().getAuthors().getResponse().get(i).getId().equals(mArticle.getArticleSourceId())) {
                                mArticle.setPrimaryImage(allAuthorsData.getData().getAuthors().getResponse().get(i).getPrimaryImage());
                                break;
                            }
                        }
                    }
                    if (mArticle != null && mArticle.getPrimaryImage() != null && !TextUtils.isEmpty(mArticle.getPrimaryImage())) {
                        Glide.with(context).load(mArticle.getPrimaryImage()).into(imgAuthor);
                    }
                    // The source may have been replaced by the columnist details call, so the name
                    // is set again here.
                    if (mArticle.getSource() != null) {
                        mTv_authorName.setText(mArticle.getSource());
                    }

                    if (prgColumnist != null) {
                        prgColumnist.setVisibility(View.GONE);
                    }
                } catch (NullPointerException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                if (prgBar != null) {
                    prgBar.setVisibility(View.GONE);
                }
                if (prgColumnist != null) {
                    prgColumnist.setVisibility(View.GONE);
                }
                if (e != null) {
                    GlobalMethods.onReportErrorToFirebase(activity, e, context.getClass().getSimpleName());
                }
            }

            @Override
            public void onComplete() {
                // The web view receives the article after both enrichment steps, and onPopupStart
                // from BaseFragment handles URLs selected inside it.
                specialWebView.setArticle(mArticle);
                specialWebView.loadNews();

                SpecialWebListener webListener = new SpecialWebListener(context, null, (url, type) -> onPopupStart(url, type));
                specialWebView.setOnSelectedURL(webListener);
                prgBar.setVisibility(View.GONE);

                // The first completion flips the flag and calls setParams; later visibility
                // changes handle further calls.
                if (!isFirstLoad) {
                    isFirstLoad = true;
                    setParams(nestedScrollView, nameForUrl, cID, isActiveMasthead, isActiveShowCase, isActiveSticky);
                }
            }
        });
    }

    private void openArchiveList(View view) {
        // The archive opens only when a source and a non-empty image are known, either from the
        // bundle or from the author lookup.
        if (mArticle != null && mArticle.getSource() != null && mArticle.getPrimaryImage() != null && !TextUtils.isEmpty(mArticle.getPrimaryImage())) {
            GlobalIntent.openAuthorsArchive(context, ApiListEnums.COLUMNIST_BY_SOURCE.getApi(context), mArticle.getArticleSourceId(), mArticle.getSource(), mArticle.getPrimaryImage(), "", "");
        }
    }

    private void setShareButton(View view) {
        try {
            // Title and url must both be non-empty. The shared link is the domain that
            // ApplicationsWebUrls returns for this app's package name, followed by the article's
            // url.
            if (mArticle != null && mArticle.getTitle() != null && !TextUtils.isEmpty(mArticle.getTitle()) && mArticle.getUrl() != null && !TextUtils.isEmpty(mArticle.getUrl())) {
                activity.logAnalytics(MyEnums.Analytics.TYPE_COLUMNIST_SHARE, null);
                String pkgName = context.getApplicationInfo().packageName;
                String url = ApplicationsWebUrls.getDomain(pkgName) + mArticle.getUrl();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, mArticle.getSource());
                sendIntent.putExtra(Intent.EXTRA_TEXT, mArticle.getTitle() + "\n" + url);
                startActivity(Intent.createChooser(sendIntent, "Yazıyı Paylaş"));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (isAdded()) {
                if (isFirstLoad) {
                    setParams(nestedScrollView, nameForUrl, cID, isActiveMasthead, isActiveShowCase, isActiveSticky);
                } else {
                    isFirstLoad = false;
                }
            } else {
                isFirstLoad = false;
            }
            setTypeAnalytics(MyEnums.Analytics.TYPE_COLUMNIST);
            DELAY_HANDLER.postDelayed(delayRunnable, DELAY_VISIBILITY);
        } else {
            stopViews();
        }
    }

    public void openPrivacyPolicy() {
        // Unlike the rest of the class, this uses getContext() rather than the cached context.
        GlobalIntent.openInternalBrowser(getContext(), ApiListEnums.ARTICLE_PRIVACY_POLICY.getApi(getContext()));
    }
}
