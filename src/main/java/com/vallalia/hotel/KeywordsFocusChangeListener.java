/*
 * When the watched view loses focus, it posts message 2 to the activity's handler, which hides the
 * soft keyboard. Gaining focus does nothing.
 */
package com.vallalia.hotel;

import android.view.View;

final class KeywordsFocusChangeListener implements android.view.View.OnFocusChangeListener {
    final HotelKeywordsSuggestionActivity activity;

    KeywordsFocusChangeListener(HotelKeywordsSuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.handler.sendEmptyMessage(2);
        }
    }
}
