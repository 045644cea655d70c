/*
 * Callback that receives a chosen price range with its label, or a dismissal.
 */
package com.vallalia.hotel.view;

public interface PriceSelectListener {
	
	void onSelected(int min, int max, String label);
	
	void onDismiss();
}
