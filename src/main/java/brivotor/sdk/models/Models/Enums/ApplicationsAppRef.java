package brivotor.sdk.models.Models.Enums;

public class ApplicationsAppRef {

    /**
     * Package names must match exactly and are case-sensitive, for example "tr.Ahaber" with a
     * capital A. An unknown package returns an empty string, and a null package throws
     * NullPointerException from the string switch. Refs do not always repeat the package:
     * "com.brivotor.minikatv.go" gives "minikago-android".
     */
    public static String getAppRef(String packageName) {

        String appRef = "";
        switch (packageName) {
            case "tr.sabah":
                appRef = "sabah-android";
                break;
            case "com.brivotor.aspor":
                appRef = "aspor-android";
                break;
            case "com.brivotor.takvim":
                appRef = "takvim-android";
                break;
            case "com.brivotor.yeniasir":
                appRef = "yeniasir-android";
                break;
            case "com.brivotor.fotomac":
                appRef = "fotomac-android";
                break;
            case "com.brivotor.fikriyat":
                appRef = "fikriyat-android";
                break;
            case "com.brivotor.minikatv":
                appRef = "minikatv-android";
                break;
            case "tr.Ahaber":
                appRef = "ahaber-android";
                break;
            case "tr.atv":
                appRef = "atv-android";
                break;
            case "com.brivotor.kucukilanlar":
                appRef = "kucukilanlar-android";
                break;
            case "com.brivotor.dinle":
                appRef = "dinle-android";
                break;
            case "com.brivotor.vavtv":
                appRef = "vavtv-android";
                break;
            case "com.brivotor.anews":
                appRef = "anews-android";
                break;
            case "com.brivotor.minikatv.go":
                appRef = "minikago-android";
                break;
            case "com.brivotor.minikatv.cocuk":
                appRef = "minikacocuk-android";
                break;
            case "com.brivotor.fikriyatcocuk":
                appRef = "fikriyatcocuk-android";
                break;
        }
        return appRef;
    }
}
