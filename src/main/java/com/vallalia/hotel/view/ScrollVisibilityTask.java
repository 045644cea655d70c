/*
 * Runnable that hides or shows the layout's goneView based on scroll distance. A goneView of null
 * is skipped. If scrollY exceeds previousY by more than 150, the view is hidden; otherwise it is
 * shown. For example, 400 − 200 = 200 hides it.
 */
package com.vallalia.hotel.view;

import android.view.View;

final class ScrollVisibilityTask implements Runnable {
	
	final QRelativeLayout layout;
	
	final int scrollY;
	final int previousY;
	
	ScrollVisibilityTask(final QRelativeLayout layout, final int scrollY, final int previousY) {
		this.layout = layout;
		this.scrollY = scrollY;
		this.previousY = previousY;
	}
	
	@Override
	public final void run() {
		 if (layout.goneView != null) {
			 if (scrollY - previousY > 150) {
				 layout.goneView.setVisibility(View.GONE);
			 } else {
				 layout.goneView.setVisibility(View.VISIBLE);
			 }
		 }

	}
}
