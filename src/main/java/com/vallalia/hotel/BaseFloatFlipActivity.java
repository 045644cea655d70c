/*
 * Float activity variant that routes every touch through a FlipTouchHelper, in place of
 * BaseFloatActivity's gesture handling, and saves and restores the helper with the activity state.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.view.MotionEvent;

import com.vallalia.hotel.utils.FlipTouchHelper;

public abstract class BaseFloatFlipActivity extends BaseFloatActivity {

	public FlipTouchHelper flipHelper = new FlipTouchHelper(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		flipHelper.restoreState(myBundle);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		flipHelper.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return flipHelper.dispatchTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		if (!this.getSupportFragmentManager().popBackStackImmediate()) {
			// finish() here has already set push_right_in, and this later call replaces it with
			// slide_out_right.
			finish();
			overridePendingTransition(0, R.anim.slide_out_right);
		}
	}
}
