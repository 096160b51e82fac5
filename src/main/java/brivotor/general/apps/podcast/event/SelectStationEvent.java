package brivotor.general.apps.podcast.event;

import brivotor.general.apps.podcast.util.Station;

/**
 * Event: new station selected
 */
public class SelectStationEvent {
    /**
     * May be a placeholder built from a media id alone by the session callback.
     */
    public final Station station;

    /**
     * Constructor
     *
     * @param station New station
     */
    public SelectStationEvent(Station station) {
        this.station = station;
    }
}
