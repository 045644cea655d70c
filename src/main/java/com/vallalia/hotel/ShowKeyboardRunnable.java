/*
 * Shows the soft keyboard for the given EditText when run, using the input method service from the
 * text's own context. The activity reference is held but not used here.
 */
package com.vallalia.hotel;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowKeyboardRunnable implements Runnable {
    final BaseActivity activity;
    final EditText editText;
    
    ShowKeyboardRunnable(BaseActivity activity, EditText text) {
        this.activity = activity;
        this.editText = text;
    }
    
    public final void run() {
        InputMethodManager inputMethodManager = (InputMethodManager)editText.getContext().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks to show the keyboard without SHOW_IMPLICIT or SHOW_FORCED.
        inputMethodManager.showSoftInput(editText, 0);
    }
}
