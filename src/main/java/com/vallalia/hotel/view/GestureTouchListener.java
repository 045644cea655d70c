/*
 * Routes scroll-view touches into the dialog's gesture detector, so taps on scrolled content are
 * handled like taps on the dialog.
 */
package com.vallalia.hotel.view;

import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {
	final RoomDetailDialog dialog;

	GestureTouchListener(RoomDetailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return dialog.gestureDetector.onTouchEvent(event);
	}
}
