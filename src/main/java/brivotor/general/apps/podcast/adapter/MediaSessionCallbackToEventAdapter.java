/*
 * Moves media-session transport callbacks onto the app's event bus, so listeners on CoreApp.bus
 * handle session controls like any other playback source. Play, pause and stop each post the
 * matching PlaybackEvent, and a play-from-media-id request becomes a SelectStationEvent.
 */
package brivotor.general.apps.podcast.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import brivotor.general.apps.base.CoreApp;
import brivotor.general.apps.podcast.event.PlaybackEvent;
import brivotor.general.apps.podcast.event.SelectStationEvent;
import brivotor.general.apps.podcast.util.RadioPlayerService;
import brivotor.general.apps.podcast.util.Station;

/**
 * Adapter: MediaSessionCallback to event
 */
public class MediaSessionCallbackToEventAdapter extends MediaSessionCompat.Callback {

    @Override
    public void onPlay() {
        super.onPlay();
        CoreApp.bus.post(PlaybackEvent.PLAY);
    }

    @Override
    public void onPause() {
        super.onPause();
        CoreApp.bus.post(PlaybackEvent.PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        CoreApp.bus.post(PlaybackEvent.STOP);
    }

    @Override
    public void onPlayFromMediaId(String mediaId, Bundle extras) {
        Station station;

        // A Station parcelled under RadioPlayerService.EXTRA_STATION is used as is; otherwise a
        // placeholder is built from the mediaId alone, carrying the literal "Unknown Station" and
        // empty strings elsewhere.
        if (extras.containsKey(RadioPlayerService.EXTRA_STATION)) {
            station = extras.getParcelable(RadioPlayerService.EXTRA_STATION);
        } else {
            // Create temporary station for this media id.
            station = new Station("", "", "Unknown Station", mediaId, "", "");
        }

        CoreApp.bus.post(new SelectStationEvent(station));
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {

        // Delegating keeps the base behaviour, which turns media button key events into the onPlay
        // and onPause callbacks above.
        return super.onMediaButtonEvent(mediaButtonEvent);
    }
}
