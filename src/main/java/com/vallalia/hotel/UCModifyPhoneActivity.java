/*
 * Starts a phone number change in two requests. The finish button starts disabled and is wired to
 * text watchers on the phone and password fields and to a PhoneCheckClickListener. A
 * UC_ADD_OR_UPDATE_PHONE_CHECK reply with code 0 triggers requestModifyPhone. A
 * UC_MODIFY_OR_ADD_PHONE success stores the new number in UserSession and opens
 * UCModifyPhoneVerifyActivity with the password.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;

import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.model.param.uc.UCModifyPhoneParam;
import com.vallalia.hotel.model.response.BaseResult;
import com.vallalia.hotel.model.response.uc.UserResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.InputView;

public class UCModifyPhoneActivity extends BaseFlipActivity{

	@InjectView(viewId=R.id.pwd_inputview)
	InputView pwdInput;
	
	@InjectView(viewId=R.id.phone_inputview)
	InputView phoneInput;
	
	@InjectView(viewId=R.id.btn_finish)
	Button finishButton;
	
	/**
	 * This class never assigns these fields itself. requestModifyPhone sends whatever they hold,
	 * starting from "".
	 */
	String phone="";
	String pwd="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uc_modifyphone);
		setTitleBar("修改手机号", true);
		ViewInjector.inject(this);
		
		// Nothing in this class enables the button again. Only the attached watchers could do so.
		finishButton.setEnabled(false);
		
		phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		phoneInput.getEditText().addTextChangedListener(new PhoneAndPasswordWatcher(this));
		
		pwdInput.getEditText().addTextChangedListener(new PasswordAndPhoneWatcher(this));
		// The actual check logic is in PhoneCheckClickListener, wrapped by ActivityClickListener.
		finishButton.setOnClickListener(new ActivityClickListener(new PhoneCheckClickListener(this)));
		openSoftinput(pwdInput.getEditText());
	}
	
	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		super.onMsgSearchComplete(param);
		if (ServiceMap.UC_ADD_OR_UPDATE_PHONE_CHECK.equals(param.key)) {
			BaseResult checkResult=param.result;
			if (checkResult!=null) {
				if (checkResult.bstatus.code==0) {
					requestModifyPhone();
				}else if (checkResult.bstatus.code==1) {
					// Code 1 opens a dialog whose positive button runs DismissAndExitListener.
					// Cancel only closes the dialog.
					new DialogBuilder(this).setMessage(R.string.notice).setTitle(checkResult.bstatus.des).setPositiveButton(R.string.sure, new DismissAndExitListener(this)).setNegativeButton(R.string.cancel, null).create().show();
				}else
				{
					qShowAlertMessage(R.string.notice, checkResult.bstatus.des);
				}
			}
			else {
				qShowAlertMessage(R.string.notice,getString(R.string.net_network_error));
			}
			
		}else if (ServiceMap.UC_MODIFY_OR_ADD_PHONE.equals(param.key)) {
			UserResult modifyPhoneResult=(UserResult)param.result;
			if (modifyPhoneResult!=null) {
				if (modifyPhoneResult.bstatus.code==0) {
					//成功的后续处理
					UserSession.getInstance().setModifyPhone(phoneInput.getEditText().getText().toString().trim());
					Bundle bundle=new Bundle();
					// The verify screen reads this value from "pwd".
					bundle.putString("pwd", pwd);
					qStartActivity(UCModifyPhoneVerifyActivity.class,bundle);
					finish();
				}else {
					qShowAlertMessage(R.string.notice, modifyPhoneResult.bstatus.des);
				}
			}else {
				qShowAlertMessage(R.string.notice,getString(R.string.net_network_error));
			}
		}
	}
	
	/**
	 * Second request, sent only after the check reply returns code 0.
	 */
	final void requestModifyPhone(){
		UCModifyPhoneParam modifyParam=new UCModifyPhoneParam();
		modifyParam.phone=phone;
		modifyParam.uname=UserSession.getInstance().getUsername();
		modifyParam.uuid=UserSession.getInstance().getUuid();
		modifyParam.pwd=pwd;
		Request.startRequest(modifyParam, ServiceMap.UC_MODIFY_OR_ADD_PHONE, mHandler, Request.RequestFeature.BLOCK,Request.RequestFeature.CANCELABLE);
	}
	
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a non-empty phone is written, and it goes into myBundle under "phone".
		if (phone!=null&&!"".equals(phone)) {
			myBundle.putString("phone",phone);
		}
	}
	
}
