/*
 * Shows a list of customers, each with a checkbox set from isChecked and a label set from name. It
 * also answers queries over the same list: which customers have form 0, which are checked, and how
 * many are checked. The queries read the model fields directly. bindView copies isChecked into the
 * checkbox, but nothing in this adapter writes checkbox changes back to the model.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.model.HotelCustomer;
import com.Vallalia.sdk.pay.utils.QArrays;

import java.util.ArrayList;

public final class HotelCustomerAdapter extends BaseListAdapter {

    // The same list the base class shows, kept typed for the queries below.
    private final ArrayList<HotelCustomer> dataList;

    public HotelCustomerAdapter(Context context, ArrayList<HotelCustomer> data) {
        super(context, data);
        dataList = data;
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        View view = inflateView(R.layout.item_hotel_customer_list, parent);

        findCachedView(view, R.id.cb);
        findCachedView(view, R.id.textView);

        return view;
    }

    @Override
    protected void bindView(View view, Context context, Object data, int position) {
        CheckBox checkbox = (CheckBox) getCachedView(view, R.id.cb);
        HotelCustomer customer = (HotelCustomer) data;
        checkbox.setChecked(customer.isChecked);

        TextView tv = (TextView) getCachedView(view, R.id.textView);
        tv.setText(customer.name);
    }

    /**
     * Builds a new list on each call, holding the form-0 customers in their original order. It
     * returns an empty list when dataList is null or empty.
     */
    public ArrayList<HotelCustomer> getFormTypeCustomers() {
        ArrayList<HotelCustomer> customers = new ArrayList<HotelCustomer>();
        if (!QArrays.isEmpty(dataList)) {
            for (HotelCustomer item : dataList) {
                if (item.form == 0) {
                    customers.add(item);
                }
            }
        }
        return customers;
    }

    /**
     * Returns a new list of the checked customers in list order, or an empty list when there is no
     * data.
     */
    public ArrayList<HotelCustomer> getCheckedCustomers() {
        ArrayList<HotelCustomer> customers = new ArrayList<HotelCustomer>();
        if (!QArrays.isEmpty(dataList)) {
            for (HotelCustomer item : dataList) {
                if (item.isChecked) {
                    customers.add(item);
                }
            }
        }
        return customers;
    }

    /**
     * Gives the same number as getCheckedCustomers().size() without building a list.
     */
    public int getCheckedCount() {
        int count = 0;
        if (!QArrays.isEmpty(dataList)) {
            for (HotelCustomer item : dataList) {
                if (item.isChecked) {
                    count++;
                }
            }
        }
        return count;
    }

}
