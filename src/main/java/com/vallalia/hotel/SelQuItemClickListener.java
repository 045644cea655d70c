/*
 * Handles the district step of an address pick. The tapped row's code and name go into the
 * activity's selected address as the district, and the address is returned with RESULT_OK under
 * "qAddress", along with "isInterF", to the screen that started this one.
 */
package com.vallalia.hotel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.vallalia.hotel.model.response.DeliveryAddressResult.AddressContent;

final class SelQuItemClickListener implements AdapterView.OnItemClickListener {

    private final SelQuActivity activity;

    SelQuItemClickListener(final SelQuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        final AddressContent ct = activity.deliveryResult.data.root.get(position);
        Bundle bundle = new Bundle();
        // selectedAddress is dereferenced without a check, so it must already be set when a row is
        // tapped.
        activity.selectedAddress.district = ct.code;
        activity.selectedAddress.districtName = ct.name;
        bundle.putSerializable("qAddress", activity.selectedAddress);
        bundle.putBoolean("isInterF", activity.isInterF);
        activity.qBackForResult(Activity.RESULT_OK, bundle);
    }

}
