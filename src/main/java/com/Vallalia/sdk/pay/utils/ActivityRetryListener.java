package com.Vallalia.sdk.pay.utils;

import android.content.DialogInterface;

import com.Vallalia.sdk.pay.net.NetworkParam;
import com.Vallalia.sdk.pay.net.Request;

/**
 * Sends the failed request again; the reply goes to the activity's handler as the first one did.
 */
final class ActivityRetryListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;
	private final NetworkParam param;

	ActivityRetryListener(BaseActivity activity, NetworkParam param) {
		this.activity = activity;
		this.param = param;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Request.send(param, activity.mHandler);
	}
}
