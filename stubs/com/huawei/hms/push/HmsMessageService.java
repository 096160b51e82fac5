// Stand-in for Huawei push's HmsMessageService: HMS is not served and no HMS core runs here to bind the
// service or deliver pushes. The base of the app's push service: subclasses take messages and new
// tokens through the two hooks below, which a caller (or a test) invokes.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
