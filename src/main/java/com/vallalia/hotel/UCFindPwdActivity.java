/*
 * First step of password recovery, where the user enters a phone number and submits it through
 * FindPwdSubmitClickListener, with FindPwdTextWatcher watching the field. When the UC_FIND_PWD
 * reply has code 0, the trimmed phone is stored with UserSession.setFindPwdPhone and
 * UCFindpwdInputverifyActivity opens. That screen returns here with qBackToActivity and a bundle.
 * A new intent arriving here has its extras passed back to this screen's caller.
 */
package com.vallalia.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.response.uc.UserResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.view.InputView;
import com.vallalia.hotel.view.TitleBarItem;

public class UCFindPwdActivity extends BaseFlipActivity {

	@InjectView(viewId = R.id.phone_inputview)
	InputView phoneInput;
	@InjectView(viewId = R.id.btn_next_step)
	Button nextButton;
	
	private UserResult userResult;
	private String phone = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uc_findpwd);
		setTitleBar("找回密码", true);
		// A non-empty phone from the bundle prefills the field.
		if (myBundle != null) {
			phone = myBundle.getString("phone");
			if (phone == null || "".equals(phone)) {
				nextButton.setEnabled(false);
			} else {
				phoneInput.getEditText().setText(phone);
				nextButton.setEnabled(true);
			}
		}
		nextButton.setEnabled(false);
		phoneInput.getEditText().addTextChangedListener(new FindPwdTextWatcher(this));
		nextButton.setOnClickListener(new ActivityClickListener(
				new FindPwdSubmitClickListener(this)));
		openSoftinput(phoneInput.getEditText());
	}
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Extras go back unchanged with RESULT_OK, such as the jsonData sent by
		// UCFindpwdInputverifyActivity.
		if (intent != null) {
			qBackForResult(RESULT_OK,intent.getExtras());
		}
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		super.onMsgSearchComplete(param);
		if (param.key.equals(ServiceMap.UC_FIND_PWD)) {
			userResult = (UserResult) param.result;
			// A null result shows a network error instead of reading bstatus.
			if (userResult != null) {
				if (userResult.bstatus.code == 0) {
					com.vallalia.hotel.utils.login.UserSession.getInstance().setFindPwdPhone(phoneInput.getEditText().getText().toString().trim());
					qStartActivity(UCFindpwdInputverifyActivity.class);
				} else {
					qShowAlertMessage(R.string.notice, userResult.bstatus.des);
				}
			} else {
				qShowAlertMessage(R.string.notice, getString(R.string.net_network_error));
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The phone is saved only when it is non-empty.
		if (phone != null && !"".equals(phone)) {
			myBundle.putString("phone", phone);
		}
	}
}
