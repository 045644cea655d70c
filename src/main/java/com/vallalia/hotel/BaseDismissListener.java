/*
 * Dialog button handler that only dismisses the dialog it was clicked on, whatever button was
 * pressed.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class BaseDismissListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
    
    BaseDismissListener(BaseActivity activity) {
    	this.activity = activity;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    }
}
