package brivotor.general.apps.podcast.event;

/**
 * Event: headphone disconnect actions
 */
public class HeadphoneDisconnectEvent {
}
