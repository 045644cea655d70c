/*
 * Runs the delayed city search. On message 505 it shows the progress bar and delete button, reads
 * the trimmed search text and asks CityRepository for suggestions, which come back through
 * CitySearchResultCallback.
 */
package com.vallalia.hotel;

import android.os.Message;
import android.view.View;

import com.vallalia.hotel.cache.CityRepository;

final class CitySearchHandlerCallback implements android.os.Handler.Callback {
    final HotelCityActivity activity;
    
    CitySearchHandlerCallback(HotelCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 505: {
            	activity.progressBar.setVisibility(View.VISIBLE);
                activity.deleteButton.setVisibility(View.VISIBLE);
                final String keyword = activity.searchEdit.getText().toString().trim();
                CityRepository.getInstance(activity.getContext()).searchSuggestions(keyword, new CitySearchResultCallback(this));
                break;
            }
        }
        // Returns false for every message, so the Handler's own handleMessage still runs
        // afterwards.
        return false;
    }

}
