package com.vallalia.hotel;

import static com.vallalia.hotel.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.hotel.calendar.CalendarListMonth;
import com.vallalia.hotel.calendar.DayCell;
import com.vallalia.hotel.calendar.HotelCalendarActivity;
import com.vallalia.hotel.model.param.HotelCalendarParam;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import qunar.lego.utils.DateTimeUtils;

/**
 * The date choice from home's search form: the calendar's months from the first day on, the
 * holidays on their days, check-in and check-out picked by tapping the days, and home's next
 * search for those dates.
 */
@RunWith(RobolectricTestRunner.class)
public class DateChoiceTest {

    private HomeActivity home;

    @Before
    public void home() throws InterruptedException {
        home = CityChoiceTest.homeInBeijing();
    }

    @After
    public void noPosition() {
        // hotel.location is a JVM-wide system property. Clearing it keeps one test's position out
        // of the next.
        System.clearProperty("hotel.location");
    }

    private HotelCalendarActivity open(ShadowActivity.IntentForResult started) throws InterruptedException {
        HotelCalendarActivity calendar = Robolectric.buildActivity(HotelCalendarActivity.class, started.intent)
                .setup().get();
        ListView months = calendar.findViewById(R.id.alv);
        // An adapter alone isn't enough: this waits until more than one month row is in.
        waitFor(() -> months.getAdapter() != null && months.getCount() > 1);
        return calendar;
    }

    private static String day(Calendar date) {
        return DateTimeUtils.printCalendarByPattern(date, "yyyy-MM-dd");
    }

    private static CalendarListMonth monthOf(HotelCalendarActivity calendar, String date) {
        ListView months = calendar.findViewById(R.id.alv);
        for (int i = 0; i < months.getCount(); i++) {
            Object month = months.getItemAtPosition(i);
            if (month instanceof CalendarListMonth && date.startsWith(
                    day(((CalendarListMonth) month).days.get(0).date).substring(0, 8))) {
                return (CalendarListMonth) month;
            }
        }
        return null;
    }

    private static DayCell cell(HotelCalendarActivity calendar, String date) {
        CalendarListMonth month = monthOf(calendar, date);
        // The index is the day of the month less one ("2026-01-10" gives 9), so a month's days
        // must start on the 1st. A day past the last one listed throws.
        return month == null ? null : month.days.get(Integer.parseInt(date.substring(8)) - 1);
    }

    /** A finger put down on the day and lifted there. */
    private static void tap(HotelCalendarActivity calendar, String date) {
        DayCell day = cell(calendar, date);
        // Touches go to the month's second child, the day grid, at the cell's own bounds.
        View grid = monthOf(calendar, date).getChildAt(1);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make one tap.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, day.bounds.centerX(), day.bounds.centerY(), 0);
            grid.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void tappedDaysAreSearchedFromHome() throws InterruptedException {
        home.dateButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        HotelCalendarActivity calendar = open(started);
        // Seven and ten days on: three nights, as the button's text checks.
        String in = day(DateTimeUtils.getDateAdd(DateTimeUtils.getCurrentDateTime(), 7));
        String out = day(DateTimeUtils.getDateAdd(DateTimeUtils.getCurrentDateTime(), 10));
        tap(calendar, in);
        // The first tap only sets the check-in; the second closes the calendar.
        assertFalse(calendar.isFinishing());
        tap(calendar, out);
        assertTrue(calendar.isFinishing());
        // The calendar's result is handed to home by hand, against the intent it was started with.
        shadowOf(home).receiveResult(started.intent, shadowOf(calendar).getResultCode(),
                shadowOf(calendar).getResultIntent());
        assertTrue(home.dateButton.getText().toString().endsWith(" 共3晚"));

        home.searchButton.performClick();
        // The search is answered later, so this waits for both its parameters and the title to
        // take the dates.
        waitFor(() -> in.equals(home.listParam.fromDate) && ((TextView) home.findViewById(
                R.id.home_title_txt_date)).getText().toString().endsWith("3晚"));
        assertEquals(out, home.listParam.toDate);
    }

    @Test
    public void daysBeforeTheFirstAreOffAndTheLastIsNinetyDaysOnWithTheHolidaysNoted()
            throws InterruptedException {
        HotelCalendarActivity.launch(home, DateTimeUtils.getCalendar("2025-12-20"),
                DateTimeUtils.getCalendar("2025-12-20"), DateTimeUtils.getCalendar("2025-12-21"), 2945);
        HotelCalendarActivity calendar = open(shadowOf(home).getNextStartedActivityForResult());

        assertTrue(cell(calendar, "2025-12-19").hasFlag(DayCell.FLAG_INACTIVE));
        assertFalse(cell(calendar, "2025-12-20").hasFlag(DayCell.FLAG_INACTIVE));
        CalendarListMonth last = monthOf(calendar, "2026-03-01");
        // From 2025-12-20 there are 11 days to the year's end, then 31 in January, 28 in February
        // and 20 in March, which make 90.
        assertEquals("2026-03-20", day(last.days.get(last.days.size() - 1).date));
        assertNull(monthOf(calendar, "2026-04-01"));
        assertEquals("元旦", cell(calendar, "2026-01-01").priceText);
        assertNull(cell(calendar, "2025-12-31").priceText);

        // A day before the first can't be picked.
        tap(calendar, "2025-12-19");
        // Lets delayed work run for a second. The tip still asks for a check-in, so the tap was
        // ignored.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("请选择入住日期", ((TextView) calendar.findViewById(R.id.tvTip)).getText().toString());
    }

    @Test
    public void aCheckOutBeforeTheCheckInStartsAgainFromThatDay() throws InterruptedException {
        HotelCalendarActivity.launch(home, DateTimeUtils.getCalendar("2025-12-20"),
                DateTimeUtils.getCalendar("2025-12-20"), DateTimeUtils.getCalendar("2025-12-21"), 2945);
        HotelCalendarActivity calendar = open(shadowOf(home).getNextStartedActivityForResult());
        tap(calendar, "2026-01-10");
        // A day before the picked check-in becomes the new check-in instead of a check-out.
        tap(calendar, "2026-01-05");
        assertFalse(calendar.isFinishing());
        tap(calendar, "2026-01-08");
        assertTrue(calendar.isFinishing());
        HotelCalendarParam result = (HotelCalendarParam) shadowOf(calendar).getResultIntent()
                .getSerializableExtra("FlightDatepickerParam");
        assertEquals("2026-01-05", day(result.checkInDate));
        assertEquals("2026-01-08", day(result.checkOutDate));
    }
}
