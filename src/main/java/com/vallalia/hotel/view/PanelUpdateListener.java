package com.vallalia.hotel.view;

/**
 * Callback fired when a panel's state or content changes.
 */
public interface PanelUpdateListener {
	
	public void onPanelUpdate();
}
