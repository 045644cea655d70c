/*
 * Lets the user pick a contact person, either from a list passed in under ContactListResult or by
 * importing one from the phone's address book. onCreate marks the contact chosen earlier in the
 * list and wires up the item and import clicks; list item taps go to
 * HotelContactItemClickListener. An import launches the system contact picker with request code 1.
 * onActivityResult then reads the picked name and number, normalises the number and hands the
 * contact back to the caller under the Contact key.
 */
package com.vallalia.hotel;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.hotel.adapter.ContactListAdapter;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.dlg.QDlgFragBuilder;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.response.uc.ContactListResult;
import com.vallalia.hotel.utils.InputValidator;
import com.Vallalia.sdk.pay.utils.QArrays;

import qunar.lego.compat.ContactHelper;

public class HotelContactListActivity extends BaseFlipActivity {
	@InjectView(viewId = android.R.id.list)
	private ListView listView;

	@InjectView(viewId = android.R.id.empty)
	private TextView emptyView;

	@InjectView(viewId = R.id.ll_import_from_address_book)
	private LinearLayout importLayout;

	@InjectView(viewId = R.id.btnImportFromBook)
	private TextView importButton;

	@InjectView(viewId = R.id.top_line_listview)
	private View topLine;

	/**
	 * selectedContact is the contact passed in, used only to pre-check a matching list row.
	 */
	ContactListResult contactListResult;
	ContactListResult.Contact selectedContact;
	private ContactListAdapter contactAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_contact_list);
		setTitleBar("选择联系人", true);
		contactListResult = (ContactListResult) myBundle
				.getSerializable("ContactListResult");
		selectedContact = (ContactListResult.Contact) myBundle.getSerializable("Contact");
		// Without list data there is nothing to choose from, so the screen closes. An empty
		// contact array keeps the screen open for importing but hides the divider above the list.
		if (contactListResult == null || (contactListResult.data == null)) {
			finish();
			return;
		} else if (QArrays.isEmpty(contactListResult.data.contacts)) {
			topLine.setVisibility(View.GONE);
		} else {
			// A contact is pre-checked only when both name and tel are non-empty and equal. The
			// loop stops at the first match, so duplicates further down stay unchecked.
			if (selectedContact != null) {
				for (ContactListResult.Contact contact : contactListResult.data.contacts) {
					if (!TextUtils.isEmpty(selectedContact.name)
							&& selectedContact.name.equals(contact.name)
							&& !TextUtils.isEmpty(selectedContact.tel)
							&& selectedContact.tel.equals(contact.tel)) {
						contact.isChecked = true;
						break;
					}
				}
			}
			contactAdapter = new ContactListAdapter(this, contactListResult.data.contacts);
			listView.setAdapter(contactAdapter);
		}
		// When the list is empty no adapter is set, so the empty view is what appears.
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new HotelContactItemClickListener(this));
		importLayout.setOnClickListener(new ActivityClickListener(this));
		importButton.setOnClickListener(new ActivityClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes the current list and selection back under the keys that onCreate reads, before
		// the base class saves state.
		myBundle.putSerializable("Contact", selectedContact);
		myBundle.putSerializable("ContactListResult", contactListResult);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if ((v != null && v.equals(importLayout)) || v.equals(this.importButton)) {
			try {
				// Request code 1 is the only one onActivityResult handles. A device without a
				// contacts app throws here and gets a notice dialog instead.
				startActivityForResult(ContactHelper.getIntent(), 1);
			} catch (Exception e) {
				e.printStackTrace();
				QDlgFragBuilder.create(this.getContext(),
						getString(R.string.notice), "没找到可用的通讯录软件",
						getString(R.string.sure),
						new HotelContactListDismissClickListener(this)).show();
			}
		}
	}

	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any failure while reading the picked contact, such as a null intent or an empty cursor,
        // is caught and only logged, and this screen stays open.
        if (resultCode == RESULT_OK && requestCode == 1) {
            try {
            	Uri contactDataUri = data.getData();
                CursorLoader cursorLoader	= new CursorLoader(this,contactDataUri, null, null, null, null);
                Cursor cursor = cursorLoader.loadInBackground();
                cursor.moveToFirst();
                // Index 0 is used as the number and index 1 as the name; results without exactly
                // two entries are ignored.
                String[] contactInfo = ContactHelper.getContactInfo(this, cursor);
                if (!QArrays.isArrayEmpty(contactInfo) && contactInfo.length == 2) {
                	ContactListResult.Contact currentContact = new ContactListResult.Contact();
                    String tel = contactInfo[0];
                    // strip separators and the +86 prefix, drop numbers that don't validate
                    if (!TextUtils.isEmpty(tel)) {
                    	// Example: '+86 139-1234-5678' loses its dashes, then the +86 prefix, then
                    	// the space, leaving '13912345678'. A number that still fails isValidPhone
                    	// is sent back as empty.
                    	tel = tel.replaceAll("-", "");
                    	if (tel.startsWith("+86")) {
                    		tel = tel.substring(3);
                    	}
                    	tel = tel.replaceAll(" ", "");
                    	if (!InputValidator.isValidPhone(tel)) {
                    		tel = "";
                    	}
                    }
                	currentContact.name = contactInfo[1];
                	currentContact.tel = tel;
            		Bundle b = new Bundle();
            		b.putSerializable("Contact", currentContact);
            		// Returns straight to the caller with the imported contact, under the same key
            		// that onCreate reads a preselected contact from.
            		qBackForResult(RESULT_OK, b);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
