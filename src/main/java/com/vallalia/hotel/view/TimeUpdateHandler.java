/*
 * Handler that, on each message, formats the control's time, displays it, and then either ends or
 * schedules the next tick.
 */
package com.vallalia.hotel.view;

import android.os.Handler;
import android.os.Message;

import java.util.Date;

final class TimeUpdateHandler extends Handler {
	
	final TimeControl control;
	
	TimeUpdateHandler(final TimeControl control) {
		this.control = control;
	}
	
	@Override
	public final void handleMessage(final Message message) {	
		String current = control.dateFormat.format(new Date(control.time));
		control.showTime(current);
	
		// Ticking stops only when a listener is set and the formatted text equals endTime; without
		// a listener, ticks keep being scheduled.
		if (control.listener != null && control.endTime.equals(current)) {
			control.onTimeEnd();
		} else {
			control.scheduleNextTick();
			super.handleMessage(message);
		}
	}
}
