// Stand-in for the JW Player Android SDK's ManifestListener: not served; told when a stream's manifest
// (e.g. an ExoPlayer HlsManifest) has been loaded or refreshed.
package com.longtailvideo.jwplayer.manifest;

import com.google.android.exoplayer2.Timeline;

public interface ManifestListener {
    void onManifestRefreshed(Timeline timeline, Object manifest);
}
