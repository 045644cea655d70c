package com.vallalia.hotel.dlg;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * What a DialogBuilder has been told; create() applies it to a new dialog.
 */
final class DialogParams {

    final Context context;
    final LayoutInflater inflater;
    CharSequence title;
    View customTitleView;
    CharSequence message;
    Drawable icon;
    int iconId = -1;
    CharSequence positiveText;
    DialogInterface.OnClickListener positiveListener;
    CharSequence negativeText;
    DialogInterface.OnClickListener negativeListener;
    CharSequence neutralText;
    DialogInterface.OnClickListener neutralListener;
    boolean cancelable = true;
    boolean canceledOnTouchOutside = true;
    DialogInterface.OnCancelListener onCancelListener;
    DialogInterface.OnDismissListener onDismissListener;
    DialogInterface.OnKeyListener onKeyListener;
    CharSequence[] items;
    ListAdapter adapter;
    Cursor cursor;
    String labelColumn;
    DialogInterface.OnClickListener itemsListener;
    DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    boolean[] checkedItems;
    boolean isMultiChoice;
    boolean isSingleChoice;
    int checkedItem = -1;
    View customView;
    boolean viewSpacingSpecified;
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;
    boolean recycleOnMeasure = true;

    DialogParams(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
}
