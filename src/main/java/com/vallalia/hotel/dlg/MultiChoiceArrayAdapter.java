package com.vallalia.hotel.dlg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Rows of a multiple-choice list from an item array; each row starts checked as checkedItems says.
 */
final class MultiChoiceArrayAdapter extends ArrayAdapter<CharSequence> {

    private final DialogParams params;
    private final ListView listView;

    MultiChoiceArrayAdapter(DialogParams params, Context context, CharSequence[] items, ListView listView) {
        super(context, android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, items);
        this.params = params;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (params.checkedItems != null && params.checkedItems[position]) {
            listView.setItemChecked(position, true);
        }
        return view;
    }
}
