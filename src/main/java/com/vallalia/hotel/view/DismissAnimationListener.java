package com.vallalia.hotel.view;

import android.view.animation.Animation;

/**
 * Closes the room detail dialog once its fade-out has ended.
 */
final class DismissAnimationListener implements Animation.AnimationListener {

	final RoomDetailDialog dialog;

	DismissAnimationListener(RoomDetailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The fade-out has already run, so the dialog closes without a second animation.
		RoomDetailDialog.dismissWithoutAnimation(dialog);
	}
}
