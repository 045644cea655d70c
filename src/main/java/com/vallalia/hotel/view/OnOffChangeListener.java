package com.vallalia.hotel.view;

/**
 * Receives the new state of an OnOffButton when it is switched.
 */
public interface OnOffChangeListener {

	/**
	 * checked is the state after the switch, not before it.
	 */
	public void onCheckedChanged(OnOffButton button, boolean checked);
}
