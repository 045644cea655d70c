/*
 * Scrolls scrollView to y = line2Container height times 1.5, truncated to int; height 100 gives
 * 150, height 33 gives 49.
 */
package com.vallalia.hotel;

final class HotelCommentEditScrollRunnable implements Runnable {
    final HotelCommentEditScrollClickListener listener;

    HotelCommentEditScrollRunnable(HotelCommentEditScrollClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.scrollView.scrollTo(0, (int) (((double) listener.activity.line2Container.getHeight()) * 1.5d));
    }
	
}
