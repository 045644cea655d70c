/*
 * Handles the province step of an address pick. The tapped row's code and name go into a new
 * address as the province. That address and isInterF are passed under the same "qAddress" and
 * "isInterF" keys the city step uses, starting SelCityActivity for a result with request code 0.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.vallalia.hotel.model.param.uc.UCAddContactParam$Address;
import com.vallalia.hotel.model.response.DeliveryAddressResult.AddressContent;

final class SelProvinceItemClickListener implements AdapterView.OnItemClickListener {

    private final SelProvinceActivity activity;

    SelProvinceItemClickListener(final SelProvinceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        final AddressContent ct = activity.deliveryResult.data.root.get(position);
        final String name = ct.name;
        final String code = ct.code;
        Bundle bundle = new Bundle();
        // A new address on every tap, so values from an earlier pick are not carried into this
        // one.
        UCAddContactParam$Address address = new UCAddContactParam$Address();
        address.province = code;
        address.provinceName = name;
        bundle.putSerializable("qAddress", address);
        bundle.putBoolean("isInterF", activity.isInterF);
        activity.qStartActivityForResult(SelCityActivity.class, bundle, 0);
    }
}
