/*
 * Runnable that RoomGroupExpandListener posts with a 100 ms delay after a group expands; it
 * scrolls the list so that group's row sits flush with the top edge.
 */
package com.vallalia.hotel;

final class GroupScrollRunnable implements Runnable {
    final int groupPosition;
    final RoomGroupExpandListener listener;

    GroupScrollRunnable(RoomGroupExpandListener listener, int groupPosition) {
        this.listener = listener;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void run() {
        this.listener.activity.expandList.setSelectionFromTop(this.groupPosition, 0);
    }
}
