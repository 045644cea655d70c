/*
 * Gallery that always passes a horizontal fling velocity of zero to the base class, so a fling
 * adds no horizontal momentum beyond the drag itself.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class QGallery extends android.widget.Gallery {
	public QGallery(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public QGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		return super.onFling(e1, e2, 0.0F,
				velocityY);
	}
}
