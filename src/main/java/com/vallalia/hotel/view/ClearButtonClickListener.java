package com.vallalia.hotel.view;

import android.view.View;

/**
 * The delete button empties the input; the emptied text then hides the button again.
 */
final class ClearButtonClickListener implements View.OnClickListener {

    final InputView inputView;

    ClearButtonClickListener(final InputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public final void onClick(final View v) {
        // Only the text is cleared here; the button's visibility follows the text change.
        inputView.editText.setText("");
    }
}
