/*
 * OK-button handler for a JavaScript confirm: it dismisses the dialog and confirms the JsResult,
 * so the page's confirm() returns true.
 */
package com.Vallalia.sdk.pay.utils;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener implements DialogInterface.OnClickListener {

	final WebChromeClientImpl owner;
	private final JsResult result;

	JsConfirmOkListener(WebChromeClientImpl owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		result.confirm();
	}
}
