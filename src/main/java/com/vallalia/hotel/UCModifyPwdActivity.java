/*
 * Changes the signed-in user's password. The activity is its own TextWatcher on all three fields
 * and enables the finish button only while each trimmed field is non-empty. A finish tap checks
 * the old password's length, the validity of the new and confirm passwords, that they match, and
 * that the new one differs from the username. It then sends a ModifyPwdParam to UC_MODIFY_PWD. The
 * reply either closes the screen, or on code 600 clears the session and closes, or shows the
 * server message.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.model.param.uc.ModifyPwdParam;
import com.vallalia.hotel.model.response.uc.UserResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.login.UserSession;

public class UCModifyPwdActivity extends BaseFlipActivity implements TextWatcher{

	@InjectView(viewId = R.id.et_oldpwd)
	private EditText oldPwdEdit;
	
	@InjectView(viewId = R.id.et_newpwd)
	private EditText newPwdEdit;
	
	@InjectView(viewId = R.id.et_surepwd)
	private EditText surePwdEdit;
	
	@InjectView(viewId = R.id.btn_finish)
	private Button finishButton;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uc_modifypwd);
		setTitleBar("修改密码", true);
		ViewInjector.inject(this);
		
		// Disabled until onTextChanged sees all three fields filled.
		finishButton.setEnabled(false);
		finishButton.setOnClickListener(new ActivityClickListener(this));
		oldPwdEdit.addTextChangedListener(this);
		newPwdEdit.addTextChangedListener(this);
		surePwdEdit.addTextChangedListener(this);
		
		openSoftinput(oldPwdEdit);
	};
	
	@Override
	public void onClick(View v) {
		if (finishButton.equals(v)) {
			String oldPwd=oldPwdEdit.getText().toString().trim();
			String newPwd=newPwdEdit.getText().toString().trim();
			String surePwd=surePwdEdit.getText().toString().trim();
			
			// Checks run in order. The first failure shows a tip on its field and returns, which
			// also skips super.onClick.
			if (!UserSession.isWithinMinLength(oldPwd)) {
				showErrorTip(oldPwdEdit, getString(R.string.uc_pwd_error));
				return;
			}
			if (!UserSession.isPasswordValid(newPwd)) {
				showErrorTip(newPwdEdit, getString(R.string.uc_pwd_error));
				return;
			}
			if (!UserSession.isPasswordValid(surePwd)) {
				showErrorTip(surePwdEdit, getString(R.string.uc_pwd_error));
				return;
			}
			if (!newPwd.equals(surePwd)) {
				showErrorTip(surePwdEdit, getString(R.string.uc_pwd_notequal));
				return;
			}
			// A new password equal to the username is rejected, e.g. username "alice88" with new
			// password "alice88".
			if (newPwd.equals(UserSession.getInstance().getUsername())) {
				showErrorTip(newPwdEdit, getString(R.string.donot_use_username_for_pwd));
				return;
			}
			ModifyPwdParam modifyPwdParam=new ModifyPwdParam();
			modifyPwdParam.newPwd=newPwd;
			modifyPwdParam.oldPwd=oldPwd;
			// The session's uuid and username identify whose password is changed.
			modifyPwdParam.uuid = UserSession.getInstance().getUuid();
			modifyPwdParam.uname=UserSession.getInstance().getUsername();
			Request.startRequest(modifyPwdParam, ServiceMap.UC_MODIFY_PWD, mHandler, Request.RequestFeature.BLOCK,Request.RequestFeature.CANCELABLE);
		}
		super.onClick(v);
	}
	
	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		super.onMsgSearchComplete(param);
		// A null result shows no message, and the screen stays open.
		if (ServiceMap.UC_MODIFY_PWD.equals(param.key)&&param.result!=null) {
			UserResult modifyPwdResult=(UserResult)param.result;
			if (modifyPwdResult.bstatus.code==0) {
				//修改成功后续处理
				showToast("修改密码成功");
				finish();
			}else if(modifyPwdResult.bstatus.code==600){
				showToast(getString(R.string.login_lose_efficacy));
				UserSession.getInstance().clearUserData();
				finish();
			}
			else {
				qShowAlertMessage(R.string.notice, modifyPwdResult.bstatus.des);
			}
		}
	}

	/**
	 * Only onTextChanged does any work. The other two TextWatcher callbacks are empty.
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit in any of the three fields and re-reads all three. A field holding
		// only spaces trims to "" and keeps the button disabled.
		String oldPwd=oldPwdEdit.getText().toString().trim();
		String newPwd=newPwdEdit.getText().toString().trim();
		String surePwd=surePwdEdit.getText().toString().trim();
		if (oldPwd!=null&&!"".equals(oldPwd)&&newPwd!=null&&!"".equals(newPwd)&&surePwd!=null&&!"".equals(surePwd)) {
			finishButton.setEnabled(true);
		}
		else {
			finishButton.setEnabled(false);
		}
	}
}
