package com.vallalia.hotel.dlg;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A tap on a multiple-choice row records its new checked state and tells the listener.
 */
final class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {

    final DialogParams params;
    final ListView listView;
    final AlertController controller;

    MultiChoiceItemClickListener(DialogParams params, ListView listView, AlertController controller) {
        this.params = params;
        this.listView = listView;
        this.controller = controller;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean checked = listView.isItemChecked(position);
        if (params.checkedItems != null) {
            params.checkedItems[position] = checked;
        }
        params.multiChoiceListener.onClick(controller.dialog, position, checked);
    }
}
