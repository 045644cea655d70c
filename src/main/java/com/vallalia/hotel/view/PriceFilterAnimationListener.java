/*
 * Animation listener holding a HotelFilterPriceView whose start, repeat and end callbacks are all
 * empty, so attaching it adds no behaviour to the animation.
 */
package com.vallalia.hotel.view;

import android.view.animation.Animation;

final class PriceFilterAnimationListener implements Animation.AnimationListener {
    
	final HotelFilterPriceView view;
	
	PriceFilterAnimationListener(final HotelFilterPriceView view) {
		this.view = view;
	}
	
	public final void onAnimationEnd(Animation animation) {
	}
	
    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
