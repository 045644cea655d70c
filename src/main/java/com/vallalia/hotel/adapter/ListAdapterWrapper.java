/*
 * Adapter that forwards item, count, view-type, enabled, view and id calls to a wrapped
 * ListAdapter, so a list can hold it in place of that adapter. getWrappedAdapter still hands back
 * the inner adapter.
 */
package com.vallalia.hotel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

public class ListAdapterWrapper extends BaseAdapter implements WrapperListAdapter {

    private ListAdapter wrappedAdapter = null;

    public ListAdapterWrapper(ListAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        // Registers an AdapterDataObserver that holds this wrapper on the wrapped adapter, so
        // changes in the wrapped adapter reach an observer tied to the wrapper. A null argument
        // throws NullPointerException here.
        wrappedAdapter.registerDataSetObserver(new AdapterDataObserver(this));
    }

    @Override
    public Object getItem(int position) {
        return wrappedAdapter.getItem(position);
    }

    @Override
    public int getCount() {
        return wrappedAdapter.getCount();
    }

    @Override
    public int getViewTypeCount() {
        return wrappedAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrappedAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrappedAdapter.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return wrappedAdapter.getView(position, convertView, parent);
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        // Returns the same object passed to the constructor.
        return this.wrappedAdapter;
    }
}
