/*
 * Treats a format as a subtitle when it is non-null and either is CEA-608/708 captions or has a
 * language that does not contain "unknown".
 */
package com.longtailvideo.jwplayer.player.subtitles;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;

public final class SubtitleFormatChecker implements SubtitleFormatFilter {
    @Override
    public final boolean isSubtitleFormat(Format format) {
        if (format == null) {
            return false;
        }
        // CEA-608/708 closed captions always qualify
        if (format.sampleMimeType != null
                && (format.sampleMimeType.equals(MimeTypes.APPLICATION_CEA608)
                || format.sampleMimeType.equals(MimeTypes.APPLICATION_CEA708))) {
            return true;
        }
        // The check ignores case, so a language of "Unknown" becomes "unknown" and is rejected,
        // while "en" passes.
        return format.language != null && !format.language.toLowerCase().contains("unknown");
    }
}
