/*
 * Fills its whole drawing rectangle with one fixed color to act as a plain divider. The Rect and
 * Paint are created on the first draw and reused afterward.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class DividingLineView extends View {

	private Rect bounds;
	private Paint paint;

	public DividingLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DividingLineView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		if (bounds == null) {
			bounds = new Rect();
		}
		// getDrawingRect includes the scroll offset, so the fill follows the visible area.
		getDrawingRect(bounds);
		if (paint == null) {
			paint = new Paint();
		}
		paint.setColor(0x99d1d3d4);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(bounds, paint);
	}

}
