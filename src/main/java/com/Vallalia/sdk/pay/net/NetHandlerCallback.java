package com.Vallalia.sdk.pay.net;

import android.os.Handler;
import android.os.Message;

/**
 * Turns a request's messages into NetCallback calls: 1313 start, 1317 reply, 1316 no connection
 * (error code 1002), 1318 bad or no reply (1007), 1315 end. Other messages are not handled.
 */
public class NetHandlerCallback implements Handler.Callback {

	private final NetCallback callback;

	public NetHandlerCallback(NetCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (!(msg.obj instanceof NetworkParam)) {
			return false;
		}
		NetworkParam param = (NetworkParam) msg.obj;
		switch (msg.what) {
		case 1313:
			callback.onNetStart(param);
			return true;
		case 1315:
			callback.onNetEnd(param);
			return true;
		case 1316:
			callback.onNetError(param, 1002);
			return true;
		case 1317:
			callback.onMsgSearchComplete(param);
			return true;
		case 1318:
			callback.onNetError(param, 1007);
			return true;
		default:
			return false;
		}
	}
}
