/*
 * Interface with a single boolean query, isReady.
 */
package com.vallalia.hotel.view;

public interface ReadyCheck {
	
	public boolean isReady();
}
