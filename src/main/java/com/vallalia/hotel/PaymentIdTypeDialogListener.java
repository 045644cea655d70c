/*
 * Applies the ID type picked in a dialog on the payment password screen. It updates the label,
 * clears the number field and sets input filters that suit the type.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;

final class PaymentIdTypeDialogListener implements DialogInterface.OnClickListener {

    final TTSPaymentBalancePswCreateActivity activity;

    PaymentIdTypeDialogListener(TTSPaymentBalancePswCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Picking the type that is already selected only closes the dialog, so the number the user
        // typed is kept.
        if (activity.certTypeIndex != which) {
            activity.certTypeIndex = which;
            // which is used as an index into both certTypeTitles and identitytype.values, so the
            // two must list the types in the same order.
            activity.tvCertType.setText(activity.certTypeTitles[activity.certTypeIndex]);
            activity.etCertNum.setText("");
            String type = activity.accountItemResult.data.createItem.identitytype.values.get(activity.certTypeIndex).name;
            // For IDENTITYCARD, input is limited to the digits and x/X, with at most 18
            // characters. Every other type allows any 64 characters.
            if ("IDENTITYCARD".equals(type)) {
                DigitsKeyListener digitsKeyListener = DigitsKeyListener
                        .getInstance("0123456789xX");
                InputFilter[] filters = {digitsKeyListener,
                        new InputFilter.LengthFilter(18)};
                // setFilters replaces the old filters instead of adding to them, so the limits
                // from the previous type do not carry over.
                activity.etCertNum.setFilters(filters);
            } else {
                InputFilter[] filters = {new InputFilter.LengthFilter(64)};
                activity.etCertNum.setFilters(filters);
            }
        }
    }

}
