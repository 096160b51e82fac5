/*
 * Keeps two boolean flags in a preference file named after this class's simple name: whether the
 * intro still has to be shown, and an active flag. Each setter opens a new editor and writes with
 * apply(), so the write finishes asynchronously. Reads default to true for first launch and false
 * for active.
 */
package brivotor.general.turkuvazgeneralactivitys.Intro;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    // Shared Preferences
    private SharedPreferences pref;

    // Editor for Shared preferences
    private SharedPreferences.Editor editor;

    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String IS_ACTIVE = "IS_ACTIVE";

    public PrefManager(Context context) {
        // Mode 0 is MODE_PRIVATE. Renaming the class changes the file name, so flags stored under
        // the old name are no longer read.
        pref = context.getSharedPreferences(getClass().getSimpleName(), 0);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor = pref.edit();
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.apply();
    }

    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setIsActive(boolean isActive) {
        editor = pref.edit();
        editor.putBoolean(IS_ACTIVE, isActive);
        editor.apply();
    }

    public boolean isActive() {
        return pref.getBoolean(IS_ACTIVE, false);
    }
}
