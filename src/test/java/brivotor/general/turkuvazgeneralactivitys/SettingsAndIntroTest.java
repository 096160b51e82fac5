/*
 * Robolectric tests for the settings screen and the intro pager. settings() opens the settings
 * screen through its link. The font test moves its seek bar and reads the stored sizes back from
 * Preferences. The row test taps list rows with synthetic touches through tap() and records what
 * each tap opens. The intro test relies on the launched list already naming the intro, walks it to
 * its last page, then reopens it to check that skip finishes it.
 */
package brivotor.general.turkuvazgeneralactivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brivotor.general.turkuvazgeneralactivitys.Intro.IntroActivity;
import brivotor.general.turkuvazgeneralactivitys.Intro.PrefManager;
import brivotor.general.turkuvazgeneralactivitys.Settings.SettingsActivity;
import brivotor.general.turkuvazgeneralwidgets.GdprDialog.GdprDialog;
import brivotor.sdk.global.GlobalIntent;
import brivotor.sdk.models.Models.Enums.SettingsTypes;
import brivotor.sdk.models.Models.Preferences;

/**
 * The tall screen qualifier gives the settings list room to attach all seven rows at once. On a
 * shorter screen the wait for seven children below could time out.
 */
@Config(qualifiers = "h800dp")
public class SettingsAndIntroTest extends ScreensTestBase {

    /** The settings screen, opened from its toolbar link. */
    private SettingsActivity settings() {
        // The screen is reached through the same settings link the app uses, and next() supplies
        // the intent that start then launches.
        GlobalIntent.openExternal(app, "settings://", "settings", "0");
        return start(SettingsActivity.class, next());
    }

    @Test
    public void fontSliderStoresTheThreeSizesAndResizesThePreview() {
        SettingsActivity screen = settings();
        SeekBar slider = screen.findViewById(R.id.sb_settingsFontSizeChanger);
        TextView preview = screen.findViewById(R.id.tv_settingsFontSize);
        // The launch stored a web view size of 20.
        assertEquals(6, slider.getProgress());
        slider.setProgress(8);
        // One slider move writes all three sizes: progress 8 stores 22 for the web view, 27 for
        // the spot and 32 for the title, each five points above the one before it.
        assertEquals(22, Preferences.getInt(app, SettingsTypes.NEWS_WEBVIEW_FONT_SIZE.getType(), 0));
        assertEquals(27, Preferences.getInt(app, SettingsTypes.NEWS_SPOT_FONT_SIZE.getType(), 0));
        assertEquals(32, Preferences.getInt(app, SettingsTypes.NEWS_TITLE_FONT_SIZE.getType(), 0));
        // The preview uses the web view size in sp, so its pixel text size is 22 times the scaled
        // density, checked to within 0.01.
        assertEquals(22 * screen.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01);
    }

    @Test
    public void eachSettingsRowDoesItsJob() throws Exception {
        // A phone with a SIM card.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperatorName("Turkcell");
        SettingsActivity screen = settings();
        RecyclerView rows = screen.findViewById(R.id.rec_settings);
        // The rows arrive asynchronously, so the test idles until all seven are attached before
        // reading or tapping any of them.
        idleUntil(() -> rows.getChildCount() == 7);
        assertEquals("Terms of Use", ((TextView) rows.getChildAt(0)).getText().toString());
        List<String> opened = new ArrayList<>();
        // Row 1 is kept for the consent dialog below and row 2 is never tapped, so opened ends
        // with five entries: index 0 from row 0, index 1 from row 3, and indices 2 to 4 from rows
        // 4, 5 and 6.
        for (int row : new int[]{0, 3, 4, 5, 6}) {
            tap(rows, row);
            opened.add(opened());
        }
        assertEquals("BrowserActivity {base}pages/terms.html", opened.get(0));
        // Only the prefix is fixed and the push token after it is not checked; the full string
        // doubles as the failure message.
        assertTrue(opened.get(1), opened.get(1).startsWith("BrowserActivity {base}pages/contact.html?pid=86&operator=Turkcell&pushToken="));
        assertEquals(Arrays.asList("NotificationsNewsActivity null", "android.settings.APPLICATION_DETAILS_SETTINGS package:com.brivotor.anews",
                "IntroActivity null"), opened.subList(2, 5));

        // Privacy choices: the consent dialog comes up once the consent settings are loaded.
        tap(rows, 1);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof GdprDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** A finger tap on a row of the list. */
    private static void tap(RecyclerView rows, int index) {
        View row = rows.getChildAt(index);
        // getX and getY are relative to the list, which is the space that dispatchTouchEvent on
        // the list expects. The 10 pixel offset keeps the point inside the row.
        float x = row.getX() + 10, y = row.getY() + 10;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, reach the row through the list's own
        // touch handling as a tap rather than a drag or a long press.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void introShowsTheActivePagesGoesOnAndIsNotShownAgainOnceFinished() throws Exception {
        // The first launch opened the intro.
        assertTrue(launched.toString(), launched.contains(IntroActivity.class.getName()));
        IntroActivity intro = start(IntroActivity.class, new Intent(app, IntroActivity.class));
        ViewPager pager = intro.findViewById(R.id.introViewPager);
        // The adapter may not be set yet when start returns, so the test waits for it before
        // counting pages.
        idleUntil(() -> pager.getAdapter() != null);
        // Three of the four pages are active.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) intro.findViewById(R.id.layoutDots)).getChildCount());
        Button next = intro.findViewById(R.id.btn_next);
        View skip = intro.findViewById(R.id.btn_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());

        // On the last page "start" takes the place of skip and ends the intro.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.GONE, skip.getVisibility());
        assertEquals(intro.getString(R.string.start), next.getText().toString());
        next.performClick();
        assertTrue(intro.isFinishing());
        // Finishing the intro clears the first-launch flag, so a fresh launch no longer opens the
        // intro.
        assertFalse(new PrefManager(app).isFirstTimeLaunch());
        assertFalse(launch().contains(IntroActivity.class.getName()));

        // Opened again (from the settings), skip ends it at once.
        IntroActivity again = start(IntroActivity.class, new Intent(app, IntroActivity.class));
        ViewPager pager2 = again.findViewById(R.id.introViewPager);
        idleUntil(() -> pager2.getAdapter() != null);
        again.findViewById(R.id.btn_skip).performClick();
        assertTrue(again.isFinishing());
    }
}
