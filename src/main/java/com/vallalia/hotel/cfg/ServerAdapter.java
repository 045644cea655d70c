/*
 * List adapter for the server dialog: each row shows an option's name in that option's color, and
 * setServers replaces the whole list.
 */
package com.vallalia.hotel.cfg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.adapter.BaseListAdapter;
import com.Vallalia.sdk.pay.utils.QArrays;

final class ServerAdapter extends BaseListAdapter {

    protected final void bindView(View convertView, Context context, Object t, int position) {
        ServerOption item = (ServerOption) t;

        // Rows come from item_cfg_list, and the text goes into its tv_item view.
        TextView textView = (TextView) convertView.findViewById(R.id.tv_item);
        textView.setText(item.name);
        textView.setTextColor(item.color);
    }

    public ServerAdapter(Context context) {
        super(context);
    }

    public final void setServers(ServerOption[] servers) {
        // Clearing first means switching between lists never mixes entries; an array that
        // QArrays.isArrayEmpty reports as empty leaves the list empty.
        clear();
        if (!QArrays.isArrayEmpty(servers)) {
            addAll(servers);
        }
    }

    @Override
    protected final View createView(Context context, ViewGroup parent) {
        return View.inflate(context, R.layout.item_cfg_list, null);
    }

}
