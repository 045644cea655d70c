/*
 * Hides the activity's delete-tips view and records View.GONE under the key show_del_tips in
 * AppCache.
 */
package com.vallalia.hotel;

import android.view.View;

import com.vallalia.hotel.utils.AppCache;

final class OrderListDelTipsRunnable implements Runnable {
    final HotelOrderListActivity orderListActivity;

    OrderListDelTipsRunnable(HotelOrderListActivity act) {
        orderListActivity = act;
    }

    public final void run() {
        orderListActivity.delTipsView.setVisibility(View.GONE);
        AppCache.putInt("show_del_tips", View.GONE);
    }
}
