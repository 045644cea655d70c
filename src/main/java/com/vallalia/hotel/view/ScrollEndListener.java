/*
 * Callback with one no-argument method, onScrollEnd.
 */
package com.vallalia.hotel.view;

public interface ScrollEndListener {
	public void onScrollEnd();
}
