/*
 * Lists never travel inside an Intent. openList copies a list into a static map under a fresh
 * counter key and sends only that key plus the current item's id, and getArticles turns the key
 * back into a list on the receiving side. An item known only by its id is built by item() as an
 * Article from a small JSON object, whose External link carries its kind. The other helpers put
 * their arguments into named extras. Every launch goes through start(), which adds the new-task
 * flag when the context is not an Activity.
 */
package brivotor.sdk.global;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brivotor.general.apps.base.CoreHomeActivity;
import brivotor.general.apps.global_activities.CustomTvSeries2Activity;
import brivotor.general.apps.global_activities.CustomTvSeriesActivity;
import brivotor.general.apps.global_activities.ProgrammesListActivity;
import brivotor.general.apps.global_activities.TvSeriesListActivity;
import brivotor.general.turkuvazgeneralactivitys.Authors.AuthorsActivity;
import brivotor.general.turkuvazgeneralactivitys.Browser.BrowserActivity;
import brivotor.general.turkuvazgeneralactivitys.ImageViewer.ImageActivity;
import brivotor.general.turkuvazgeneralactivitys.Settings.SettingsActivity;
import brivotor.general.turkuvazgeneralactivitys.SliderPages.SliderPagesActivity;
import brivotor.general.turkuvazgeneralactivitys.StreamingList.StreamingList;
import brivotor.sdk.galleryslider.JWPlayer.JwPlayerActivity;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.ConfigBase.LeftMenu;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Enums.ApplicationsWebUrls;
import brivotor.sdk.models.Models.Enums.ExternalTypes;
import brivotor.sdk.models.Models.Enums.IconTypes;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.InfinityGalleryModel.ShowGalleryModel;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * Every screen opens the others through these helpers. Articles, videos, columnist articles and
 * galleries open in the swipeable SliderPagesActivity (one page per item, the page kind following
 * the item's link); a list of items travels to it under a key (EXTRA_ARTICLES_KEY), a single item
 * as a one-item list.
 */
public class GlobalIntent {

    /** The key of the list a SliderPagesActivity pages through (see getArticles). */
    public static final String EXTRA_ARTICLES_KEY = "articlesKey";

    /** A toolbar/drawer link that opens the settings screen. */
    public static final String SETTINGS_LINK = "settings://";

    /**
     * Process-wide memory of the handed-over lists, keyed by the text of sListCount; it lasts only
     * as long as the process.
     */
    private static final Map<String, ArrayList<Article>> sArticleLists = new HashMap<>();
    /**
     * Incremented before each use, so keys run "1", "2", and so on, and each openList call gets
     * its own entry even for the same list.
     */
    private static int sListCount;

    // ------------------------------------------------------------------ article pages

    /** Swipeable pages over the current page's articles (GlobalMethods.getAllArticle), on id. */
    public static void openNewsWithSlider(Context context, String id) {
        // No list key goes along, so getArticles falls back to the current page's articles,
        // positioned by currNewsId.
        start(context, new Intent(context, SliderPagesActivity.class).putExtra("currNewsId", id));
    }

    public static void openNewsDetailsList(Context context, ArrayList<Article> articles, int position) {
        openList(context, articles, position);
    }

    /** One news page, loaded by id (the page reads the detail address itself). */
    public static void openNewsWithID(Context context, String detailsApi, String id) {
        // The item carries only its id and, as its link, the NEWS prefix followed by that id.
        openList(context, item(id, ExternalTypes.NEWS.getType() + id, null, null, null, null, null), 0);
    }

    public static void openVideoDetailsWithID(Context context, String videoId, String adTag) {
        openList(context, item(videoId, ExternalTypes.VIDEO.getType() + videoId, null, null, null, null, null), 0);
    }

    public static void openVideoWithID(Context context, String videoId, String detailsVideoApi, String nameForUrl, String categoryId, boolean autoStart) {
        // Unlike openVideoDetailsWithID, the item also carries nameForUrl and categoryId.
        openList(context, item(videoId, ExternalTypes.VIDEO.getType() + videoId, null, null, null, nameForUrl, categoryId), 0);
    }

    public static void openVideoDetailPage(Context context, ArrayList<Article> articles, int position, String adTag) {
        openList(context, articles, position);
    }

    /**
     * A columnist article by id: the article is read from detailsApi first, so its page has the
     * title and date; without an answer the page loads what it can by the id.
     */
    public static void openColumnistWithID(Context context, String detailsApi, String id) {
        // Built before the request so the success path and the error path use the same columnist
        // link.
        String link = ExternalTypes.ARTICLE_SOURCE.getType() + id;
        // The request runs on the io scheduler, and the answer is handled on the main thread,
        // where the screen is started.
        ApiClient.getClientApi(context).create(RestInterface.class).getSingleNews(detailsApi, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // The first article is turned into a JSON tree so its External field can be
                    // checked and replaced before it is mapped back to an Article. An empty or
                    // partial response throws here, and RxJava hands that to the error handler
                    // below.
                    JsonObject json = new Gson().toJsonTree(model.getData().getArticle().getResponse().get(0)).getAsJsonObject();
                    // Any other or missing link kind is overwritten, so the page always opens as a
                    // columnist article.
                    if (ExternalTypes.fromLink(json.has("External") ? json.get("External").getAsString() : null) != ExternalTypes.ARTICLE_SOURCE) {
                        json.addProperty("External", link);
                    }
                    openList(context, list(new Gson().fromJson(json, Article.class)), 0);
                }, error -> openList(context, item(id, link, null, null, null, null, null), 0));
    }

    public static void openColumnistWithArticle(Context context, Article article, boolean showAllArticles) {
        openList(context, list(article), 0);
    }

    public static void openAllColumnistWithArticle(Context context, ArrayList<Article> articles, int position, boolean showAllArticles) {
        openList(context, articles, position);
    }

    // ------------------------------------------------------------------ galleries

    public static void openInfinityGallery(Context context, ShowGalleryModel model, ExternalTypes type) {
        // The link prefix comes from galleryLink, so only PHOTO_NEWS gives a photo-news page and
        // any other type gives an album.
        openList(context, item(model.getId(), galleryLink(type) + model.getId(), model.getTitle(), null, null, null, null), 0);
    }

    /** A photo-news gallery; its page carries the item's title, spot and link. */
    public static void openInfinityGalleryFotoHaber(Context context, ShowGalleryModel model, String title, String spot, String url) {
        openList(context, item(model.getId(), ExternalTypes.PHOTO_NEWS.getType() + model.getId(), title, spot, url, null, null), 0);
    }

    /** One gallery page per id of the model, starting at selectedIndex. */
    public static void openInfinityGalleryWithSlider(Context context, ShowGalleryModel model, ExternalTypes type, int selectedIndex, ArrayList<Article> articles) {
        ArrayList<Article> galleries = new ArrayList<>();
        // Without an id list, the model's single id is used, giving a one-page gallery.
        for (String id : model.getIds() != null ? model.getIds() : Collections.singletonList(model.getId())) {
            String title = null;
            // Looks up the title among the given articles, skipping null slots; if several match,
            // the last one's title wins, and no match leaves it null.
            for (Article article : articles) {
                if (article != null && id.equals(article.getId())) {
                    title = article.getTitle();
                }
            }
            galleries.addAll(item(id, galleryLink(type) + id, title, null, null, null, null));
        }
        // The start index is capped at the last page; for example, ids [a, b, c] with
        // selectedIndex 5 opens on c.
        openList(context, galleries, Math.min(selectedIndex, galleries.size() - 1));
    }

    // ------------------------------------------------------------------ players and lists

    public static void openLiveStreamWithURL(Context context, String title, String streamUrl, String nameForUrl, String categoryId) {
        // Both URL players share openPlayer and differ only in the isLive flag.
        openPlayer(context, streamUrl, nameForUrl, categoryId, true);
    }

    public static void openVideoWithURL(Context context, String title, String videoUrl, String nameForUrl, String categoryId) {
        openPlayer(context, videoUrl, nameForUrl, categoryId, false);
    }

    /** The TV schedule with the live stream on top. */
    public static void openStreaming(Context context, String nameForUrl, String categoryId) {
        // Extra keys are case-sensitive: this screen gets "categoryID", while openPlayer sends
        // "categoryId".
        start(context, new Intent(context, StreamingList.class).putExtra("nameForUrl", nameForUrl).putExtra("categoryID", categoryId));
    }

    public static void openProgrammesListWithCategoryId(Context context, String videoApiPath, String cidList, String baslikList, String categoryId,
                                                        String toolbarTitle, String selectedTitle, int position, boolean categoryTabVisible,
                                                        String subType, String nameForUrl) {
        // listIntent supplies the shared extras, and the four keys added here belong to the
        // programmes list.
        start(context, listIntent(context, ProgrammesListActivity.class, videoApiPath, categoryId, toolbarTitle, position, categoryTabVisible, nameForUrl)
                .putExtra("cidList", cidList).putExtra("baslikList", baslikList)
                .putExtra("selectedTitle", selectedTitle).putExtra("subType", subType));
    }

    public static void openTvSeriesListWithCategoryId(Context context, String videoApiPath, String tvId, String toolbarTitle, int position,
                                                      boolean categoryTabVisible, String subType) {
        // tvId goes both under "categoryID", through listIntent, and under "tvId", and nameForUrl
        // is sent empty.
        start(context, listIntent(context, TvSeriesListActivity.class, videoApiPath, tvId, toolbarTitle, position, categoryTabVisible, "")
                .putExtra("tvId", tvId).putExtra("subType", subType));
    }

    public static void openCustomTvSeriesWithCategoryId(Context context, String videoApiPath, String categoryId, String title, int position,
                                                        boolean categoryTabVisible, ArrayList<LeftMenu> subTabs, String nameForUrl) {
        // The sub-tabs travel as a Gson JSON string, so the screen must parse it back into
        // LeftMenu objects; a null list is sent as the text "null".
        start(context, listIntent(context, CustomTvSeriesActivity.class, videoApiPath, categoryId, title, position, categoryTabVisible, nameForUrl)
                .putExtra("subTabs", new Gson().toJson(subTabs)));
    }

    public static void openCustomTvSeries2WithCategoryId(Context context, String seriesApiPath, String categoryId, String title, String nameForUrl,
                                                         ArrayList<LeftMenu> subTabs) {
        start(context, new Intent(context, CustomTvSeries2Activity.class).putExtra("seriesApiPath", seriesApiPath)
                .putExtra("categoryID", categoryId).putExtra("toolbarTitle", title).putExtra("nameForUrl", nameForUrl)
                .putExtra("subTabs", new Gson().toJson(subTabs)));
    }

    /** The columnists' latest articles. */
    public static void openAuthorListActivity(Context context, String api, String title, String nameForUrl, String categoryId) {
        start(context, new Intent(context, AuthorsActivity.class).putExtra("apiPath", api).putExtra("toolbarTitle", title)
                .putExtra("nameForUrl", nameForUrl).putExtra("categoryID", categoryId));
    }

    /** One author's articles, under the author's name and photo. */
    public static void openAuthorsArchive(Context context, String api, String authorId, String authorName, String imageUrl, String nameForUrl, String categoryId) {
        // Same screen as openAuthorListActivity, with the author's name as the toolbar title and
        // authorId and authorImage added.
        start(context, new Intent(context, AuthorsActivity.class).putExtra("apiPath", api).putExtra("toolbarTitle", authorName)
                .putExtra("authorId", authorId).putExtra("authorImage", imageUrl)
                .putExtra("nameForUrl", nameForUrl).putExtra("categoryID", categoryId));
    }

    // ------------------------------------------------------------------ links, home, images

    /**
     * A drawer or toolbar link: opened by its prefix (see ExternalTypes); plain web addresses in
     * the in-app browser, SETTINGS_LINK on the settings screen.
     */
    public static void openExternal(Context context, String url, String nameForUrl, String categoryId) {
        // A null, empty or blank link does nothing.
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        // fromLink picks the type by the link's prefix, and rest is the trimmed link with that
        // prefix cut off; for example, the NEWS prefix followed by an id leaves just the id.
        ExternalTypes type = ExternalTypes.fromLink(url);
        String rest = url.trim().substring(type.getType().length());
        switch (type) {
            case LIVE_STREAM:
                openLiveStreamWithURL(context, "Canlı Yayın", rest, nameForUrl, categoryId);
                break;
            case INTERNAL:
                openInternalBrowser(context, rest);
                break;
            case EXTERNAL:
                openExternalBrowser(context, rest);
                break;
            case HTTP:
            case HTTPS:
                // Web addresses keep their scheme, so the whole trimmed link goes to the browser
                // rather than rest.
                openInternalBrowser(context, url.trim());
                break;
            case NEWS:
                openNewsWithID(context, ApiListEnums.DETAILS_ARTICLE.getApi(context), rest);
                break;
            case VIDEO:
                openVideoWithID(context, rest, ApiListEnums.DETAILS_VIDEO.getApi(context), nameForUrl, categoryId, true);
                break;
            case ALBUM:
            case PHOTO_NEWS:
                String pkg = context.getApplicationInfo().packageName;
                // A gallery model is built from the app's package (its web domain and icon) and
                // the detail APIs, with rest among its arguments.
                openInfinityGallery(context, new ShowGalleryModel("", ApplicationsWebUrls.getDomain(pkg), ApiListEnums.DETAILS_GALLERY.getApi(context),
                        rest, ApiListEnums.DETAILS_VIDEO.getApi(context), IconTypes.getIcon(pkg)), type);
                break;
            case ARTICLE_SOURCE:
                openColumnistWithID(context, ApiListEnums.DETAILS_ARTICLE.getApi(context), rest);
                break;
            default:
                // Of the remaining types, only the settings link opens anything; the others are
                // ignored.
                if (url.trim().startsWith(SETTINGS_LINK)) {
                    start(context, new Intent(context, SettingsActivity.class));
                }
                break;
        }
    }

    public static void openInternalBrowser(Context context, String url) {
        start(context, new Intent(context, BrowserActivity.class).putExtra("url", url));
    }

    public static void openExternalBrowser(Context context, String url) {
        // Leaves the app for whichever app handles the address.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The home screen: with force, the screens above it close (CLEAR_TOP), else it moves to the front. */
    public static void openForceHome(Context context, boolean force) {
        // With force, CLEAR_TOP closes the screens above an existing home and SINGLE_TOP hands it
        // the intent instead of recreating it. Without force, REORDER_TO_FRONT moves an existing
        // home forward without closing anything.
        start(context, new Intent(context, CoreHomeActivity.class)
                .addFlags(force ? Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP : Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    public static void openImage(Context context, String imageUrl) {
        start(context, new Intent(context, ImageActivity.class).putExtra("imageUrl", imageUrl));
    }

    /** A newspaper's front page (its image address), full screen. */
    public static void openNewsPaper(Context context, String imageUrl) {
        openImage(context, imageUrl);
    }

    // ------------------------------------------------------------------ sharing

    public static void shareFacebook(Context context, String text) {
        share(context, "com.facebook.katana", text, null);
    }

    public static void shareTwitter(Context context, String text) {
        share(context, "com.twitter.android", text, null);
    }

    public static void shareWhatApp(Context context, String text) {
        share(context, "com.whatsapp", text, null);
    }

    public static void shareGeneral(Context context, String url, String title) {
        // With no package the chooser is shown, and the title both starts the text and serves as
        // the subject.
        share(context, null, title + "\n" + url, title);
    }

    /**
     * The list a SliderPagesActivity pages through: the one its opener handed over, else the
     * current page's articles.
     */
    public static ArrayList<Article> getArticles(Intent intent) {
        // A key whose list is gone, as when the process was recreated but the Intent survived,
        // falls back just like a missing key.
        ArrayList<Article> articles = intent.hasExtra(EXTRA_ARTICLES_KEY) ? sArticleLists.get(intent.getStringExtra(EXTRA_ARTICLES_KEY)) : null;
        // The caller gets a copy, so changing it doesn't alter the stored list.
        return articles != null ? new ArrayList<>(articles) : GlobalMethods.getAllArticle();
    }

    // ------------------------------------------------------------------ helpers

    /** Pages over the list, opened on the item at position (nulls, i.e. ad slots, are skipped). */
    private static void openList(Context context, List<Article> articles, int position) {
        // position must be a valid index into articles.
        Article current = articles.get(position);
        String key = String.valueOf(++sListCount);
        // Stored as a copy, so later changes to the caller's list don't reach the pages.
        sArticleLists.put(key, new ArrayList<>(articles));
        // currNewsId is the id, else the article id when the id is null, and "" for a null slot.
        start(context, new Intent(context, SliderPagesActivity.class).putExtra(EXTRA_ARTICLES_KEY, key)
                .putExtra("currNewsId", current == null ? "" : current.getId() == null ? current.getArticleId() : current.getId()));
    }

    private static ArrayList<Article> list(Article article) {
        // Wrapped in an ArrayList because singletonList is immutable and callers need an
        // ArrayList.
        return new ArrayList<>(Collections.singletonList(article));
    }

    /** A one-item list of an item known by its id and link (the item's page loads the rest). */
    private static ArrayList<Article> item(String id, String external, String title, String spot, String url, String nameForUrl, String categoryId) {
        // Null values become JSON nulls, which Gson leaves as null fields; the keys must match the
        // names Article is mapped under.
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("External", external);
        json.addProperty("Title", title);
        json.addProperty("Spot", spot);
        json.addProperty("Url", url);
        json.addProperty("NameForUrl", nameForUrl);
        json.addProperty("CategoryId", categoryId);
        return list(new Gson().fromJson(json, Article.class));
    }

    private static String galleryLink(ExternalTypes type) {
        // Every type but PHOTO_NEWS, null included, maps to the album prefix.
        return (type == ExternalTypes.PHOTO_NEWS ? ExternalTypes.PHOTO_NEWS : ExternalTypes.ALBUM).getType();
    }

    private static Intent listIntent(Context context, Class<?> screen, String videoApiPath, String categoryId, String toolbarTitle, int position,
                                     boolean categoryTabVisible, String nameForUrl) {
        // The extras shared by the list screens; the category id goes under "categoryID".
        return new Intent(context, screen).putExtra("videoApiPath", videoApiPath).putExtra("categoryID", categoryId)
                .putExtra("toolbarTitle", toolbarTitle).putExtra("selectedCategoryPosition", position)
                .putExtra("categoryTabVisible", categoryTabVisible).putExtra("nameForUrl", nameForUrl);
    }

    private static void openPlayer(Context context, String url, String nameForUrl, String categoryId, boolean isLive) {
        // Both URL helpers end here, and whether the stream is live is carried only by the isLive
        // extra.
        start(context, new Intent(context, JwPlayerActivity.class).putExtra("videoUrlAddress", url)
                .putExtra("nameForUrl", nameForUrl).putExtra("categoryId", categoryId).putExtra("isLive", isLive));
    }

    /** The text to the given app, or to the system's chooser when none is given or it is missing. */
    private static void share(Context context, String packageName, String text, String subject) {
        // A package given by the caller only narrows which app receives this plain-text intent.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        if (subject != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (packageName != null) {
            try {
                // A copy of the send intent is aimed at the package. startActivity throws
                // ActivityNotFoundException when that app isn't installed, and the catch then
                // falls through to the chooser.
                start(context, new Intent(send).setPackage(packageName));
                return;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        // createChooser with a null title shows the system's default prompt.
        start(context, Intent.createChooser(send, null));
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
