/*
 * Keeps a set of favourite ids in a private SharedPreferences file named after the class, stored
 * as one JSON map whose keys and values are both the id. The constructor loads the stored map into
 * a static field that every instance shares, and the query methods read that field. Each add or
 * remove changes the field and then rewrites the whole map with a single asynchronous apply. A
 * later constructor reloads the field from storage, which replaces what earlier instances had
 * loaded.
 */
package brivotor.general.apps.podcast.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FavCache {

    private static final String FAV_CACHE = "FAV_CACHE";
    private SharedPreferences preferences;
    /**
     * Static, so a change made through any instance is seen by all of them until the next
     * constructor reloads it.
     */
    private static Map<String, String> favIdsMap;


    public FavCache(Context context) {
        preferences = context.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
        favIdsMap = getAllFavIdsMap();
    }

    public void removeFav(String id) {

        // Keys are unique, so at most one entry matches; an id that is not present leaves the map
        // unchanged, but the map is still saved.
        for (Iterator<Map.Entry<String, String>> it = favIdsMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            if (entry.getKey().equals(id)) {
                it.remove();
            }
        }

        addAllFavToContainer(favIdsMap);
    }

    public void addFav(String id) {

        // Adding an id that is already present only overwrites the same entry, so the map never
        // holds duplicates.
        favIdsMap.put(id, id);
        addAllFavToContainer(favIdsMap);
    }

    private void addAllFavToContainer(Map<String, String> favIdsMap) {
        // The only caller passes the static map itself, so this assignment keeps the same object.
        FavCache.favIdsMap = favIdsMap;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(FAV_CACHE, new Gson().toJson(favIdsMap));
        editor.apply();
    }

    private Map<String, String> getAllFavIdsMap() {
        String favId = preferences.getString(FAV_CACHE, "");
        Map<String, String> favIdsMap;
        // The empty default means nothing has been saved yet, so loading starts from an empty
        // insertion-ordered map.
        if (favId.isEmpty()) {
            favIdsMap = new LinkedHashMap<>();
        } else {
            Type favSet = new TypeToken<Map<String, String>>() {
            }.getType();
            favIdsMap = new Gson().fromJson(favId, favSet);
        }
        return favIdsMap;
    }

    public void clearAllFav() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(FAV_CACHE);
        editor.apply();
        // Clears the in-memory copy as well, so isFaved returns false straight away, even before
        // apply has written the removal.
        favIdsMap.clear();
    }


    public boolean isFaved(String id) {
        return favIdsMap.containsKey(id);
    }
}
