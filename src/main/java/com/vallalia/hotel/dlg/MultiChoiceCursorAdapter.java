package com.vallalia.hotel.dlg;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Rows of a multiple-choice list from a cursor, labelled by its labelColumn; each row starts
 * checked as checkedItems says.
 */
final class MultiChoiceCursorAdapter extends CursorAdapter {

    private final DialogParams params;
    private final ListView listView;

    MultiChoiceCursorAdapter(DialogParams params, Context context, Cursor cursor, ListView listView) {
        super(context, cursor, false);
        this.params = params;
        this.listView = listView;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(cursor.getColumnIndexOrThrow(params.labelColumn)));
        int position = cursor.getPosition();
        if (params.checkedItems != null && position < params.checkedItems.length && params.checkedItems[position]) {
            listView.setItemChecked(position, true);
        }
    }
}
