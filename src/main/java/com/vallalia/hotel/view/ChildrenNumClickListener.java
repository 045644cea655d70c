/*
 * Applies a pick from the children-count dialog to a rooms-picker item, and also calls
 * updateChildAges after a real change.
 */
package com.vallalia.hotel.view;

import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;

final class ChildrenNumClickListener implements DialogInterface.OnClickListener {
	final HotelRoomsPickerItemView itemView;
	final ArrayList childrenList;
	final View itemContentView;

	ChildrenNumClickListener(HotelRoomsPickerItemView itemView, ArrayList childrenList, View itemContentView) {
		this.itemView = itemView;
		this.childrenList = childrenList;
		this.itemContentView = itemContentView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The check compares strings, so re-picking the current count skips both the update and
		// updateChildAges, and every entry must parse as an integer.
		if (!String.valueOf(itemView.guestInfo.childrenNum).equals(childrenList.get(which))) {
			itemView.guestInfo.childrenNum = Integer.parseInt((String) childrenList.get(which));
			((SimpleItemView) itemContentView).setContent((String) childrenList.get(which));
			itemView.updateChildAges();
		}
	}
}
