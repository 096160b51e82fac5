package brivotor.sdk.models.Models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * Static access to the app's default SharedPreferences. Every setting, colour, menu JSON and API
 * address of the loaded configuration is kept here under the keys of ApiListEnums and
 * SettingsTypes.
 */
public class Preferences {

    private static final String CUSTOM_PREFIX = "CUSTOM_";

    private static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static void save(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static void save(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The config's boxed flags may be null when their key is missing; null is stored as false.
     */
    public static void save(Context context, String key, Boolean value) {
        save(context, key, value != null && value);
    }

    public static void save(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static int getInt(Context context, String key, int defValue) {
        return get(context).getInt(key, defValue);
    }

    /**
     * Drops every key of the custom page's configuration (the keys starting with "CUSTOM_"), so a
     * custom page opened later starts from its own config only.
     */
    public static void removeCustomKeys(Context context) {
        SharedPreferences preferences = get(context);
        ArrayList<String> keys = new ArrayList<>();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(CUSTOM_PREFIX)) {
                keys.add(key);
            }
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
