package brivotor.sdk.global;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import brivotor.sdk.global.GlobalMethods.AllFlavors;
import brivotor.sdk.global.GlobalMethods.GlobalMethods;

/**
 * Dates of the content API ("2024-05-01T14:30:00", milliseconds optional) shaped for display, in
 * English for the ANEWS flavour and Turkish otherwise. A date that doesn't parse is shown as it
 * came.
 */
public class DateUtils {

    private static final String[] SERVER_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss"};

    /** "01 May 2024, 14:30": the last update of an article. */
    public static String convertDate(Context context, String date) {
        return format(context, date, "dd MMMM yyyy, HH:mm");
    }

    /** "01 May 2024": a video's date. */
    public static String convertDateWithoutTime(Context context, String date) {
        return format(context, date, "dd MMMM yyyy");
    }

    /** "01.05.2024 14:30": a column's date. */
    public static String convertDateNumeric(Context context, String date) {
        return format(context, date, "dd.MM.yyyy HH:mm");
    }

    /**
     * One numeric field of a date (pattern "yyyy", "MM", "dd", "HH", "mm"); 0 when the date is
     * missing or doesn't parse.
     */
    public static int getPartOfDate(Object date, String pattern) {
        Date parsed = date instanceof Date ? (Date) date : parse(date == null ? null : date.toString());
        if (parsed == null) {
            return 0;
        }
        return Integer.parseInt(new SimpleDateFormat(pattern, Locale.ROOT).format(parsed));
    }

    private static String format(Context context, String date, String pattern) {
        Date parsed = parse(date);
        if (parsed == null) {
            return date == null ? "" : date;
        }
        Locale locale = new Locale(GlobalMethods.getCurrentFlavor(context) == AllFlavors.ANEWS ? "en" : "tr");
        return new SimpleDateFormat(pattern, locale).format(parsed);
    }

    private static Date parse(String date) {
        if (date == null) {
            return null;
        }
        for (String pattern : SERVER_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.ROOT).parse(date);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }
}
