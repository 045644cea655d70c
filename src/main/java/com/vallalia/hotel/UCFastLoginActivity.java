/*
 * Signs the user in with a username and password, then closes or returns to the caller depending
 * on the launch bundle. The login button is enabled only while both trimmed fields are non-empty,
 * and it is rechecked on every text change. Tapping it checks the input lengths through
 * UserSession and sends UC_LOGIN, whose reply is routed in onMsgSearchComplete. On success the
 * user is saved, and the screen either returns jsonData to the caller, opens
 * HotelCollectionsListActivity, or just finishes. Codes 412 and 413 send the user on to the verify
 * or add-phone screens.
 */
package com.vallalia.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.param.uc.UCLoginParam;
import com.vallalia.hotel.model.response.uc.UserResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.view.ItemLayoutWith2Line;
import com.vallalia.hotel.view.TitleBarItem;

public class UCFastLoginActivity extends BaseFlipActivity implements
		TextWatcher {
	@InjectView(viewId = R.id.et_username)
	private EditText usernameInput;
	@InjectView(viewId = R.id.et_password)
	private EditText passwordInput;
	@InjectView(viewId = R.id.uc_login_btn)
	private Button loginButton;
	@InjectView(viewId = R.id.tv_findpwd)
	private TextView findPwdView;
	@InjectView(viewId = R.id.item_setting1)
	private ItemLayoutWith2Line settingItem;
	@InjectView(viewId = R.id.item_message)
	private ItemLayoutWith2Line messageItem;
	@InjectView(viewId = R.id.item_aboutus)
	private ItemLayoutWith2Line aboutItem;
	private TitleBarItem registerItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_uc_login);
		// The shared layout's three settings rows are hidden on this screen.
		settingItem.setVisibility(View.GONE);
		aboutItem.setVisibility(View.GONE);
		messageItem.setVisibility(View.GONE);
		// Run before the watchers attach, so the button starts disabled while the fields are
		// empty.
		updateLoginButton();
		loginButton.setOnClickListener(new ActivityClickListener(this));
		usernameInput.addTextChangedListener(this);
		passwordInput.addTextChangedListener(this);
		this.openSoftinput(usernameInput);
		findPwdView.setOnClickListener(new ActivityClickListener(this));

		registerItem = new TitleBarItem(getContext());
		registerItem.setTextTypeItem(R.string.register, getResources()
				.getColorStateList(
						R.drawable.selector_titlebar_title_color));
		registerItem.setOnClickListener(new ActivityClickListener(this));
		setTitleBar(getString(R.string.uc_login), true, registerItem);
		// A phoneNum in the bundle prefills the username, and focus moves to the password field.
		if (!TextUtils.isEmpty(this.myBundle.getString("phoneNum"))) {
			usernameInput.setText(this.myBundle.getString("phoneNum"));
			passwordInput.requestFocus();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		com.vallalia.hotel.utils.login.UserSession ld = com.vallalia.hotel.utils.login.UserSession.getInstance();
		// If the session is already logged in when a new intent arrives, that intent's extras go
		// back to the caller with RESULT_OK; otherwise the default handling runs.
		if (ld.isLoggedIn()) {
			qBackForResult(RESULT_OK, intent.getExtras());
		} else
			super.onNewIntent(intent);
	}

	/**
	 * Example: a username of "  " and a password of "abc" trim to "" and "abc", so the button is
	 * disabled.
	 */
	private void updateLoginButton() {
		loginButton
				.setEnabled(!(TextUtils.isEmpty(usernameInput.getText()
						.toString().trim()) || TextUtils
						.isEmpty(passwordInput.getText().toString().trim())));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.equals(loginButton)) {
			String name = usernameInput.getText().toString().trim();
			String pwd = passwordInput.getText().toString().trim();
			// The name is checked with isWithinMaxLength and the password with isWithinMinLength;
			// either failure shows the same error on the failing field and sends nothing.
			if (!com.vallalia.hotel.utils.login.UserSession.isWithinMaxLength(name)) {
				showErrorTip(usernameInput, R.string.username_pwd_error);
			} else if (!com.vallalia.hotel.utils.login.UserSession.isWithinMinLength(pwd)) {
				showErrorTip(passwordInput, R.string.username_pwd_error);
			} else {
				UCLoginParam param = new UCLoginParam();
				// fastlogintype defaults to 1, and bundle jsonData is attached only when
				// non-empty.
				param.loginT = myBundle.getInt("fastlogintype", 1);
				param.uname = name;
				param.pwd = pwd;
				String jsonData = myBundle.getString("jsonData");
				if (!TextUtils.isEmpty(jsonData)) {
					param.paramJson = jsonData;
				}
				Request.startRequest(param, ServiceMap.UC_LOGIN, mHandler,
						RequestFeature.BLOCK, RequestFeature.CANCELABLE);
			}

		} else if (v.equals(findPwdView)) {
			Bundle bundle = new Bundle();
			bundle.putInt("fastlogintype", myBundle.getInt("fastlogintype", 1));
			// Request code 0: a RESULT_OK reply with data is forwarded to this screen's caller in
			// onActivityResult.
			qStartActivityForResult(UCFindPwdActivity.class, null, 0);

		} else if (v.equals(registerItem)) {
			qStartActivity(RegisterActivity.class);
		} else if (v.equals(settingItem)) {
		}
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		super.onMsgSearchComplete(param);
		if (param.key == ServiceMap.UC_LOGIN) {
			UserResult result = (UserResult) param.result;
			if (result.bstatus.code == 0) {
				// The session is saved before any routing, so every success path leaves the user
				// logged in.
				com.vallalia.hotel.utils.login.UserSession.getInstance().saveUser(result);

				Bundle bundle = new Bundle();
				bundle.putString("jsonData", result.data.getUser().paramData);

				int notResultToWhere = this.myBundle.getInt(
						"fastlogin_not_result_to_where", -1);

				// isForResult takes precedence over fastlogin_not_result_to_where; the default of
				// -1 just finishes.
				if (myBundle.getBoolean("isForResult"))
					qBackForResult(RESULT_OK, bundle);
				else if (notResultToWhere == 1) {
					finish();
					qStartActivity(HotelCollectionsListActivity.class);
				} else
					finish();

			} else if (result.bstatus.code == 412) {
				// Code 412 with a user that has a phone saves the user and opens UCVerifyActivity
				// with the full result. An empty phone only shows an activation notice and keeps
				// this screen open, and a missing user shows a service error.
				if (result.data != null && result.data.getUser() != null) {
					if (TextUtils.isEmpty(result.data.getUser().phone)) {
						qShowAlertMessage(R.string.notice,
								"请您先到www.travel-portal.example激活账号");
						return;
					}
					com.vallalia.hotel.utils.login.UserSession.getInstance().saveUser(result);
					Bundle bundle = new Bundle();
					bundle.putSerializable("UserResult", result);
					qStartActivity(UCVerifyActivity.class, bundle);
				} else {
					qShowAlertMessage(R.string.notice, R.string.net_service_error);
				}
			} else if (result.bstatus.code == 413) {
				// Code 413 passes the result to UCAddphoneActivity.start and closes this screen.
				UCAddphoneActivity.start(getContext(),result);
				finish();
			} else {
				qShowAlertMessage(R.string.notice, result.bstatus.des);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every edit in either field re-evaluates the button.
		updateLoginButton();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 1, any result code other than 1 leaves through onBackPressed; other
		// request codes act only on RESULT_OK with data, and only code 0 forwards the extras.
		if (requestCode == 1) {
			if (resultCode != 1) {
				onBackPressed();
			}
		} else if (resultCode == RESULT_OK) {
			if (data != null) {
				if (requestCode == 0) {
					qBackForResult(RESULT_OK, data.getExtras());
				}
			}

		}
	}

	@Override
	public void finish() {
		// Hiding the keyboard here covers every path that closes the screen.
		hideSoftInput();
		super.finish();
	}
}
