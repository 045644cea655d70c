package com.vallalia.hotel.view;

import android.graphics.drawable.ColorDrawable;

/**
 * The divider colour of IcsLinearLayout on old platforms, drawn in the bounds that it is given.
 */
final class ColorDrawableWrapper extends ColorDrawable {

	ColorDrawableWrapper(final ColorDrawable drawable) {
		// Only the colour is taken. Bounds come from whoever draws it.
		super(drawable.getColor());
	}
}
