/*
 * List view that replaces the parent's height spec with AT_MOST and a very large size, so it
 * measures every row instead of scrolling inside a bounded height.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {

	public NoScrollListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollListView(final Context context, final AttributeSet attrs,
            final int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoScrollListView(final Context context) {
		super(context);
	}

	@Override
	public void onMeasure(final int widthMeasureSpec,
                            final int heightMeasureSpec) {
		// Shifting right by two keeps the size within MeasureSpec's size bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
