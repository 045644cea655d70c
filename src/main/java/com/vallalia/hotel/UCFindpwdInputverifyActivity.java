/*
 * Second step of password recovery, where the user enters a verification code and the new password
 * twice. The finish button is enabled only while all three trimmed fields are non-empty, checked
 * in afterTextChanged. Submit and resend go through FindPwdInputSubmitClickListener and
 * FindPwdInputResendClickListener, and replies come back to onMsgSearchComplete keyed by service.
 * ResendCodeHandler gets message 1006 on create and again after each successful resend. On success
 * the user is saved, the stored recovery phone is cleared, and control returns to
 * UCFindPwdActivity with jsonData.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.model.response.uc.UserResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.view.InputView;
import com.vallalia.hotel.view.TitleBarItem;

public class UCFindpwdInputverifyActivity extends BaseFlipActivity implements TextWatcher{
	@InjectView(viewId = R.id.verfify_inputview)
	EditText verifyCodeInput;
	@InjectView(viewId = R.id.newpwd_inputview)
	InputView newPwdInput;
	@InjectView(viewId = R.id.surepwd_inputview)
	InputView confirmPwdInput;
	@InjectView(viewId = R.id.uc_verifyagain_btn)
	Button verifyAgainButton;
	@InjectView(viewId = R.id.btn_finish)
	private Button finishButton;

	private UserResult userResult;
	
	String verifyCode="";
	/**
	 * Bound to this activity, and it receives message 1006 on create and after each resend.
	 */
	private final Handler handler = new ResendCodeHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uc_modiftpwd_inputverifycode);
		ViewInjector.inject(this);
		setTitleBar("设置新密码", true);
		finishButton.setEnabled(false);
		handler.sendEmptyMessage(1006);
		
		if(myBundle != null) {
			// A code saved by onSaveInstanceState is restored into the field here.
			verifyCode = myBundle.getString("verifycode");
			if (verifyCode == null || "".equals(verifyCode)) {
				finishButton.setEnabled(false);
			} else {
				verifyCodeInput.setText(verifyCode);
				finishButton.setEnabled(true);
			}
		}
		
		finishButton.setOnClickListener(new ActivityClickListener(new FindPwdInputSubmitClickListener(this)));
		verifyAgainButton.setOnClickListener(new ActivityClickListener(new FindPwdInputResendClickListener(this)));

		newPwdInput.setLabelColor(getResources().getColor(R.color.common_txt_color));
		confirmPwdInput.setLabelColor(getResources().getColor(R.color.common_txt_color));
		newPwdInput.setLabelTextSize(16);
		confirmPwdInput.setLabelTextSize(16);

		verifyCodeInput.addTextChangedListener(this);
		newPwdInput.getEditText().addTextChangedListener(this);
		confirmPwdInput.getEditText().addTextChangedListener(this);
		openSoftinput(verifyCodeInput);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * One watcher serves all three fields; only emptiness is checked. Example: code "1234", new
	 * "abc", confirm "" keeps finish disabled.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String code = verifyCodeInput.getText().toString().trim();
		String newpwd = newPwdInput.getEditText().getText().toString().trim();
		String confirmPwd = confirmPwdInput.getEditText().getText().toString().trim();
		finishButton.setEnabled(!(TextUtils.isEmpty(code)
				|| TextUtils.isEmpty(newpwd) || TextUtils
					.isEmpty(confirmPwd)));
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		super.onMsgSearchComplete(param);
		// The result is cast before the key is checked, so a null result for either service shows
		// the service error.
		userResult = (UserResult) param.result;
		if(userResult != null) {
			if(param.key == ServiceMap.UC_FIND_PWD_INPUT_VERIFY_CODE) {
				if(userResult.bstatus.code == 0) {
					// The user is saved before the recovery phone is cleared to ""; jsonData is
					// added only when uinfo is present.
					com.vallalia.hotel.utils.login.UserSession.getInstance().saveUser(userResult);
					com.vallalia.hotel.utils.login.UserSession.getInstance().setFindPwdPhone("");
					Bundle bundle= new Bundle();
					if(userResult.data != null && userResult.data.uinfo != null) {
						bundle.putSerializable("jsonData", userResult.data.uinfo.paramData);
					}					
					qBackToActivity(UCFindPwdActivity.class,bundle);
				} else {
					qShowAlertMessage(R.string.notice, userResult.bstatus.des);
				}
			}else if(param.key == ServiceMap.UC_FIND_PWD) {
				// A UC_FIND_PWD reply here comes from a resend; success toasts and posts message
				// 1006 again.
				if(userResult.bstatus.code == 0) {
					showToast("发送成功");
					handler.sendEmptyMessage(1006);
				} else {
					qShowAlertMessage(R.string.notice, userResult.bstatus.des);
				}
			}
		}else {
			qShowAlertMessage(R.string.notice, getString(R.string.net_service_error));
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		com.vallalia.hotel.utils.login.UserSession.getInstance();
		
		String code = verifyCodeInput.getText().toString().trim();
		// The code is saved only when it is non-empty, so the restore in onCreate never sees "".
		if (code != null && !"".equals(code)) {
			myBundle.putString("verifycode", code);
		}
	}
	
	@Override
	public void openSoftinput(EditText edittext) {
		// Makes the field focusable and focused, then posts ShowKeyboardRunnable2 on mHandler with
		// a 498 ms delay.
		edittext.setFocusable(true);
		edittext.setFocusableInTouchMode(true);
		edittext.requestFocus();
		mHandler.postDelayed(new ShowKeyboardRunnable2(this, edittext),
				498L);

	}
}
