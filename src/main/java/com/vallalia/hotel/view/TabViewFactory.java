/*
 * Factory that creates a TabView for the given Context.
 */
package com.vallalia.hotel.view;

import android.content.Context;

public interface TabViewFactory {
	
	public TabView createTabView(Context context);
}
