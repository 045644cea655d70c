/*
 * Parcelable creator that rebuilds TabIndicator.SavedState objects from a Parcel and allocates
 * typed arrays of them when saved view state is restored.
 */
package com.vallalia.hotel.view;

import android.os.Parcel;
import android.os.Parcelable;

final class TabIndicatorSavedStateCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(final Parcel in) {
		return new TabIndicator.SavedState(in);
	}

	@Override
	public final Object[] newArray(final int size) {
		return new TabIndicator.SavedState[size];
	}
}
