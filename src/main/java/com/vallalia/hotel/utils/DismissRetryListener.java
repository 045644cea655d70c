/*
 * Retry button for the code -2 dialog in HotelFavorManager: it closes the dialog and resends the
 * add request with forceCollect 1 instead of 0.
 */
package com.vallalia.hotel.utils;

import android.content.DialogInterface;

final class DismissRetryListener implements DialogInterface.OnClickListener {
	final HotelFavorManager owner;
	DismissRetryListener(HotelFavorManager owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.addFavor(1);
	}
}
