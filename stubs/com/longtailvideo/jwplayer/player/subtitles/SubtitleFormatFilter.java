// Stand-in for the JW Player Android SDK's SubtitleFormatFilter: not served; decides which ExoPlayer
// track formats are offered as subtitles (implemented in-tree by SubtitleFormatChecker).
package com.longtailvideo.jwplayer.player.subtitles;

import com.google.android.exoplayer2.Format;

public interface SubtitleFormatFilter {
    boolean isSubtitleFormat(Format format);
}
