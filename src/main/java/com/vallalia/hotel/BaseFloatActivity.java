/*
 * Base activity whose root view is offset by a left margin and slides sideways. Touches feed a
 * gesture detector, lifting the finger animates the margin back to edgeWidth, and launching
 * another float activity plays a slide animation and sets startNewFloat. startNewFloat and canMove
 * are read from myBundle, saved with the state, and decide how touches are handled. onResume then
 * jumps the margin to 0 and animates back to edgeWidth.
 */
package com.vallalia.hotel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import qunar.lego.compat.BitmapHelper;

public abstract class BaseFloatActivity extends BaseActivity implements GestureDetector.OnGestureListener {

	/**
	 * Static, so one value is shared by every instance; each onCreate recomputes it from
	 * BitmapHelper.dip2px for 20.
	 */
	static int edgeWidth = 0;
	private int gestureState = GESTURE_STATE_IDLE;
	private boolean startNewFloat = false, canMove = true, intercepting;
	private GestureDetectorCompat gestureDetector;
	protected ViewGroup.MarginLayoutParams layoutParams;
	protected CountDownTimer animator;
	protected int startMargin;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initFloatLayout();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initFloatLayout();
	}

	private void initFloatLayout() {
		setTitleBarBackgroundColor(0);
		// mRoot's layout params must be MarginLayoutParams, or this cast throws.
		layoutParams = (ViewGroup.MarginLayoutParams) mRoot.getLayoutParams();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		edgeWidth = BitmapHelper.dip2px(this, 20.0F);
		gestureDetector = new GestureDetectorCompat(this, this);
		if (myBundle != null) {
			startNewFloat = myBundle.getBoolean("startNewFloat", false);
			canMove = myBundle.getBoolean("canMove", true);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// A float that has just launched another sits flush at margin 0; otherwise it rests at
		// edgeWidth.
		if (startNewFloat) {
			setLeftMargin(0);
		} else {
			setLeftMargin(edgeWidth);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("startNewFloat", startNewFloat);
		outState.putBoolean("canMove", canMove);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish() so that push_right_in becomes the exit transition.
		overridePendingTransition(0, R.anim.push_right_in);
	}

	@SuppressLint("Recycle")
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = true;
		// While intercepting, move events go straight to the views and skip the gesture detector.
		if (ev.getAction() == MotionEvent.ACTION_MOVE && intercepting) {
			result = super.dispatchTouchEvent(ev);
		} else {
			if (!canMove) {
				return super.dispatchTouchEvent(ev);
			}
			// While another float is being launched, every touch is reported as unhandled.
			if (startNewFloat) {
				return false;
			} else {
				switch (ev.getAction()) {
					case MotionEvent.ACTION_UP:
						// READY: slide back to the edge and send the views a copy of the lift as
						// ACTION_CANCEL instead.
						if (gestureState == GESTURE_STATE_READY) {
							animateToMargin(edgeWidth);
							MotionEvent event = MotionEvent.obtain(ev);
							event.setAction(MotionEvent.ACTION_CANCEL);
							return super.dispatchTouchEvent(event);
						} else if (gestureState == GESTURE_STATE_IDLE) {
							animateToMargin(edgeWidth);
						} else if (gestureState == GESTURE_STATE_START) {
							finish();
							return result;
						}
						break;
					default:
						break;
				}
				// Events the gesture detector does not consume go on to the view hierarchy.
				if (!gestureDetector.onTouchEvent(ev)) {
					result = super.dispatchTouchEvent(ev);
				}
			}
		}
		return result;
	}

	final void setLeftMargin(int leftMargin) {
		if (layoutParams == null || mRoot == null) {
			return;
		}
		// A running slide is cancelled so it cannot overwrite the margin set here.
		if (animator != null) {
			animator.cancel();
		}
		layoutParams.leftMargin = leftMargin;
		// The two margins always sum to edgeWidth, so the root only shifts sideways. With
		// edgeWidth 60, leftMargin 0 gives rightMargin 60, and leftMargin 60 gives rightMargin 0.
		layoutParams.rightMargin = -leftMargin + edgeWidth;
		mRoot.requestLayout();
	}

	private void animateToMargin(int marginTarget) {
		if (layoutParams == null || mRoot == null) {
			return;
		}
		if (animator != null) {
			animator.cancel();
		}
		// The animator gets the distance from the current margin; going from 0 to a target of 60
		// gives marginDiff 60.
		startMargin = layoutParams.leftMargin;
		int marginDiff = marginTarget - startMargin;
		animator = new BaseFloatSlideAnimator(this, marginDiff, marginTarget);
		animator.start();
	}

	private static final int GESTURE_STATE_IDLE = 0, GESTURE_STATE_READY = 2, GESTURE_STATE_START = 1;

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		try {
			// Any failure here, such as an intent with no component or an unknown class, is
			// swallowed and the activity is still started.
			Class<?> cls = Class.forName(intent.getComponent().getClassName());
			if (BaseFloatActivity.class.isAssignableFrom(cls)) {
				Animation anim = SlideAnimations.createSlideAnimation(QunarApp.screenWidth, edgeWidth);
				anim.setAnimationListener(new StartAnimationListener(this));
				mRoot.startAnimation(anim);
				// Flags the launch so that touches are dropped and onResume replays the slide back
				// to the edge.
				startNewFloat = true;
			}
		} catch (Exception e) {
		}
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
		try {
			// Same check as startActivityForResult, for launches made from a fragment.
			Class<?> cls = Class.forName(intent.getComponent().getClassName());
			if (BaseFloatActivity.class.isAssignableFrom(cls)) {
				Animation anim = SlideAnimations.createSlideAnimation(QunarApp.screenWidth, edgeWidth);
				anim.setAnimationListener(new StartAnimationListener(this));
				mRoot.startAnimation(anim);
				startNewFloat = true;
			}
		} catch (Exception e) {
		}
		super.startActivityFromFragment(fragment, intent, requestCode);
	}

	@Override
	protected void onResume() {
		// The replay is skipped when coming back from restored state, and the flag is cleared so
		// it happens once per launch.
		if (startNewFloat && !fromRestore) {
			startNewFloat = false;
			setLeftMargin(0);
			mRoot.clearAnimation();
			animateToMargin(edgeWidth);
		}
		super.onResume();
	}
}
