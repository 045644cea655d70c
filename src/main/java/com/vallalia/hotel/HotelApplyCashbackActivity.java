/*
 * Collects a guest name and room number for each booked room and submits a cashback application.
 * onCreate reads the request object and "bookNum" from the bundle and adds one
 * HotelCashBackInfoItem row per room, all sharing a single text watcher. submitApply copies the
 * session user, the rows in order and the last known location into the request and sends
 * HOTEL_ORDER_APPLY_CASHBACK. onMsgSearchComplete handles both the apply reply and a TTS account
 * lookup. A successful lookup opens the password-creation screen with request code 101. An OK
 * result with data then comes back through onActivityResult, which submits again.
 */
package com.vallalia.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.dlg.QDlgFragBuilder;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.param.HotelApplyCashbackParam;
import com.vallalia.hotel.model.param.HotelApplyCashbackParam$Guest;
import com.vallalia.hotel.model.response.pay.TTSAccountGetItemResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.ActionDialogHelper;
import com.vallalia.hotel.utils.IdGenerator;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.HotelCashBackInfoItem;
import com.vallalia.hotel.view.TitleBarItem;

import java.util.ArrayList;

import qunar.sdk.location.LocationService;
import qunar.sdk.location.QLocation;

public class HotelApplyCashbackActivity extends BaseFlipActivity {

    private HotelApplyCashbackParam applyParam;
    private int roomCount;

    @InjectView(viewId = R.id.tvTip)
    private TextView tipView;
    @InjectView(viewId = R.id.btnSure)
    Button confirmButton;
    @InjectView(viewId = R.id.ll_cash_back_custome_info_container)
    LinearLayout guestContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_apply_cashback);
        setTitleBar("申请优先返现", true, new TitleBarItem[0]);
        // The button starts disabled; the click listener is attached only at the end of onCreate.
        confirmButton.setEnabled(false);

        applyParam = (HotelApplyCashbackParam) myBundle.getSerializable(HotelApplyCashbackParam.TAG);
        // Bundle.getInt returns 0 when the key is missing, in which case no guest rows are added.
        roomCount = myBundle.getInt("bookNum");

        // Finishing and returning here keeps the rest of onCreate from touching a null request.
        if (applyParam == null) {
            finish();
            return;
        }

        IdGenerator.setText(tipView, applyParam.tip);

        // A single watcher instance is shared by both fields of every row.
        CashbackInputWatcher textWatcher = new CashbackInputWatcher(this);

        // 添加用户名和房号的输入框
        for (int i = 0; i < roomCount; i++) {
            HotelCashBackInfoItem item = new HotelCashBackInfoItem(this);
            item.getRoomNumEdit().addTextChangedListener(textWatcher);
            item.getCustomerNameEdit().addTextChangedListener(textWatcher);
            // Rows are numbered from 1, so a bookNum of 3 gives rows 1, 2 and 3 in that order.
            item.setRoomNum(i + 1);
            guestContainer.addView(item);
        }

        // 注册提交的监听
        confirmButton.setOnClickListener(new ActivityClickListener(new CashbackSubmitListener(this)));
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);

        if (param.key.equals(ServiceMap.HOTEL_ORDER_APPLY_CASHBACK)) {

            // Codes 0, 7 and 600 always show the notice dialog, and because of short-circuiting
            // ActionDialogHelper is not called for them. For any other code the dialog appears
            // only when showActionDialog returns false, for example code 5 with no action dialog
            // handled.
            if (param.result.bstatus.code == 0 || param.result.bstatus.code == 7 || param.result.bstatus.code == 600 ||
                    !ActionDialogHelper.showActionDialog(this, param.result.bstatus, 1)) {
                // Confirming the notice hands the whole reply to CashbackResultClickListener.
                QDlgFragBuilder.create(
                        getContext(),
                        getString(R.string.notice),
                        param.result.bstatus.des,
                        getString(R.string.sure),
                        new CashbackResultClickListener(this, param)
                ).show();
            }

        } else if (param.key.equals(ServiceMap.TTS_ACCOUNT_GET_ITEM)) {

            TTSAccountGetItemResult ttsAccountGetItemResult = (TTSAccountGetItemResult) param.result;

            // On success the lookup result goes to the password-creation screen under request code
            // 101, which onActivityResult watches for.
            if (ttsAccountGetItemResult.bstatus.code == 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("TTSAccountGetItemResult", ttsAccountGetItemResult);
                qStartActivityForResult(TTSPaymentBalancePswCreateActivity.class, bundle, 101);

            } else if (ttsAccountGetItemResult.bstatus.code == 500 || ttsAccountGetItemResult.bstatus.code == 42 || ttsAccountGetItemResult.bstatus.code == 43){
                DialogBuilder dlgBuilder;
                dlgBuilder = new DialogBuilder(this);
                dlgBuilder.setTitle(R.string.notice)
                        .setMessage(param.result.bstatus.des)
                        .setPositiveButton(R.string.sure, new ReLoginClickListener(this))
                        .setCancelable(false)
                        .create()
                        .show();
            }else {
                // Every other code gets a plain alert with the server's description.
                qShowAlertMessage(getString(R.string.notice), ttsAccountGetItemResult.bstatus.des);
            }
        }
    }

    /**
     * Rebuilds the guest list on every call, so a resubmission from onActivityResult sends fresh
     * rows rather than adding to the old ones.
     */
    public final void submitApply() {
        applyParam.userId = UserSession.getInstance().getUserid();
        applyParam.userName = UserSession.getInstance().getUsername();
        applyParam.uuid = UserSession.getInstance().getUuid();
        applyParam.guests = new ArrayList<HotelApplyCashbackParam$Guest>(guestContainer.getChildCount());
        for (int i=0; i<guestContainer.getChildCount(); i++) {
            HotelApplyCashbackParam$Guest guest = new HotelApplyCashbackParam$Guest();
            // The cast holds because onCreate adds only HotelCashBackInfoItem views to this
            // container; child order gives room order.
            HotelCashBackInfoItem item = (HotelCashBackInfoItem) guestContainer.getChildAt(i);
            guest.guestName = item.getCustomerName();
            guest.roomCodes = item.getRoomNum();
            applyParam.guests.add(guest);
        }

        QLocation location = LocationService.getLastLocation();
        // With no last location, latitude and longitude keep whatever values the request already
        // had.
        if(location != null) {
            applyParam.latitude = String.valueOf(location.getLatitude());
            applyParam.longitude = String.valueOf(location.getLongitude());
        }
        Request.startRequest(
                applyParam,
                ServiceMap.HOTEL_ORDER_APPLY_CASHBACK,
                mHandler,RequestFeature.CANCELABLE,
                RequestFeature.ADD_CANCELSAMET,
                RequestFeature.BLOCK
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result with non-null data is handled here. An OK result for any code other
        // than 101 is ignored and does not reach super, while every other result goes to super.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 101){
                submitApply();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
     }
}
