/*
 * Saves the month and year picked for the card's valid date. The text shows them as MM/yy, and the
 * view's tag holds the Calendar.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

import qunar.lego.utils.DateTimeUtils;

final class VouchDatePickerDialogListener implements DialogInterface.OnClickListener {

    final TTSVouchFragment fragment;
    final DatePicker picker;

    VouchDatePickerDialogListener(TTSVouchFragment fragment, DatePicker picker) {
        this.fragment = fragment;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Calendar cal = Calendar.getInstance();
        // The day is always set to 1, so only the year and month matter. The time of day stays at
        // the moment the Calendar was created.
        cal.set(picker.getYear(), picker.getMonth(), 1);
        // The tag holds the Calendar itself, so code that reads the date can use the tag instead
        // of parsing the text.
        fragment.cardValidText.setTag(cal);
        // Both Calendar and DatePicker count months from zero. Month index 2 is therefore printed
        // as "03".
        fragment.cardValidText.setText(DateTimeUtils.printCalendarByPattern(cal, "MM/yy"));
    }

}
