/*
 * Applies a child-age pick for one child of a rooms-picker item by showing the label from
 * childAgeKeys and storing the same-index option from childrenAgeOpts.
 */
package com.vallalia.hotel.view;

import android.content.DialogInterface;
import android.view.View;

final class ChildAgeClickListener implements DialogInterface.OnClickListener {
	final HotelRoomsPickerItemView itemView;
	final View itemContentView;
	final int childIndex;

	ChildAgeClickListener(HotelRoomsPickerItemView itemView, View itemContentView, int childIndex) {
		this.itemView = itemView;
		this.itemContentView = itemContentView;
		this.childIndex = childIndex;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		((SimpleItemView) itemContentView).setContent(itemView.childAgeKeys.get(which));
		// Replaces the entry at childIndex in cAges, so that slot must already exist.
		itemView.guestInfo.cAges.set(childIndex, itemView.inputInfo.childrenAgeOpts.get(which));
	}
}
