/*
 * Shared string keys and texts, held as public static fields that are not final, so any code can
 * reassign them.
 */
package brivotor.general.apps.podcast.util;

public class Constants
{
    public static String PC_CID = "PC_CID";
    public static String PC_TITLE = "PC_TITLE";
    public static String PC_SUB_LINK = "PC_SUB_LINK";
    public static String LISTEN = " Dinle";
    public static String TR = "tr";
}
