/*
 * Runnable that replaces the title bar's centre view. It removes the container's child at index 1
 * and ignores any exception, such as when no such child exists. It then adds centerView, if
 * present, centred between the side margins.
 */
package com.vallalia.hotel.view;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class TitleBarUpdater implements Runnable {
	
	final TitleBarNew titleBar;
	
	TitleBarUpdater(final TitleBarNew titleBar) {
		this.titleBar = titleBar;
	}
	
	public final void run() {
		
		try {
			titleBar.titleContainer.removeViewAt(1);
		} catch (Exception e) {}
		
		if (titleBar.centerView != null) {
			int margin = titleBar.getSideMargin();
			int width = titleBar.titleContainer.getWidth();
			// The width leaves the side margin at both edges. For example, a container width of
			// 720 and a margin of 120 give 720 − 240 = 480.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width - margin * 2, ViewGroup.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			titleBar.titleContainer.addView(titleBar.centerView, params);
		}
	}
}
