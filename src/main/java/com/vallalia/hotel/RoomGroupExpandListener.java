/*
 * Keeps the rooms list focused on one group. When a group expands, every other index from 0 to
 * rooms.size()-1 is collapsed, and a GroupScrollRunnable is posted to bring the expanded group to
 * the top.
 */
package com.vallalia.hotel;

import android.widget.ExpandableListView;

import com.Vallalia.sdk.pay.utils.QArrays;

final class RoomGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final HotelRoomsActivity activity;

    RoomGroupExpandListener(HotelRoomsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        // Collapsing is skipped when there is no price result, no data, or an empty rooms list,
        // but the scroll is still scheduled below.
        if (!(this.activity.priceResult == null || this.activity.priceResult.data == null || QArrays.isEmpty(this.activity.priceResult.data.rooms))) {
            int groupCount = this.activity.priceResult.data.rooms.size();
            // Example: with 3 rooms and group 1 expanded, groups 0 and 2 are collapsed and group 1
            // is left open.
            for (int i = 0; i < groupCount; i++) {
                if (i != groupPosition) {
                    this.activity.expandList.collapseGroup(i);
                }
            }
        }
        // The scroll runs on mHandler 100 ms later instead of inline, after the collapse calls
        // above.
        this.activity.mHandler.postDelayed(new GroupScrollRunnable(this, groupPosition), 100);
    }
}
