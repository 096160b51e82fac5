package brivotor.general.apps.podcast.event;

/**
 * Event: audio focus changes
 */
public enum AudioFocusEvent {
    /**
     * Names match AudioManager's focus change constants. Converting between them is left to the
     * code that posts the event.
     */
    AUDIOFOCUS_GAIN, AUDIOFOCUS_LOSS, AUDIOFOCUS_LOSS_TRANSIENT, AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
}
