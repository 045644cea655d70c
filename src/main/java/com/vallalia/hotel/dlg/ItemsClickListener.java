package com.vallalia.hotel.dlg;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a plain or single-choice list row tells the items listener; a plain list then closes.
 */
final class ItemsClickListener implements AdapterView.OnItemClickListener {

    final DialogParams params;
    final AlertController controller;

    ItemsClickListener(DialogParams params, AlertController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        params.itemsListener.onClick(controller.dialog, position);
        if (!params.isSingleChoice) {
            controller.dialog.dismiss();
        }
    }
}
