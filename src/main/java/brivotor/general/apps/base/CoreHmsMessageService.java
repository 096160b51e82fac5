/*
 * Receives Huawei push data messages, copies the known keys into a PushModel and stores the model
 * globally. If there is no app instance or the app is not in the foreground, sendNotification
 * posts a status-bar notification; tapping it opens the splash screen with the model as JSON.
 * Otherwise a PushDialogEvent goes out on EventBus. While a custom page is open, only pushes whose
 * cid matches the saved page cid are posted. onNewToken saves each refreshed token under two
 * preference keys.
 */
package brivotor.general.apps.base;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import brivotor.general.apps.R;
import brivotor.sdk.global.EventBus.PushDialogEvent;
import brivotor.sdk.global.FirebasePush.PushModel;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Preferences;

public class CoreHmsMessageService extends HmsMessageService {

    private static final String TAG = "CoreHmsMessageService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("PUSH NOTIFICATION", "From: " + remoteMessage.getFrom());
        Log.i(TAG, "Message Notification Body1: " + remoteMessage.getData());
        // A message whose data map is empty produces no model, no notification and no event.
        if (remoteMessage.getDataOfMap().size() > 0) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getDataOfMap());
            PushModel model = new PushModel();

            // Each key is copied only when it is present, so absent fields are simply never set on
            // the model.
            if (remoteMessage.getDataOfMap().containsKey("title"))
                model.setTitle(remoteMessage.getDataOfMap().get("title"));

            if (remoteMessage.getDataOfMap().containsKey("message"))
                model.setMessage(remoteMessage.getDataOfMap().get("message"));

            // A pid that does not parse as an integer throws NumberFormatException, and a present
            // key holding null throws from requireNonNull. The pid later becomes the PendingIntent
            // request code.
            if (remoteMessage.getDataOfMap().containsKey("pid"))
                model.setPid(Integer.parseInt(Objects.requireNonNull(remoteMessage.getDataOfMap().get("pid"))));

            if (remoteMessage.getDataOfMap().containsKey("refid"))
                model.setRefid(remoteMessage.getDataOfMap().get("refid"));

            if (remoteMessage.getDataOfMap().containsKey("excurl"))
                model.setExcurl(remoteMessage.getDataOfMap().get("excurl"));

            if (remoteMessage.getDataOfMap().containsKey("typestr"))
                model.setTypestr(remoteMessage.getDataOfMap().get("typestr"));

            if (remoteMessage.getDataOfMap().containsKey("img"))
                model.setImg(remoteMessage.getDataOfMap().get("img"));

            if (remoteMessage.getDataOfMap().containsKey("u"))
                model.setU(remoteMessage.getDataOfMap().get("u"));

            if (remoteMessage.getDataOfMap().containsKey("cid"))
                model.setCid(remoteMessage.getDataOfMap().get("cid"));

            // The model is stored globally before any branch is chosen, even when no event ends up
            // being posted.
            GlobalMethods.setPushModel(model);

            // With no app instance, or with the app in the background, the user is reached through
            // the status bar instead of an in-app event.
            if (CoreApp.getInstance() == null || !CoreApp.isForeground) {

                sendNotification(remoteMessage.getDataOfMap().get("title"), remoteMessage.getDataOfMap().get("message"), model);

            } else {
                //eğer özel sayfa  açıksa ve geldiği birim o sayfada ise
                if (Preferences.getBoolean(this, "isOpenCustomPage", false)) {

                    // A null cid is dropped while a custom page is open. For example, cid "12"
                    // with a saved customPageCid of "12" posts the event, while "13" posts
                    // nothing.
                    if (model.getCid()!=null && model.getCid().equals(Preferences.getString(this, "customPageCid", "")))
                        EventBus.getDefault().post(new PushDialogEvent(model));

                } else
                    EventBus.getDefault().post(new PushDialogEvent(model));
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "Refreshed token: " + token);
        // The same token is written under a plain key and under the API enum's key, so lookups by
        // either key find it.
        Preferences.save(this, "token", token);
        Preferences.save(this, ApiListEnums.DEVICE_PUSH_TOKEN.getType(), token);
    }

    private void sendNotification(String titleExtra, String messageExtra, PushModel model) {
        Intent intent = new Intent(this, CoreSplashActivity.class);
        // The model travels as a JSON string extra, and the receiving screen must read it back
        // into the same PushModel shape.
        intent.putExtra("pushModel", new Gson().toJson(model));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Using pid as the request code gives each pid its own PendingIntent. FLAG_UPDATE_CURRENT
        // replaces the extras when the same pid arrives again.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, model.getPid(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CoreApp.channelID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(titleExtra)
                .setContentText(messageExtra)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setColor(getResources().getColor(R.color.colorPrimary));
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // The fixed id 1 makes each new notification replace the one shown before, rather than
        // stacking.
        notificationManager.notify(1, builder.build());
    }
}
