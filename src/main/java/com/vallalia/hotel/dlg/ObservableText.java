/*
 * Holds a mutable CharSequence and notifies Observable observers with the new value each time
 * setValue replaces it; the CharSequence methods delegate to that value.
 */
package com.vallalia.hotel.dlg;

import java.util.Observable;

final class ObservableText extends Observable implements CharSequence {

    /**
     * Null until setValue is first called; length, charAt, subSequence and toString throw
     * NullPointerException while it is null.
     */
    private CharSequence value;

    private ObservableText() {
    }

    ObservableText(byte ignored) {
        this();
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        return value.subSequence(start, end);
    }

    @Override
    public final int length() {
        return value.length();
    }

    @Override
    public final char charAt(int index) {
        return value.charAt(index);
    }

    final void setValue(CharSequence s) {
        value = s;
        // notifyObservers only informs observers after setChanged, so without it the update would
        // be silent.
        setChanged();
        notifyObservers(s);
    }

    @Override
    public final int hashCode() {
        // A null value hashes to 31, matching equals, which treats two null values as equal.
        return 31 + (value == null ? 0 : value.hashCode());
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            z = false;
        } else if (getClass() != obj.getClass()) {
            z = false;
        } else {
            ObservableText observableText = (ObservableText) obj;
            if (value == null) {
                if (observableText.value != null) {
                    z = false;
                }
            } else if (!value.equals(observableText.value)) {
                z = false;
            }
        }
        return z;
    }

    @Override
    public final String toString() {
        return value.toString();
    }

}
