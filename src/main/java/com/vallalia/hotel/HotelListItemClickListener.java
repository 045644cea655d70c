/*
 * Routes list clicks: a HotelListItem opens hotel details by its seqNo, and any other row passes
 * the click to the row view itself.
 */
package com.vallalia.hotel;

import android.view.View;
import android.widget.AdapterView;

import com.vallalia.hotel.model.response.HotelListItem;

final class HotelListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final HomeActivity activity;
    
    HotelListItemClickListener(HomeActivity activity) {
        this.activity = activity;
    }
    
    public final void onItemClick(AdapterView<?> adapterView, View dataView, int pos, long arg3) {
        if (adapterView.getItemAtPosition(pos) instanceof HotelListItem) {
            HomeActivity.openHotelDetailFromList(activity, ((HotelListItem) adapterView.getAdapter().getItem(pos)).seqNo);
        } else {
            // performClick runs any click listener set on the row view.
            dataView.performClick();
        }
    }
}
