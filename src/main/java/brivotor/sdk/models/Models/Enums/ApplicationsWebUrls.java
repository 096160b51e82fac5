/*
 * Maps an Android package name to its site's base web address by exact, case-sensitive match. It
 * covers the same sixteen package strings as the app-ref, error-image, icon and channel lookups in
 * this package, so a new app needs a case in each. The result is a plain string, and callers
 * append any path themselves.
 */
package brivotor.sdk.models.Models.Enums;

public class ApplicationsWebUrls {

    public static String getDomain(String packageName) {

        // Stays empty when no case matches, because the switch has no default, so an unknown
        // package returns an empty string rather than null.
        String domain = "";
        // A null package name throws NullPointerException here, as Java's switch on a String does.
        switch (packageName) {
            case "tr.sabah":
                domain = "https://www.sabah.com.tr";
                break;
            case "com.brivotor.aspor":
                domain = "https://www.aspor.com.tr";
                break;
            case "com.brivotor.takvim":
                domain = "https://www.takvim.com.tr";
                break;
            case "com.brivotor.yeniasir":
                domain = "https://www.yeniasir.com.tr";
                break;
            case "com.brivotor.fotomac":
                domain = "https://www.fotomac.com.tr";
                break;
            case "com.brivotor.fikriyat":
                domain = "https://www.fikriyat.com";
                break;
            // Some entries use http rather than https, so callers must not assume a secure scheme.
            case "com.brivotor.minikatv":
                domain = "http://www.minika.com.tr";
                break;
            case "tr.Ahaber":
                domain = "https://www.ahaber.com.tr";
                break;
            case "tr.atv":
                domain = "https://www.atv.com.tr";
                break;
            case "com.brivotor.kucukilanlar":
                domain = "http://cepilanlar.yeniasir.com.tr";
                break;
            case "com.brivotor.dinle":
                domain = "https://www.724dinle.com";
                break;
            case "com.brivotor.vavtv":
                domain = "https://www.vavtv.com.tr";
                break;
            case "com.brivotor.anews":
                domain = "http://www.anews.com.tr";
                break;
            case "com.brivotor.minikatv.go":
                domain = "https://www.minikago.com.tr";
                break;
            case "com.brivotor.minikatv.cocuk":
                domain = "http://www.minikacocuk.com.tr";
                break;
            case "com.brivotor.fikriyatcocuk":
                domain = "https://www.fikriyatcocuk.com.tr";
                break;

        }
        return domain;
    }
}
