package qunar.lego.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the app uses them: "now" on the server's clock, day arithmetic that ignores the time of
 * day, and formatting and parsing by pattern.
 */
public final class DateTimeUtils {

    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    /**
     * In DAY_OF_WEEK order, Sunday first, to match the index DAY_OF_WEEK - SUNDAY.
     */
    private static final String[] WEEK_DAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

    /** Longest first: a shorter pattern would also accept the head of a longer text. */
    private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

    /** Set with tslgapm and tss, under the class lock, once the server has sent its time. */
    public static boolean hasServerTime;

    /** Server time minus local time, in milliseconds. */
    public static long tslgapm;

    /** The server's time as the server wrote it. */
    public static String tss;

    private DateTimeUtils() {
    }

    /**
     * Now on the server's clock once its time is known, else on the local clock.
     */
    public static Calendar getCurrentDateTime() {
        Calendar now = Calendar.getInstance();
        // The same lock as the writers, so the flag and the offset are read as a pair.
        synchronized (DateTimeUtils.class) {
            if (hasServerTime) {
                // An offset of 90000 moves a local 12:00:00 to 12:01:30.
                now.setTimeInMillis(now.getTimeInMillis() + tslgapm);
            }
        }
        return now;
    }

    /**
     * A copy of calendar moved by days; calendar itself is left as it is.
     */
    public static Calendar getDateAdd(Calendar calendar, int days) {
        Calendar result = (Calendar) calendar.clone();
        result.add(Calendar.DAY_OF_MONTH, days);
        return result;
    }

    /**
     * Sets the time of day of calendar to midnight.
     */
    public static void cleanCalendarTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * -1, 0 or 1 as the date of c1 is before, the same as or after the date of c2.
     */
    public static int compareCalendarIgnoreTime(Calendar c1, Calendar c2) {
        long d1 = dayNumber(c1);
        long d2 = dayNumber(c2);
        return d1 < d2 ? -1 : (d1 == d2 ? 0 : 1);
    }

    /**
     * Nights from the date of from to the date of to: 5 March to 7 March gives 2, whatever the
     * times of day; negative when to comes first.
     */
    public static int getIntervalDays(Calendar from, Calendar to) {
        // Both ends go through dayNumber, so 23:59 to 00:01 the next day counts as one night.
        return (int) (dayNumber(to) - dayNumber(from));
    }

    /**
     * As getIntervalDays(Calendar, Calendar), for dates written as getCalendar reads them.
     */
    public static int getIntervalDays(String from, String to) {
        return getIntervalDays(getCalendar(from), getCalendar(to));
    }

    /**
     * The weekday of calendar, such as "周三".
     */
    public static String getWeekDayFromCalendar(Calendar calendar) {
        // DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY), so the index runs from 0 to 6.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }

    /**
     * calendar written with a SimpleDateFormat pattern, in the calendar's own time zone.
     */
    public static String printCalendarByPattern(Calendar calendar, String pattern) {
        // Locale.US keeps the digits ASCII whatever the device's locale.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /**
     * text read with the pattern, strictly (no 30 February); null if it does not match.
     */
    public static Calendar getCalendarByPattern(String text, String pattern) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        try {
            // Text after a match is not rejected. A date with a time would also pass the date-only
            // pattern and lose the time, hence the pattern order.
            Date date = format.parse(text);
            // The result is in the default time zone, the same one the format used.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A date as "yyyy-MM-dd", optionally followed by " HH:mm" or " HH:mm:ss"; null if it is none
     * of these.
     */
    public static Calendar getCalendar(String text) {
        // A null text fails every pattern and returns null.
        for (String pattern : DATE_PATTERNS) {
            Calendar calendar = getCalendarByPattern(text, pattern);
            if (calendar != null) {
                return calendar;
            }
        }
        return null;
    }

    /**
     * As getCalendar(String), with defaultValue where text is missing or unreadable.
     */
    public static Calendar getCalendar(String text, Calendar defaultValue) {
        Calendar calendar = getCalendar(text);
        return calendar == null ? defaultValue : calendar;
    }

    /**
     * Days from 1 January 1970 to the calendar's date, counted on its own year, month and day so
     * that time zones and daylight saving do not shift it.
     */
    private static long dayNumber(Calendar calendar) {
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // clear() drops the current time of day, which set(year, month, day) would otherwise keep.
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // UTC midnight is an exact multiple of ONE_DAY, so the division is exact, even before
        // 1970.
        return utc.getTimeInMillis() / ONE_DAY;
    }
}
