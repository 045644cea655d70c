/*
 * Collects a phone number to start registration. The field is prefilled from the bundle's "phone"
 * value first and falls back to the device's line number. "Next" checks the number and sends
 * UC_REGISTER. On success the user is saved and RegisterVerifyActivity is opened with request code
 * 17, and its OK result is passed back to this activity's caller. When the bundle carries
 * "uc_bind_card", a login link is shown that returns to the caller with "uc_bind_card_login" set.
 */
package com.vallalia.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.param.uc.RegisterParam;
import com.vallalia.hotel.model.response.uc.UserResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.InputValidator;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.InputView;

public class RegisterActivity extends BaseFlipActivity {

	@InjectView(viewId = R.id.phone_inputview)
	private InputView phoneInput;
	@InjectView(viewId = R.id.btn_next_step)
	Button nextButton;
	@InjectView(viewId = R.id.tv_login)
	private TextView loginText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uc_register);
		setTitleBar("快速注册", true);
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(new ActivityClickListener(this));

		phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		// Prefill happens only when myBundle exists: a saved "phone" wins over the device number,
		// and an empty device number leaves the button disabled.
		if (myBundle != null) {
			String phone = myBundle.getString("phone");
			if (phone == null || "".equals(phone)) {
				if ("".equals(getDevicePhoneNumber())) {
					nextButton.setEnabled(false);
				} else {
					phoneInput.getEditText().setText(getDevicePhoneNumber());
					nextButton.setEnabled(true);
				}
			} else {
				phoneInput.getEditText().setText(phone);
				nextButton.setEnabled(true);
			}
		}
		// The watcher is added after the prefill above, so those setText calls don't reach it, but
		// the bind-card prefill below does.
		phoneInput.getEditText().addTextChangedListener(
				new RegisterPhoneWatcher(this));
		openSoftinput(phoneInput.getEditText());

		// The bind-card flow replaces any earlier prefill with "phoneNum" and shows the login
		// link.
		if (myBundle.getBoolean("uc_bind_card")) {
			// 用户来自订单绑卡
			phoneInput.getEditText().setText(myBundle.getString("phoneNum"));
			loginText.setVisibility(View.VISIBLE);
			loginText.setOnClickListener(new ActivityClickListener(this));

		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == null) {
			return;
		}
		if (v.equals(nextButton)) {
			final String phone = phoneInput.getEditText().getText().toString()
					.trim();
			// Emptiness is checked before format, so a blank field shows can_not_be_empty with the
			// phone_num label rather than uc_phone_error.
			if (TextUtils.isEmpty(phone)) {
				showErrorTip(phoneInput.getEditText(), getString(
						R.string.can_not_be_empty,
						getString(R.string.phone_num)));
				return;
			} else if (!InputValidator.isValidPhone(phone)) {
				showErrorTip(phoneInput.getEditText(),
						getString(R.string.uc_phone_error));
				return;
			}

			RegisterParam param = new RegisterParam();
			param.phone = phone;
			Request.startRequest(param, ServiceMap.UC_REGISTER,
					mHandler, RequestFeature.BLOCK,
					RequestFeature.CANCELABLE);
		} else if (v.equals(loginText)) {
			// 去登录页面
			final Bundle b = new Bundle();
			b.putBoolean("uc_bind_card_login", true);
			// Sends RESULT_OK with the flag back through qBackForResult, so the caller can switch
			// to login.
			qBackForResult(Activity.RESULT_OK, b);
		}

	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		super.onMsgSearchComplete(param);
		if (param.key == ServiceMap.UC_REGISTER) {
			UserResult ret = (UserResult) param.result;
			if (ret.bstatus.code == 0) {
				UserSession.getInstance().saveUser(ret);// 全局
				if (myBundle.getBoolean("uc_bind_card")) {
					// The same myBundle is passed on, so the verify screen gets the same flags
					// under request code 17.
					qStartActivityForResult(RegisterVerifyActivity.class,
							myBundle, 17);
				} else {
					qStartActivityForResult(RegisterVerifyActivity.class,
							myBundle, 17);
				}
			} else {
				qShowAlertMessage(R.string.notice, ret.bstatus.des);
			}
		}
	}

	private String getDevicePhoneNumber() {
		String phoneNumer;
		try {
			TelephonyManager ts = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);
			// A null line number or a missing permission throws here and ends up as "". A value of
			// 14 characters, such as a 3-character country prefix plus 11 digits, keeps only its
			// last 11 characters.
			phoneNumer = ts.getLine1Number().trim();
			if (phoneNumer.length() > 11) {
				phoneNumer = phoneNumer
						.substring(phoneNumer.length() - 11);
			}
		} catch (Exception e) {
			phoneNumer = "";
		}
		return phoneNumer;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only non-empty text is kept, trimmed, in myBundle under "phone", the key onCreate checks
		// first when prefilling.
		if (phoneInput != null
				&& phoneInput.getEditText().getText().toString() != null
				&& !"".equals(phoneInput.getEditText().getText()
						.toString())) {
			String phone = phoneInput.getEditText().getText().toString()
					.trim();
			myBundle.putString("phone", phone);
			UserSession.getInstance();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null) {
			// Only results for request code 17 from RegisterVerifyActivity are passed on, with
			// their extras, to this activity's caller.
			if (requestCode == 17) {
				qBackForResult(Activity.RESULT_OK, data.getExtras());
			}
		}
	}
}
