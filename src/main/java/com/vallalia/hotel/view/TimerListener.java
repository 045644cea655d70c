/*
 * Callback with one no-argument method, onTick.
 */
package com.vallalia.hotel.view;

public interface TimerListener {
	
	public void onTick();
}
