/*
 * Adapts the preset array to a list in which each row is a plain one-line item showing the preset
 * name.
 */
package com.vallalia.hotel.cfg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.hotel.adapter.BaseListAdapter;

final class LocationAdapter extends BaseListAdapter {
    final LocationFragment fragment;

    LocationAdapter(LocationFragment locationFragment, Context context, LocationPreset[] presetLocations) {
        super(context,presetLocations);
        fragment = locationFragment;
    }

    /**
     * The cast works because createView inflates simple_list_item_1, whose root is a TextView.
     */
    @Override
    protected final void bindView(View convertView, Context context, Object t, int position) {
        LocationPreset item = (LocationPreset) t;
        TextView textView = (TextView) convertView;
        textView.setText(item.name);
    }

    @Override
    protected final View createView(Context context, ViewGroup parent) {
        // Inflation goes through the fragment's activity, so the fragment must be attached; with a
        // null parent, layout params from the XML root are not applied.
        return fragment.getActivity().getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
    }
}
