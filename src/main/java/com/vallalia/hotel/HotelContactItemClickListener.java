/*
 * On a tap in the contact list, stores the contact at that position as selectedContact and returns
 * it under the key Contact with result code -1, the value of Activity.RESULT_OK.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class HotelContactItemClickListener  implements AdapterView.OnItemClickListener {
    final HotelContactListActivity activity;
    
    HotelContactItemClickListener(HotelContactListActivity activity) {
    this.activity = activity;
}
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes contactListResult.data.contacts directly, so the list must show that
        // data in the same order with no header rows.
        this.activity.selectedContact = this.activity.contactListResult.data.contacts.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Contact", this.activity.selectedContact);
        this.activity.qBackForResult(-1, bundle);
    }
}
