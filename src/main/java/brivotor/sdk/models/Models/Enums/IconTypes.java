/*
 * Keeps one drawable id per app in public static, non-final fields and looks them up by package
 * name, so what getIcon returns depends on earlier calls. setIcon can replace a stored id, getIcon
 * then returns the replacement, and resetIcons puts declared drawables back. The fields are shared
 * by every caller in the process, so an override made for one screen lasts until resetIcons runs.
 */
package brivotor.sdk.models.Models.Enums;

import android.content.Context;

import brivotor.sdk.models.R;

public class IconTypes {
    /**
     * Each field starts as an R drawable id at class initialization and may be reassigned by any
     * code; getIcon returns whatever value the field holds at call time.
     */
    public static int AHABER = R.drawable.ahaber_logo_mini;

    public static int ATV = R.drawable.atv_logo_mini;

    public static int SABAH = R.drawable.no_image_sabah;

    public static int TAKVIM = R.drawable.takvim_logo_text_transparent;

    public static int FOTOMAC = R.drawable.fotomac_logo_text_transparent;

    public static int ASPOR = R.drawable.aspor_logo_mini;

    public static int ANEWS = R.drawable.anews_logo_mini;

    public static int YENI_ASIR = R.drawable.yeniasir_logo_text_transparent;

    public static int MINIKA_TV = R.drawable.no_image_minika_tv;

    public static int MINIKA_GO = R.drawable.no_image_minika_go;

    public static int MINIKA_COCUK = R.drawable.no_image_minika_cocuk;

    public static int FIKRIYAT = R.drawable.fikriyat_logo_text_transparent;

    public static int KUCUK_ILANLAR = R.drawable.kucukilanlar_logo_mini;

    public static int DINLE = R.drawable.dinle_logo_mini;

    public static int VAV_TV = R.drawable.vavtv_logo_mini;

    public static int FIKRIYAT_COCUK = R.drawable.fikriyat_cocuk_logo_mini;

    /**
     * Matching is exact and case-sensitive. An unknown package yields 0 because the switch has no
     * default, and a null package throws NullPointerException.
     */
    public static int getIcon(String packageName) {

        int icon = 0;
        switch (packageName) {
            case "tr.sabah":
                icon = SABAH;
                break;
            case "com.brivotor.aspor":
                icon = ASPOR;
                break;
            case "com.brivotor.takvim":
                icon = TAKVIM;
                break;
            case "com.brivotor.yeniasir":
                icon = YENI_ASIR;
                break;
            case "com.brivotor.fotomac":
                icon = FOTOMAC;
                break;
            case "com.brivotor.fikriyat":
                icon = FIKRIYAT;
                break;
            case "com.brivotor.minikatv":
                icon = MINIKA_TV;
                break;
            case "tr.Ahaber":
                icon = AHABER;
                break;
            case "tr.atv":
                icon = ATV;
                break;
            case "com.brivotor.kucukilanlar":
                icon = KUCUK_ILANLAR;
                break;
            case "com.brivotor.dinle":
                icon = DINLE;
                break;
            case "com.brivotor.vavtv":
                icon = VAV_TV;
                break;
            case "com.brivotor.anews":
                icon = ANEWS;
                break;
            case "com.brivotor.minikatv.go":
                icon = MINIKA_GO;
                break;
            case "com.brivotor.minikatv.cocuk":
                icon = MINIKA_COCUK;
                break;
            case "com.brivotor.fikriyatcocuk":
                icon = FIKRIYAT_COCUK;
                break;
        }
        return icon;
    }

    /**
     * Only one override exists. For the package handled below, a category whose lowercase form is
     * spor, for example Spor, stores icon into SABAH; any other package or category changes
     * nothing. categoryName is dereferenced only in that case, so a null category throws only
     * there.
     */
    public static void setIcon(Context context, String packageName, String categoryName, int icon) {
        switch (packageName) {
            case "tr.sabah":
                if (categoryName.toLowerCase().equals("spor")) {
                    SABAH = icon;
                }
                break;
        }
    }

    /**
     * Reassigns the listed fields to the same ids used in their declarations, which undoes any
     * setIcon override.
     */
    public static void resetIcons() {
        AHABER = R.drawable.ahaber_logo_mini;
        ATV = R.drawable.atv_logo_mini;
        SABAH = R.drawable.no_image_sabah;
        TAKVIM = R.drawable.takvim_logo_text_transparent;
        FOTOMAC = R.drawable.fotomac_logo_text_transparent;
        ASPOR = R.drawable.aspor_logo_mini;
        ANEWS = R.drawable.anews_logo_mini;
        YENI_ASIR = R.drawable.yeniasir_logo_text_transparent;
        MINIKA_TV = R.drawable.no_image_minika_tv;
        MINIKA_GO = R.drawable.no_image_minika_go;
        MINIKA_COCUK = R.drawable.no_image_minika_cocuk;
        FIKRIYAT = R.drawable.fikriyat_logo_text_transparent;
        KUCUK_ILANLAR = R.drawable.kucukilanlar_logo_mini;
        DINLE = R.drawable.dinle_logo_mini;
        VAV_TV = R.drawable.vavtv_logo_mini;
    }
}
