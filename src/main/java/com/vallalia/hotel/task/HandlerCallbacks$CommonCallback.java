/*
 * Base Handler.Callback that hands each message to an optional wrapped callback and returns false
 * when none is set or removeListener has cleared it.
 */
package com.vallalia.hotel.task;

import android.os.Handler;
import android.os.Message;

public abstract class HandlerCallbacks$CommonCallback implements Handler.Callback {

	private Handler.Callback mCallback;

	public HandlerCallbacks$CommonCallback() {
		this(null);
	}

	public HandlerCallbacks$CommonCallback(Handler.Callback callback) {
		mCallback = callback;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return mCallback != null ? mCallback.handleMessage(msg) : false;
	}

	public void removeListener() {
		mCallback = null;
	}

}
