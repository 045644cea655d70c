/*
 * Base activity for screens built on a TabHost that hands every touch event to a FlipTouchHelper.
 * The helper is created and restored from myBundle in onCreate, the TabHost is set up each time a
 * content view is set, and onPostCreate restores the selected tab by its tag.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.utils.FlipTouchHelper;

public abstract class BaseFilterTabActivity extends BaseActivity {

	public FlipTouchHelper flipHelper;
	@InjectView(viewId = android.R.id.tabhost)
	protected TabHost tabHost;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flipHelper = new FlipTouchHelper(this);
		flipHelper.restoreState(myBundle);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// setup() runs right after super.setContentView, so the injected tabHost must already be
		// non-null at that point.
		tabHost.setup();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		tabHost.setup();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// A missing or empty "tab" entry falls back to the empty tag.
		String tag = (myBundle != null && !TextUtils.isEmpty(myBundle
				.getString("tab"))) ? myBundle.getString("tab") : "";
		tabHost.setCurrentTabByTag(tag);
		View tabs = findViewById(android.R.id.tabs);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The current tag goes into myBundle, the bundle onPostCreate reads it back from.
		myBundle.putString("tab", tabHost.getCurrentTabTag());
		flipHelper.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return flipHelper.dispatchTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		// Only when the fragment back stack has nothing to pop does back finish the activity,
		// sliding out to the right.
		if (!this.getSupportFragmentManager().popBackStackImmediate()) {
			finish();
			overridePendingTransition(0, R.anim.slide_out_right);
		}
	}
}
