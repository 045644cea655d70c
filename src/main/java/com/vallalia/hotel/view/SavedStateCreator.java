package com.vallalia.hotel.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Recreates QSlidingUpPanelLayout.SavedState from a parcel when state is restored.
 */
final class SavedStateCreator implements Parcelable.Creator<QSlidingUpPanelLayout.SavedState> {

	@Override
	public final QSlidingUpPanelLayout.SavedState createFromParcel(final Parcel in) {
		// The SavedState constructor reads the parcel in the order its fields were written.
		return new QSlidingUpPanelLayout.SavedState(in);
	}

	@Override
	public final QSlidingUpPanelLayout.SavedState[] newArray(final int size) {
		// An array of nulls of the requested size.
		return new QSlidingUpPanelLayout.SavedState[size];
	}
}
