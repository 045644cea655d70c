/*
 * Toggles the checked state of the tapped customer, caps the number checked at the activity's
 * maxCount, and updates the shown count after every tap.
 */
package com.vallalia.hotel;

import android.view.View;
import android.widget.AdapterView;

import com.vallalia.hotel.model.HotelCustomer;

final class HotelCustomerItemClickListener  implements AdapterView.OnItemClickListener {
    final HotelCustomerListActivity activity;
    
    HotelCustomerItemClickListener(HotelCustomerListActivity activity) {
    this.activity = activity;
}
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HotelCustomer customer = (HotelCustomer) parent.getItemAtPosition(position);
        // Unchecking is always allowed, but checking needs fewer than maxCount already checked;
        // with maxCount 2 and 2 checked, a toast is shown and nothing changes.
        if (customer.isChecked) {
            customer.isChecked = false;
            activity.customerAdapter.notifyDataSetChanged();
        } else if (this.activity.customerAdapter.getCheckedCount() < this.activity.maxCount) {
            customer.isChecked = true;
            this.activity.customerAdapter.notifyDataSetChanged();
        } else {
            this.activity.showToast("\u6bcf\u4e2a\u623f\u95f4\u53ea\u9700\u6307\u5b9a\u4e00\u4e2a\u5165\u4f4f\u4eba");
        }
        // Runs on all three paths, including the refused one.
        this.activity.updateCustomerNum();
    }
}
