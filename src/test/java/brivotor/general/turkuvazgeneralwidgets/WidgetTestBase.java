package brivotor.general.turkuvazgeneralwidgets;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import api.ContentApi;
import brivotor.sdk.models.Models.Enums.ClickViewType;

/**
 * Starts the content API stand-in and an activity whose content frame hosts the widget under test.
 */
public abstract class WidgetTestBase {

    protected Activity activity;
    protected FrameLayout frame;
    protected String base;
    /** The last tap a widget reported: its list, index and click type. */
    protected ArrayList<?> tappedList;
    protected int tappedIndex = -1;
    protected ClickViewType tappedType;

    @Before
    public void startApiAndActivity() {
        base = ContentApi.start(ContentApi.PORT).getBaseUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(activity);
        activity.setContentView(frame);
    }

    @After
    public void stopApi() {
        ContentApi.stop();
    }

    protected void tapped(ArrayList<?> list, int index, ClickViewType type) {
        tappedList = list;
        tappedIndex = index;
        tappedType = type;
    }

    /** Measures and lays the widget out tall enough for all its rows. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    /** Lets the requests (real threads) and the main looper's tasks run until done holds. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Gives any further (delayed) request the time to start and to answer. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            Thread.sleep(200);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
