/*
 * Quintic ease-out curve (t-1)^5 + 1, which maps 0 to 0, 0.5 to 0.96875 and 1 to 1.
 */
package com.vallalia.hotel.view;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {
	
	@Override
	public final float getInterpolation(final float input) {
		
		float x = input - 1.0f;
		return x * (x * x * x * x) + 1.0f;
	}
}
