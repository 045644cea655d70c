/*
 * Hides the fragment's delete-tips view and records View.GONE under the key show_del_tips in
 * AppCache.
 */
package com.vallalia.hotel;

import android.view.View;

import com.vallalia.hotel.utils.AppCache;

final class NetOrderDelTipsRunnable implements Runnable {
    final HotelOrderNetFragment orderNetFragment;

    NetOrderDelTipsRunnable(HotelOrderNetFragment fragment) {
        orderNetFragment = fragment;
    }

    public final void run() {
        orderNetFragment.tipsView.setVisibility(View.GONE);
        AppCache.putInt("show_del_tips", View.GONE);
    }
}
