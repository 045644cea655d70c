/*
 * Callback pair, onScrollStart and onScrollEnd, both taking no arguments.
 */
package com.vallalia.hotel.view;

public interface ScrollStateListener {
	
	public void onScrollStart();
	
	public void onScrollEnd();
}
