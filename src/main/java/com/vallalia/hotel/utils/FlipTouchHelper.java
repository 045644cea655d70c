package com.vallalia.hotel.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;

/**
 * Passes an activity's touches on as the activity itself would, and turns a long, mostly
 * horizontal rightward fling into Back. Whether the screen may be flipped away ("canFlip", true
 * unless the starter says otherwise) is kept across recreation.
 */
public final class FlipTouchHelper {

	static final String KEY_CAN_FLIP = "canFlip";

	final Activity activity;
	private boolean canFlip = true;
	/** Made on the first touch: the activity has no context yet when the helper is built. */
	private GestureDetectorCompat detector;

	public FlipTouchHelper(Activity activity) {
		this.activity = activity;
	}

	public void restoreState(Bundle bundle) {
		if (bundle != null) {
			// Stays true when the bundle lacks the key.
			canFlip = bundle.getBoolean(KEY_CAN_FLIP, true);
		}
	}

	public void saveState(Bundle outState) {
		// outState must not be null.
		outState.putBoolean(KEY_CAN_FLIP, canFlip);
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		if (canFlip) {
			if (detector == null) {
				detector = new GestureDetectorCompat(activity, new FlipGestureListener(this));
			}
			// The release that ends a flip isn't passed on, so no view takes it as a tap.
			if (detector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP) {
				return true;
			}
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Activity.dispatchTouchEvent calls onUserInteraction on every down; this keeps that
			// behaviour.
			activity.onUserInteraction();
		}
		// Same order as Activity.dispatchTouchEvent: the window's views first, then the activity's
		// own onTouchEvent.
		return activity.getWindow().superDispatchTouchEvent(event) || activity.onTouchEvent(event);
	}

	/** Called by the gesture listener on a flip. */
	void onFlip() {
		// Goes through onBackPressed, so any override of it applies, as with the Back key.
		activity.onBackPressed();
	}
}
