/*
 * Retry button for fragment error dialogs: dismisses the dialog and reissues the request described
 * by the stored param, with results going to the fragment's handler.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;

/**
 * 重试动作监听器
 *
 */
class RetryClickListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;
    final NetworkParam param;

    RetryClickListener(BaseFragment baseFragment, NetworkParam networkParam) {
        this.fragment = baseFragment;
        this.param = networkParam;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Request.startRequest(param, fragment.mHandler);
    }
}
