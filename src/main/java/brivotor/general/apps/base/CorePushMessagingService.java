/*
 * Handles Firebase data messages much like the Huawei service, but with no foreground check and no
 * system notification. It fills a PushModel, stores it globally and posts it on EventBus, using
 * the same custom-page cid filter. onNewToken saves the token under two preference keys and then
 * passes it to sendRegistrationToServer.
 */
package brivotor.general.apps.base;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import brivotor.sdk.global.EventBus.PushDialogEvent;
import brivotor.sdk.global.FirebasePush.PushModel;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;
import brivotor.sdk.models.Models.Enums.ApiListEnums;
import brivotor.sdk.models.Models.Preferences;

public class CorePushMessagingService   extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("PUSH NOTIFICATION", "From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            Log.d("PUSH NOTIFICATION",
                    "Message Notification Body: " + remoteMessage.getData());
            PushModel model = new PushModel();
            // Most keys are read without a presence check, so any missing one becomes null on the
            // model.
            model.setTitle(remoteMessage.getData().get("title"));
            model.setMessage(remoteMessage.getData().get("message"));
            // A missing pid gives null, and requireNonNull then throws, so each data message needs
            // a numeric pid.
            model.setPid(Integer.parseInt(Objects.requireNonNull(remoteMessage.getData().get("pid"))));
            model.setRefid(remoteMessage.getData().get("refid"));
            model.setExcurl(remoteMessage.getData().get("excurl"));
            model.setTypestr(remoteMessage.getData().get("typestr"));
            if (remoteMessage.getData().containsKey("img"))
                model.setImg(remoteMessage.getData().get("img"));
            if (remoteMessage.getData().containsKey("u"))
                model.setU(remoteMessage.getData().get("u"));
            model.setCid(remoteMessage.getData().get("cid"));
            GlobalMethods.setPushModel(model);

            // The event is posted whatever the foreground state, so only subscribers registered
            // with EventBus at that moment receive it.
            if (Preferences.getBoolean(this,"isOpenCustomPage",false)){
                //eğer özel sayfa  açıksa ve geldiği birim o sayfada ise
                if (model.getCid()!=null && model.getCid().equals(Preferences.getString(this,"customPageCid","")))
                    EventBus.getDefault().post(new PushDialogEvent(model));
             }else
                 EventBus.getDefault().post(new PushDialogEvent(model));
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d("PUSH NOTIFICATION", "Refreshed token: " + token);
        Preferences.save(this, "token", token);
        Preferences.save(this, ApiListEnums.DEVICE_PUSH_TOKEN.getType(),token);
        sendRegistrationToServer(token);

    }

    private void sendRegistrationToServer(String token) {

    }
}
