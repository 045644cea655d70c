/*
 * List-dialog handler for invoice type. The tapped index selects an entry from the fragment's
 * invoice type list, which is stored before the fragment refreshes its invoice fields.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class InvoiceTypeSelectListener implements DialogInterface.OnClickListener {

    final HotelInvoiceFragment fragment;

    InvoiceTypeSelectListener(HotelInvoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        dialog.dismiss();
        fragment.selectedInvoiceType = fragment.invoiceInfo.invoiceType.get(which);
        HotelInvoiceFragment.setInvoiceData(fragment);
    }
}
