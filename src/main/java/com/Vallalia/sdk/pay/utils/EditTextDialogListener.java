/*
 * Handles the positive button of the dialog from ViewUtils.showEditDialog. It closes the dialog,
 * trims the field's text, moves the cursor to the end and shows the soft keyboard so the entry can
 * be corrected.
 */
package com.Vallalia.sdk.pay.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class EditTextDialogListener implements DialogInterface.OnClickListener {

	private final EditText editText;

	private final Context context;

	EditTextDialogListener(EditText editText, Context context) {
		this.editText = editText;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (editText != null) {
			editText.requestFocus(View.FOCUS_RIGHT);
			String newText = editText.getText().toString().trim();
			editText.setText(newText);
			// The length is read after setText, so " 12 " becomes "12" with the cursor at 2.
			editText.setSelection(editText.getText().length());
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText, 0);
		}
	}
}
