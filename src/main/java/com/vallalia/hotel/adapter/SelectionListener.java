/*
 * Callback MultiPhotoAdapter uses to report the new number of pending photos after a tap changes
 * it.
 */
package com.vallalia.hotel.adapter;

public interface SelectionListener {

    void onCountChanged(int count);

}
