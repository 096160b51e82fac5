package brivotor.general.apps.podcast.event;

/**
 * Event: buffering events
 */
public enum BufferEvent {
    /**
     * Two states only. Subscribers get no buffering progress value.
     */
    BUFFERING, DONE
}
