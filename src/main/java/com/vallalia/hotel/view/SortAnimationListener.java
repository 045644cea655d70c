package com.vallalia.hotel.view;

import android.view.animation.Animation;

/**
 * Nothing is left to do when a sort view animation (slide in, fade in, fade out) ends.
 */
final class SortAnimationListener implements Animation.AnimationListener {
	final HotelSortView sortView;

	SortAnimationListener(HotelSortView sortView) {
		this.sortView = sortView;
	}

	/**
	 * All three callbacks are empty, so attaching this listener leaves the animation's start,
	 * repeat and end unchanged.
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
