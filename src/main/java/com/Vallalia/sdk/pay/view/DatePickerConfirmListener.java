/*
 * Turns the month and year chosen in a DatePicker into a Calendar set to the first of that month,
 * stores it as the expiry field's tag and shows it as MM/yy.
 */
package com.Vallalia.sdk.pay.view;

import android.content.DialogInterface;
import android.widget.DatePicker;

import qunar.lego.utils.DateTimeUtils;

import java.util.Calendar;

final class DatePickerConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    private final DatePicker datePicker;
    final BankPayView view;

    DatePickerConfirmListener(BankPayView bankpayview, DatePicker datepicker)
    {
        view = bankpayview;
        datePicker = datepicker;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        Calendar calendar = Calendar.getInstance();
        // DatePicker months start at 0 while the MM pattern starts at 1, so month index 0 is shown
        // as "01".
        calendar.set(datePicker.getYear(), datePicker.getMonth(), 1);
        view.expiryText.setTag(calendar);
        view.expiryText.setText(DateTimeUtils.printCalendarByPattern(calendar, "MM/yy"));
    }
}
