/*
 * Debounces city search input. Each change cancels any pending message 505. Non-empty text
 * schedules a new one 500 ms later, so the search in CitySearchHandlerCallback runs only once
 * typing pauses for half a second. Emptied text clears the suggestions, hides the progress and
 * delete controls and shows page 1.
 */
package com.vallalia.hotel;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CitySearchTextWatcher implements TextWatcher {
    final HotelCityActivity activity;
    
    CitySearchTextWatcher(HotelCityActivity activity) {
        this.activity = activity;
    }
    
    @Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.mHandler.removeMessages(505);
        if (s.length() == 0) {
            this.activity.suggestAdapter.clear();
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.deleteButton.setVisibility(View.GONE);
            this.activity.switchPage(1);
        } else {
        	this.activity.mHandler.sendEmptyMessageDelayed(505, 500L);
        }
    }
    
    @Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }
    
    @Override
	public final void afterTextChanged(Editable s) {
        
    }
}
