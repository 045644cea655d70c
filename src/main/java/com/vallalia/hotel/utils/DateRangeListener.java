/*
 * Clamps picks on pre-API-11 DatePickers: each change before minDate or after maxDate is reset to
 * that bound, passing this listener again so later changes are still checked.
 */
package com.vallalia.hotel.utils;

import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 解决api < 11时, DatePicker的日期范围限定问题
 */
final class DateRangeListener implements DatePicker.OnDateChangedListener {
	final Calendar minDate;
	final Calendar maxDate;

	DateRangeListener(Calendar minDate, Calendar maxDate) {
		this.minDate = minDate;
		this.maxDate = maxDate;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
		// temp keeps the current time of day, so it is compared with the bounds at that time
		// rather than at midnight.
		Calendar temp = Calendar.getInstance();
		temp.set(year, monthOfYear, dayOfMonth);
		if (minDate != null && minDate.after(temp)) {
			view.init(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH),
					minDate.get(Calendar.DAY_OF_MONTH), this);
		}

		if (maxDate != null && temp.after(maxDate)) {
			view.init(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH),
					maxDate.get(Calendar.DAY_OF_MONTH), this);
		}
	}
}
