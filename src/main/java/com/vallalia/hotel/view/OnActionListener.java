/*
 * Callback interface with a single method that takes no arguments and returns nothing.
 */
package com.vallalia.hotel.view;

public interface OnActionListener {
    
	public void onAction();
}
