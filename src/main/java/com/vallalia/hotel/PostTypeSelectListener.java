/*
 * List-dialog handler for post type. The tapped index picks an entry from the fragment's post type
 * list, which is stored before the fragment refreshes its invoice fields.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class PostTypeSelectListener implements DialogInterface.OnClickListener {

    final HotelInvoiceFragment fragment;

    PostTypeSelectListener(HotelInvoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        dialog.dismiss();
        fragment.selectedPostType = fragment.invoiceInfo.postType.get(which);
        HotelInvoiceFragment.setInvoiceData(fragment);
    }
}
