/*
 * Base for the article-screen tests: before each test it stores every detail and list address
 * under its preference key as base plus a path, and builds an API client that tests use to fetch
 * expected data. Helpers then pick up the intent an opener handed to the system, check its target
 * and build that screen, and read texts and slider pages.
 */
package brivotor.general.turkuvazgeneralactivitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import brivotor.general.turkuvazgeneralwidgets.WidgetTestBase;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.Preferences;
import brivotor.sdk.turquazapiclient.RetrofitClient.ApiClient;
import brivotor.sdk.turquazapiclient.RetrofitClient.RestInterface;

/**
 * The stand-in's addresses stored as the configuration stores them; screens are started from the
 * intent their GlobalIntent opener hands to the system.
 */
public abstract class ArticleScreensTestBase extends WidgetTestBase {

    protected RestInterface api;

    @Before
    public void storeAddresses() {
        GlobalMethods.init(RuntimeEnvironment.getApplication());
        // API client the tests use to fetch expected values directly, outside the screens.
        api = ApiClient.getClientApi(activity).create(RestInterface.class);
        // Each key's value becomes base plus the path, e.g. DETAILS_ARTICLE holds base +
        // "article"; a test may overwrite one afterwards.
        save(ApiListEnums.DETAILS_ARTICLE, "article");
        save(ApiListEnums.DETAILS_VIDEO, "video");
        save(ApiListEnums.DETAILS_GALLERY, "gallery");
        save(ApiListEnums.DETAILS_COLUMNIST, "columnist");
        save(ApiListEnums.ALL_AUTHORS, "authors");
        save(ApiListEnums.COLUMNIST_BY_SOURCE, "columnists");
        save(ApiListEnums.LIST_STREAMING, "streaming");
        save(ApiListEnums.LIVE_STREAM_URL, "live.m3u8");
    }

    private void save(ApiListEnums key, String path) {
        Preferences.save(activity, key.getType(), base + path);
    }

    /** The intent last handed to the system (by any screen). */
    protected static Intent started() {
        // Robolectric removes the intent it returns from its queue, so successive calls yield
        // successive started activities, and null once none remain.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The intent the opener started, asserted to target the screen. */
    protected static Intent started(Class<? extends Activity> screen) {
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen the opener started, created and shown. */
    protected static <T extends Activity> T open(Class<T> screen) {
        // Consumes the opener's intent and builds the activity from it through create, start,
        // resume and visible.
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    protected ArrayList<Article> list(String path) {
        // Fetches a news list synchronously with blockingFirst, passing null for the two extra
        // arguments.
        return new ArrayList<>(api.getNewsList(base + path, null, null).blockingFirst().getData().getArticles().getResponse());
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The view of the slider page showing position. */
    protected static View page(FragmentActivity slider, int position) {
        for (Fragment fragment : slider.getSupportFragmentManager().getFragments()) {
            // Pages are matched by their cPosition argument; the -1 default never equals a real
            // position, and fragments without a view yet are skipped, so null means the page is
            // not ready.
            if (fragment.getArguments() != null && fragment.getArguments().getInt("cPosition", -1) == position && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }
}
