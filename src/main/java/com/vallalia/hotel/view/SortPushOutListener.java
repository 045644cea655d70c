package com.vallalia.hotel.view;

import android.view.animation.Animation;

/**
 * When the sort list has slid out, the list and the sort view take the target visibility and the
 * backdrop fades out.
 */
final class SortPushOutListener implements Animation.AnimationListener {
	final HotelSortView sortView;
	final int visibility;
	final Animation fadeAnimation;

	SortPushOutListener(HotelSortView sortView, int visibility, Animation fadeAnimation) {
		this.sortView = sortView;
		this.visibility = visibility;
		this.fadeAnimation = fadeAnimation;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The list keeps its visibility until the slide-out ends, so it stays on screen while it
		// moves.
		sortView.sortList.setVisibility(visibility);
		sortView.setVisibility(visibility, false);
		// The backdrop fades only after the list has finished sliding out.
		sortView.startAnimation(fadeAnimation);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
