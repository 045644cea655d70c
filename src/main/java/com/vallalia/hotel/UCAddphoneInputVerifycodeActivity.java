/*
 * Shows the number a verification code was sent to and lets the user resend the code or submit it.
 * VerifyCodeResendHandler gets message 1006 when the screen opens and again after each successful
 * resend. Replies keyed UC_MODIFY_OR_ADD_PHONE are resend results, and replies keyed
 * UC_MODIFY_OR_PHONE_INPUT_CODE are code checks. A successful check saves the passed-in user
 * through UserSession and closes the screen.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.model.response.uc.UserResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.TitleBarItem;

public class UCAddphoneInputVerifycodeActivity extends BaseFlipActivity {
    @InjectView(viewId = R.id.receivephone_tv)
    private TextView receivePhoneText;

    @InjectView(viewId = R.id.verfify_inputview)
    EditText verifyCodeInput;
    @InjectView(viewId = R.id.uc_verifyagain_btn)
    Button resendButton;
    @InjectView(viewId = R.id.btn_finish)
    Button finishButton;
    /**
     * The user from the bundle; in the flow started by UCAddphoneActivity its phone has already
     * been set to the new number.
     */
    UserResult userResult;
    /**
     * Created when the activity is constructed, so it exists before onCreate sends it messages.
     */
    final Handler handler = new VerifyCodeResendHandler(this);
    /**
     * Holds the latest reply of either request type.
     */
    private UserResult result;

    public static void start(ActivityHost context, UserResult lastResult) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("UserResult", lastResult);
        context.qStartActivity(UCAddphoneInputVerifycodeActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_uc_modifyphone_verifycode);
        setTitleBar("添加手机号", true, new TitleBarItem[0]);

        userResult = (UserResult) myBundle.getSerializable("UserResult");
        // Without a user object the screen finishes at once and returns before any view is
        // touched.
        if (userResult == null) {
            finish();
            return;
        }
        // Both buttons start disabled.
        resendButton.setEnabled(false);
        finishButton.setEnabled(false);

        // The uc_receivephone format string is filled with the user's phone.
        String s = String.format(getString(R.string.uc_receivephone), userResult.data.uinfo.phone);
        receivePhoneText.setText(s);
        // The same message is sent again after a successful resend.
        handler.sendEmptyMessage(1006);
        resendButton.setOnClickListener(new ActivityClickListener(new AddPhoneResendClickListener(this)));
        verifyCodeInput.addTextChangedListener(new AddPhoneVerifyCodeTextWatcher(this));
        finishButton.setOnClickListener(new ActivityClickListener(new AddPhoneVerifyCodeSubmitClickListener(this)));

    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        if (ServiceMap.UC_MODIFY_OR_ADD_PHONE.equals(param.key)) {// 接受验证码，计时按钮
            result = (UserResult) param.result;
            // A null reply is reported as a network error, and a non-zero code shows the server's
            // description.
            if (result != null && result.bstatus.code == 0) {
                showToast("验证码已成功发送");
                handler.sendEmptyMessage(1006);
            } else if (result == null) {
                qShowAlertMessage(getString(R.string.notice), getString(R.string.net_network_error));
            } else {
                qShowAlertMessage(getString(R.string.notice), result.bstatus.des);
            }

        } else if (ServiceMap.UC_MODIFY_OR_PHONE_INPUT_CODE.equals(param.key)) {
            result = (UserResult) param.result;
            if (result != null && result.bstatus.code == 0) {
                UserSession.getInstance();
                // Saves the user object from the bundle, not the reply, so the stored phone is the
                // one set on the previous screen.
                UserSession.saveUser(userResult);
                showToast(result.bstatus.des);
                finish();
            } else if (result == null) {
                qShowAlertMessage(getString(R.string.notice), getString(R.string.net_network_error));
            } else {
                qShowAlertMessage(getString(R.string.notice), result.bstatus.des);
            }

        }
    }

}
