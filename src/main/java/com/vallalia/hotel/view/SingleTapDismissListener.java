/*
 * Closes a showing RoomDetailDialog on a single tap through its animated dismiss, and reports the
 * tap as consumed even when the dialog is not showing.
 */
package com.vallalia.hotel.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SingleTapDismissListener extends GestureDetector.SimpleOnGestureListener {
	final RoomDetailDialog dialog;

	SingleTapDismissListener(RoomDetailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		return true;
	}
}
