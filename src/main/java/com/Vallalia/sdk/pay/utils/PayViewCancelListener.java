package com.Vallalia.sdk.pay.utils;

import android.content.DialogInterface;

/**
 * Closes the error dialog; the failed request is given up.
 */
final class PayViewCancelListener implements DialogInterface.OnClickListener {

	final BasePayView view;

	PayViewCancelListener(BasePayView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
