package com.Vallalia.sdk.pay.utils;

import android.content.DialogInterface;

import com.Vallalia.sdk.pay.net.NetworkParam;

/**
 * The user cancelled the progress dialog: its count is cleared, so the next blocking request
 * opens a new one, and the activity hears of the cancel.
 */
final class ActivityProgressCancelListener implements DialogInterface.OnCancelListener {

	final BaseActivity activity;
	final NetworkParam param;

	ActivityProgressCancelListener(BaseActivity activity, NetworkParam param) {
		this.activity = activity;
		this.param = param;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.forceCloseProgressDialog();
		activity.onNetCancel();
	}
}
