package com.vallalia.hotel.view;

import android.view.View;
import android.widget.AdapterView;

import com.vallalia.hotel.model.response.HotelListResult$Option;

/**
 * A picked sort option is checked, the sort list closes and the listener gets the option's key
 * as the sort number.
 */
final class SortItemClickListener implements AdapterView.OnItemClickListener {
	final HotelSortView sortView;

	SortItemClickListener(HotelSortView sortView) {
		this.sortView = sortView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HotelSortAdapter adapter = (HotelSortAdapter) parent.getAdapter();
		HotelListResult$Option option = adapter.getItem(position);
		// The check mark lives in the adapter; notifyDataSetChanged redraws the rows so the
		// earlier check clears.
		adapter.checkedIndex = position;
		adapter.notifyDataSetChanged();
		sortView.setVisibility(View.GONE);
		if (sortView.listener != null) {
			// The key must be a decimal integer, or parseInt throws NumberFormatException out of
			// the click.
			sortView.listener.onSortSelected(Integer.parseInt(option.key));
		}
	}
}
