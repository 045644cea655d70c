/*
 * Click handler that cancels the fragment's current dialog, doing nothing when getDialog returns
 * null at click time.
 */
package com.vallalia.hotel.dlg;

import android.view.View;

final class ProgressFragmentCancelListener2 implements View.OnClickListener {
    final QProgressDialogFragment fragment;

    ProgressFragmentCancelListener2(QProgressDialogFragment dialogFragment) {
        fragment = dialogFragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.getDialog() != null) {
            fragment.getDialog().cancel();
        }
    }
}
