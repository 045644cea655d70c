package com.vallalia.hotel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.vallalia.hotel.AttrStyleables;
import com.vallalia.hotel.R;

import qunar.lego.compat.BitmapHelper;

/**
 * A TextView whose text size is scaled to fit the available width.
 */
public class AutoScaleTextView extends TextView {
	/**
	 * Paint used to measure the text
	 */
	protected final Paint paint = new Paint();
	/**
	 * Minimum text size for TextView
	 */
	protected float minTextSize;

	/**
	 * Maximum text size for TextView
	 */
	protected float maxTextSize;

	public AutoScaleTextView(Context context) {
		this(context, null);
	}

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.autoScaleTextViewStyle);
	}

	public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 默认的最小字体为10 最大字体为16
		TypedArray a = context.obtainStyledAttributes(attrs,
				AttrStyleables.AutoScaleTextView, defStyle, 0);
		// The defaults 10 and 16 are pixel values, because getDimension returns pixels.
		minTextSize = a.getDimension(0, 10);
		maxTextSize = a.getDimension(1, 16);
		a.recycle();
	}

	public void setMinTextSize(float textSize) {
		minTextSize = textSize;
	}

	public void setMaxTextSize(float textSize) {
		maxTextSize = textSize;
	}

	private void fitTextToWidth(String text, int viewWidth) {
		if (viewWidth <= 0) {
			return;
		}

		if (text == null || text.length() == 0) {
			return;
		}

		final int targetWidth = viewWidth - this.getPaddingLeft()
				- this.getPaddingRight();
		paint.set(this.getPaint());

		// Binary search on text size until the bounds are within 1px, each call over the whole
		// range from minTextSize to maxTextSize. For example, 10 and 16 probe 13 first.
		float lowSize = minTextSize, highSize = maxTextSize;
		while (highSize - lowSize > 1f) {
			final float size = ((highSize + lowSize) / 2f);
			paint.setTextSize(size);
			// A size whose measured width equals the target counts as too big, so the chosen size
			// always leaves a margin.
			if (paint.measureText(text) >= targetWidth) {
				highSize = size; // too big
			} else {
				lowSize = size; // too small
			}
		}
		// Use min size so text can fit
		this.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				BitmapHelper.px2dip(getContext(), lowSize));
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		fitTextToWidth(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only a width change triggers refitting, because height plays no part in the fit.
		if (w != oldw) {
			fitTextToWidth(getText().toString(), w);
		}
	}

	/**
	 * Always reports selected, so behaviour that depends on the selected state, such as marquee,
	 * stays active.
	 */
	@Override
	public boolean isSelected() {
		return true;
	}

}
