/*
 * Click handler that passes a view click straight to the activity's submitApply and adds no checks
 * of its own.
 */
package com.vallalia.hotel;

import android.view.View;

final class CashbackSubmitListener implements View.OnClickListener {
    final HotelApplyCashbackActivity activity;
    
    CashbackSubmitListener(HotelApplyCashbackActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(View v) {
        this.activity.submitApply();
    }
}
