package brivotor.general.turkuvazgeneralwidgets.GdprDialog;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's privacy consent, kept in its own preferences file: the statistics and targeting
 * choices, the accepted GDPR and KVKK text versions (0 = never accepted) and the country the
 * choice was made in. Until the user chooses, both consents are off.
 */
public class GdprPreferences {

    private static final String FILE_NAME = "gdpr_preferences";
    private static final String KEY_HEDEFLEME = "appHedefleme";
    private static final String KEY_ISTATISTIK = "appIstatistik";
    private static final String KEY_GDPR_VERSION = "gdprVersion";
    private static final String KEY_KVKK_VERSION = "kvkkVersion";
    private static final String KEY_CURRENT_COUNTRY = "currentCountry";

    private static SharedPreferences get(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getAppHedefleme(Context context) {
        return get(context).getBoolean(KEY_HEDEFLEME, false);
    }

    public static void setAppHedefleme(Context context, boolean hedefleme) {
        get(context).edit().putBoolean(KEY_HEDEFLEME, hedefleme).apply();
    }

    public static boolean getAppIstatistik(Context context) {
        return get(context).getBoolean(KEY_ISTATISTIK, false);
    }

    public static void setAppIstatistik(Context context, boolean istatistik) {
        get(context).edit().putBoolean(KEY_ISTATISTIK, istatistik).apply();
    }

    public static int getGdprVersion(Context context) {
        return get(context).getInt(KEY_GDPR_VERSION, 0);
    }

    public static void setGdprVersion(Context context, int version) {
        get(context).edit().putInt(KEY_GDPR_VERSION, version).apply();
    }

    public static int getKvkkVersion(Context context) {
        return get(context).getInt(KEY_KVKK_VERSION, 0);
    }

    public static void setKvkkVersion(Context context, int version) {
        get(context).edit().putInt(KEY_KVKK_VERSION, version).apply();
    }

    /**
     * "" when no choice was made yet.
     */
    public static String getCurrentCountry(Context context) {
        return get(context).getString(KEY_CURRENT_COUNTRY, "");
    }

    public static void setCurrentCountry(Context context, String country) {
        get(context).edit().putString(KEY_CURRENT_COUNTRY, country).apply();
    }
}
