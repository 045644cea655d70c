/*
 * Timer task that adds one degree to the background's rotation angle on each run. It rebuilds the
 * matrix as an 18 dp downward shift combined with a rotation about the city bitmap's centre, then
 * posts message 1 so RotateHandler redraws the view.
 */
package com.vallalia.hotel.view;

import android.os.Message;

import java.util.TimerTask;

import qunar.lego.compat.BitmapHelper;

final class RotateTask extends TimerTask {
	
	final RotateCityBackground background;
	
	RotateTask(final RotateCityBackground background) {
		this.background = background;
	}
	
	@Override
	public final void run() {
		
		// Once the angle reaches 360, resetRotation is called before the increment.
		if (background.offset == 360) {
			background.resetRotation();
		}

		background.offset++;
		
		// setTranslate replaces the whole matrix each tick, and preRotate makes the rotation apply
		// to points before the shift, so the matrix never accumulates earlier angles.
		background.matrix.setTranslate(0, BitmapHelper.dip2pxF(background.context, 18.0F));
		background.matrix.preRotate(background.offset, RotateCityBackground.cityBitmap.getWidth() / 2,
				RotateCityBackground.cityBitmap.getHeight() / 2);

		Message message = new Message();
		message.what = 1;
		background.rotateHandler.sendMessage(message);
	}
}
