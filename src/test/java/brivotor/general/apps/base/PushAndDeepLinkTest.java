/*
 * Drives pushes through the Firebase and HMS messaging services, and deep links through the
 * launcher, then checks which screen and content each one opens and that opened pushes are
 * recorded by ContentApi. push() builds each push as a plain data map, and firebase() or hms()
 * delivers it to a freshly set-up service. dialogOn() then finds the PushDialog shown over a given
 * screen. splash() starts a launcher activity with an intent, waits for it to finish and collects
 * the screens it handed over to; openedBy() starts one of them and reads what it opened. launch()
 * clears the recorded opened pushes before the base launch, so earlier registrations cannot
 * satisfy assertRegistered.
 */
package brivotor.general.apps.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ContentApi;
import brivotor.general.apps.R;
import brivotor.general.turkuvazgeneralactivitys.ScreensTestBase;
import brivotor.general.turkuvazgeneralwidgets.PushDialog.PushDialog;
import brivotor.sdk.models.Models.ConfigBase.LeftMenu;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Preferences;
import com.brivotor.anews.MainActivity;

/**
 * Pushes (Firebase and HMS) and deep links, from their arrival to the content they open, against
 * the content API stand-in.
 */
@Config(application = CoreApp.class)
public class PushAndDeepLinkTest extends ScreensTestBase {

    @Override
    protected List<String> launch() throws Exception {
        // Cleared before the base class launches, so a pid recorded before this launch cannot make
        // assertRegistered pass.
        ContentApi.openedPushes().clear();
        return super.launch();
    }

    /**
     * Title and message are derived from pid: pid "101" gives "Title 101" and "Message 101".
     * typestr picks the content type, key and value carry its target (refid, u or excurl here),
     * and cid names the page the push belongs to.
     */
    private static Map<String, String> push(String pid, String type, String key, String value, String cid) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Title " + pid);
        data.put("message", "Message " + pid);
        data.put("pid", pid);
        data.put("typestr", type);
        // Put before cid, so a key of "cid" would be replaced by the cid argument.
        data.put(key, value);
        data.put("cid", cid);
        return data;
    }

    private void firebase(Map<String, String> data) {
        // A fresh CorePushMessagingService receives the map as the data of a RemoteMessage built
        // for that sender, the way a Firebase data message arrives.
        Robolectric.setupService(CorePushMessagingService.class)
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("1@fcm.googleapis.com").setData(data).build());
    }

    private void hms(Map<String, String> data) {
        // The HMS path: the same map goes into an HMS RemoteMessage handed to a newly set-up
        // CoreHmsMessageService.
        Robolectric.setupService(CoreHmsMessageService.class).onMessageReceived(new com.huawei.hms.push.RemoteMessage("hms", data));
    }

    /** The push dialog shown on the screen, or null. */
    private static PushDialog dialogOn(Activity screen) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The dialog's context is a wrapper, so its base context is compared by identity with
            // the screen; a dialog still showing over another screen does not match.
            if (dialog instanceof PushDialog && dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == screen) {
                return (PushDialog) dialog;
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        // A missing view or one that is not a TextView throws, which fails the test.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void assertRegistered(String pid) throws InterruptedException {
        // Polls until some recorded opened push has a pushId equal to pid; calling equals on pid
        // keeps a missing pushId from throwing.
        idleUntil(() -> ContentApi.openedPushes().stream().anyMatch(fields -> pid.equals(fields.get("pushId"))));
    }

    /** Starts the splash with the intent; gives the screens it hands over to, by class. */
    private Map<String, Intent> splash(Class<? extends Activity> splash, Intent intent) throws Exception {
        Activity screen = start(splash, intent);
        // Reading starts only once the splash is finishing, so the loop below sees the screens it
        // handed over to.
        idleUntil(screen::isFinishing);
        Map<String, Intent> screens = new HashMap<>();
        // Drains next() until it gives null and keys each intent by its target class name; a later
        // intent for the same class replaces an earlier one.
        for (Intent next = next(); next != null; next = next()) {
            screens.put(next.getComponent().getClassName(), next);
        }
        return screens;
    }

    private String openedBy(Class<? extends Activity> screen, Intent intent) throws Exception {
        start(screen, intent);
        return opened();
    }

    @Test
    public void firebasePushShowsTheDialogWhoseOpenRoutesEachTypeAndRegistersIt() throws Exception {
        // The empty loop after the start drains whatever the home screen itself started, so
        // nothing is queued before the first push.
        CoreHomeActivity home = start(CoreHomeActivity.class, new Intent(app, CoreHomeActivity.class));
        while (next() != null) ;
        // Each row holds pid, typestr, payload key, value and the expected opened() text. The
        // expected text writes the base URL as the literal {base}, so rows 104 and 107 match
        // whatever port the server has.
        String[][] pushes = {
                {"101", "news", "refid", "10001", "SliderPagesActivity 10001 news://10001"},
                {"102", "video", "refid", "20001", "SliderPagesActivity 20001 video://20001"},
                {"103", "author", "refid", "40001", "SliderPagesActivity 40001 articlesource://40001"},
                {"104", "browser", "u", base + "pages/about.html", "BrowserActivity {base}pages/about.html"},
                {"105", "gallery", "refid", "30001", "SliderPagesActivity 30001 gallery://30001"},
                {"106", "photo_news", "refid", "30002", "SliderPagesActivity 30002 fotohaber://30002"},
                {"107", "live_stream", "excurl", base + "live/anews.m3u8", "JwPlayerActivity {base}live/anews.m3u8"},
        };
        for (String[] p : pushes) {
            firebase(push(p[0], p[1], p[2], p[3], "1001"));
            PushDialog dialog = dialogOn(home);
            assertNotNull(p[1], dialog);
            assertEquals("Title " + p[0], text(dialog, R.id.tv_pushDialogTitle));
            assertEquals("Message " + p[0], text(dialog, R.id.tv_pushDialogMessage));
            // Open must both route by typestr and register the push, which assertRegistered then
            // waits for.
            dialog.findViewById(R.id.btn_pushDialogOpen).performClick();
            assertEquals(p[4], opened());
            assertRegistered(p[0]);
        }

        // From the drawer to the custom page: a push for another page's cid is not shown there.
        ExpandableListView menu = home.findViewById(R.id.navLeftMenu);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if ("Sport Page".equals(((LeftMenu) adapter.getGroup(g)).getTitle())) {
                // performItemClick takes a flat list position, obtained from the group's packed
                // position, to open the Sport Page entry.
                menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
            }
        }
        // The drawer click queued the custom page's intent, which next() hands back to start it.
        CoreCustomActivity page = start(CoreCustomActivity.class, next());
        // The page's cid is read back after opening; appending "9" gives a cid that differs from
        // it.
        String pageCid = Preferences.getString(app, "customPageCid", "");
        firebase(push("108", "news", "refid", "10001", pageCid + "9"));
        // A push for another page's cid must show no dialog here, while one for this page's cid
        // does.
        assertNull(dialogOn(page));
        firebase(push("109", "news", "refid", "10001", pageCid));
        assertEquals("Title 109", text(dialogOn(page), R.id.tv_pushDialogTitle));
    }

    @Test
    public void hmsPushNotifiesInTheBackgroundWhoseTapOpensItAndInFrontShowsTheDialog() throws Exception {
        // The app's screens are stopped.
        CoreApp.isForeground = false;
        hms(push("201", "news", "refid", "10002", "1001"));
        hms(push("202", "video", "refid", "20002", "1001"));
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Two background pushes leave a single notification, titled by the later push 202.
        assertEquals(1, shown.size());
        assertEquals("Title 202", shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        // The tap opens the latest push, through the splash, and registers it as opened.
        shown.get(0).contentIntent.send();
        // Sending the tap's content intent queues an activity start, which must target the splash.
        Intent tap = next();
        assertEquals(CoreSplashActivity.class.getName(), tap.getComponent().getClassName());
        Map<String, Intent> screens = splash(CoreSplashActivity.class, tap);
        // The home screen the splash handed over to opens push 202's video, not 201's news.
        assertEquals("SliderPagesActivity 20002 video://20002", openedBy(CoreHomeActivity.class, screens.get(CoreHomeActivity.class.getName())));
        assertRegistered("202");

        // A Firebase notification tapped from the tray gives the launcher its data keys.
        Intent tray = new Intent(app, MainActivity.class).putExtra("pid", "203").putExtra("typestr", "gallery").putExtra("refid", "30003");
        screens = splash(MainActivity.class, tray);
        assertEquals("SliderPagesActivity 30003 gallery://30003", openedBy(CoreHomeActivity.class, screens.get(CoreHomeActivity.class.getName())));

        // Left on the custom page, a push for its cid opens there, over the home screen.
        Preferences.save(app, "isOpenCustomPage", true);
        Preferences.save(app, "customPageCid", "1003");
        Preferences.save(app, "customPageApiLink", base + "androidConfig?id=222");
        // The tray intent is reused with pid 204 and cid 1003, so typestr gallery and refid 30003
        // stay.
        tray.putExtra("pid", "204").putExtra("cid", "1003");
        screens = splash(MainActivity.class, tray);
        // Home is still started, beneath the custom page on which the gallery then opens.
        assertTrue(screens.containsKey(CoreHomeActivity.class.getName()));
        assertEquals("SliderPagesActivity 30003 gallery://30003", openedBy(CoreCustomActivity.class, screens.get(CoreCustomActivity.class.getName())));

        // In front, the push shows as a dialog and no notification.
        Preferences.save(app, "isOpenCustomPage", false);
        CoreHomeActivity home = start(CoreHomeActivity.class, new Intent(app, CoreHomeActivity.class));
        hms(push("205", "news", "refid", "10001", "1001"));
        assertEquals("Title 205", text(dialogOn(home), R.id.tv_pushDialogTitle));
        // The count stays one: push 205 in front added no notification to the one left from 202.
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    @Test
    public void deepLinkOfEachTypeStartsTheAppAndOpensItsContent() throws Exception {
        String[][] links = {
                {"news", "10001", "SliderPagesActivity 10001 news://10001"},
                {"video", "20001", "SliderPagesActivity 20001 video://20001"},
                {"articlesource", "40001", "SliderPagesActivity 40001 articlesource://40001"},
                {"gallery", "30001", "SliderPagesActivity 30001 gallery://30001"},
                {"fotohaber", "30002", "SliderPagesActivity 30002 fotohaber://30002"},
        };
        for (String[] link : links) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("anews://open?id=" + link[1] + "&type=" + link[0]));
            // The package manager must resolve a VIEW intent for this anews URI to MainActivity.
            assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
            Map<String, Intent> screens = splash(MainActivity.class, view);
            assertEquals(link[2], openedBy(CoreHomeActivity.class, screens.get(CoreHomeActivity.class.getName())));
        }

        // Left on the custom page, the link opens there.
        Preferences.save(app, "isOpenCustomPage", true);
        Preferences.save(app, "customPageApiLink", base + "androidConfig?id=222");
        // With the custom page kept open, the link's news is opened by CoreCustomActivity.
        Map<String, Intent> screens = splash(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("anews://open?id=10002&type=news")));
        assertEquals("SliderPagesActivity 10002 news://10002", openedBy(CoreCustomActivity.class, screens.get(CoreCustomActivity.class.getName())));
    }

    @Test
    public void newTokenIsStoredUnderBothKeys() {
        // Each service's onNewToken must write the token to the "token" preference and to
        // DEVICE_PUSH_TOKEN.
        Robolectric.setupService(CorePushMessagingService.class).onNewToken("fcm-token");
        assertEquals("fcm-token", Preferences.getString(app, "token", ""));
        assertEquals("fcm-token", ApiListEnums.DEVICE_PUSH_TOKEN.getApi(app));
        // The HMS token arrives second and must overwrite both values the Firebase token left.
        Robolectric.setupService(CoreHmsMessageService.class).onNewToken("hms-token");
        assertEquals("hms-token", Preferences.getString(app, "token", ""));
        assertEquals("hms-token", ApiListEnums.DEVICE_PUSH_TOKEN.getApi(app));
    }
}
