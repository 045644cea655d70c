/*
 * Before a draw, sets the sliding panel's collapsed height to the measured height of the bottom
 * layer's top part, then moves focus to the focus layout.
 */
package com.vallalia.hotel;

import android.view.ViewTreeObserver;

final class OrderFillPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final HotelOrderFillActivity activity;
    
    OrderFillPreDrawListener(HotelOrderFillActivity act) {
        activity = act;
    }

	@Override
	public final boolean onPreDraw() {
        // The tag marks the setup as done, so later pre-draw passes skip it. Returning true lets
        // every draw proceed.
        if (activity.slidingLayout.getTag(R.id.slidinguppanellayouthelper_tag) == null) {
            activity.slidingLayout.setTag(R.id.slidinguppanellayouthelper_tag, true);
            activity.slidingLayout.setPanelHeight(activity.bottomLayerTop.getMeasuredHeight());
            activity.focusLayout.requestFocus();
        }
        return true;
	}

}
