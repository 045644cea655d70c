/*
 * Takes a phone number for the user passed in as "UserResult" and submits it as
 * UC_MODIFY_OR_ADD_PHONE. On success it copies the returned phone into that user object, opens the
 * verification-code screen with it and finishes itself. onMsgSearchComplete also handles a
 * UC_ADD_OR_UPDATE_PHONE_CHECK reply: code 0 submits directly, and code 1 asks the user to confirm
 * first. Text watching and submitting are handed to helper listener classes built with this
 * activity.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.widget.Button;

import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.model.param.uc.UCModifyPhoneParam;
import com.vallalia.hotel.model.response.BaseResult;
import com.vallalia.hotel.model.response.uc.UserResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.view.InputView;
import com.vallalia.hotel.view.TitleBarItem;

public class UCAddphoneActivity extends BaseFlipActivity {
    @InjectView(viewId = R.id.phone_inputview)
    InputView phoneInput;
    @InjectView(viewId = R.id.btn_finish)
    Button finishButton;
    private UserResult userResult;

    /**
     * Stores the user under "UserResult", the key onCreate reads back from myBundle.
     */
    public static void start(ActivityHost context, UserResult mUserResult) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("UserResult", mUserResult);
        context.qStartActivity(UCAddphoneActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_uc_addphone);
        setTitleBar("添加手机号", true, new TitleBarItem[0]);

        // Injection runs right after setContentView so the annotated views are bound before the
        // next lines use them.
        ViewInjector.inject(this);
        finishButton.setEnabled(false);
        userResult = (UserResult) myBundle.getSerializable("UserResult");
        phoneInput.getEditText().addTextChangedListener(new AddPhoneTextWatcher(this));
        finishButton.setOnClickListener(new ActivityClickListener(new AddPhoneSubmitClickListener(this)));

    }

    /**
     * 提交手机
     */
    final void submitPhone() {

        // 发送参数
        UCModifyPhoneParam param = new UCModifyPhoneParam();
        // The phone is trimmed, and uname and uuid come from userResult, so userResult must carry
        // data.uinfo; onCreate does not check this.
        param.phone = phoneInput.getEditText().getText().toString().trim();
        param.uname = userResult.data.uinfo.uname;
        param.uuid = userResult.data.uinfo.uuid;
        Request.startRequest(param, ServiceMap.UC_MODIFY_OR_ADD_PHONE, mHandler, RequestFeature.BLOCK,
                RequestFeature.CANCELABLE);
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);

        // Code 0 submits at once; code 1 shows the server message, with a confirm button whose
        // listener is built with this activity.
        if (ServiceMap.UC_ADD_OR_UPDATE_PHONE_CHECK.equals(param.key)) {
            BaseResult result = param.result;
            if (result != null) {
                if (result.bstatus.code == 0) {// 该手机号可以使用
                    submitPhone();
                } else if (result.bstatus.code == 1) {// 需要用户确认
                    new DialogBuilder(this).setTitle(R.string.notice).setMessage(result.bstatus.des)
                            .setPositiveButton(R.string.sure, new AddPhoneCancelDialogListener(this))
                            .setNegativeButton(R.string.cancel, null).create().show();
                } else {
                    qShowAlertMessage(R.string.notice, result.bstatus.des);
                }
            } else {
                qShowAlertMessage(R.string.notice, getString(R.string.net_network_error));
            }
        } else if (ServiceMap.UC_MODIFY_OR_ADD_PHONE.equals(param.key)) {
            UserResult mResult = (UserResult) param.result;
            if (mResult != null) {
                if (mResult.bstatus.code == 0) {// 该手机号可以使用，验证码已发送至此手机号
                    // Only the phone is copied from the reply into the user object, which is then
                    // handed to the verification screen.
                    userResult.data.uinfo.phone = mResult.data.uinfo.phone;
                    UCAddphoneInputVerifycodeActivity.start(getContext(), userResult);

                    // Finishing here means leaving the verification screen does not return to this
                    // form.
                    finish();
                } else {
                    qShowAlertMessage(R.string.notice, mResult.bstatus.des);
                }
            } else {
                qShowAlertMessage(R.string.notice, getString(R.string.net_network_error));
            }
        }
    }

}
