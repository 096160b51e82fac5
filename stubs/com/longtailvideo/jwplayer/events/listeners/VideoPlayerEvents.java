// Stand-in for the JW Player Android SDK's VideoPlayerEvents: not served; the player, playback and
// playlist listener interfaces that the app and the in-tree SDK classes implement.
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.events.BufferChangeEvent;
import com.longtailvideo.jwplayer.events.BufferEvent;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.ErrorEvent;
import com.longtailvideo.jwplayer.events.InPlaylistTimedMetadataEvent;
import com.longtailvideo.jwplayer.events.PauseEvent;
import com.longtailvideo.jwplayer.events.PlayEvent;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.ReadyEvent;
import com.longtailvideo.jwplayer.events.SeekEvent;
import com.longtailvideo.jwplayer.events.SeekedEvent;
import com.longtailvideo.jwplayer.events.TimeEvent;

/**
 * This stub declares only twelve listeners; the SDK's VideoPlayerEvents also has OnIdleListener,
 * OnFullscreenListener, OnSetupErrorListener, OnMuteListener and others.
 */
public interface VideoPlayerEvents {

    interface OnReadyListener {
        void onReady(ReadyEvent readyEvent);
    }

    interface OnPlayListener {
        void onPlay(PlayEvent playEvent);
    }

    interface OnPauseListener {
        void onPause(PauseEvent pauseEvent);
    }

    interface OnBufferListener {
        void onBuffer(BufferEvent bufferEvent);
    }

    interface OnBufferChangeListener {
        void onBufferChange(BufferChangeEvent bufferChangeEvent);
    }

    interface OnCompleteListener {
        void onComplete(CompleteEvent completeEvent);
    }

    interface OnErrorListener {
        void onError(ErrorEvent errorEvent);
    }

    interface OnSeekListener {
        void onSeek(SeekEvent seekEvent);
    }

    interface OnSeekedListener {
        void onSeeked(SeekedEvent seekedEvent);
    }

    interface OnTimeListener {
        void onTime(TimeEvent timeEvent);
    }

    interface OnPlaylistItemListener {
        void onPlaylistItem(PlaylistItemEvent playlistItemEvent);
    }

    interface OnInPlaylistTimedMetadataListener {
        void onMeta(InPlaylistTimedMetadataEvent event);
    }
}
