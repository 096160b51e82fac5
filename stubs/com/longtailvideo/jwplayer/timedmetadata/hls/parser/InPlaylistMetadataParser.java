// Stand-in for the JW Player Android SDK's InPlaylistMetadataParser: not served. Reads the tag lines
// of an HLS media playlist (ExoPlayer's HlsMediaPlaylist.tags) and turns each ad cue
// (#EXT-X-CUE-OUT) and date range (#EXT-X-DATERANGE) into a timed metadata event. A tag's start
// is the sum of the #EXTINF durations before it; its end adds the tag's DURATION (a cue may give
// the seconds bare), or is the start when the tag gives none.
package com.longtailvideo.jwplayer.timedmetadata.hls.parser;

import com.longtailvideo.jwplayer.events.InPlaylistTimedMetadataEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InPlaylistMetadataParser {

    private static final Pattern DURATION = Pattern.compile("[:,](?:PLANNED-)?DURATION=([0-9.]+)");
    private static final Pattern LEADING_NUMBER = Pattern.compile("^[^:]*:([0-9.]+)");

    private InPlaylistMetadataParser() {
    }

    public static List<InPlaylistTimedMetadataEvent> parse(List<String> tags) {
        List<InPlaylistTimedMetadataEvent> events = new ArrayList<>();
        double time = 0;
        for (String tag : tags) {
            if (tag.startsWith("#EXTINF:")) {
                time += number(LEADING_NUMBER, tag);
            } else if (tag.equals("#EXT-X-CUE-OUT") || tag.startsWith("#EXT-X-CUE-OUT:")) {
                double duration = number(DURATION, tag);
                if (duration == 0) {
                    duration = number(LEADING_NUMBER, tag);
                }
                events.add(new InPlaylistTimedMetadataEvent(tag, time, time + duration));
            } else if (tag.startsWith("#EXT-X-DATERANGE:")) {
                events.add(new InPlaylistTimedMetadataEvent(tag, time, time + number(DURATION, tag)));
            }
        }
        return events;
    }

    /** The first number the pattern finds in the tag, or 0 when there is none. */
    private static double number(Pattern pattern, String tag) {
        Matcher matcher = pattern.matcher(tag);
        if (matcher.find()) {
            try {
                return Double.parseDouble(matcher.group(1));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
