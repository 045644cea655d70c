/*
 * Applies a pick from the adults-count dialog to one rooms-picker item by updating its guest info
 * and the row's text.
 */
package com.vallalia.hotel.view;

import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;

final class AdultsNumClickListener implements DialogInterface.OnClickListener {
	final HotelRoomsPickerItemView itemView;
	final ArrayList adultsList;
	final View itemContentView;

	AdultsNumClickListener(HotelRoomsPickerItemView itemView, ArrayList adultsList, View itemContentView) {
		this.itemView = itemView;
		this.adultsList = adultsList;
		this.itemContentView = itemContentView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The check compares strings, so re-picking the current count changes nothing, and every
		// entry must parse as an integer.
		if (!String.valueOf(itemView.guestInfo.adultsNum).equals(adultsList.get(which))) {
			itemView.guestInfo.adultsNum = Integer.parseInt((String) adultsList.get(which));
			((SimpleItemView) itemContentView).setContent((String) adultsList.get(which));
		}
	}
}
