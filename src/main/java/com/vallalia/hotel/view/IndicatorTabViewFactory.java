/*
 * Tab view factory that builds a new TabTextView bound to the given TabIndicator on each call.
 * Every tab can therefore read that indicator's settings, such as its maximum tab width.
 */
package com.vallalia.hotel.view;

import android.content.Context;

final class IndicatorTabViewFactory implements TabViewFactory {
	
	final TabIndicator indicator;
	
	IndicatorTabViewFactory(final TabIndicator indicator) {
		this.indicator = indicator;
	}
	
	@Override
	public final TabView createTabView(final Context context) {
		final TabTextView result = new TabTextView(indicator, context);
		return result;
	}
}
