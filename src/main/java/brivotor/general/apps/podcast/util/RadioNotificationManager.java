/*
 * Builds and posts one media-playback notification for the current station, replacing it under a
 * fixed id whenever the station, the play state or the extra text changes. Its buttons are
 * broadcast PendingIntents sent to BroadcastToEventAdapter, and tapping the body relaunches the
 * app. From Lollipop on, it shows previous, play/pause and next actions in MediaStyle; before
 * that, it shows a custom layout with a single play/pause button. Each post is shown at once
 * without a logo; Glide then loads the selected station's image and posts it again, but only if
 * that post's builder is still the latest. The constructor posts the first notification itself.
 */
package brivotor.general.apps.podcast.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import brivotor.general.apps.R;
import brivotor.general.apps.base.CoreApp;
import brivotor.general.apps.podcast.adapter.BroadcastToEventAdapter;
import brivotor.general.apps.podcast.event.PlaybackEvent;

public class RadioNotificationManager {
    public static final String ACTION_NOTIFICATION_PLAY = "com.brivotor.anews.ACTION_NOTIFICATION_PLAY";
    public static final String ACTION_NOTIFICATION_PAUSE = "com.brivotor.anews.ACTION_NOTIFICATION_PAUSE";

    public static final String ACTION_NOTIFICATION_GERI = "com.brivotor.anews.ACTION_NOTIFICATION_GERI";
    public static final String ACTION_NOTIFICATION_ILERI = "com.brivotor.anews.ACTION_NOTIFICATION_ILERI";
    public static final String ACTION_NOTIFICATION_DISMISS = "com.brivotor.anews.ACTION_NOTIFICATION_DISMISS";

    private static final String CHANNEL_ID = "playback";
    /**
     * Every post uses this one id, so each new notification replaces the previous one, and
     * hideNotification removes it.
     */
    private static final int NOTIFICATION_ID = 1;

    private final String PRIMARY_CHANNEL = "PRIMARY_CHANNEL_ID";
    private final String PRIMARY_CHANNEL_NAME = "PRIMARY";

    /**
     * All six fields start empty, so the first post from the constructor shows an empty title and
     * slogan until setStation is called.
     */
    private Station mStation = new Station("", "", "", "", "", "");
    /**
     * Starting as PLAY means the first post shows a pause button and is ongoing.
     */
    private PlaybackEvent mPlaybackState = PlaybackEvent.PLAY;
    /**
     * When this is null, the station slogan is used as the sub-text.
     */
    private String mExtraText;

    private Context mContext;
    private PendingIntent mMainIntent;
    private PendingIntent mPauseIntent;
    private PendingIntent mDismissIntent;
    private PendingIntent mPlayIntent;
    private PendingIntent mIleriIntent;
    private PendingIntent mGeriIntent;
    private NotificationManager mNotificationManager;

    private Notification mNotification;
    // The builder of the latest post; null once the notification is hidden.
    private volatile NotificationCompat.Builder mBuilder;
    private MediaSessionCompat mMediaSession;

    /**
     * The PendingIntents must exist before showNotification runs at the end, because the builder
     * attaches them.
     */
    RadioNotificationManager(Context context, MediaSessionCompat mediaSession) {
        mContext = context;
        mMediaSession = mediaSession;

        mPlayIntent = createBroadcastIntent(ACTION_NOTIFICATION_PLAY);
        mPauseIntent = createBroadcastIntent(ACTION_NOTIFICATION_PAUSE);
        mDismissIntent = createBroadcastIntent(ACTION_NOTIFICATION_DISMISS);

        mIleriIntent = createBroadcastIntent(ACTION_NOTIFICATION_ILERI);
        mGeriIntent = createBroadcastIntent(ACTION_NOTIFICATION_GERI);

        //When a user clicks on the notification, activity opens
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        // NEW_TASK together with CLEAR_TASK starts a fresh task, so any activities already in the
        // app's task are finished first.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mMainIntent = PendingIntent.getActivity(mContext,100,intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        showNotification();
    }

    /**
     * Creates a pending intent with a broadcast event for an action.
     *
     * @param action the action that should be broadcasted
     * @return the pending intent used to trigger the action
     */
    private PendingIntent createBroadcastIntent(String action) {
        Intent intent = new Intent(mContext, BroadcastToEventAdapter.class);
        intent.setAction(action);
        // All five intents share request code 1 but stay separate PendingIntents, because
        // PendingIntent matching compares the intent action and each one has a different action.
        return PendingIntent.getBroadcast(mContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void showNotification() {
        // Show either extra text or slogan depending on what was set
        String subText = mExtraText != null ? mExtraText : mStation.slogan;

        // Instantiate base builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_mini_logo)
                .setContentTitle(mStation.name)
                .setContentText(subText)
                .setContentIntent(mMainIntent)
                .setDeleteIntent(mDismissIntent)
                .setWhen(0)
                .setPriority(NotificationCompat.PRIORITY_HIGH);


        // The actions are added in the order previous, play/pause, next, which sets their
        // positions in the media layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            builder.addAction(R.drawable.pc_skip_previous, mContext.getString(R.string.geri), mGeriIntent).setOngoing(true);

            // While playing, the middle button sends PAUSE; in any other state it sends PLAY.
            if (mPlaybackState == PlaybackEvent.PLAY) {
                builder.addAction(R.drawable.pc_pause_black, mContext.getString(R.string.pause), mPauseIntent).setOngoing(true);
            } else {
                builder.addAction(R.drawable.pc_play_black, mContext.getString(R.string.play), mPlayIntent).setOngoing(true);
            }

            builder.addAction(R.drawable.pc_skip_next, mContext.getString(R.string.ileri), mIleriIntent).setOngoing(true);

            // This overrides the setOngoing(true) calls on the actions, so a paused notification
            // can be swiped away, which fires mDismissIntent.
            if (mPlaybackState == PlaybackEvent.PLAY) {

                builder.setOngoing(true);
            } else {
                builder.setOngoing(false);
            }


            builder.setStyle(new MediaStyle())
                    .setCategory(Notification.CATEGORY_TRANSPORT)
                    .setShowWhen(false);
        } else {
            // Inflate custom expanded layout
            RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.podcast_notification_controls);

            views.setTextViewText(R.id.title, mStation.name);
            views.setTextViewText(R.id.extra_info, subText);
            if (mPlaybackState == PlaybackEvent.PLAY) {
                views.setImageViewResource(R.id.play_pause, R.drawable.pc_pause);
                views.setOnClickPendingIntent(R.id.play_pause, mPauseIntent);
                builder.setOngoing(true);
            } else {
                views.setImageViewResource(R.id.play_pause, R.drawable.pc_play);
                views.setOnClickPendingIntent(R.id.play_pause, mPlayIntent);
                builder.setOngoing(false);
            }

            builder.setContent(views);
        }
        // Attach channel ID on Oreo and newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only on the first post; after that, the existing channel is
            // reused as it is.
            if (mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                String channelName = mContext.getString(R.string.channel);
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            builder.setChannelId(CHANNEL_ID);
        }

        final ImageView radioLogo = new ImageView(mContext);
        // The builder is recorded as the latest before the load starts, so the image callback can
        // tell whether a newer post or hideNotification has replaced it.
        mBuilder = builder;
        // The logo comes from the database's selected station, not from mStation, so it follows
        // whatever station is selected there.
        if (CoreApp.sDatabase.selectedStation != null) {
            String imgUrl = "";
            try {
                imgUrl = CoreApp.sDatabase.selectedStation.imageURL;
                if (imgUrl == null) {
                    imgUrl = "";
                }
                // submit() loads the bitmap with no view target; the result is used only through
                // the listener below.
                Glide.with(mContext)
                        .asBitmap()
                        .load(imgUrl)

                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {


                                // A failed load posts nothing more, so the notification posted
                                // below stays without a large icon.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // A later post or hideNotification has replaced this call's
                                // builder, whose texts and actions are outdated.
                                if (builder != mBuilder)
                                    return false;
                                radioLogo.setBackgroundColor(Color.BLACK);
                                // The icon is set on this same builder and posted under the same
                                // id, which replaces the version without a logo.
                                builder.setLargeIcon(resource);

                                //build again
                                mNotification = builder.build();
                                mNotificationManager.notify(NOTIFICATION_ID, mNotification);
                                // Returning false lets Glide also deliver the bitmap to the target
                                // created by submit().
                                return false;
                            }
                        })
                        .submit();
            } catch (NullPointerException | IllegalStateException | IllegalArgumentException ex) {
                // A failure while starting the image load is only logged, and the notification is
                // still posted below without a logo.
                ex.printStackTrace();
            }
        }
        // If the callback runs before this line, the icon is already on this builder, so this
        // build keeps the logo.
        mNotification = builder.build();
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    void hideNotification() {
        // The builder is cleared before cancelling, so a logo callback that is still pending sees
        // a mismatch and does not post the cancelled notification again.
        mBuilder = null;
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    void setStation(Station station) {
        mStation = station;
        showNotification();
    }

    /**
     * The media session and the notification are updated together, so both show the same state.
     */
    void setPlaybackState(PlaybackEvent state) {
        mPlaybackState = state;
        setSessionState(state);
        showNotification();
    }

    /**
     * The media session's state, with the actions MediaSessionCallbackToEventAdapter handles: media
     * buttons reach it only for the actions that the state allows.
     */
    void setSessionState(PlaybackEvent state) {
        // PLAY maps to playing and PAUSE to paused; any other event maps to stopped, with an
        // unknown position and a speed of 1.
        mMediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setState(state == PlaybackEvent.PLAY ? PlaybackStateCompat.STATE_PLAYING : state == PlaybackEvent.PAUSE ? PlaybackStateCompat.STATE_PAUSED : PlaybackStateCompat.STATE_STOPPED,
                        PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE
                        | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID)
                .build());
    }

    /**
     * The text replaces the station slogan in every post until clearExtraText restores the slogan.
     */
    void setExtraText(String text) {
        mExtraText = text;
        showNotification();
    }

    void clearExtraText() {
        mExtraText = null;
        showNotification();
    }

    /**
     * Returns the most recent notification built, either by the immediate post or by the logo
     * callback.
     */
    Notification getNotification() {
        return mNotification;
    }

    int getNotificationId() {
        return NOTIFICATION_ID;
    }
}
