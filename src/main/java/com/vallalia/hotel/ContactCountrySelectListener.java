/*
 * Handles a pick in the contact-country dialog. It closes the dialog, shows the picked name, and
 * stores the matching entry from the fragment's country list.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class ContactCountrySelectListener implements DialogInterface.OnClickListener {
    final HotelOrderFillFragment orderFillFragment;
    /**
     * These are the dialog labels. `which` indexes both this array and contactCountryList, so the
     * two must share the same order.
     */
    final String[] names;

    ContactCountrySelectListener(final HotelOrderFillFragment orderFillFragment, final String[] names) {
        this.orderFillFragment = orderFillFragment;
        this.names = names;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        orderFillFragment.contactCountryText.setText(names[which]);
        orderFillFragment.selectedContactCountry = orderFillFragment.inputInfo.contactCountryList.get(which);
    }

}
