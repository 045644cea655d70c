/*
 * Cancels a fragment's pending network task when its dialog is cancelled, then notifies the
 * fragment through onNetCancel.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.task.net.NetworkManager;
import com.vallalia.hotel.task.net.NetworkParam;

/**
 * 取消网络任务监听器
 */
class CancelNetworkListener implements DialogInterface.OnCancelListener {
    final BaseFragment fragment;
    final NetworkParam param;

    CancelNetworkListener(BaseFragment baseFragment, NetworkParam networkParam) {
        this.fragment = baseFragment;
        this.param = networkParam;
    }

    /**
     * The cancel request for the stored param is issued before onNetCancel runs, so the fragment
     * reacts after the cancel call.
     */
    public final void onCancel(DialogInterface dialogInterface) {
        NetworkManager.getInstance().cancelTaskByParam(param);
        fragment.onNetCancel();
    }
}
