/*
 * Dismisses the dialog and cancels the pending JsResult on a cancel and also on a button click,
 * which goes through onCancel. Either way the page's alert or confirm call ends as cancelled.
 */
package com.Vallalia.sdk.pay.utils;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertCancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

	final WebChromeClientImpl owner;
	private final JsResult result;

	JsAlertCancelListener(WebChromeClientImpl owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		result.cancel();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		onCancel(dialog);
	}
}
