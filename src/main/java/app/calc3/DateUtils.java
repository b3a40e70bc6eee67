package app.calc3;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Every call builds its own SimpleDateFormat with the default locale, so no formatter instance is
 * shared between threads.
 */
public final class DateUtils {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * millis counts from the epoch.
     */
    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String currentYear() {
        // Year of the current moment in the default time zone.
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * A stamp safe for file names, e.g. 20240131_235959.
     */
    public static String nowStamp() {
        return format(new Date(), "yyyyMMdd_HHmmss");
    }

    /**
     * Milliseconds from now until the calendar's time; negative once it has passed.
     */
    public static long millisFromNow(Calendar calendar) {
        return calendar.getTimeInMillis() - System.currentTimeMillis();
    }

    /**
     * Moves the calendar itself by the given days and returns it as "yyyy-MM-dd HH:mm:ss".
     */
    public static String plusDays(Calendar calendar, int days) {
        // add carries into month and year, e.g. the 31st of January plus one day is the 1st of
        // February.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String getClassName(Object object) {
        return object.getClass().getSimpleName();
    }

    public static String getAppName(Context context) {
        // The label as the package manager resolves it, which may be localized.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
