/*
 * Tap listener for image pages: a confirmed single tap or a double tap calls onBackPressed on the
 * adapter's context when that is an Activity. Every callback returns false, so no event is marked
 * as consumed.
 */
package com.vallalia.hotel;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class HotelImageTapListener implements GestureDetector.OnDoubleTapListener {
    final HotelImagePagerAdapter adapter;
    
    HotelImageTapListener(HotelImagePagerAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (this.adapter.context instanceof Activity) {
            ((Activity) this.adapter.context).onBackPressed();
        }
        return false;
    }
    
    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
    
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        if (this.adapter.context instanceof Activity) {
            ((Activity) this.adapter.context).onBackPressed();
        }
        return false;
    }
}
