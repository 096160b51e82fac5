/*
 * Holds numeric identifiers as decimal strings in public static fields, which any code can read
 * through the Constants class.
 */
package brivotor.general.apps.utils;

public class Constants {
    /**
     * These fields are not final, so any code may reassign them at runtime, and every later reader
     * then sees the new value.
     */
    public static String ANEWS_ID = "221";
    public static String FIKRIYAT_ID = "201";
    public static String SABAH_ID = "210";
    public static String TAKVIM_ID = "188";
    public static String YENI_ASIR_ID = "218";

    /**
     * Each value is a String, so comparisons against other strings need equals rather than ==.
     */
    public static String DINLE_ID = "268";
    public static String MINIKA_TV_ID = "255";
    public static String MINIKA_GO_ID = "253";
    public static String MINIKA_COCUK_ID = "250";
    public static String AHABER_ID = "227";
    public static String VAV_TV_ID = "303";
    public static String FIKRIYAT_COCUK_ID = "306";
    public static String ATV_ID = "243";
    public static String KUCUK_ILANLAR_ID = "246";
    public static String FOTOMAC_ID = "191";
    public static String ASPOR_ID = "184";
}
