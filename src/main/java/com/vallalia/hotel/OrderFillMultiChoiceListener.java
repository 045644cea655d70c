/*
 * Records each checkbox toggle of a multi-choice dialog into a flag array. It does not touch the
 * fragment.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class OrderFillMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final HotelOrderFillFragment orderFillFragmentF;
    /**
     * Entry i holds the current checked state of dialog item i and is overwritten on each toggle.
     */
    final boolean[] cls;

    OrderFillMultiChoiceListener(HotelOrderFillFragment fragment, boolean[] cls) {
        orderFillFragmentF = fragment;
        this.cls = cls;
    }

    public final void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
        cls[whichButton] = isChecked;
    }
}
