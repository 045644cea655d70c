/*
 * Applies a bed-type pick to a rooms-picker item by recording the index, showing the label from
 * bedTypeKeys and storing the option from inputInfo.bedTypePreferOpts.
 */
package com.vallalia.hotel.view;

import android.content.DialogInterface;
import android.view.View;

final class BedTypeClickListener implements DialogInterface.OnClickListener {
	final HotelRoomsPickerItemView itemView;
	final View itemContentView;

	BedTypeClickListener(HotelRoomsPickerItemView itemView, View itemContentView) {
		this.itemView = itemView;
		this.itemContentView = itemContentView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Both lists are read at the same index, so they must stay aligned.
		itemView.bedTypeIndex = which;
		((SimpleItemView) itemContentView).setContent(itemView.bedTypeKeys.get(which));
		itemView.guestInfo.bed = itemView.inputInfo.bedTypePreferOpts.get(which);
	}
}
