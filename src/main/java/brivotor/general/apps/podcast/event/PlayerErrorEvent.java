package brivotor.general.apps.podcast.event;

/**
 * Event: player error
 */
public class PlayerErrorEvent {
    /**
     * Passed through unchanged. Nothing here checks it for null or empty.
     */
    public final String message;

    /**
     * Constructor
     *
     * @param message Error message
     */
    public PlayerErrorEvent(String message) {
        this.message = message;
    }
}
