/*
 * Click handler with an empty body that MultiPhotoAdapter puts on each checkbox, so a tap on the
 * checkbox itself does nothing.
 */
package com.vallalia.hotel.adapter;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {
	final MultiPhotoAdapter owner;
	
	NoopClickListener(MultiPhotoAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
	}
}
