/*
 * Dialog button handler that sends the user back to an input field. It dismisses the dialog,
 * focuses the field, trims its text, puts the cursor at the end, and asks the input method manager
 * to show the soft keyboard.
 */
package com.vallalia.hotel;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class EditTextFocusListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final EditText text;

    EditTextFocusListener(BaseActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // With a null field, only the dismissal happens.
        if (this.text != null) {
            this.text.requestFocus(66);
            this.text.setText(this.text.getText().toString().trim());
            // The selection is set after trimming, so the index matches the shortened text; for
            // example "  ab " becomes "ab" and the cursor lands at 2.
            this.text.setSelection(this.text.getText().length());
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.text, 0);
        }
    }
}
