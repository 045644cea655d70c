/*
 * Draws a grey dashed line from the view's top-left corner: across the measured width when the
 * orientation is horizontal, otherwise down the measured height. The orientation comes from the
 * first DashedLine attribute. An absent or negative value keeps the default 0, which equals
 * LinearLayout.HORIZONTAL.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vallalia.hotel.AttrStyleables;

import qunar.lego.compat.BitmapHelper;

public class DashedLine extends View {

	Paint paint = null;
	Path path = null;
	PathEffect pathEffect = null;
	private int orientation;

	public DashedLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				AttrStyleables.DashedLine, 0, 0);
		int tmp = a.getInt(0, -1);
		if (tmp >= 0) {
			orientation = tmp;
		}
		paint = new Paint();
		path = new Path();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#bcbcbc"));
		paint.setAntiAlias(true); // 消除锯齿
		paint.setStrokeWidth(BitmapHelper.dip2px(getContext(), 2));
		// Dash, gap and phase are all converted from dip, giving 2dip dashes with 2dip gaps,
		// offset by 1dip.
		pathEffect = new DashPathEffect(new float[] {
				BitmapHelper.dip2px(getContext(), 2),
				BitmapHelper.dip2px(getContext(), 2),
				BitmapHelper.dip2px(getContext(), 2),
				BitmapHelper.dip2px(getContext(), 2) },
				BitmapHelper.dip2px(getContext(), 1)); // 设置虚线的间隔和点的长度
		a.recycle();
	}

	public DashedLine(Context context) {
		this(context, null);
	}

	public void setColor(final int color) {
		// Changes only the paint color and redraws, because the dash effect is attached again in
		// every onDraw.
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		path.moveTo(0, 0);
		if (orientation == LinearLayout.HORIZONTAL) {
			path.lineTo(getMeasuredWidth(), 0);
		} else {
			path.lineTo(0, getMeasuredHeight());
		}
		paint.setPathEffect(pathEffect);
		canvas.drawPath(path, paint);
	}
}
