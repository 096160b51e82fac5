package brivotor.general.apps.podcast.event;

/**
 * Event: change volume
 */
public class AdjustVolumeEvent {
    /**
     * Final field that only carries the value. No range check is done here.
     */
    public final float volume;

    /**
     * Constructor
     *
     * @param volume New volume
     */
    public AdjustVolumeEvent(float volume) {
        this.volume = volume;
    }
}
