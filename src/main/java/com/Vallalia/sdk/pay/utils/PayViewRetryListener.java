package com.Vallalia.sdk.pay.utils;

import android.content.DialogInterface;

import com.Vallalia.sdk.pay.net.NetworkParam;
import com.Vallalia.sdk.pay.net.Request;

/**
 * Sends the failed request again; the reply goes to the view's handler as the first one did.
 */
final class PayViewRetryListener implements DialogInterface.OnClickListener {

	final BasePayView view;
	private final NetworkParam param;

	PayViewRetryListener(BasePayView view, NetworkParam param) {
		this.view = view;
		this.param = param;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Request.send(param, view.handler);
	}
}
