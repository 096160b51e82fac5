// Stand-in for the JW Player Android SDK's StreamUtils: not served; closes streams without throwing.
package com.longtailvideo.jwplayer.util;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {

    private StreamUtils() {
    }

    /** Closes the stream if there is one; a failure to close is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing more can be done with a stream that won't close
            }
        }
    }
}
