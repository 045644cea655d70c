/*
 * Closes the image screen on a double tap or a confirmed single tap by calling the host activity's
 * onBackPressed. Events within a double tap are ignored.
 */
package com.vallalia.hotel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.vallalia.hotel.HotelRoomImageGalleryActivity.RoomImageFragment;

final class RoomImageTapListener implements GestureDetector.OnDoubleTapListener {
	final RoomImageFragment roomImageFragment;

	RoomImageTapListener(RoomImageFragment fragment) {
		roomImageFragment = fragment;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		roomImageFragment.getActivity().onBackPressed();
		// Returning false reports the event as not handled.
		return false;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		roomImageFragment.getActivity().onBackPressed();
		return false;
	}

}
