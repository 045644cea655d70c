/*
 * Reacts to each edit of the info page's number field by scaling the number, setting the sample
 * view's width from it and printing the scaled value.
 */
package com.vallalia.hotel.cfg;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;

import qunar.lego.compat.BitmapHelper;

final class PxDpWatcher implements TextWatcher {

    final InfoFragment fragment;

    PxDpWatcher(InfoFragment fragment) {
        this.fragment = fragment;
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        // Empty text counts as zero; text that doesn't parse returns early and leaves the views as
        // they were.
        String text = s.length() == 0 ? "0" : s.toString();
        Float size;
        try {
            size = Float.valueOf(text);
        } catch (Exception e) {
            return;
        }

        // Halves the number, then multiplies by 1.125; for example, 100 becomes 56.25 and 320
        // becomes 180.0.
        size = size / 2.0f * 1.125f;

        fragment.invoiceText.setLayoutParams(new LinearLayout.LayoutParams(
                BitmapHelper.dip2px(fragment.getActivity(), size),
                fragment.invoiceText.getHeight()));
        fragment.airlineText.setText("px 等于360dp屏幕的" + size + "dp");
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
