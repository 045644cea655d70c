/*
 * Lists contacts in inflated rows. createView finds each row's views once and caches them in a
 * ContactViewHolder tag, and bindView fills them with the name, number and a check mark.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.model.response.uc.ContactListResult;

import java.util.List;

public final class ContactListAdapter extends BaseListAdapter {

    public ContactListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected final View createView(Context context, ViewGroup parent) {
        View v = inflateView(R.layout.item_hotel_contact_list, parent);
        ContactViewHolder holder = new ContactViewHolder();
        holder.layout = (LinearLayout) v.findViewById(R.id.ll_contact);
        holder.nameView = (TextView) v.findViewById(R.id.tv_contact_name);
        holder.phoneView = (TextView) v.findViewById(R.id.tv_phone_num);
        holder.checkView = (ImageView) v.findViewById(R.id.rb);
        v.setTag(holder);
        return v;
    }

    @Override
    protected final void bindView(View v, Context context, Object data, int position) {
        ContactListResult.Contact contact = (ContactListResult.Contact) data;
        ContactViewHolder holder = (ContactViewHolder) v.getTag();
        // Uses the display form of telObj when telObj is present, and the plain tel string
        // otherwise.
        String tel = contact.telObj == null ? contact.tel : contact.telObj.display;
        // Name and number share nameView, separated by four spaces; phoneView and layout are held
        // but not written here.
        holder.nameView.setText(contact.name + "    " + tel);


        if (contact.isChecked) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so unchecked rows keep the same
            // layout as checked ones.
            holder.checkView.setVisibility(View.INVISIBLE);
        }
    }
}
