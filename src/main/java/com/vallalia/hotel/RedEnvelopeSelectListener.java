/*
 * Closes the dialog and passes the tapped index directly to the fragment's selectRedpacket.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class RedEnvelopeSelectListener implements DialogInterface.OnClickListener {
    final HotelRedEnvelopeFragment redEnvelopeFragment;

    RedEnvelopeSelectListener(HotelRedEnvelopeFragment fragment) {
        redEnvelopeFragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // `which` is the position of the tapped item in the dialog's list.
        redEnvelopeFragment.selectRedpacket(which);
    }
}
