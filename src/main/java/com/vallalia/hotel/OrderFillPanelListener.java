/*
 * Ties the sliding bottom panel to the activity's top scroll view. Anchoring the panel turns the
 * scroll view's scrolling off, expanding the panel turns it back on, and any slide scrolls the
 * view to the top.
 */
package com.vallalia.hotel;

import android.view.View;

import com.vallalia.hotel.view.QSlidingUpPanelLayout.SlideState;
import com.vallalia.hotel.view.SimplePanelCallback;

final class OrderFillPanelListener extends SimplePanelCallback {
    final HotelOrderFillActivity activity;

    OrderFillPanelListener(HotelOrderFillActivity act) {
        activity = act;
    }
    
	@Override
	public final void onPanelAnchored(View panel) {
		super.onPanelAnchored(panel);
        activity.topScroll.setScroll(false);
	}

	@Override
	public final void onPanelExpanded(View panel) {
		super.onPanelExpanded(panel);
        activity.topScroll.setScroll(true);
	}
	
	@Override
    public final void onPanelSlide(SlideState state, float slideOffset) {
	    super.onPanelSlide(state, slideOffset);
	    // This runs on every slide step, so the view is held at 0,0 for the whole drag.
	    activity.topScroll.smoothScrollTo(0, 0);
    }
}
