/*
 * Runnable that folds a long invoice notice. Above two laid-out lines, it cuts the notice to two
 * lines, shows the unfold button with a down arrow, and sets one shared toggle listener on both
 * the fold area and the button.
 */
package com.vallalia.hotel;

import android.view.View;

import com.vallalia.hotel.log.ElapsedClock;

final class InvoiceNoticeFoldTask implements Runnable {

    final HotelInvoiceFragment fragment;

    InvoiceNoticeFoldTask(HotelInvoiceFragment invoiceFragment) {
        fragment = invoiceFragment;
    }

    public final void run() {
        new StringBuilder().append(getClass().getSimpleName()).append(" tvInvoiceNotice.getLineCount() = ").append(fragment.invoiceNoticeView.getLineCount());
        ElapsedClock.constantZero1();
        if (fragment.invoiceNoticeView.getLineCount() > 2) {
            fragment.invoiceNoticeUnfoldBtn.setVisibility(View.VISIBLE);
            fragment.invoiceNoticeUnfoldBtn.setImageResource(R.drawable.arrow_down_red);
            fragment.invoiceNoticeView.setMaxLines(2);
            // Using one instance for both views keeps a single toggle state, so tapping either
            // view flips the same text.
            final View.OnClickListener onClickListener = new TextExpandToggleListener(fragment.invoiceNoticeView, fragment.invoiceNoticeUnfoldBtn);
            fragment.invoiceNoticeFoldArea.setOnClickListener(onClickListener);
            fragment.invoiceNoticeUnfoldBtn.setOnClickListener(onClickListener);
        }
    }
}
