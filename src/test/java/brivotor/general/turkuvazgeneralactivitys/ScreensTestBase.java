package brivotor.general.turkuvazgeneralactivitys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.ContentApi;
import brivotor.general.apps.base.CoreApp;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.GlobalModels.Article;
import brivotor.sdk.models.Models.Preferences;
import com.brivotor.anews.MainActivity;

/**
 * Starts the content API stand-in and launches the app, whose splash stores the configuration
 * (component lists, menus, settings) that the screens read; the screens under test are then
 * started with the intents their callers send.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApp.class)
public abstract class ScreensTestBase {

    protected Application app;
    protected String base;
    /** The screens the launch at the start of the test opened. */
    protected List<String> launched;
    /** The screen opened() saw last. */
    protected Intent lastOpened;
    private final List<ActivityController<?>> mStarted = new ArrayList<>();

    @Before
    public void launchApp() throws Exception {
        base = ContentApi.start(ContentApi.PORT).getBaseUrl();
        app = RuntimeEnvironment.getApplication();
        launched = launch();
    }

    /** The launcher: the splash loads and stores the configuration. Gives the screens it started. */
    protected List<String> launch() throws Exception {
        Preferences.save(app, ApiListEnums.ALL_CATEGORIES_JSON.getType(), "");
        start(MainActivity.class, new Intent(app, MainActivity.class));
        idleUntil(() -> !ApiListEnums.ALL_CATEGORIES_JSON.getApi(app).isEmpty());
        settle();
        List<String> started = new ArrayList<>();
        for (Intent screen = next(); screen != null; screen = next()) {
            started.add(screen.getComponent().getClassName());
        }
        return started;
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : mStarted) {
            controller.pause().stop().destroy();
        }
        ContentApi.stop();
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mStarted.add(controller);
        return controller.get();
    }

    /** The next screen started, or null. */
    protected Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Waits for the next started screen and tells what it opens: the screen's class and its
     * article id and link, stream, page or address ({base} for the stand-in's address).
     */
    protected String opened() throws InterruptedException {
        idleUntil(() -> (lastOpened = next()) != null);
        Intent o = lastOpened;
        String screen = o.getComponent() == null ? o.getAction() : o.getComponent().getClassName().replaceAll(".*\\.", "");
        String value = o.hasExtra("currNewsId") ? o.getStringExtra("currNewsId") : o.hasExtra("videoUrlAddress") ? o.getStringExtra("videoUrlAddress")
                : o.hasExtra("url") ? o.getStringExtra("url") : String.valueOf(o.getData());
        if (o.hasExtra("currNewsId")) {
            for (Article article : GlobalIntent.getArticles(o)) {
                if (article != null && value.equals(article.getId())) {
                    value += TextUtils.isEmpty(article.getExternal()) ? "" : " " + article.getExternal();
                    break;
                }
            }
        }
        return screen + " " + value.replace(base, "{base}");
    }

    /** Binds a list's rows in order, as the list shows them, and gives the shown article rows' cards (ad rows have none). */
    protected static List<View> cards(RecyclerView list) {
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View card = holder.itemView.findViewById(R.id.card_newsRoot);
            if (card != null && card.getVisibility() == View.VISIBLE) {
                cards.add(card);
            }
        }
        return cards;
    }

    /** The first view of the type in the tree, or null. */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the requests (real threads), timers and the main looper's tasks run until done holds. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        boolean holds = done.getAsBoolean();
        for (int i = 0; i < 300 && !holds; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            holds = done.getAsBoolean();
        }
        assertTrue(holds);
    }

    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }
}
