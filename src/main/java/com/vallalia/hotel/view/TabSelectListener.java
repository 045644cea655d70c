/*
 * Callback that receives the index of the selected tab.
 */
package com.vallalia.hotel.view;

public interface TabSelectListener {
	
	public void onTabSelected(final int tab);
}
