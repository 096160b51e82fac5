// Stand-in for the JW Player Android SDK's InPlaylistTimedMetadataEvent: not served; one timed metadata tag of an HLS playlist, with the span (seconds) it covers.
package com.longtailvideo.jwplayer.events;

public class InPlaylistTimedMetadataEvent {

    private final String mMetadata;
    private final double mStart;
    private final double mEnd;

    public InPlaylistTimedMetadataEvent(String metadata, double start, double end) {
        mMetadata = metadata;
        mStart = start;
        mEnd = end;
    }

    public String getMetadata() {
        return mMetadata;
    }

    public double getStart() {
        return mStart;
    }

    public double getEnd() {
        return mEnd;
    }
}
