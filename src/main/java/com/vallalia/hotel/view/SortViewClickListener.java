/*
 * Hides the sort view when clicked and, if a listener is set, tells it that the sort was cleared.
 */
package com.vallalia.hotel.view;

import android.view.View;

final class SortViewClickListener implements View.OnClickListener {
	final HotelSortView sortView;

	SortViewClickListener(HotelSortView sortView) {
		this.sortView = sortView;
	}

	@Override
	public final void onClick(View v) {
		sortView.setVisibility(View.GONE);
		if (sortView.listener != null) {
			sortView.listener.onSortCleared();
		}
	}
}
