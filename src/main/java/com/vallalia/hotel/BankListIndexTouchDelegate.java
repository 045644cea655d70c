/*
 * Turns touches on the credit side index strip into jumps in the credit list. The strip is
 * highlighted while a finger is down.
 */
package com.vallalia.hotel;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

final class BankListIndexTouchDelegate extends TouchDelegate {

    /**
     * The fragment holds the shared state: the credit index view, the adapter, the list, and the
     * cached offsetX step.
     */
    final TTSBankListFragment fragment;

    BankListIndexTouchDelegate(TTSBankListFragment fragment, Rect bounds, View delegateView) {
        super(bounds, delegateView);
        this.fragment = fragment;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The strip is opaque white on press and gets zero alpha again on release or
                // cancel.
                fragment.creditSideIndex.setBackgroundColor(0xFFFFFFFF);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fragment.creditSideIndex.setBackgroundColor(0x00FFFFFF);
                break;
        }
        // Although it is named offsetX, this field holds a vertical step. It is computed once,
        // when it is still -1.0f, as the strip height divided by the section count. For example,
        // 400 px over 20 sections gives 20 px.
        if (fragment.offsetX == -1.0f) {
            fragment.offsetX = (float) fragment.creditSideIndex.getHeight()
                    / Float.valueOf(fragment.creditAdapter.getSectionList().size()).floatValue();
        }
        float y = event.getY();
        // The touch y is divided by the step and truncated. With a 20 px step, y = 45 gives
        // section 2.
        int index = (int) (y / fragment.offsetX);
        int location = fragment.creditAdapter.getPositionForSection(index);
        fragment.creditListView.setSelection(location);
        // All events are consumed, so none reach the delegate view.
        return true;
    }

}
