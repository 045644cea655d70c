/*
 * Handles a tap on the notice group's call button by opening a confirm dialog that names the
 * adapter's phone number; confirming hands off to PhoneCallConfirmListener, cancelling only closes
 * it.
 */
package com.vallalia.hotel.adapter;

import android.view.View;

import com.vallalia.hotel.dlg.DialogBuilder;

final class PhoneCallClickListener implements View.OnClickListener {
    final RoomListAdapter adapter;

    PhoneCallClickListener(final RoomListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        new DialogBuilder(adapter.context)
            .setMessage("提示")
            .setTitle("是否要拨打" + adapter.phoneComponent.phoneNum)
            .setPositiveButton("拨打", new PhoneCallConfirmListener(this))
            .setNegativeButton("取消", null)
            .show();
    }
}
