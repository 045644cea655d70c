/*
 * A frame layout that watches every touch passing through it for a fast, long, nearly horizontal
 * fling to the right and then simulates a Back key press through BaseActivity. The distance
 * threshold is a third of the screen width and the speed threshold three times the system's
 * minimum fling velocity. A detected back fling consumes the final up event; all other events
 * reach the children as usual, and setCanFlip(false) stops any event from being consumed.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.vallalia.hotel.BaseActivity;

public class FlipFrameLayout extends FrameLayout implements GestureDetector.OnGestureListener {
	/**
	 * Static, so the values are shared by all instances and overwritten by each constructor.
	 */
	private static float minFlipDistance = 150f;
	private static float minFlingVelocity = 100f;
	private boolean canFlip = true;

	private final GestureDetectorCompat gestureDetector;

	public FlipFrameLayout(Context context) {
		this(context, null);
	}

	public FlipFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlipFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final ViewConfiguration configuration = ViewConfiguration
				.get(context);
		
		// Integer division: a 1080px wide screen gives 360px; 150 stays only when the width is
		// reported as 0.
		minFlipDistance = context.getResources().getDisplayMetrics().widthPixels == 0
				? minFlipDistance : 
					1 * context.getResources().getDisplayMetrics().widthPixels / 3;
		
		minFlingVelocity = 3 *
				configuration.getScaledMinimumFlingVelocity();
		gestureDetector = new GestureDetectorCompat(context, this);
	}

	public void setCanFlip(boolean canFlip) {
		this.canFlip = canFlip;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On up, GestureDetectorCompat returns what onFling returned, so only an up that completed
		// a back fling is swallowed before the children see it.
		if (gestureDetector.onTouchEvent(ev) && canFlip
				&& (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		if(e1 == null || e2 == null) {
			return false;
		}
		
		float distanceX = e2.getX() - e1.getX();
		float dx = Math.abs(e2.getX() - e1.getX());
		float dy = Math.abs(e2.getY() - e1.getY());

		// Angle of the movement from horizontal in degrees: dx 300 and dy 100 give asin(100 /
		// 316.2), about 18, which passes the under-30 check.
		int angle = Math
				.round((float) (Math.asin(dy / Math.sqrt(dx * dx + dy * dy))
						/ Math.PI * 180));
		if (Math.abs(velocityX) >= minFlingVelocity
				&& Math.abs(distanceX) > minFlipDistance && angle < 30 && distanceX > 0) {
			BaseActivity.simulateKey(KeyEvent.KEYCODE_BACK);
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
			float arg2, float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

}
