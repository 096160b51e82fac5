/*
 * Caches an InitSettings object as Gson JSON under one key in a private SharedPreferences file
 * named after this class, and reads it back.
 */
package brivotor.general.apps.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import brivotor.general.apps.utils.InitSettings;

class SettingsCache {
    private final static String SETTINGS_CACHE = "SETTINGS_CACHE";
    /**
     * Static, so each construction rebinds it for every instance of the class; both methods rely
     * on a constructor having run first.
     */
    private static SharedPreferences preferences;

    SettingsCache(Context context) {
        preferences = context.getSharedPreferences(getClass().getName(),
                Context.MODE_PRIVATE);
    }

    synchronized void cachedSettings(InitSettings initSettings) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SETTINGS_CACHE,
                new Gson().toJson(initSettings));
        // apply writes to disk asynchronously, but later reads through preferences see the new
        // value at once.
        editor.apply();
    }

    InitSettings getCachedSettings() {
        try {
            String initSettings = preferences.getString(SETTINGS_CACHE, "");
            // A missing or empty entry returns null without parsing; a parse failure is logged and
            // also ends in null.
            return initSettings.isEmpty() ? null : new Gson().fromJson(initSettings, InitSettings.class);
        } catch (Exception ex) {
            Log.i("TAG", "getCachedSettings: " + ex.getMessage());
            ex.printStackTrace();
        }
        return null;
    }
}
