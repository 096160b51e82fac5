package brivotor.general.apps.podcast.event;

/**
 * Event: the notification was dismissed
 */
public class DismissNotificationEvent {
}
