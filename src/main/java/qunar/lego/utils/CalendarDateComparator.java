/*
 * Compares Calendar values after clones of both are passed through
 * DateTimeUtils.cleanCalendarTime. Only the copies are changed, never the caller's objects.
 * compare throws ClassCastException for non-Calendar arguments.
 */
package qunar.lego.utils;

import java.util.Calendar;
import java.util.Comparator;

public final class CalendarDateComparator implements Comparator {

    public static int compareDate(Calendar calendar1, Calendar calendar2) {
        final Calendar c1 = (Calendar) calendar1.clone();
        final Calendar c2 = (Calendar) calendar2.clone();
        DateTimeUtils.cleanCalendarTime(c1);
        DateTimeUtils.cleanCalendarTime(c2);
        return c1.compareTo(c2);
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        return compareDate((Calendar) lhs, (Calendar) rhs);
    }
}
