/*
 * Builds a DatePicker for choosing a month and year: it hides the calendar view and the day field,
 * applies the range, and starts at the given date or now. On API 11 and later the range goes
 * through setMinDate and setMaxDate; older versions get a DateRangeListener that snaps
 * out-of-range picks back.
 */
package com.vallalia.hotel.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.DatePicker;

import java.lang.reflect.Field;
import java.util.Calendar;

import qunar.lego.utils.DateTimeUtils;

/**
 * DatePicker的工厂类
 */
public final class DatePickerFactory {

	public static DatePicker createDatePicker(Context context, Calendar minDate,
											  Calendar maxDate, Calendar current) {

		DatePicker datePicker = new DatePicker(context);

		// 不显示日历样式控件
		if (Build.VERSION.SDK_INT >= 11) {
			datePicker.setCalendarViewShown(false);
		}

		// 通过反射隐藏日选择控件
		try {
			// If neither private field name exists on this platform, the day field stays visible,
			// and reflection errors are swallowed.
			Field[] fields = datePicker.getClass().getDeclaredFields();
			for (Field field : fields) {
				if ("mDaySpinner".equals(field.getName())
						|| "mDayPicker".equals(field.getName())) {
					field.setAccessible(true);
					View v = (View) field.get(datePicker);
					v.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			// ignore
		}

		if (current == null) {
			current = DateTimeUtils.getCurrentDateTime();
		}

		// This line and the midnight reset below change the caller's Calendar objects themselves.
		current.add(Calendar.MILLISECOND, 500);

		// Example: 14:30:12 becomes 00:00:00 on the same day, so that whole day passes the minimum
		// check; milliseconds are not cleared.
		if (minDate != null) {
			// 最小日期只精确到天
			minDate.set(Calendar.HOUR_OF_DAY, 0);
			minDate.set(Calendar.MINUTE, 0);
			minDate.set(Calendar.SECOND, 0);
		}
		// 新的系统直接init
		if (Build.VERSION.SDK_INT >= 11) {
			if (minDate != null)
				datePicker.setMinDate(minDate.getTimeInMillis());
			if (maxDate != null)
				datePicker.setMaxDate(maxDate.getTimeInMillis());
			datePicker.init(current.get(Calendar.YEAR),
					current.get(Calendar.MONTH),
					current.get(Calendar.DAY_OF_MONTH), null);
		} else {
			// 老的系统在init中监听, 并重新init, 保持逻辑一致.
			datePicker.init(current.get(Calendar.YEAR),
					current.get(Calendar.MONTH),
					current.get(Calendar.DAY_OF_MONTH),
					new DateRangeListener(minDate, maxDate));
		}

		return datePicker;
	}
}
