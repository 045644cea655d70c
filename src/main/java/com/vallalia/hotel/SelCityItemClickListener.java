/*
 * Handles the city step of an address pick. The tapped row of the activity's delivery result
 * supplies a code and name, which are stored as city in the activity's selected address. That
 * address and isInterF are then passed under "qAddress" and "isInterF" to SelQuActivity for a
 * result with request code 1.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.vallalia.hotel.model.param.uc.UCAddContactParam$Address;
import com.vallalia.hotel.model.response.DeliveryAddressResult.AddressContent;

final class SelCityItemClickListener implements AdapterView.OnItemClickListener {

    private final SelCityActivity activity;

    SelCityItemClickListener(final SelCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        // The position indexes root directly, so list rows must line up one to one with root; a
        // position past its end throws.
        final AddressContent ct = activity.deliveryResult.data.root.get(position);
        final String name = ct.name;
        final String code = ct.code;
        Bundle bundle = new Bundle();
        // If the screen has no selected address yet, a new one is created so the city code and
        // name have somewhere to go.
        if(activity.selectedAddress == null){
            activity.selectedAddress = new UCAddContactParam$Address();
        }
        activity.selectedAddress.city = code;
        activity.selectedAddress.cityName = name;
        bundle.putSerializable("qAddress", activity.selectedAddress);
        bundle.putBoolean("isInterF", activity.isInterF);
        activity.qStartActivityForResult(SelQuActivity.class, bundle, 1);
    }

}
