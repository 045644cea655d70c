/*
 * Closes the dialog with dismiss(), which fires no cancel listener, and then calls
 * returnToCaller() itself, so confirming ends the same way cancelling does.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

/* cancel和确定都是相同的逻辑, 都是返回 */
final class DialogPositiveListener implements DialogInterface.OnClickListener {

    private final RegisterVerifyActivity activity;

    DialogPositiveListener(final RegisterVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.returnToCaller();
    }

}
