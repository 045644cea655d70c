/*
 * Applies the ID type picked in a dialog on the vouch screen. It updates the label and clears the
 * number when the type changes.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class VouchOptionDialogListener implements DialogInterface.OnClickListener {

    final TTSVouchFragment fragment;

    VouchOptionDialogListener(TTSVouchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Picking the current type again keeps the number that was typed.
        if (fragment.idTypeIndex != which) {
            fragment.idTypeIndex = which;
            fragment.certTypeText.setText(fragment.idTypeNames[fragment.idTypeIndex]);
            fragment.certNumEdit.setText("");
        }
        // The filters are applied again even when the type has not changed. The fragment's static
        // setCertNumFilters picks them from the type name.
        TTSVouchFragment.setCertNumFilters(fragment, fragment.idTypeNames[fragment.idTypeIndex]);
        dialog.dismiss();
    }

}
