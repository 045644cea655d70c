/*
 * Runnable that shows the soft keyboard for a given text field, using the input-method service
 * from that field's own context. Because it is a Runnable, the request runs when it is executed
 * rather than when it is built.
 */
package com.vallalia.hotel;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 弹起键盘 runnable
 */
final class ShowKeyboardRunnable2 implements Runnable {
    final UCFindpwdInputverifyActivity activity;
    final EditText textField;

    ShowKeyboardRunnable2(UCFindpwdInputverifyActivity findpwdInputverifyActivity, EditText et) {
        activity = findpwdInputverifyActivity;
        textField = et;
    }

    public final void run() {

        ((InputMethodManager) textField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(textField, 0);
    }
}
