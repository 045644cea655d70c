/*
 * Runnable that checks the invoice notice's laid-out line count. When the notice exceeds two
 * lines, it clips it to two, reveals the unfold button with a down arrow, and wires the fold area
 * and button to one shared toggle.
 */
package com.vallalia.hotel;

import android.view.View;

import com.vallalia.hotel.log.ElapsedClock;

final class InvoiceNoticeLayoutTask implements Runnable {

    final HotelInvoiceFragment fragment;

    InvoiceNoticeLayoutTask(HotelInvoiceFragment invoiceFragment) {
        fragment = invoiceFragment;
    }

    public final void run() {
        new StringBuilder().append(getClass().getSimpleName()).append(" tvInvoiceNotice.getLineCount() = ").append(fragment.invoiceNoticeView.getLineCount());
        ElapsedClock.constantZero1();
        // With two or fewer lines nothing changes, so the unfold button keeps whatever visibility
        // it already had.
        if (fragment.invoiceNoticeView.getLineCount() > 2) {
            fragment.invoiceNoticeUnfoldBtn.setVisibility(View.VISIBLE);
            fragment.invoiceNoticeUnfoldBtn.setImageResource(R.drawable.arrow_down_red);
            fragment.invoiceNoticeView.setMaxLines(2);
            final View.OnClickListener onClickListener = new TextExpandToggleListener(fragment.invoiceNoticeView, fragment.invoiceNoticeUnfoldBtn);
            fragment.invoiceNoticeFoldArea.setOnClickListener(onClickListener);
            fragment.invoiceNoticeUnfoldBtn.setOnClickListener(onClickListener);
        }
    }
}
