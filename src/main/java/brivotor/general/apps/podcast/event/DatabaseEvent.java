package brivotor.general.apps.podcast.event;

import brivotor.general.apps.podcast.util.Station;

/**
 * Event: changes in the database
 */
public class DatabaseEvent {

    /**
     * Database operation used
     */
    public enum Operation {
        /**
         * Each event describes exactly one operation on one station, since both fields are final.
         * Nothing here rejects a null station.
         */
        CREATE_STATION, DELETE_STATION, UPDATE_STATION
    }

    public final Operation operation;
    public final Station station;

    /**
     * Constructor
     *
     * @param operation Operation done on database
     * @param station   Affected station
     */
    public DatabaseEvent(Operation operation, Station station) {
        this.operation = operation;
        this.station = station;
    }
}
