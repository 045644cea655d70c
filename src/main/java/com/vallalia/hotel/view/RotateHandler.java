/*
 * Handler that invalidates a RotateCityBackground on message code 1. RotateTask runs on a Timer
 * thread and posts here, so the invalidate runs on this handler's thread instead.
 */
package com.vallalia.hotel.view;

import android.os.Handler;
import android.os.Message;

final class RotateHandler extends Handler {
	
	final RotateCityBackground background;
	
	RotateHandler(final RotateCityBackground background) {
		this.background = background;
	}
	
	@Override
	public final void handleMessage(final Message message) {

		super.handleMessage(message);
		switch (message.what) {
		case 1:
			background.invalidate();
			break;
		default:
			break;
		}
	}
}
