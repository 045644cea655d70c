package com.Vallalia.sdk.pay.net;

/**
 * What a payment screen hears of its requests, through NetHandlerCallback.
 */
public interface NetCallback {

	void onNetStart(NetworkParam param);

	void onNetEnd(NetworkParam param);

	void onNetError(NetworkParam param, int errCode);

	void onMsgSearchComplete(NetworkParam param);

}
