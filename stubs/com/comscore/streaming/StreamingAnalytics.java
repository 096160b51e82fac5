// Stand-in for comScore's StreamingAnalytics: the served analytics builds its metadata in native
// libraries that don't load here. Sends nothing: it records what it is told, in order ("notifyPlay",
// "startFromPosition:12", ...), with the player's names and the last metadata set. The newest
// instance is kept in getLastInstance(), as callers hold theirs privately.
package com.comscore.streaming;

import java.util.ArrayList;
import java.util.List;

public class StreamingAnalytics {

    private static StreamingAnalytics sLastInstance;

    private final List<String> mCalls = new ArrayList<>();
    private String mMediaPlayerName;
    private String mMediaPlayerVersion;
    private String mImplementationId;
    private String mProjectId;
    private Object mMetadata;

    public StreamingAnalytics() {
        sLastInstance = this;
    }

    public static StreamingAnalytics getLastInstance() {
        return sLastInstance;
    }

    /** A new session forgets the previous session's metadata. */
    public void createPlaybackSession() {
        mMetadata = null;
        mCalls.add("createPlaybackSession");
    }

    public void setMediaPlayerName(String name) {
        mMediaPlayerName = name;
    }

    public void setMediaPlayerVersion(String version) {
        mMediaPlayerVersion = version;
    }

    public void setImplementationId(String implementationId) {
        mImplementationId = implementationId;
    }

    public void setProjectId(String projectId) {
        mProjectId = projectId;
    }

    public void setMetadata(ContentMetadata metadata) {
        mMetadata = metadata;
        mCalls.add("setMetadata");
    }

    public void setMetadata(AdvertisementMetadata metadata) {
        mMetadata = metadata;
        mCalls.add("setMetadata");
    }

    public void notifyPlay() {
        mCalls.add("notifyPlay");
    }

    public void notifyPause() {
        mCalls.add("notifyPause");
    }

    public void notifyEnd() {
        mCalls.add("notifyEnd");
    }

    public void notifyBufferStart() {
        mCalls.add("notifyBufferStart");
    }

    public void notifyBufferStop() {
        mCalls.add("notifyBufferStop");
    }

    public void startFromPosition(long position) {
        mCalls.add("startFromPosition:" + position);
    }

    public List<String> getCalls() {
        return mCalls;
    }

    /** The last ContentMetadata or AdvertisementMetadata set, or null. */
    public Object getMetadata() {
        return mMetadata;
    }

    public String getMediaPlayerName() {
        return mMediaPlayerName;
    }

    public String getMediaPlayerVersion() {
        return mMediaPlayerVersion;
    }

    public String getImplementationId() {
        return mImplementationId;
    }

    public String getProjectId() {
        return mProjectId;
    }
}
