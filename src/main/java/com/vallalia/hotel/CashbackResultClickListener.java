/*
 * Handles the button of a dialog shown for a network result, branching on the status code in the
 * captured NetworkParam after dismissing. Code 0 goes back to HomeActivity with intent_to set to
 * ORDER_LIST. Code 7 opens a follow-up prompt. Code 600 clears the stored user data and starts an
 * AlertDialogBuilder dialog. Any other code only dismisses.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;
import android.os.Bundle;

import com.vallalia.hotel.constants.MainConstants.INTENT_TO;
import com.vallalia.hotel.dlg.QDlgFragBuilder;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.utils.login.AlertDialogBuilder;
import com.vallalia.hotel.utils.login.UserSession;

final class CashbackResultClickListener implements DialogInterface.OnClickListener {
    final HotelApplyCashbackActivity activity;
    final NetworkParam param;
    
    CashbackResultClickListener(HotelApplyCashbackActivity activity, NetworkParam param) {
        this.activity = activity;
        this.param = param;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (param.result.bstatus
                .code == 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_to",
            	INTENT_TO.ORDER_LIST);
            activity.qBackToActivity(HomeActivity.class, bundle);
        } else if (param.result.bstatus.code == 7) {
            // Only the confirm button has a listener, TtsAccountRequestListener, which starts an
            // account request; the cancel button passes null.
            QDlgFragBuilder.create(this.activity.getContext(),
            this.activity.getString(R.string.create_password_tips),
            this.activity.getString(R.string.pay_password_tips),
            this.activity.getString(R.string.create_now),
            new TtsAccountRequestListener(this.activity),
            this.activity.getString(R.string.cancel), null).show();
        } else if ((param.result.bstatus)
                .code == 600) {
            UserSession.getInstance();
            UserSession.clearUserData();
            new AlertDialogBuilder(this.activity, 4, false).build().start();
        }
    }
}
