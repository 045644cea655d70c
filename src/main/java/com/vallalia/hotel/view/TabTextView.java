/*
 * TextView-based tab made by IndicatorTabViewFactory and styled through the tabIndicatorStyle
 * attribute. Its width is capped at the owning TabIndicator's maxTabWidth, and its icon is shown
 * above the text.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vallalia.hotel.R;

final class TabTextView extends TextView implements TabView {
	/**
	 * tab index in list
	 */
	private int tabIndex;
	
	/**
	 * Indicator that supplies maxTabWidth, which is read on every measure pass.
	 */
	final TabIndicator indicator;
	
	public TabTextView(final TabIndicator indicator, final Context context) {
		super(context, null, R.attr.tabIndicatorStyle);
		this.indicator = indicator;
	}

	@Override
	public final View getView() {
		return this;
	}

	@Override
	public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The view is measured normally first. If the result exceeds a positive maxTabWidth, it is
		// measured again at exactly that width; a value of 0 or less disables the cap. For
		// example, a natural width of 260 with a maximum of 200 ends at 200.
		if (indicator.maxTabWidth > 0 && getMeasuredWidth() > indicator.maxTabWidth) {
			super.onMeasure(MeasureSpec.makeMeasureSpec(indicator.maxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}
	
	@Override
	public final void setIcon(final int resId) {
		// The icon goes in the top slot at its intrinsic size; 0 in the other slots means no
		// drawable there.
		setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
	}
	
	@Override
	public final void setTabIndex(final int tabIndex) {
		this.tabIndex = tabIndex;
	}
}
