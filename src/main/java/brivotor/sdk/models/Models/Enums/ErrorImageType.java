/*
 * Picks the placeholder drawable id for a package's missing image by exact, case-sensitive match
 * on the package name. Unlike IconTypes.getIcon, it reads ids straight from R, so
 * IconTypes.setIcon and resetIcons never change its result.
 */
package brivotor.sdk.models.Models.Enums;

import brivotor.sdk.models.R;

public class ErrorImageType {

    public static int getIcon(String packageName) {

        // Zero comes back for an unknown package because the switch has no default. Android treats
        // resource id 0 as no resource, so callers should check it before loading.
        int icon = 0;
        switch (packageName) {
            case "tr.sabah":
                icon = R.drawable.no_image_sabah;
                break;
            case "com.brivotor.aspor":
                icon = R.drawable.no_image_aspor;
                break;
            case "com.brivotor.takvim":
                icon = R.drawable.no_image_takvim;
                break;
            case "com.brivotor.yeniasir":
                icon = R.drawable.no_image_yeniasir;
                break;
            case "com.brivotor.fotomac":
                icon = R.drawable.no_image_fotomac;
                break;
            case "com.brivotor.fikriyat":
                icon = R.drawable.no_image_fikriyat;
                break;
            // This entry and two later ones reuse a drawable that another package also maps to, so
            // replacing that drawable changes the placeholder for all four packages.
            case "com.brivotor.minikatv":
                icon = R.drawable.no_image_takvim;
                break;
            case "tr.Ahaber":
                icon = R.drawable.no_image_ahaber;
                break;
            case "tr.atv":
                icon = R.drawable.no_image_atv;
                break;
            case "com.brivotor.kucukilanlar":
                icon = R.drawable.no_image_kucuk_ilanlar;
                break;
            case "com.brivotor.dinle":
                icon = R.drawable.no_image_dinle;
                break;
            case "com.brivotor.vavtv":
                icon = R.drawable.no_image_vavtv;
                break;
            case "com.brivotor.anews":
                icon = R.drawable.no_image_anews;
                break;
            case "com.brivotor.minikatv.go":
                icon = R.drawable.no_image_takvim;
                break;
            case "com.brivotor.minikatv.cocuk":
                icon = R.drawable.no_image_takvim;
                break;
            case "com.brivotor.fikriyatcocuk":
                icon = R.drawable.no_image_fikriyat_cocuk;
                break;
        }
        return icon;
    }
}
