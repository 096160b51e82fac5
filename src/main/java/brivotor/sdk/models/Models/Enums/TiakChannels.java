/*
 * Maps a package name to a channel id by exact, case-sensitive match. Ids are returned as text and
 * are not unique per package, so an id alone does not identify its package.
 */
package brivotor.sdk.models.Models.Enums;

public class TiakChannels {

    public static String getChannelId(String packageName) {

        String channelId = "";
        // A null package name throws NullPointerException from this string switch rather than
        // reaching the default.
        switch (packageName) {
            // Ids repeat across packages: 11 and 43 each serve two packages and 5555 serves four,
            // so code keyed on the id must not assume one package per value.
            case "tr.sabah":
                channelId = "2222";
                break;
            case "com.brivotor.aspor":
                channelId = "97";
                break;
            case "com.brivotor.takvim":
                channelId = "11";
                break;
            case "com.brivotor.yeniasir":
                channelId = "3333";
                break;
            case "com.brivotor.fotomac":
                channelId = "1111";
                break;
            case "com.brivotor.fikriyat":
                channelId = "1234";
                break;
            case "com.brivotor.minikatv":
                channelId = "7777";
                break;
            case "tr.Ahaber":
                channelId = "43";
                break;
            case "tr.atv":
                channelId = "11";
                break;
            case "com.brivotor.kucukilanlar":
                channelId = "4444";
                break;
            case "com.brivotor.dinle":
                channelId = "5555";
                break;
            case "com.brivotor.vavtv":
                channelId = "5555";
                break;
            case "com.brivotor.anews":
                channelId = "43";
                break;
            case "com.brivotor.minikatv.go":
                channelId = "5555";
                break;
            case "com.brivotor.minikatv.cocuk":
                channelId = "6666";
                break;
            case "com.brivotor.fikriyatcocuk":
                channelId = "5555";
                break;
            // Sets the empty string again, matching the initial value, so an unknown package
            // returns an empty string rather than null.
            default:
                channelId = "";
                break;
        }
        return channelId;
    }
}
