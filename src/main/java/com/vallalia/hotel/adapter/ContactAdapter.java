/*
 * Lists contacts in one of two layouts chosen by displayMode. Mode 0 puts the name and phone
 * together on the name line. Mode 1 adds a marker image, shown only on the row that matches the
 * preselected contact's name, phone and first address. The first address is joined into one line
 * with its zipcode, and the separator line is hidden on the last row.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.model.param.uc.UCAddContactParam$Address;
import com.vallalia.hotel.model.response.uc.ContactListResult;
import com.vallalia.hotel.model.response.uc.ContactListResult.Contact;
import com.Vallalia.sdk.pay.utils.QArrays;

import java.util.List;

public final class ContactAdapter extends BaseListAdapter {
	private final ContactListResult.Contact selectedContact;
	private final int displayMode; // 0: name followed by phone number; 1: with selection marker
	/**
	 * Set once in the constructor from the list's size. bindView uses it to tell which row is
	 * last.
	 */
	private int itemCount = -1;

	public ContactAdapter(Context context, List<Contact> list, Contact selectedContact, int displayMode) {
		super(context, list);

		this.selectedContact = selectedContact;
		this.displayMode = displayMode;
		this.itemCount = list.size();
	}

	@Override
	protected final View createView(Context context, ViewGroup parent) {
		View row = null;
		if (displayMode == 0) {
			row = inflateView(R.layout.item_uc_contactlist_1, parent);
			findCachedView(row, R.id.tv_contact_name);
			findCachedView(row, R.id.tv_phone_num);
			findCachedView(row, R.id.tv_address);
			findCachedView(row, R.id.line);
		} else if (displayMode == 1) {
			row = inflateView(R.layout.item_uc_contactlist, parent);
			findCachedView(row, R.id.tv_contact_name);
			findCachedView(row, R.id.tv_phone_num);
			findCachedView(row, R.id.tv_address);
			findCachedView(row, R.id.rb);
			findCachedView(row, R.id.line);
		}
		// Any displayMode other than 0 or 1 leaves row null.
		return row;
	}

	@Override
	protected final void bindView(View row, Context context, Object item, int position) {
		Contact contact = (Contact) item;
		String phoneNum = "";
		if (contact.telObj != null) {
			phoneNum = contact.telObj.display;
		}

		((TextView) getCachedView(row, R.id.tv_phone_num)).setText(phoneNum);
		// In mode 0, name "A" with phone "123" shows as "A 123". A contact without telObj shows
		// the name followed by a trailing space.
		if (displayMode == 0) {
			((TextView) getCachedView(row, R.id.tv_contact_name)).setText(contact.name + " " + phoneNum);
		} else {
			((TextView) getCachedView(row, R.id.tv_contact_name)).setText(contact.name);
		}

		TextView tv = (TextView) getCachedView(row, R.id.tv_address);
		// In mode 1 the marker is hidden at the start of every bind, because a recycled row may
		// still show it from another contact.
		if (displayMode == 1) {
			((ImageView) getCachedView(row, R.id.rb)).setVisibility(View.INVISIBLE);
		}

		View view = getCachedView(row, R.id.line);

		// With itemCount 3, positions 0 and 1 show the line and position 2 hides it.
		if ((itemCount == 1) || ((itemCount > 1) && (position == itemCount - 1))) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}

		if (!QArrays.isEmpty(contact.addresses)) {
			UCAddContactParam$Address add = contact.addresses.get(0);
			// Province, city and district are joined without separators, then four spaces and the
			// zipcode are added. For example, "P", "C", "D" with zip "1" gives "PCD    1".
			if (!TextUtils.isEmpty(add.detail)) {
				tv.setVisibility(View.VISIBLE);
				StringBuilder sb = new StringBuilder();
				if ((add.provinceName != null) && (!"".equals(add.provinceName))) {
					sb.append(add.provinceName);
				}

				if ((add.cityName != null) && (!"".equals(add.cityName))) {
					sb.append(add.cityName);
				}

				if ((add.districtName != null) && (!"".equals(add.districtName))) {
					sb.append(add.districtName);
				}

				if ((add.detail != null) && (!"".equals(add.detail))) {
					sb.append(add.detail);
				}

				if (!TextUtils.isEmpty(add.zipcode)) {
					sb.append("    ").append(add.zipcode);
				}
				tv.setText(sb.toString());
				tv.setVisibility(View.VISIBLE);

				if (selectedContact != null) {
					ImageView rb = (ImageView) getCachedView(row, R.id.rb);

					rb.setVisibility(View.INVISIBLE);

					// The marker shows only when the name, tel, first-address detail and zipcode
					// all match. Two empty zipcodes count as a match.
					if ((selectedContact.name.equals(contact.name)) && (selectedContact.tel.equals(contact.tel))) {
						if (!QArrays.isEmpty(selectedContact.addresses)) {
							UCAddContactParam$Address addressCheck = selectedContact.addresses.get(0);
							if ((addressCheck != null) && (!TextUtils.isEmpty(add.detail)) && (add.detail.equals(addressCheck.detail))) {
								if (!TextUtils.isEmpty(add.zipcode)) {
									if (add.zipcode.equals(addressCheck.zipcode))
										rb.setVisibility(View.VISIBLE);
								} else if (TextUtils.isEmpty(addressCheck.zipcode)) {
									rb.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				}
			} else {
				tv.setVisibility(View.GONE);
			}
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	@Override
	public final boolean isEnabled(int position) {
		// In mode 1, a contact without addresses cannot be selected.
		if (displayMode == 1) {
			ContactListResult.Contact contact = (ContactListResult.Contact) getItem(position);
			return (contact != null) && (!QArrays.isEmpty(contact.addresses));
		}
		return super.isEnabled(position);
	}
}
