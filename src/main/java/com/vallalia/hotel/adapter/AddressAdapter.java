/*
 * Shows each delivery address as a text row with an arrow, with the address name in a single text
 * view. Each item must be a DeliveryAddressResult.AddressContent object.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.model.response.DeliveryAddressResult;

import java.util.List;

public final class AddressAdapter extends BaseListAdapter {
	public AddressAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	protected final View createView(Context context, ViewGroup parent) {
		View row = inflateView(R.layout.item_text_arrow, parent);
		// The text view is cached on the row so that bindView can fetch it with getCachedView and
		// does not search the view tree again.
		findCachedView(row, R.id.text1);
		return row;
	}

	@Override
	protected final void bindView(View row, Context context, Object item,
			int position) {
		DeliveryAddressResult.AddressContent address = (DeliveryAddressResult.AddressContent) item;
		((TextView) getCachedView(row, R.id.text1)).setText(address.name);
	}
}
