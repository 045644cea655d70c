/*
 * Callback that RelocateClickListener runs when the relocate button on the failed-location row is
 * tapped.
 */
package com.vallalia.hotel.adapter;

public interface RelocateListener {
    public void onRelocate();
}
