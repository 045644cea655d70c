package com.Vallalia.sdk.pay.utils;

import android.content.DialogInterface;

import com.Vallalia.sdk.pay.net.NetworkParam;

/**
 * The user cancelled the progress dialog: the view forgets it and its count, so the next blocking
 * request opens a new one.
 */
final class PayViewProgressCancelListener implements DialogInterface.OnCancelListener {

	final BasePayView view;
	final NetworkParam param;

	PayViewProgressCancelListener(BasePayView view, NetworkParam param) {
		this.view = view;
		this.param = param;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		view.progressDialog = null;
		view.progressDialogCount = 0;
	}
}
