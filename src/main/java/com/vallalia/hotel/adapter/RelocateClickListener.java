/*
 * Forwards a tap on a city row's relocate button to the RelocateListener the adapter holds when
 * the tap happens.
 */
package com.vallalia.hotel.adapter;

import android.view.View;

final class RelocateClickListener implements View.OnClickListener {
    final CitySuggestionAdapter adapter;

    RelocateClickListener(CitySuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // Null check lets taps do nothing until setListener has been called.
        if (adapter.listener != null) {
            adapter.listener.onRelocate();
        }
    }
}
