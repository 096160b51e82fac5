/*
 * Receives notification-button and audio-noisy broadcasts and turns each recognised action into an
 * app-wide call. Dismiss, pause, play and the noisy intent become events posted on CoreApp.bus,
 * while the ILERI and GERI actions call CoreApp.changeRadio with true and false. Unrecognised
 * actions fall through the switch and do nothing.
 */
package brivotor.general.apps.podcast.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import brivotor.general.apps.base.CoreApp;
import brivotor.general.apps.podcast.event.DismissNotificationEvent;
import brivotor.general.apps.podcast.event.HeadphoneDisconnectEvent;
import brivotor.general.apps.podcast.event.PlaybackEvent;

/**
 * Adapter: broadcast to event
 */
public class BroadcastToEventAdapter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(BroadcastToEventAdapter.class.getSimpleName(), "onReceive: " + intent.getAction());

        // Matching is by exact action string, so notification intents must carry these literal
        // actions to be routed.
        switch (intent.getAction()) {
            case "com.brivotor.anews.ACTION_NOTIFICATION_DISMISS":
                CoreApp.bus.post(new DismissNotificationEvent());
                break;
            case "com.brivotor.anews.ACTION_NOTIFICATION_PAUSE":
                CoreApp.bus.post(PlaybackEvent.PAUSE);
                break;
            case "com.brivotor.anews.ACTION_NOTIFICATION_PLAY":
                CoreApp.bus.post(PlaybackEvent.PLAY);
                break;
            case "com.brivotor.anews.ACTION_NOTIFICATION_ILERI":
                CoreApp.changeRadio(true);
                break;
            case "com.brivotor.anews.ACTION_NOTIFICATION_GERI":
                CoreApp.changeRadio(false);
                break;
            case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                CoreApp.bus.post(new HeadphoneDisconnectEvent());
                break;
        }
    }
}
