/*
 * Shows one of two order lists using a single row view type. Local orders are shown when
 * setLocalOrders holds a non-null list; otherwise the remote orders are shown. getCount, getItem
 * and getView all use that same precedence, so when both lists are set, only the local ones
 * appear. Passing null to setLocalOrders falls back to the remote orders.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallalia.hotel.model.response.HotelLocalOrdersItem;
import com.vallalia.hotel.model.response.HotelOrderListItem;
import com.vallalia.hotel.view.HotelOrderListItemView;

import java.util.ArrayList;

public final class HotelOrderListAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<HotelLocalOrdersItem> localOrders;
    private ArrayList<HotelOrderListItem> orders;

    public HotelOrderListAdapter(final Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Example: with localOrders null and 3 remote orders the count is 3, and with both lists
        // null it is 0.
        return localOrders != null ? localOrders.size() : orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return localOrders != null ? localOrders.get(position) : orders != null ? orders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotelOrderListItemView hotelOrderItem;
        if (convertView == null || !(convertView instanceof HotelOrderListItemView)) {
            hotelOrderItem = new HotelOrderListItemView(context);
        } else {
            hotelOrderItem = (HotelOrderListItemView) convertView;
        }
        // Follows the same precedence as getCount, so positions always index the list that was
        // counted.
        if (localOrders != null) {
            hotelOrderItem.setData(localOrders.get(position));
        } else if (orders != null) {
            hotelOrderItem.setData(orders.get(position));
        }
        return hotelOrderItem;
    }

    /**
     * Only replaces the reference and does not itself notify observers.
     */
    public void setLocalOrders(ArrayList<HotelLocalOrdersItem> localOrders) {
        this.localOrders = localOrders;
    }

    public void setOrders(ArrayList<HotelOrderListItem> orders) {
        this.orders = orders;
    }
}
