/*
 * Handles a pick in the bed-type dialog. It closes the dialog, shows the picked name, and stores
 * the matching option on the fragment.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;
import android.text.TextUtils;

final class BedTypeSelectListener implements DialogInterface.OnClickListener {
    final HotelOrderFillFragment orderFillFragment;
    /**
     * These are the labels shown in the dialog. `which` indexes both this array and bedTypeOpts,
     * so entry i of each must describe the same option.
     */
    final String[] names;

    BedTypeSelectListener(final HotelOrderFillFragment orderFillFragment, String[] names) {
        this.orderFillFragment = orderFillFragment;
        this.names = names;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        orderFillFragment.bedTypeText.setText(names[which]);
        orderFillFragment.selectedBedType = orderFillFragment.preBookResult.data.bedTypeOpts.get(which);
        // The alert appears only when the option has a description. A null or empty desc shows
        // nothing.
        if (!TextUtils.isEmpty(orderFillFragment.preBookResult.data.bedTypeOpts.get(which).desc)) {
            orderFillFragment.getContext().qShowAlertMessage(
                R.string.warm_tips,
                orderFillFragment.preBookResult.data.bedTypeOpts.get(which).desc
            );
        }
    }

}
