/*
 * Handler that steps a Panel's animation once per message. Code 1000 runs one doAnimation step,
 * code 2000 calls showTouchArea before that step, and any other code is ignored.
 */
package com.vallalia.hotel.view;

import android.os.Handler;
import android.os.Message;

final class PanelHandler extends Handler {
	
	final Panel panel;
	
	PanelHandler(final Panel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void handleMessage(final Message message) {
		switch (message.what) {
		case 1000:
			panel.doAnimation();
			break;
		case 2000:
			panel.showTouchArea();					
			panel.doAnimation();
			break;
		default:
			break;
		}
	}
}
