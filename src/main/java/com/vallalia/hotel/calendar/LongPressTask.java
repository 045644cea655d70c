/*
 * Fires on the Timer's thread and posts a LongPressRunnable so the press is handled on the UI
 * thread.
 */
package com.vallalia.hotel.calendar;

import java.util.TimerTask;

final class LongPressTask extends TimerTask {

	LongPressTask(CalendarListMonth month) {
		this.month = month;
	}

	final CalendarListMonth month;

	@Override
	public final void run() {
		month.post(new LongPressRunnable(this));
	}

}
