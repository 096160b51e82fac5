package brivotor.general.turkuvazgeneralwidgets;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import api.ContentApi;
import brivotor.general.turkuvazgeneralwidgets.Ads.AdsView;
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

    /** A new holder of the row's type, bound at position as a list binds it. */
    protected RecyclerView.ViewHolder bound(RecyclerView.Adapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(frame, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    protected static boolean hasAd(RecyclerView.ViewHolder row) {
        return ((FrameLayout) row.itemView.findViewById(R.id.frame_newsListAds)).getChildAt(0) instanceof AdsView;
    }

    /** The adapter's last inserted range, {start, count}, once it reports one. */
    protected static int[] insertions(RecyclerView.Adapter<?> adapter) {
        int[] range = {-1, -1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                range[0] = start;
                range[1] = count;
            }
        });
        return range;
    }

    /**
     * Binds a holder to the row at withImage, whose image is at url, then, as fast scrolling
     * recycles it, to the row at without (which has none) before that image has loaded; once the
     * image has loaded, checks that it stayed off the holder, and returns the holder.
     */
    protected RecyclerView.ViewHolder recycledBeforeItsImage(RecyclerView.Adapter adapter, int withImage, int without, int imageId, String url) throws InterruptedException {
        RecyclerView.ViewHolder recycled = bound(adapter, withImage);
        adapter.bindViewHolder(recycled, without);
        ImageView image = recycled.itemView.findViewById(imageId);
        Drawable shown = image.getDrawable();
        // Joins the row's load, so it is done once the row's own listener has been called.
        FutureTarget<Bitmap> load = Glide.with(activity.getApplicationContext()).asBitmap().load(url).submit();
        idleUntil(load::isDone);
        shadowOf(getMainLooper()).idle();
        assertSame(shown, image.getDrawable());
        return recycled;
    }

    /** Gives any further (delayed) request the time to start and to answer. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            Thread.sleep(200);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
