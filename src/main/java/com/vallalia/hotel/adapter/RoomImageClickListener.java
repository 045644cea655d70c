/*
 * Opens the room image gallery when a room-detail image area is tapped, passing the room's images
 * and the adapter's hotel id plus two zero arguments. The adapter's context must implement
 * ActivityHost, since it is cast before starting.
 */
package com.vallalia.hotel.adapter;

import android.view.View;

import com.vallalia.hotel.ActivityHost;
import com.vallalia.hotel.HotelRoomImageGalleryActivity;
import com.vallalia.hotel.model.response.HotelDetailPriceResult;
import com.vallalia.hotel.model.response.HotelDetailPriceResult$Room;

final class RoomImageClickListener implements View.OnClickListener {
    final HotelDetailPriceResult$Room             room;
    final RoomListAdapter adapter;

    RoomImageClickListener(final RoomListAdapter adapter, final HotelDetailPriceResult$Room room) {
        this.adapter = adapter;
        this.room = room;
    }

    @Override
    public final void onClick(View view) {
        HotelRoomImageGalleryActivity.start(((ActivityHost) adapter.getContext()), room.images, adapter.hotelId, 0, 0);
    }
}
