/*
 * Runnable that, when run, expands the first group (position 0) of the rooms screen's expandable
 * list.
 */
package com.vallalia.hotel;

final class ExpandFirstGroupRunnable implements Runnable {
    final HotelRoomsActivity activity;

    ExpandFirstGroupRunnable(HotelRoomsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.expandList.expandGroup(0);
    }
}
