/*
 * Dialog button handler that only dismisses the dialog, ignoring which button was pressed.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class HomeDismissListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;
    
    HomeDismissListener(HomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
	public final void onClick(DialogInterface dialog, int pos) {
        dialog.dismiss();
    }
}
