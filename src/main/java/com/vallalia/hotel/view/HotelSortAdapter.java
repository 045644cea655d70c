package com.vallalia.hotel.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallalia.hotel.model.response.HotelListResult$Option;

import java.util.ArrayList;

/**
 * The sort options of the hotel list, one HotelSortItem each (option value as label); the checked
 * one is the option the server marked selected until the user picks another.
 */
final class HotelSortAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<HotelListResult$Option> options;
	int checkedIndex;

	HotelSortAdapter(HotelSortView sortView, Context context, ArrayList<HotelListResult$Option> options) {
		this.context = context;
		// A null list acts as an empty one.
		this.options = options == null ? new ArrayList<HotelListResult$Option>() : options;
		reset();
	}

	/**
	 * Goes back to the option the server marked selected.
	 */
	final void reset() {
		// -1 means nothing is checked when no option is marked. When several are marked, the last
		// one wins.
		checkedIndex = -1;
		for (int i = 0; i < options.size(); i++) {
			if (options.get(i).selected) {
				checkedIndex = i;
			}
		}
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public HotelListResult$Option getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only if it is a HotelSortItem.
		HotelSortItem item = convertView instanceof HotelSortItem ? (HotelSortItem) convertView
				: new HotelSortItem(context);
		item.setText(getItem(position).value);
		item.setChecked(position == checkedIndex);
		return item;
	}
}
