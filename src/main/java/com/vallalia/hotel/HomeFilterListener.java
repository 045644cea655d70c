/*
 * Reacts to the price filter picker. Both a selection and a dismissal unselect the filter button.
 * Only a selection passes its min, max and label to HomeActivity.applyPriceFilter.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.view.PriceSelectListener;

final class HomeFilterListener implements PriceSelectListener {
    final HomeActivity activity;
    
    HomeFilterListener(HomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
	public final void onSelected(int minPrice, int maxPrice, String label) {
        activity.btnFilter.setSelected(false);
        HomeActivity.applyPriceFilter(this.activity, minPrice, maxPrice, label);
    }
    
    @Override
	public final void onDismiss() {
        activity.btnFilter.setSelected(false);
    }
}
