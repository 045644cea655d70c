/*
 * Enables the cashback confirm button only while every guest row in the activity's guest container
 * has both a customer name and a room number filled. Each text change rechecks all rows and
 * ignores which field changed, so one instance gives the same answer whichever row's field fired
 * it.
 */
package com.vallalia.hotel;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.vallalia.hotel.view.HotelCashBackInfoItem;

final class CashbackInputWatcher implements TextWatcher {
    final HotelApplyCashbackActivity activity;
    
    CashbackInputWatcher(HotelApplyCashbackActivity activity) {
        this.activity = activity;
    }
    
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }
    
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        int childCount = this.activity.guestContainer.getChildCount();
        // Starts true, so an empty guest container leaves the confirm button enabled.
        boolean filled = true;
        int position = 0;
        while (true) {
            if (position >= childCount) {
                break;
            }
            // Each child is cast to HotelCashBackInfoItem, so any other view type in the container
            // throws ClassCastException.
            HotelCashBackInfoItem item = (HotelCashBackInfoItem) this.activity.guestContainer.getChildAt(position);
            if (TextUtils.isEmpty(item.getCustomerName()) || TextUtils.isEmpty(item.getRoomNum())) {
                filled = false;
                break;
            }
            position++;
        }
        this.activity.confirmButton.setEnabled(filled);
    }
    
    public final void afterTextChanged(Editable arg0) {
        
    }
}
