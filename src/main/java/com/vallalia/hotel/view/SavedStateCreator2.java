package com.vallalia.hotel.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Recreates RankViewSavedState from a parcel when state is restored.
 */
final class SavedStateCreator2 implements Parcelable.Creator<RankViewSavedState> {

	@Override
	public final RankViewSavedState createFromParcel(final Parcel in) {
		return new RankViewSavedState(in);
	}

	@Override
	public final RankViewSavedState[] newArray(final int size) {
		return new RankViewSavedState[size];
	}
}
