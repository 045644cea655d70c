package com.vallalia.hotel.view;

import android.graphics.drawable.AnimationDrawable;

/**
 * Starts the loading image's frames once the view is in its window.
 */
final class StartAnimationRunnable implements Runnable {

	final AnimationDrawable animation;

	StartAnimationRunnable(final LoadingView view, final AnimationDrawable animation) {
		this.animation = animation;
	}

	@Override
	public final void run() {
		// Posted rather than called directly, so the frames start once the view is attached.
		animation.start();
	}
}
