package com.vallalia.hotel.view;

import android.view.animation.Animation;

/**
 * Nothing is left to do when the backdrop has faded out.
 */
final class SortFadeOutListener implements Animation.AnimationListener {
	final HotelSortView sortView;

	SortFadeOutListener(HotelSortView sortView) {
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
