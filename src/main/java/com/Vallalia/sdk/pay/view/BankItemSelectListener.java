/*
 * Handles a tap on an ID-type list item in a BankPayView dialog: it records the chosen index,
 * shows that type's name and reapplies the ID-number input filter before closing the dialog.
 */
package com.Vallalia.sdk.pay.view;

import android.content.DialogInterface;
import android.widget.TextView;

final class BankItemSelectListener
    implements android.content.DialogInterface.OnClickListener
{

    final BankPayView view;

    BankItemSelectListener(BankPayView bankpayview)
    {
        view = bankpayview;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Picking the type that is already selected keeps the typed ID number; only a change of
        // type clears it.
        if(view.selectedIdTypeIndex != i)
        {
            TextView textview = view.idTypeText;
            String[] idTypeNames = view.idTypes;
            view.selectedIdTypeIndex = i;
            textview.setText(idTypeNames[i]);
            view.idNumberEdit.setText("");
        }
        BankPayView.applyIdNumberFilter(view, view.idTypes[view.selectedIdTypeIndex]);
        dialoginterface.dismiss();
    }
}
