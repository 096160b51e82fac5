/*
 * Holds application-wide values as public static fields: publisher and media player names, page
 * labels, client credentials, ad size strings and radio station identifiers. None of the fields is
 * final, so any code can reassign them and every reader then sees the new value.
 */
package brivotor.sdk.global;

public class Constants {

    public static String PUBLISHER_NAME = "BRIVOTOR MEDYA";

    public static String HOMEPAGE = "anasayfa";

    public static String OTHER_PAGES = "digersayfalar";

    public static String MEDIA_PLAYER_NAME = "Jw Player";

    public static String MEDIA_PLAYER_VERSION = "3.13.0";

    public static String CLIENT_ID = "YOUR_CLIENT_ID";

    public static String PUBLISHER_SECRET = "YOUR_PUBLISHER_SECRET";

    public static int TEN = 10;

    public static String VC11 = "vc11";

    public static String VC12 = "vc12";

    /**
     * Each ad size is a string of two numbers joined by x, such as 300x250.
     */
    public static String ADS_300X250 = "300x250";
    public static String ADS_320X100 = "320x100";
    public static String ADS_320X142 = "320x142";
    public static String ADS_320X50 = "320x50";


    /**
     * Station identifiers are four-digit strings, and all thirteen values are distinct.
     */
    public static String RADYO_ASPOR = "8570";
    public static String RADYO_BRIVOTOR = "8520";
    public static String RADYO_ENERJI = "8610";
    public static String RADYO_APARA = "8630";
    public static String RADYO_TURKUVAZEFSANE = "8540";
    public static String RADYO_SOFT = "8600";
    public static String RADYO_TURKUVAZANADOLU = "8580";
    public static String RADYO_VAV = "8550";
    public static String RADYO_TURKUVAZROMANTIK = "8530";

    public static String RADYO_TURKUVAZMUSIKI = "8720";
    public static String RADYO_TURKUVAZNOSTALJI = "8710";
    public static String RADYO_AHABER = "8500";
    public static String RADYO_ANEWS = "8680";
}
