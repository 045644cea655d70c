/*
 * Click handler that sends any tap to onBackPressed of the activity that owns the clicked view.
 * The view's context must be a BaseActivity, or the cast throws ClassCastException.
 */
package com.vallalia.hotel.view;

import android.view.View;

import com.vallalia.hotel.BaseActivity;

final class BackClickListener implements View.OnClickListener {
	
	final TitleBarNew titleBar;
	
	BackClickListener(final TitleBarNew titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public final void onClick(final View view) {
		((BaseActivity) view.getContext()).onBackPressed();
	}
}
