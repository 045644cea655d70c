/*
 * Sets the dialog's scroll view to the height of fakeScrollView when that content is shorter than
 * 370 px, while taller content keeps the existing height.
 */
package com.vallalia.hotel.view;

import android.widget.LinearLayout;

import qunar.lego.compat.BitmapHelper;

final class ScrollHeightRunnable implements Runnable {
	final RoomDetailDialog dialog;

	ScrollHeightRunnable(RoomDetailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		if (dialog.fakeScrollView != null && dialog.scrollView != null) {
			if (dialog.fakeScrollView.getHeight() >= BitmapHelper.px(370.0F)) {
				// content is at least 370px tall, keep the scroll view's height
				return;
			}
			// The cast requires scrollView's parent to be a LinearLayout.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog.scrollView.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.height = dialog.fakeScrollView.getHeight();
				dialog.scrollView.setLayoutParams(layoutParams);
			}
		}
	}
}
