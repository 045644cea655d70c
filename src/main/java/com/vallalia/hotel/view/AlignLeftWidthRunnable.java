/*
 * Gives the left columns of the vouch-area rows one width. The first pass finds the widest ll_left
 * view, and the second gives each narrower one that width as its minimum.
 */
package com.vallalia.hotel.view;

import android.view.View;

import com.vallalia.hotel.R;

final class AlignLeftWidthRunnable implements Runnable {
	final RoomDetailDialog dialog;

	AlignLeftWidthRunnable(RoomDetailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		// With fewer than two rows there is nothing to align.
		if (dialog.vouchContentArea == null || dialog.vouchContentArea.getChildCount() < 2) {
			return;
		}
		int maxWidth = 0;
		final int childCount = dialog.vouchContentArea.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = dialog.vouchContentArea.getChildAt(i);
			if (child != null) {
				View target = child.findViewById(R.id.ll_left);
				if (target != null && maxWidth <= target.getWidth()) {
					maxWidth = target.getWidth();
				}
			}
		}
		// Example: widths 80, 120 and 100 give 120, so the first and third rows get minimum width
		// 120 and are laid out again.
		if (maxWidth != 0) {
			for (int i = 0; i < childCount; i++) {
				View child = dialog.vouchContentArea.getChildAt(i);
				if (child != null) {
					View target = child.findViewById(R.id.ll_left);
					if (target != null && target.getWidth() != maxWidth) {
						target.setMinimumWidth(maxWidth);
						target.requestLayout();
					}
				}
			}
		}
	}
}
