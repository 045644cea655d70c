/*
 * Builds the calendar months once the holiday map arrives. It walks day by day from the 1st of the
 * start month, creating a CalendarListMonth at each 1st and a DayCell for each date. Each cell
 * gets its grid position, flags and text from the map, and the stored check-in and check-out
 * positions go into selectedRange. It then marks the range between them and scrolls the list to
 * the check-in month. A result that is null or not a HashMap leaves the list empty.
 */
package com.vallalia.hotel.calendar;

import android.graphics.RectF;

import com.vallalia.hotel.cache.ResultCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import qunar.lego.utils.DateTimeUtils;

final class PriceMapCallback implements ResultCallback {
	final HotelCalendarActivity activity;

	PriceMapCallback(HotelCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object obj) {
		if (obj != null && (obj instanceof HashMap)) {
			activity.listView.setAdapter(activity.adapter);
			activity.dayNotes = (HashMap) obj;

			Calendar calendar = (Calendar) activity.param.startDate.clone();
			// The loop covers the days before the start date in its month, plus dateRange more;
			// for example, a start on the 15th with dateRange 90 gives 105 days, from the 1st
			// through 90 days after the start.
			int i = activity.param.dateRange + calendar.get(Calendar.DATE);
			calendar.set(Calendar.DATE, 1);

			Calendar today = DateTimeUtils.getCurrentDateTime();

			int weeks = 0;
			CalendarListMonth month = null;
			ArrayList<DayCell> dayCellList = null;
			// dayCellList is set on the first pass, because the walk begins on a 1st.
			for (int i1 = 0; i1 < i; i1++) {
				int weekDay = calendar.get(Calendar.DAY_OF_WEEK);

				if (calendar.get(Calendar.DATE) == 1) {
					dayCellList = new ArrayList<DayCell>();
					month = new CalendarListMonth(activity, DateTimeUtils.printCalendarByPattern(calendar, "yyyy年MM月"), dayCellList, activity);
					activity.adapter.months.add(month);
					weeks = 0;
				} else if (weekDay == Calendar.SUNDAY) {
					weeks++;//如果是星期天的话，周就往下移
				}

				// For example, a 1st on a Wednesday (4) lands in column 3 of row 0, and the next
				// Sunday opens row 1 in column 0.
				RectF rectFs = DayCell.cellBounds(weekDay, (weeks) * DayCell.rowHeight);
				DayCell dayCell = new DayCell(rectFs, (Calendar) calendar.clone(), activity.dayNotes.get(DateTimeUtils.printCalendarByPattern(
						calendar, "yyyy-MM-dd")));

				// 是否为今天
				if (DateTimeUtils.compareCalendarIgnoreTime(calendar, today) == 0) {
					dayCell.addFlag(DayCell.FLAG_TODAY);
				}

				// 以前
				if (DateTimeUtils.compareCalendarIgnoreTime(calendar, activity.param.startDate) == -1) {
					// Dates before the start date are inactive and skip the weekend check;
					// MonthView ignores presses on them.
					dayCell.addFlag(DayCell.FLAG_INACTIVE);
				} else {
					// 标记出周末
					if (weekDay == Calendar.SUNDAY || weekDay == Calendar.SATURDAY) {
						dayCell.addFlag(DayCell.FLAG_WEEKEND);
					}
				}

				// The stored index is the list size before the add, which is this cell's index; a
				// date matching both stored dates counts only as check-in.
				if (DateTimeUtils.compareCalendarIgnoreTime(calendar, activity.param.checkInDate) == 0) {
					dayCell.setKind(1);
					activity.selectedRange[0] = activity.adapter.months.size() - 1;
					activity.selectedRange[1] = dayCellList.size();
				} else if (DateTimeUtils.compareCalendarIgnoreTime(calendar, activity.param.checkOutDate) == 0) {
					dayCell.setKind(3);
					activity.selectedRange[2] = activity.adapter.months.size() - 1;
					activity.selectedRange[3] = dayCellList.size();
				}

				dayCellList.add(dayCell);

				calendar.add(Calendar.DATE, 1);
			}

			// Fills kind 2 between the two marked days.
			activity.markRange();
			// The list position equals the month index, so this shows the check-in month.
			activity.listView.setSelection(activity.selectedRange[0]);
		}
	}
}
