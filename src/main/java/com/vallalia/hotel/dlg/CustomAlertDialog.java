package com.vallalia.hotel.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.vallalia.hotel.R;

/**
 * The app's alert dialog: its title, message, list, custom view and buttons are laid out by its
 * AlertController when it is first shown.
 */
public class CustomAlertDialog extends Dialog {

    final AlertController alert;

    CustomAlertDialog(Context context) {
        super(context, R.style.Theme_Dialog_Router);
        alert = new AlertController(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alert.installContent();
    }
}
