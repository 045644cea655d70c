/*
 * On confirm, gives the flag array to the fragment as its other-claim selection and rebuilds the
 * claim text from it.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class OrderFillMultiSelectConfirm implements DialogInterface.OnClickListener {
    final HotelOrderFillFragment orderFillFragmentF;
    final boolean[] cls;

    OrderFillMultiSelectConfirm(HotelOrderFillFragment fragment, boolean[] cls) {
        orderFillFragmentF = fragment;
        this.cls = cls;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        // The array is assigned by reference, so any later writes to cls also show up in
        // otherClaimSelected.
        orderFillFragmentF.otherClaimSelected = cls;
        orderFillFragmentF.updateOtherClaimText(orderFillFragmentF.otherClaimSelected);
    }
}
