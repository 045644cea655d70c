package qunar.lego.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class DateTimeUtilsTest {

    /**
     * Month is 1-based here, unlike Calendar's 0-based month. clear() zeroes the seconds and
     * milliseconds, so only the given fields count.
     */
    private static Calendar at(String zone, int year, int month, int day, int hour, int minute) {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone(zone));
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c;
    }

    @After
    public void forgetServerTime() {
        // hasServerTime and tslgapm are static. Resetting them after each test, under the same
        // class lock used to set them, keeps a server clock from leaking into other tests.
        synchronized (DateTimeUtils.class) {
            DateTimeUtils.hasServerTime = false;
            DateTimeUtils.tslgapm = 0;
        }
    }

    @Test
    public void nightsCountCalendarDaysWhateverTheTimeAndDaylightSaving() {
        // Berlin moves its clocks on 31 March 2024: the stay still has two nights.
        assertEquals(2, DateTimeUtils.getIntervalDays(at("Europe/Berlin", 2024, 3, 30, 14, 0),
                at("Europe/Berlin", 2024, 4, 1, 12, 0)));
        // late check-in and early check-out are one night, not zero
        assertEquals(1, DateTimeUtils.getIntervalDays(at("UTC", 2024, 2, 28, 23, 59), at("UTC", 2024, 2, 29, 0, 1)));
        // An end before the start gives a negative count.
        assertEquals(-1, DateTimeUtils.getIntervalDays(at("UTC", 2024, 3, 1, 0, 0), at("UTC", 2024, 2, 29, 23, 0)));
        // 2024 is a leap year, so the year has 366 days.
        assertEquals(366, DateTimeUtils.getIntervalDays("2024-01-01", "2025-01-01"));
    }

    @Test
    public void dateAddReturnsAMovedCopy() {
        Calendar base = at("UTC", 2023, 12, 31, 18, 30);
        // Adding one day crosses the year end and keeps the time of day.
        Calendar next = DateTimeUtils.getDateAdd(base, 1);
        assertEquals("2024-01-01 18:30", DateTimeUtils.printCalendarByPattern(next, "yyyy-MM-dd HH:mm"));
        // base is unchanged, so getDateAdd works on a copy.
        assertEquals("2023-12-31", DateTimeUtils.printCalendarByPattern(base, "yyyy-MM-dd"));
    }

    @Test
    public void datesCompareWithoutTheirTimes() {
        Calendar morning = at("UTC", 2024, 3, 5, 8, 0);
        Calendar evening = at("UTC", 2024, 3, 5, 22, 0);
        // The same date at different times compares as 0, and the hour is ignored in both
        // directions.
        assertEquals(0, DateTimeUtils.compareCalendarIgnoreTime(evening, morning));
        assertEquals(-1, DateTimeUtils.compareCalendarIgnoreTime(evening, at("UTC", 2024, 3, 6, 1, 0)));
        assertEquals(1, DateTimeUtils.compareCalendarIgnoreTime(morning, at("UTC", 2024, 3, 4, 23, 0)));
        assertEquals(0, CalendarDateComparator.compareDate(morning, evening));
        // Comparing leaves the time of the given calendar untouched.
        assertEquals(8, morning.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void readsTheAppsDateFormsStrictly() {
        Calendar withTime = DateTimeUtils.getCalendar("2024-03-05 10:30");
        assertEquals("2024-03-05 10:30:00", DateTimeUtils.printCalendarByPattern(withTime, "yyyy-MM-dd HH:mm:ss"));
        assertEquals("03月05日", DateTimeUtils.printCalendarByPattern(DateTimeUtils.getCalendar("2024-03-05"), "MM月dd日"));
        // Parsing is strict: 2023 has no 29 February, so the result is null rather than 1 March.
        assertNull(DateTimeUtils.getCalendar("2023-02-29"));
        // Text that does not fit the pattern gives null.
        assertNull(DateTimeUtils.getCalendarByPattern("05/03/2024", "yyyy-MM-dd"));
        Calendar fallback = Calendar.getInstance();
        // Null or unparsable text returns the fallback instance itself.
        assertSame(fallback, DateTimeUtils.getCalendar(null, fallback));
        assertSame(fallback, DateTimeUtils.getCalendar("tomorrow", fallback));
    }

    @Test
    public void weekDayInChinese() {
        // 5 March 2024 is a Tuesday, and 10 March a Sunday.
        assertEquals("周二", DateTimeUtils.getWeekDayFromCalendar(at("UTC", 2024, 3, 5, 12, 0)));
        assertEquals("周日", DateTimeUtils.getWeekDayFromCalendar(at("UTC", 2024, 3, 10, 12, 0)));
    }

    @Test
    public void nowFollowsTheServerClockOnceKnown() {
        long twoDays = 2L * 24 * 60 * 60 * 1000;
        synchronized (DateTimeUtils.class) {
            DateTimeUtils.hasServerTime = true;
            // Once hasServerTime is set, the current time is expected to be the device clock plus
            // tslgapm.
            DateTimeUtils.tslgapm = twoDays;
        }
        long expected = System.currentTimeMillis() + twoDays;
        long now = DateTimeUtils.getCurrentDateTime().getTimeInMillis();
        // Allows 5 s of slack for the time between the two clock readings.
        assertTrue(Math.abs(now - expected) < 5000);
    }
}
