/*
 * Shows the articles passed in the launching intent as a swipeable pager and opens on the one
 * whose id matches the "currNewsId" extra. onCreate drops null articles and finds the start index,
 * then wires the adapter, dot indicator and prev/next arrows. It keeps currArticle and the static
 * activePosition in step with the selected page, and logAnalytics reads currArticle when it sends
 * page events. While resumed, the activity is subscribed to EventBus and shows a PushDialog for
 * each PushDialogEvent, then routes the chosen push to the matching screen.
 */
package brivotor.general.turkuvazgeneralactivitys.SliderPages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.viewpager.widget.ViewPager;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import brivotor.general.turkuvazgeneralactivitys.InfinityGallery.InfinityActivity;
import brivotor.general.turkuvazgeneralactivitys.R;
import brivotor.general.turkuvazgeneralwidgets.PushDialog.PushDialog;
import brivotor.general.turkuvazgeneralwidgets.StatusBar.Utils.Utils;
import brivotor.sdk.global.Analytics.BrivotorAnalytic;
import brivotor.sdk.global.EventBus.PushDialogEvent;
import brivotor.sdk.global.FirebasePush.PushModel;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.ConfigBase.Settings;
import brivotor.sdk.models.Models.Enums.AnalyticsEvents;
import brivotor.sdk.models.Models.Enums.AnalyticsParameters;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ApplicationsWebUrls;
import brivotor.sdk.models.Models.Enums.ExternalTypes;
import brivotor.sdk.models.Models.Enums.IconTypes;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.InfinityGalleryModel.AlbumMedia;
import brivotor.sdk.models.Models.InfinityGalleryModel.ShowGalleryModel;
import brivotor.sdk.models.Models.Preferences;

public class SliderPagesActivity extends LocalizationActivity {
    /**
     * Static, so it is shared by every instance; it holds the index of the selected page and is
     * read by showHideToolbar to decide which arrows to show.
     */
    public static int activePosition;
    /**
     * Article on the selected page, set in onCreate and in onPageSelected; logAnalytics reads it
     * for titles, URLs and category names.
     */
    private Article currArticle;
    /**
     * The activity itself, used by the push dialog callbacks to launch other screens.
     */
    private Context context;
    private NewsPagesAdapter newsPagesAdapter;
    private RelativeLayout rlNext, rlPrev;
    /**
     * Package-private CustomViewPager; showHideToolbar relies on its setPagingEnabled to lock
     * swiping.
     */
    CustomViewPager pager;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_pages);
       this.context = SliderPagesActivity.this;

        try {

            // If the intent carries no extras, getExtras() returns null and the exception is
            // swallowed by the catch at the end of onCreate, leaving the pager without an adapter.
            String newsId = getIntent().getExtras().getString("currNewsId", "");
            int position = 0;
            List<Object> tmpIds = new ArrayList<>();
            ArrayList<Article> objectsList = GlobalIntent.getArticles(getIntent());

            // An explicit Iterator lets null articles be removed during the walk, so objectsList
            // and tmpIds stay aligned index for index, which the position lookup and
            // objectsList.get(position) depend on.
            for (Iterator<Article> it = objectsList.iterator(); it.hasNext(); ) {
                Article article = it.next();
                if (article != null) {

                    // Uses getId when present, otherwise falls back to getArticleId.
                    tmpIds.add(article.getId() == null ? article.getArticleId() : article.getId());

                } else
                    it.remove();
            }
            // Position ends at the index of the first id equal to currNewsId, or at the first
            // article when no id matches.
            for (Object id : tmpIds) {
                if (((String) id).equals(newsId))
                    break;
                position++;
            }
            // Example: with three ids and no match, the loop never breaks and leaves position at
            // 3, equal to the size, so it is reset to 0.
            if (position == tmpIds.size())
                position = 0;
            setToolbar();


            // With an empty list, get(0) throws IndexOutOfBoundsException, which the outer catch
            // swallows before any view is found or wired.
            activePosition = position;
            this.currArticle = objectsList.get(position);
            // The static page index of InfinityActivity is reset to 1 here and again on every page
            // change.
            InfinityActivity.mPageIndex = 1;
            rlNext = findViewById(R.id.rlNext);
            rlPrev = findViewById(R.id.rlPrev);
            ImageView imgAppLogo = findViewById(R.id.imgAppLogo);

            pager = findViewById(R.id.vPager);
            // The adapter gets the same filtered list used for currArticle, so pager index n
            // always maps to objectsList index n.
            newsPagesAdapter = new NewsPagesAdapter(getSupportFragmentManager(), objectsList, 0);

            pager.setAdapter(newsPagesAdapter);
            // This runs before the page change listener is added, so the initial selection does
            // not reach onPageSelected; arrowVisibility is called explicitly for it further down.
            pager.setCurrentItem(position);

            ScrollingPagerIndicator pageIndicator = findViewById(R.id.pagerIndicator);
            pageIndicator.attachToPager(pager);

            imgAppLogo.setImageResource(IconTypes.getIcon(getApplicationInfo().packageName));

            // When nothing is stored, Gson returns null for the empty string and the whole block
            // below is skipped: arrows keep their layout visibility, get no click handlers, and no
            // page change listener is attached.
            String jString = Preferences.getString(getApplicationContext(), ApiListEnums.CATEGORY_SETTINGS.getType(), "");
            Settings settings = new Gson().fromJson(jString, Settings.class);
            if (settings != null) {
                int maxVisibleDots = 5;
                if (settings.getOthers().getGallerySlider() != null) {
                    // Defaults to 5 when no slider config exists. On the next line a configured 4
                    // becomes 5, while 7 is used as is.
                    maxVisibleDots = settings.getOthers().getGallerySlider().getMaxDots();
                }
                // The indicator needs an odd number of visible dots
                pageIndicator.setVisibleDotCount(maxVisibleDots % 2 == 0 ? maxVisibleDots + 1 : maxVisibleDots);

                arrowVisibility(position);

                // Each arrow moves one page with smooth scrolling; arrowVisibility hides the arrow
                // that would step past either end.
                rlPrev.setOnClickListener(v -> {
                    pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                });

                rlNext.setOnClickListener(v -> {
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                });

                pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);

                        // Keeps the analytics target and the shared index in step with swipes as
                        // well as arrow taps.
                        SliderPagesActivity.this.currArticle = objectsList.get(position);

                        activePosition = position;
                        InfinityActivity.mPageIndex = 1;
                        arrowVisibility(position);

                    }
                });


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Text-based cases read currArticle and fall back to empty strings when it or its fields are
     * null. The photo and gallery-index cases read albumMedia unguarded, so a null albumMedia
     * there throws NullPointerException, which the catch logs, and no event is sent.
     */
    public void logAnalytics(MyEnums.Analytics pageAction, AlbumMedia albumMedia) {
        try {

            Log.i("TAG", "logAnalytics: " + pageAction);

            switch (pageAction) {
                case TYPE_NEWS: // Handle when news types
                    /** Haber ve Makale İçin */
                    new BrivotorAnalytic(SliderPagesActivity.this)
                            .setIsPageView(true)
                            .setLoggable(true).setEventName(AnalyticsEvents.NEWS_DETAILS.getEventName())
                            .addParameter(AnalyticsEvents.TITLE.getEventName(), this.currArticle != null && this.currArticle.getTitle() != null ? this.currArticle.getTitle() : "")
                            .addParameter(AnalyticsEvents.URL.getEventName(), this.currArticle != null && this.currArticle.getUrl() != null ? this.currArticle.getUrl() : "").sendEvent();
                    break;



                // The title is the media sort order, and the URL is the media URL with "/" and
                // that order appended, so order 3 gives ".../3".
                case TYPE_PHOTO_NEWS: // Handle when photo news type
                    new BrivotorAnalytic(SliderPagesActivity.this)
                            .setIsPageView(true)
                            .setLoggable(true)
                            .setEventName(AnalyticsEvents.NEWS_DETAILS.getEventName())
                            .addParameter(AnalyticsEvents.TITLE.getEventName(), String.valueOf(albumMedia.getSortOrder()))
                            .addParameter(AnalyticsEvents.URL.getEventName(), albumMedia.getUrl() + "/" + albumMedia.getSortOrder()).sendEvent();
                    break;
                // Unlike the other cases, parameter keys come from AnalyticsParameters rather than
                // AnalyticsEvents.
                case TYPE_VIDEO_NEWS: // Handle when video news type
                    new BrivotorAnalytic(SliderPagesActivity.this)
                            .setIsPageView(true)
                            .setLoggable(true)
                            .setEventName(AnalyticsEvents.VIDEO_DETAILS.getEventName())
                            .addParameter(AnalyticsParameters.CATEGORY.getParametersName(), this.currArticle != null && this.currArticle.getCategoryName() != null ? this.currArticle.getCategoryName() : "")
                            .addParameter(AnalyticsParameters.TITLE.getParametersName(), this.currArticle != null && this.currArticle.getTitle() != null ? this.currArticle.getTitle() : "").sendEvent();
                    break;
                // Sends the same sort order twice, under the TITLE and SHORT_ORDER keys.
                case TYPE_GALLERY_INDEX_VIEW:
                    new BrivotorAnalytic(SliderPagesActivity.this)
                            .setIsPageView(true)
                            .setLoggable(true)
                            .setEventName(AnalyticsEvents.GALLERY_INDEX_VIEW.getEventName())
                            .addParameter(AnalyticsEvents.TITLE.getEventName(), String.valueOf(albumMedia.getSortOrder()))
                            .addParameter(AnalyticsEvents.SHORT_ORDER.getEventName(), String.valueOf(albumMedia.getSortOrder())).sendEvent();
                    break;
                case TYPE_GALLERY_DETAIL: // Handle when gallery detail type
                    new BrivotorAnalytic(SliderPagesActivity.this)
                            .setIsPageView(true)
                            .setLoggable(true)
                            .setEventName(AnalyticsEvents.GALLERY_DETAILS.getEventName())
                            .addParameter(AnalyticsEvents.TITLE.getEventName(), this.currArticle != null && this.currArticle.getTitle() != null ? this.currArticle.getTitle() : "")
                            .addParameter(AnalyticsEvents.URL.getEventName(), this.currArticle != null && this.currArticle.getUrl() != null ? this.currArticle.getUrl() : "").sendEvent();
                    break;
                case TYPE_COLUMNIST: // Handle when columnist type
                    new BrivotorAnalytic(SliderPagesActivity.this)
                            .setIsPageView(true)
                            .setLoggable(true)
                            .setEventName(AnalyticsEvents.COLUMNIST_DETAILS.getEventName()).sendEvent();
                    break;
                // The only case sent with setIsPageView(false), marking it as an action rather
                // than a page view.
                case TYPE_COLUMNIST_SHARE:
                    new BrivotorAnalytic(SliderPagesActivity.this)
                            .setIsPageView(false)
                            .setLoggable(true)
                            .setEventName(AnalyticsEvents.ACTION_COLUMNIST_SHARE.getEventName()).sendEvent();
                    break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Next is hidden on the last index and Prev on index 0. Example: with 5 pages, position 4
     * hides Next only; with a single page, position 0 is both ends and both arrows are hidden.
     */
    private void arrowVisibility(int position) {
        rlNext.setVisibility(position == newsPagesAdapter.getCount() - 1 ? View.GONE : View.VISIBLE);
        rlPrev.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

    }

    /**
     * Colours come from stored preferences and default to white. Color.parseColor throws
     * IllegalArgumentException on a malformed stored string, and since this runs inside the try in
     * onCreate, the rest of the setup would then be skipped.
     */
    private void setToolbar() {

        ((FrameLayout) findViewById(R.id.frmToolBar)).setBackgroundColor(Color.parseColor(Preferences.getString(SliderPagesActivity.this, ApiListEnums.TOOLBAR_BACK.getType(), "#FFFFFF")));
        ((ImageView) findViewById(R.id.imgBack)).setImageResource(R.drawable.ic_arrow_back_24dp);
        ((ImageView) findViewById(R.id.imgHomePage)).setImageResource(R.drawable.ic_home_page);
        ((ImageView) findViewById(R.id.imgBack)).setColorFilter(Color.parseColor(Preferences.getString(SliderPagesActivity.this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")), android.graphics.PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.imgHomePage)).setColorFilter(Color.parseColor(Preferences.getString(SliderPagesActivity.this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")), android.graphics.PorterDuff.Mode.SRC_ATOP);


        Drawable mDrawable = AppCompatResources.getDrawable(SliderPagesActivity.this, R.drawable.ic_arrow_back_24dp);
        Drawable mDrawableHome = AppCompatResources.getDrawable(SliderPagesActivity.this, R.drawable.ic_home_black_24dp);
        mDrawable.setColorFilter(Color.parseColor(Preferences.getString(SliderPagesActivity.this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")), android.graphics.PorterDuff.Mode.SRC_ATOP);
        mDrawableHome.setColorFilter(Color.parseColor(Preferences.getString(SliderPagesActivity.this, ApiListEnums.TOOLBAR_ICON.getType(), "#FFFFFF")), android.graphics.PorterDuff.Mode.SRC_ATOP);


    }

    public void clickToolbarLogo(View view) {
        GlobalIntent.openForceHome(this, true);
    }

    /**
     * Passing 0, 0 right after finish() suppresses the closing transition animation.
     */
    public void finishGallery(View v) {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, pairing with the unregister in onPause. Guarded because
        // registering twice throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        try {
            // The isRegistered check avoids unregistering a subscriber that was never registered.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Top bar: visible when isShow; GONE when hidden with the slider shown; INVISIBLE, keeping its
     * space, when both flags are false. Swiping is enabled only when isShow. The arrows follow the
     * same edge rule as arrowVisibility, using the static activePosition, and are always GONE when
     * isShow is false.
     */
    public void showHideToolbar(boolean isShow, boolean isShowSlider) {
        findViewById(R.id.rlTopBar).setVisibility(isShow ? View.VISIBLE : isShowSlider ? View.GONE : View.INVISIBLE);
        pager.setVisibility(isShowSlider ? View.VISIBLE : View.INVISIBLE);
        pager.setPagingEnabled(isShow);
        rlNext.setVisibility(activePosition == newsPagesAdapter.getCount() - 1 || !isShow ? View.GONE : View.VISIBLE);
        rlPrev.setVisibility(activePosition == 0 || !isShow ? View.GONE : View.VISIBLE);


    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread, which building and showing a dialog
     * requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushDialogEvent event) {
        try {
            PushDialog pushDialog = new PushDialog(SliderPagesActivity.this);
            pushDialog.setPushModel(event.getPushModel());
            pushDialog.setOnPushDialog(new PushDialog.onPushDialog() {
                @Override
                public void closeDialog() {

                }

                @Override
                public void openNews(PushModel pushModel) {
                    // The dialog is dismissed before navigating, so it does not stay over the
                    // screen being left.
                    if (pushDialog != null && pushDialog.isShowing())
                        pushDialog.closeDialog();
                    // Records the push id as opened before the type-based routing below.
                    Utils.setOpenedPush(context, pushModel.getPid());
                    if (pushModel != null) {
                        // Each case opens one destination from the push's reference id or URL;
                        // types not listed here open nothing.
                        switch (pushModel.getTypestr()) {
                            case NEWS:
                                GlobalIntent.openNewsWithID(context, ApiListEnums.DETAILS_ARTICLE.getApi(context), pushModel.getRefid());
                                break;
                            case VIDEO:
                                GlobalIntent.openVideoDetailsWithID(context, pushModel.getRefid(), "AD_TAG");
                                break;
                            case LIVE_STREAM:
                                GlobalIntent.openLiveStreamWithURL(context, "Canlı Yayın", pushModel.getExcurl(), "", pushModel.getCid());
                                break;
                            case AUTHOR:
                                // Columnist pushes use the same DETAILS_ARTICLE endpoint as news
                                // pushes, differing only in the screen opened.
                                GlobalIntent.openColumnistWithID(context, ApiListEnums.DETAILS_ARTICLE.getApi(context), pushModel.getRefid());
                                break;
                            case PHOTO_NEWS:
                                // The PHOTO_NEWS and GALLERY cases build identical gallery models
                                // and differ only in the ExternalTypes value passed to
                                // openInfinityGallery.
                                ShowGalleryModel photoNewsModel = new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(context), pushModel.getRefid(), ApiListEnums.DETAILS_VIDEO.getApi(context), IconTypes.getIcon(getApplicationInfo().packageName));
                                GlobalIntent.openInfinityGallery(context, photoNewsModel, ExternalTypes.PHOTO_NEWS);
                                break;
                            case GALLERY:
                                ShowGalleryModel galleryModel = new ShowGalleryModel("", ApplicationsWebUrls.getDomain(getApplicationInfo().packageName), ApiListEnums.DETAILS_GALLERY.getApi(context), pushModel.getRefid(), ApiListEnums.DETAILS_VIDEO.getApi(context), IconTypes.getIcon(getApplicationInfo().packageName));
                                GlobalIntent.openInfinityGallery(context, galleryModel, ExternalTypes.ALBUM);
                                break;
                            case BROWSER:
                                GlobalIntent.openInternalBrowser(context, pushModel.getU());
                                break;
                        }
                    }
                }
            });
            // Showing a dialog on a finishing activity can fail with a window token error, so the
            // dialog is shown only while the activity is still alive.
            if (!isFinishing())
                pushDialog.showDialog();

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
