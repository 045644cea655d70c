/*
 * Runs on the UI thread after the press delay and reports a held press unless the finger has
 * already lifted.
 */
package com.vallalia.hotel.calendar;

final class LongPressRunnable implements Runnable {

	final LongPressTask task;

	LongPressRunnable(LongPressTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (!task.month.touchEnded) {
			task.month.listener.onDayPressed(task.month, task.month.pressedDay);
		}
	}

}
