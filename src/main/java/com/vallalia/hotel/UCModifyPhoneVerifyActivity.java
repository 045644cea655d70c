/*
 * Second step of a phone change: checks the SMS code. The target number shown comes from
 * UserSession, and a code in myBundle is prefilled. Message 1006 on VerifyResendHandler starts the
 * resend countdown, both on entry and after each successful resend. Resend and submit taps go to
 * ModifyPhoneClickListener and VerifyCodeSubmitListener. A code-check success clears the pending
 * phone, saves the returned user and closes the screen.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.model.response.uc.UserResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.utils.login.UserSession;

public class UCModifyPhoneVerifyActivity extends BaseFlipActivity {

	@InjectView(viewId = R.id.verfify_inputview)
	EditText codeInput;

	@InjectView(viewId = R.id.uc_verifyagain_btn)
	Button resendButton;

	@InjectView(viewId = R.id.btn_finish)
	Button finishButton;
	
	@InjectView(viewId=R.id.receivephone_tv)
	private TextView receivePhoneText;
	
	/**
	 * Holds the latest reply from either request. Both branches overwrite it.
	 */
	private UserResult userResult;

	private String verifyCode = "";

	/**
	 * Password handed over from UCModifyPhoneActivity under "pwd". It is null if that key is
	 * missing.
	 */
	String pwd = "";

	/**
	 * Handler that drives the resend countdown and holds a reference to this activity.
	 */
	private final Handler handler = new VerifyResendHandler(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uc_modifyphone_verifycode);
		setTitleBar("验证手机号", true);
		ViewInjector.inject(this);
		// Both buttons start disabled. The finish button is enabled here only when a code was
		// prefilled.
		resendButton.setEnabled(false);
		finishButton.setEnabled(false);
		receivePhoneText.setText(String.format(getString(R.string.uc_receivephone), UserSession.getInstance().getModifyPhone()));
		if (myBundle != null) {
			// A non-empty "verifycode" is put into the field and makes submit available at once.
			verifyCode = myBundle.getString("verifycode");
			if (verifyCode != null && !"".equals(verifyCode)) {
				codeInput.setText(verifyCode);
				finishButton.setEnabled(true);
			}
			pwd = myBundle.getString("pwd");
		}
		// 启动重新发送倒计时
		handler.sendEmptyMessage(1006);
		resendButton.setOnClickListener(new ActivityClickListener(
				new ModifyPhoneClickListener(this)));
		// Watches the code field, which is the only input this screen needs.
		codeInput.addTextChangedListener(new NonEmptyTextWatcher(this));
		finishButton.setOnClickListener(new ActivityClickListener(
				new VerifyCodeSubmitListener(this)));
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		super.onMsgSearchComplete(param);
		if (ServiceMap.UC_MODIFY_OR_ADD_PHONE.equals(param.key)) {
			userResult = (UserResult) param.result;
			if (userResult != null) {
				if (userResult.bstatus.code == 0) {
					showToast("验证码已成功发送");
					// A successful resend restarts the countdown with the same message used in
					// onCreate.
					handler.sendEmptyMessage(1006);
				} else {
					qShowAlertMessage(getString(R.string.notice), userResult.bstatus.des);
				}
			} else {
				qShowAlertMessage(getString(R.string.notice), getString(R.string.net_network_error));
			}

		} else if (ServiceMap.UC_MODIFY_OR_PHONE_INPUT_CODE.equals(param.key)) {
			userResult = (UserResult) param.result;
			if (userResult != null) {
				if (userResult.bstatus.code == 0) {
					// 成功的后续处理
					UserSession.getInstance().setModifyPhone("");
					UserSession.getInstance().saveUser(userResult);
					finish();
				} else {
					qShowAlertMessage(getString(R.string.notice), userResult.bstatus.des);
				}
			} else {
				qShowAlertMessage(getString(R.string.notice), getString(R.string.net_network_error));
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
