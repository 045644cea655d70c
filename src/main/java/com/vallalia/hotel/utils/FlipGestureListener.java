package com.vallalia.hotel.utils;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Tells the flip helper of a fling to the right that is fast (three times the platform's least
 * fling speed), long (a third of the screen width) and within 30 degrees of the horizontal.
 */
final class FlipGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final FlipTouchHelper helper;
	private final float minDistance;
	private final float minVelocity;

	FlipGestureListener(FlipTouchHelper helper) {
		this.helper = helper;
		DisplayMetrics dm = helper.activity.getResources().getDisplayMetrics();
		// E.g. a 1080-pixel-wide screen needs more than 360 px of travel.
		minDistance = dm.widthPixels / 3f;
		minVelocity = 3 * ViewConfiguration.get(helper.activity).getScaledMinimumFlingVelocity();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Either event may be missing, for instance when the down wasn't seen.
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = Math.abs(e2.getY() - e1.getY());
		// A positive dx rules out leftward flings. tan 30° ≈ 0.577, so a 400 px fling may drift
		// under about 231 px vertically.
		if (dx > minDistance && velocityX >= minVelocity && dy < dx * Math.tan(Math.toRadians(30))) {
			helper.onFlip();
			return true;
		}
		return false;
	}
}
