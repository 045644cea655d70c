/*
 * Dismisses the popup when a touch is lifted (ACTION_UP) while the popup is showing.
 */
package com.vallalia.hotel;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

final class PopupTouchDismissListener implements View.OnTouchListener {
	final BaseActivity activity;
	final PopupWindow popupWindow;

	PopupTouchDismissListener(BaseActivity act, PopupWindow popupWindow) {
		activity = act;
		this.popupWindow = popupWindow;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The null and isShowing checks make repeated touches harmless.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
		// Returning false leaves the event unconsumed, so the touched view still handles it,
		// including the ACTION_UP.
		return false;
	}
}
