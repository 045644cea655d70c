package com.vallalia.hotel.view;

import android.view.animation.Animation;

/**
 * Nothing is left to do when the sort list has slid in.
 */
final class SortPushInListener implements Animation.AnimationListener {
	final HotelSortView sortView;

	SortPushInListener(HotelSortView sortView) {
		this.sortView = sortView;
	}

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
