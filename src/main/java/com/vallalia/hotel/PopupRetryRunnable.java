/*
 * Shows a popup centered on the activity's decor view. If the show throws BadTokenException, the
 * runnable posts itself again after 100 ms and keeps retrying until a show succeeds.
 */
package com.vallalia.hotel;

import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.vallalia.hotel.log.ElapsedClock;

final class PopupRetryRunnable implements Runnable {
	final BaseActivity activity;
	final PopupWindow popupWindow;

	PopupRetryRunnable(BaseActivity activity, PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void run() {
		try {
			// Gravity.CENTER with offsets 0, 0 places the popup in the middle of the window.
			popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		} catch (WindowManager.BadTokenException e) {
			ElapsedClock.noop3();
			// window not attached yet, try again shortly
			activity.mHandler.postDelayed(this, 100);
		}
	}
}
