/*
 * Behaves exactly like the activity callback it extends; it only adds matching constructors and is
 * final, so it cannot be extended further.
 */
package com.vallalia.hotel.task;

import android.os.Handler;

import com.vallalia.hotel.task.net.NetworkListener;

public final class HandlerCallbacks$FragmentCallback extends HandlerCallbacks$ActivityCallback {

	public HandlerCallbacks$FragmentCallback(NetworkListener listener) {
		super(listener);
	}

	public HandlerCallbacks$FragmentCallback(NetworkListener listener, Handler.Callback callback) {
		super(listener, callback);
	}

}
