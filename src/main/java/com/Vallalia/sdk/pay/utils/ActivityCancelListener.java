package com.Vallalia.sdk.pay.utils;

import android.content.DialogInterface;

/**
 * Closes the error dialog; the failed request is given up.
 */
final class ActivityCancelListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	ActivityCancelListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
