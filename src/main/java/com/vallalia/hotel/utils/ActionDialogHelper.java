package com.vallalia.hotel.utils;

import com.vallalia.hotel.ActivityHost;
import com.vallalia.hotel.R;
import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.model.response.BStatus;

/**
 * Shows a server status that carries an action (bstatus.action) as a dialog. On the booking pages
 * (type 0) its button takes the status back to the order form, which applies the action there;
 * elsewhere (type 1) the button closes the dialog.
 */
public final class ActionDialogHelper {

	/**
	 * Any other type only closes the dialog.
	 */
	public static final int TYPE_BOOKING = 0;

	private ActionDialogHelper() {
	}

	/**
	 * Returns true when the status had an action and its dialog is shown; the caller then does no
	 * handling of its own.
	 */
	public static boolean showActionDialog(ActivityHost host, BStatus bstatus, int type) {
		if (host == null || bstatus == null || bstatus.action == null) {
			return false;
		}
		// Not cancelable: the button is the only way out, so a booking page always returns to the
		// order form.
		new DialogBuilder(host.getContext()).setTitle(R.string.notice).setMessage(bstatus.des)
				.setPositiveButton(R.string.sure, new ActionDialogClickListener(host, bstatus, type))
				.setCancelable(false).show();
		return true;
	}
}
