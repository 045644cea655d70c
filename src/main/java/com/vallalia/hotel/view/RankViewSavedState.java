/*
 * Carries RankView's rating, step size, star count, gap and touch flag through saved instance
 * state, after the superclass's own state. The Parcel constructor must read the fields in exactly
 * the order writeToParcel writes them. CREATOR is the factory the platform uses to rebuild the
 * object.
 */
package com.vallalia.hotel.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class RankViewSavedState extends View.BaseSavedState {
    float rating;
    float stepSize;
    int max;
    float padding;
    int invalidTouch;

    RankViewSavedState(Parcelable superState) {
        super(superState);
    }

    RankViewSavedState(Parcel in) {
        super(in);
        rating = in.readFloat();
        stepSize = in.readFloat();
        max = in.readInt();
        padding = in.readFloat();
        invalidTouch = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeFloat(this.rating);
        out.writeFloat(this.stepSize);
        out.writeInt(max);
        out.writeFloat(padding);
        out.writeInt(invalidTouch);
    }

    public static final Parcelable.Creator<RankViewSavedState> CREATOR = new SavedStateCreator2();
}
