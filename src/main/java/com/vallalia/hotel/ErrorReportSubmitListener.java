/*
 * Confirm-button handler for an error report. It closes the dialog, then submits the report
 * parameters it was built with to the error-report service, and replies go to the activity's
 * handler.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.model.param.HotelErrorAlertParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;

final class ErrorReportSubmitListener implements DialogInterface.OnClickListener {

    final HotelOrderDetailActivity activity;

    final HotelErrorAlertParam param;

    ErrorReportSubmitListener(HotelOrderDetailActivity activity2, HotelErrorAlertParam params) {
        activity = activity2;
        param = params;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // The parameters are sent exactly as they were given to the constructor. Nothing here
        // fills or checks them, and a progress message is shown while the request runs.
        Request.startRequest(param, ServiceMap.HOTEL_ERROR_REPORT, activity.mHandler, "正在提交数据……", RequestFeature.ADD_CANCELSAMET, RequestFeature.BLOCK, RequestFeature.CANCELABLE);
    }
}
