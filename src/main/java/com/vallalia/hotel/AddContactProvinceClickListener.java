/*
 * Opens the province picker for the add-contact screen, passing along whether the contact is
 * international.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.view.View;

final class AddContactProvinceClickListener implements View.OnClickListener {

    final UCAddContactActivity activity;

    AddContactProvinceClickListener(final UCAddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag goes in under the key "isInterF" so the picker can tell domestic mode from
        // international mode. The result comes back to the activity with request code 1, so any
        // handling of the result must match that code.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInterF", activity.isInternational);
        activity.qStartActivityForResult(SelProvinceActivity.class,
                bundle, 1);
    }

}
