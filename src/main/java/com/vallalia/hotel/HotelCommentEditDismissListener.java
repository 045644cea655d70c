/*
 * On dialog dismissal, finishes the edit activity and, when isFormScheme is set, also goes back to
 * HomeActivity with INTENT_TO.HOME stored under the key intent_to.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;
import android.os.Bundle;

import com.vallalia.hotel.constants.MainConstants;

final class HotelCommentEditDismissListener  implements DialogInterface.OnDismissListener {
    final HotelCommentEditActivity activity;
    
    HotelCommentEditDismissListener(HotelCommentEditActivity activity) {
    this.activity = activity;
}
    
    @Override
    public final void onDismiss(DialogInterface dialog) {
        // finish() runs on both paths; the scheme branch only adds the return through the
        // context's qBackToActivity.
        this.activity.finish();
        if (this.activity.isFormScheme) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_to", MainConstants.INTENT_TO.HOME);
            this.activity.getContext().qBackToActivity(HomeActivity.class, bundle);
        }
    }
}
