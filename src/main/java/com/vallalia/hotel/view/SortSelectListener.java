package com.vallalia.hotel.view;

/**
 * Told by HotelSortView which sort was picked, or that the sort list was closed without a pick.
 */
public interface SortSelectListener {
	/**
	 * sort is the picked option's key, read as an integer.
	 */
	void onSortSelected(int sort);

	void onSortCleared();
}
