package com.vallalia.hotel.view;

import android.view.View;

/**
 * Selects the tapped tab of a TabIndicator.
 */
final class TabClickListener implements View.OnClickListener {

	final TabIndicator indicator;
	/**
	 * Fixed when the listener is made; setAdapter makes new listeners each time it rebuilds the
	 * tabs.
	 */
	final int index;

	TabClickListener(TabIndicator indicator, int index) {
		this.indicator = indicator;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		indicator.setCurrentItem(index);
	}
}
