/*
 * Makes a "show more" row reveal all of a room's quotes: after the base click handling it marks
 * that group position expanded in the adapter and refreshes the list.
 */
package com.vallalia.hotel.adapter;

import android.view.View;

import com.vallalia.hotel.listener.ActivityClickListener;

final class ExpandRoomClickListener extends ActivityClickListener {
    final int           position;
    final RoomListAdapter adapter;

    ExpandRoomClickListener(final RoomListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        adapter.expandedGroups.put(position, true);
        adapter.notifyDataSetChanged();
    }
}
