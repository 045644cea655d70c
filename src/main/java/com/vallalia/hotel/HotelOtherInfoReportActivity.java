/*
 * Form for reporting corrected name, address and phone of a hotel, opened through open with a
 * HotelErrorAlertParam that pre-fills the hotel fields and is the baseline for spotting changes. A
 * logged-in user's name, phone and email pre-fill the contact fields. Tapping the confirm item
 * validates the input, builds a new param that carries only the changed hotel fields and sends
 * HOTEL_ERROR_REPORT; onMsgSearchComplete shows the server message and closes the screen on code
 * 0.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.model.param.HotelErrorAlertParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.InputValidator;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.InputView;
import com.vallalia.hotel.view.TitleBarItem;

//标记正确信息
public class HotelOtherInfoReportActivity extends BaseFlipActivity implements TextWatcher{

    /**
     * Original values from the caller; compared against the inputs and the source of city and
     * hotelSeq for the report.
     */
    private HotelErrorAlertParam errorParam;

    @InjectView(viewId = R.id.hotel_name)
    private InputView hotelNameInput;
    @InjectView(viewId = R.id.et_street)
    private InputView streetInput;
    @InjectView(viewId = R.id.et_hotel_phone)
    private InputView hotelPhoneInput;
    @InjectView(viewId = R.id.et_other)
    private InputView otherInput;
    @InjectView(viewId = R.id.et_name)
    private InputView nameInput;
    @InjectView(viewId = R.id.et_phone)
    private InputView phoneInput;
    @InjectView(viewId = R.id.et_email)
    private InputView emailInput;

    /**
     * Stores the param under the key that onCreate reads back.
     */
    public static void open(ActivityHost activityHost, HotelErrorAlertParam param){
        Bundle bundle = new Bundle();
        bundle.putSerializable("HotelErrorAlertParam", param);
        activityHost.qStartActivity(
                HotelOtherInfoReportActivity.class, bundle);
    }

    private TitleBarItem confirmItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_other_report);

        errorParam = (HotelErrorAlertParam) myBundle.getSerializable("HotelErrorAlertParam");
        // Without the original values there is nothing to compare, so the screen closes at once.
        if(errorParam == null){
            finish();
            return ;
        }


        confirmItem = new TitleBarItem(this);
        confirmItem.setTextTypeItem(R.string.sure, getResources().getColorStateList(R.color.selector_titlebar_text_item));
        // Clicks reach onClick, which matches confirmItem by equality.
        confirmItem.setOnClickListener( new ActivityClickListener(this));
        setTitleBar("标识正确信息", true, new TitleBarItem[]{confirmItem});
        hotelNameInput.getEditText().addTextChangedListener(this);
        streetInput.getEditText().addTextChangedListener(this);
        hotelPhoneInput.getEditText().addTextChangedListener(this);

        // Only non-empty originals are written into the inputs.
        if(!TextUtils.isEmpty(errorParam.hName)){
            hotelNameInput.setInput(errorParam.hName);
        }
        if(!TextUtils.isEmpty(errorParam.hAddress)){

            streetInput.setInput(errorParam.hAddress);
        }
        if(!TextUtils.isEmpty(errorParam.hTel)){

            hotelPhoneInput.setInput(errorParam.hTel);
        }

        UserSession.getInstance();
        if(UserSession.isLoggedIn()){
            UserSession.getInstance();
            nameInput.setInput(UserSession.getUsername());
            UserSession.getInstance();
            phoneInput.setInput(( UserSession.getPhone()));
            UserSession.getInstance();
            emailInput.setInput(( UserSession.getEmail()));
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        switch ((ServiceMap)param.key) {
            case HOTEL_ERROR_REPORT:
                // The server's message is always shown; only code 0 closes the screen, so the user
                // can retry after a failure.
                showToast(param.result.bstatus.des);
                if(param.result.bstatus.code == 0){
                   finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Checks run in order and stop at the first failure: name and address are required, at
        // least one hotel field must differ, and email and phone are optional but must be valid
        // when given.
        if(confirmItem.equals(view)){

            String emailStr = emailInput.getText().trim();
            String phoneStr = phoneInput.getText().trim();
            String hotelName = hotelNameInput.getText().trim();
            String hotelPhone = hotelPhoneInput.getText().trim();
            String address = streetInput.getText().trim();

            if(TextUtils.isEmpty(hotelName)){
                showErrorTip(hotelNameInput.getEditText(), "酒店名称不能为空");
                return ;
            }

            if(TextUtils.isEmpty(address)){
                showErrorTip(streetInput.getEditText(), "酒店地址不能为空");
                return;
            }

            // Compared after trimming, so adding only spaces around the original name still counts
            // as unchanged.
            if(hotelName.equals(errorParam.hName)
                    && hotelPhone.equals(errorParam.hTel)
                    && address.equals(errorParam.hAddress)){

                qShowAlertMessage("温馨提示", "请修改酒店信息后再提交");
                return ;
            }



            if(!TextUtils.isEmpty(emailStr)){
                if(!InputValidator.isValidEmail(emailStr)){

                    showErrorTip(emailInput.getEditText(), R.string.email_error);
                    return ;
                }
            }

            if(!TextUtils.isEmpty(phoneStr)){
                if(!InputValidator.isValidPhone(phoneStr)){

                    showErrorTip(phoneInput.getEditText(), R.string.phone_error);
                    return ;
                }
            }

            HotelErrorAlertParam param = new HotelErrorAlertParam();
            param.city = errorParam.city;
            param.hotelSeq = errorParam.hotelSeq;
            // Unchanged hotel fields are sent as null; changing only the phone sends hTel with
            // hName and hAddress null.
            param.hAddress = address.equals(errorParam.hAddress)?null:address;
            param.hName = hotelName.equals(errorParam.hName) ? null:hotelName;
            param.hTel = hotelPhone.equals(errorParam.hTel) ? null: hotelPhone;
            // Note and contact fields are sent as typed after trimming, even when empty.
            param.otherNote = otherInput.getText().trim();
            param.userName = nameInput.getText().trim();
            param.email = emailStr;
            param.phone = phoneStr;
            Request.startRequest(param, ServiceMap.HOTEL_ERROR_REPORT, mHandler, "正在提交数据……", RequestFeature.ADD_CANCELSAMET, RequestFeature.BLOCK, RequestFeature.CANCELABLE);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
