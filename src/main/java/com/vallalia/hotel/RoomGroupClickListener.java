/*
 * Blocks expanding or collapsing a room group when the price result marks that room orderAll;
 * other groups behave as usual.
 */
package com.vallalia.hotel;

import android.view.View;
import android.widget.ExpandableListView;

import com.Vallalia.sdk.pay.utils.QArrays;

final class RoomGroupClickListener implements ExpandableListView.OnGroupClickListener {
final HotelRoomsActivity activity;

RoomGroupClickListener(HotelRoomsActivity act) {
    activity = act;
}

/**
 * Returning true consumes the click, so the list leaves the group as it is. Returning false keeps
 * the default toggle. groupPosition must be a valid index into rooms.
 */
public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    // consume the click for rooms that are booked as a whole
    if (activity.priceResult != null
            && activity.priceResult.data != null
            && !QArrays.isEmpty(activity.priceResult.data.rooms)
            && activity.priceResult.data.rooms.get(groupPosition).orderAll) {
        return true;
    }

    return false;
}
}
