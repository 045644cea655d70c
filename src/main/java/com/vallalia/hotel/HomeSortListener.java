/*
 * Applies a chosen sort to the home list by storing the sort code in listParam and rerunning the
 * search; clearing the sort only unselects the sort button.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.view.SortSelectListener;

final class HomeSortListener implements SortSelectListener {
    final HomeActivity activity;
    
    HomeSortListener(HomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
	public final void onSortSelected(int sort) {
        this.activity.btnSort.setSelected(false);
        this.activity.listParam.sort = sort;
        this.activity.refreshSearch();
    }
    
    @Override
	public final void onSortCleared() {
        this.activity.btnSort.setSelected(false);
    }
}
