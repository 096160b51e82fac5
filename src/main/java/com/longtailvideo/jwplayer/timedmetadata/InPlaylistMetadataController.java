package com.longtailvideo.jwplayer.timedmetadata;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaybackEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.PlaybackEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;
import com.longtailvideo.jwplayer.events.InPlaylistTimedMetadataEvent;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.SeekEvent;
import com.longtailvideo.jwplayer.events.SeekedEvent;
import com.longtailvideo.jwplayer.events.TimeEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.manifest.ManifestListener;
import com.longtailvideo.jwplayer.timedmetadata.hls.parser.InPlaylistMetadataParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Listens to Time and Seek events and fires off PlaylistMetadata events as necessary.
 * This is essentially a buffer between the playback/playlist dispatchers and consumers of PlaylistMetadata events.
 * In particular, it suppresses events while a seek operation is in progress, so only metadata for the current
 * position is dispatched.
 */
public final class InPlaylistMetadataController implements VideoPlayerEvents.OnPlaylistItemListener,
        VideoPlayerEvents.OnSeekListener, VideoPlayerEvents.OnSeekedListener,
        VideoPlayerEvents.OnTimeListener, ManifestListener {

    // All of this stream's expected metadata events
    private List<InPlaylistTimedMetadataEvent> allMetadata;
    // Metadata events which haven't been fired yet, but still need to be
    private List<InPlaylistTimedMetadataEvent> pendingMetadata;
    // Current playback position
    private double position;
    // Indicates whether a seek operation has begun, but no final seek position has been reported yet
    private boolean seeking;

    /**
     * A copy-on-write set lets listeners be added or removed while onTime is iterating, without a
     * ConcurrentModificationException. A listener added twice is held once.
     */
    public Set<VideoPlayerEvents.OnInPlaylistTimedMetadataListener> metadataListeners = new CopyOnWriteArraySet<>();

    public InPlaylistMetadataController(PlaylistEventDispatcher playlistDispatcher,
                                        PlaybackEventDispatcher playbackDispatcher) {
        playlistDispatcher.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playbackDispatcher.addListener(PlaybackEventType.SEEK, this);
        playbackDispatcher.addListener(PlaybackEventType.SEEKED, this);
        playbackDispatcher.addListener(PlaybackEventType.TIME, this);
        // Resetting here makes both lists non-null before the first time event can arrive.
        reset();
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        reset();
    }

    @Override
    public final void onSeek(SeekEvent seekEvent) {
        // Mark the seek as in progress and use the seek target (offset plus current position)
        // as the position until the seek has finished
        seeking = true;
        position = seekEvent.getOffset() + seekEvent.getPosition();
    }

    @Override
    public final void onSeeked(SeekedEvent seekedEvent) {
        // The position is set before the rebuild because the rebuild filters by it.
        position = seekedEvent.getPosition();
        rebuildPendingMetadata();
        // Whenever a seek finishes, we can stop suppressing pending metadata
        seeking = false;
    }

    @Override
    public final void onManifestRefreshed(Timeline timeline, Object manifest) {
        if (manifest instanceof HlsManifest) {
            // Only HLS manifests provide the playlist tags parsed here. Any other manifest leaves
            // the current metadata unchanged.
            allMetadata = InPlaylistMetadataParser.parse(((HlsManifest) manifest).mediaPlaylist.tags);
            rebuildPendingMetadata();
        }
    }

    @Override
    public final void onTime(TimeEvent timeEvent) {
        if (seeking) {
            // Don't dispatch any PlaylistMetadata events until the seek operation is over
            return;
        }
        // While seeking, the position is also not updated here, so the seek target stays in place
        // until onSeeked.
        position = timeEvent.getPosition();
        // The scan runs only when the first pending event has started. An event fires only once
        // the position is strictly past its start, so an event starting at 10.0 fires on the first
        // tick after 10.0.
        if (pendingMetadata.size() != 0 && position > pendingMetadata.get(0).getStart()) {
            // Fired events are collected and removed after the loop. Removing them inside the
            // for-each would throw a ConcurrentModificationException.
            List<InPlaylistTimedMetadataEvent> expiredEvents = new ArrayList<>();
            for (InPlaylistTimedMetadataEvent event : pendingMetadata) {
                if (position > event.getStart()) {
                    for (VideoPlayerEvents.OnInPlaylistTimedMetadataListener listener : metadataListeners) {
                        listener.onMeta(event);
                    }
                    expiredEvents.add(event);
                }
            }

            // Remove all expired events from 'pendingMetadata' buffer
            for (InPlaylistTimedMetadataEvent expiredEvent : expiredEvents) {
                pendingMetadata.remove(expiredEvent);
            }
        }
    }

    private void reset() {
        position = 0.0d;
        seeking = false;
        allMetadata = new ArrayList<>();
        pendingMetadata = new ArrayList<>();
    }

    private void rebuildPendingMetadata() {
        pendingMetadata = new ArrayList<>();
        for (InPlaylistTimedMetadataEvent event : allMetadata) {
            // Events still running at the current position are kept. For example, an event from 10
            // to 20 is pending again after a seek to 15 and fires on the next time update. Events
            // that ended at or before the position are dropped.
            if (event.getEnd() > position) {
                pendingMetadata.add(event);
            }
        }
    }
}
