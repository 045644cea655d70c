package com.vallalia.hotel.utils;

import android.content.DialogInterface;
import android.os.Bundle;

import com.vallalia.hotel.ActivityHost;
import com.vallalia.hotel.HotelOrderFillActivity;
import com.vallalia.hotel.model.response.BStatus;

/**
 * The action dialog's button: on a booking page it brings the order form back to the front with
 * the status under "bstatus"; the form reads the action from it.
 */
final class ActionDialogClickListener implements DialogInterface.OnClickListener {

	final ActivityHost host;
	final BStatus bstatus;
	final int type;

	ActionDialogClickListener(ActivityHost host, BStatus bstatus, int type) {
		this.host = host;
		this.bstatus = bstatus;
		this.type = type;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismissed for every type; only booking pages go further.
		dialog.dismiss();
		if (type == ActionDialogHelper.TYPE_BOOKING) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("bstatus", bstatus);
			// The order form looks the status up under "bstatus", so the key must match there.
			host.qBackToActivity(HotelOrderFillActivity.class, bundle);
		}
	}
}
