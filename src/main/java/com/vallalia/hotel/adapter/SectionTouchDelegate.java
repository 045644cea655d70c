/*
 * Turns touches on the city index bar into list jumps, and highlights the bar while a finger is
 * down.
 */
package com.vallalia.hotel.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

final class SectionTouchDelegate extends TouchDelegate {
    final CitySuggestionAdapter adapter;
    final float rowHeight;

    SectionTouchDelegate(CitySuggestionAdapter adapter, Rect bounds, View delegateView, float rowHeight) {
        super(bounds, delegateView);
        this.adapter = adapter;
        this.rowHeight = rowHeight;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                adapter.sectionBar.setBackgroundColor(Color.WHITE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                adapter.sectionBar.setBackgroundColor(0x00FFFFFF);
                break;
        }
        // Runs for every event, moves included, so dragging along the bar scrolls the list. With
        // rowHeight 25, a touch at y 60 gives index 2 and jumps to getPositionAfterSection(2), the
        // first row of section 3, which bar row 2 names. Indexes past the last section are clamped
        // there.
        int index = (int) (motionEvent.getY() / rowHeight);
        if (index == 0) {
            // Row 0 jumps to the very top rather than to section 1, so section 0 is shown as well.
            adapter.listView.setSelection(0);
        }else {
            int pos = adapter.getPositionAfterSection(index);
            adapter.listView.setSelection(pos);
        }
        // Returns true for every event, so the bar reports each touch as handled.
        return true;
    }


}
