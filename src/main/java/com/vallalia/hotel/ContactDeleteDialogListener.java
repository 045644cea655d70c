/*
 * Deletes a contact after the user confirms in a dialog. It sends the contact's id with the
 * session's user name and uuid.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.model.param.uc.UCDelContactParam;
import com.vallalia.hotel.model.response.uc.ContactListResult.Contact;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.login.UserSession;

final class ContactDeleteDialogListener implements DialogInterface.OnClickListener {

    final UCContactListActivity activity;
    /**
     * The contact is captured when the dialog is built, so the id sent is the one from when the
     * dialog opened.
     */
    final Contact contact;

    ContactDeleteDialogListener(UCContactListActivity activity, Contact contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The owner is identified from UserSession rather than from the contact. So a user must be
        // logged in for the request to be meaningful.
        UCDelContactParam delContactParam = new UCDelContactParam();
        delContactParam.cid = contact.id;
        delContactParam.userName = UserSession.getInstance().getUsername();
        delContactParam.uuid = UserSession.getInstance().getUuid();
        // The request blocks the UI and can be cancelled. Its result goes to activity.mHandler,
        // which handles updating the list.
        Request.startRequest(delContactParam, ServiceMap.UC_DEL_CONTACT,
                activity.mHandler, RequestFeature.BLOCK, RequestFeature.CANCELABLE);
        // The dialog is dismissed only after the request has been started.
        dialog.dismiss();
    }

}
