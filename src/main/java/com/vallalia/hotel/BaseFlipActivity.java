/*
 * Base activity that sends every touch event through a FlipTouchHelper and saves and restores the
 * helper with the activity state. Back pops the fragment back stack first, and finishes with a
 * slide-out-right transition only when that stack had nothing to pop.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.view.MotionEvent;

import com.vallalia.hotel.utils.FlipTouchHelper;

public abstract class BaseFlipActivity extends BaseActivity {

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
			finish();
			overridePendingTransition(0, R.anim.slide_out_right);
		}
	}
}
