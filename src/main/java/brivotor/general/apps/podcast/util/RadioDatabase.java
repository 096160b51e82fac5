package brivotor.general.apps.podcast.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import brivotor.general.apps.base.CoreApp;
import brivotor.general.apps.podcast.event.DatabaseEvent;
import brivotor.general.apps.podcast.event.PlaybackEvent;

/**
 * The station state behind CoreApp.sDatabase: the stations of the chosen podcast, the selected one
 * and the player's state (written by RadioPlayerManager). Changes of the list are posted as
 * DatabaseEvents on CoreApp.bus.
 */
public class RadioDatabase {

    public Station selectedStation;
    public PlaybackEvent playbackState = PlaybackEvent.STOP;
    private final List<Station> mStations = new ArrayList<>();

    public List<Station> getStations() {
        return mStations;
    }

    public void addStation(Station station) {
        mStations.add(station);
        CoreApp.bus.post(new DatabaseEvent(DatabaseEvent.Operation.CREATE_STATION, station));
    }

    /**
     * Empties the list and the selection.
     */
    public void removeAll() {
        selectedStation = null;
        for (Station station : new ArrayList<>(mStations)) {
            mStations.remove(station);
            CoreApp.bus.post(new DatabaseEvent(DatabaseEvent.Operation.DELETE_STATION, station));
        }
    }

    /**
     * Moves the selection to the next (or previous) station, from the last back to the first and
     * the other way round, and returns it; null when there are no stations. The selection is
     * found by its stream, since a station handed through an Intent is a copy.
     */
    public Station selectNeighbour(boolean next) {
        if (mStations.isEmpty()) {
            return null;
        }
        int index = -1;
        for (int i = 0; i < mStations.size(); i++) {
            if (selectedStation != null && Objects.equals(mStations.get(i).streamURL, selectedStation.streamURL)) {
                index = i;
            }
        }
        int size = mStations.size();
        index = index < 0 ? 0 : (index + (next ? 1 : size - 1)) % size;
        selectedStation = mStations.get(index);
        return selectedStation;
    }
}
