/*
 * Y-axis rotation animation with depth. Each frame takes an angle between the start and end
 * degrees, moves a Camera along z and rotates it, then copies the camera matrix into the
 * transformation around the given pivot. The Camera is created in initialize, so frames work only
 * after initialize has run.
 */
package com.vallalia.hotel.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 反转动画
 * 
 */
public final class Flip3DAnimation extends Animation {

	private final float startDegrees;

	private final float endDegrees;

	private final float pivotX;

	private final float pivotY;

	private final float depth;

	private final boolean reverse;

	private Camera camera;

	public Flip3DAnimation(float fromDegrees, float degrees, float centerX,
			float centerY, boolean isReverse) {
		startDegrees = fromDegrees;
		endDegrees = degrees;
		pivotX = centerX;
		pivotY = centerY;
		// Fixed z distance reached at one end of the move.
		depth = 310.0f;
		reverse = isReverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		// For example, from 0 to 90 degrees at time 0.25 gives 22.5 degrees.
		float degrees = startDegrees + (endDegrees - startDegrees)
				* interpolatedTime;
		final float centerX = pivotX;
		final float centerY = pivotY;
		final Camera camera = this.camera;
		final Matrix matrix = t.getMatrix();

		camera.save();

		// The forward case starts pushed back by depth and comes forward to 0; the reverse case
		// starts at 0 and moves back to 310. At time 0.5 both are at 155.
		if (reverse)
			camera.translate(0.0f, 0.0f, depth * interpolatedTime);
		else
			camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
		camera.rotateY(degrees);

		camera.getMatrix(matrix);
		camera.restore();

		// The pre- and post-translate move the rotation origin from the view's top-left corner to
		// (pivotX, pivotY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

}
