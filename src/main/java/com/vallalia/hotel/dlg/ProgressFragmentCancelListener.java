/*
 * Cancels the fragment's dialog on click; the null check skips the click when the fragment
 * currently has no dialog.
 */
package com.vallalia.hotel.dlg;

import android.view.View;

final class ProgressFragmentCancelListener implements View.OnClickListener {
    final QProgressDialogFragment fragment;

    ProgressFragmentCancelListener(QProgressDialogFragment dialogFragment) {
        fragment = dialogFragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.getDialog() != null) {
            fragment.getDialog().cancel();
        }
    }
}
