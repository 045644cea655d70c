/*
 * When the dialog is cancelled, it lets the keyword activity handle the cancel first, then
 * dismisses the dialog. Any exception from dismissing is printed rather than propagated.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class KeywordsCancelListener implements DialogInterface.OnCancelListener {

	final HotelKeywordsSuggestionActivity activity;

	KeywordsCancelListener(HotelKeywordsSuggestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		HotelKeywordsSuggestionActivity.handleDialogCancel(activity);
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
