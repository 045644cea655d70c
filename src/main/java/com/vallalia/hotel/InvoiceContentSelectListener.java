/*
 * List-dialog handler for invoice content. The tapped index picks an entry from the fragment's
 * content list, and that entry is stored as the selection before the fragment redraws its invoice
 * fields.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class InvoiceContentSelectListener implements DialogInterface.OnClickListener {

    final HotelInvoiceFragment fragment;

    InvoiceContentSelectListener(HotelInvoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        dialog.dismiss();
        fragment.selectedInvoiceContent = fragment.invoiceInfo.invoiceContent.get(which);
        HotelInvoiceFragment.setInvoiceData(fragment);
    }
}
