/*
 * Parcelable creator that rebuilds DatePicker.SavedState objects from a Parcel and allocates typed
 * arrays of them when saved view state is restored.
 */
package com.vallalia.hotel.view;

import android.os.Parcel;
import android.os.Parcelable;

final class DatePickerSavedStateCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(final Parcel in) {
		return new DatePicker.SavedState(in);
	}

	@Override
	public final Object[] newArray(final int size) {
		return new DatePicker.SavedState[size];
	}
}
