/*
 * Dismisses a dialog and puts the user back into the given text field with the soft keyboard
 * shown.
 */
package com.vallalia.hotel;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 重新开启键盘点击事件
 */
class ReopenInputClickListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;
    final EditText textField;

    ReopenInputClickListener(BaseFragment baseFragment, EditText editText) {
        this.fragment = baseFragment;
        this.textField = editText;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Rewriting the text in its trimmed form strips surrounding spaces, and the selection is
        // then moved to the new end so the cursor sits after the last character. With a null field
        // the click only dismisses the dialog.
        if (textField != null) {
            textField.requestFocus(66);
            String query = textField.getText().toString().trim();
            textField.setText(query);
            textField.setSelection(textField.getText().length());
            ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(textField, 0);
        }
    }
}
