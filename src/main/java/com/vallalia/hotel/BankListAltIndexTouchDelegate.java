/*
 * Turns touches on the debit side index strip into jumps in the debit list. The strip is
 * highlighted while a finger is down.
 */
package com.vallalia.hotel;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

final class BankListAltIndexTouchDelegate extends TouchDelegate {

    /**
     * The fragment holds the shared state: the index view, the adapter, the list, and the cached
     * offsetY step.
     */
    final TTSBankListFragment fragment;

    BankListAltIndexTouchDelegate(TTSBankListFragment fragment, Rect bounds, View delegateView) {
        super(bounds, delegateView);
        this.fragment = fragment;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 0xFFFFFFFF is opaque white and shows the strip as pressed. 0x00FFFFFF is the
                // same colour with zero alpha, which clears the highlight on release or cancel.
                fragment.debitSideIndex.setBackgroundColor(0xFFFFFFFF);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fragment.debitSideIndex.setBackgroundColor(0x00FFFFFF);
                break;
        }

        // -1.0f marks the step as not yet computed. It is worked out once, on the first touch, as
        // the strip height divided by the section count. With a height of 520 px and 26 sections,
        // each section gets 20 px.
        if (fragment.offsetY == -1.0f) {
            fragment.offsetY = (float) fragment.debitSideIndex.getHeight()
                    / Float.valueOf(fragment.debitAdapter.getSectionList().size()).floatValue();
        }

        float y = event.getY();
        // The cast truncates the result. With a 20 px step, y = 65 gives index 3, and the adapter
        // maps section 3 to a list position.
        int index = (int) (y / fragment.offsetY);

        int location = fragment.debitAdapter.getPositionForSection(index);
        fragment.debitListView.setSelection(location);
        // Returning true consumes every event, so the delegate view never sees them.
        return true;
    }

}
