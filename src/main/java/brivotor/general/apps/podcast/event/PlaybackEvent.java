package brivotor.general.apps.podcast.event;

/**
 * Event: playback events
 */
public enum PlaybackEvent {
    /**
     * Both adapters post PLAY, PAUSE and STOP. Neither of them posts UPDATE.
     */
    PAUSE, PLAY, STOP, UPDATE
}
