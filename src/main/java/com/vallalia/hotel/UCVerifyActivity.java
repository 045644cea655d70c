/*
 * Drives account activation by verification code. onCreate shows the phone number from the
 * UserResult passed in the bundle. The resend button requests a new code and starts a
 * VerifyCountDownTimer, and the sure button submits the typed code. Replies arrive through
 * onMsgSearchComplete and onNetError, told apart by the ServiceMap key of each request. Edits to
 * the code field reach refreshButtons through the TextWatcher callbacks, and while countDownTimer
 * is non-null refreshButtons leaves the resend button alone.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.param.uc.UCGetVerifycodeAgainParam;
import com.vallalia.hotel.model.param.uc.UCVerifyParam;
import com.vallalia.hotel.model.response.uc.UserInfo;
import com.vallalia.hotel.model.response.uc.UserResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.IdGenerator;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.InputView;
import com.vallalia.hotel.view.TitleBarItem;

public class UCVerifyActivity extends BaseFlipActivity implements TextWatcher {

    @InjectView(viewId = R.id.btn_sure)
    private Button sureButton;
    
    @InjectView(viewId = R.id.btn_resend)
    Button resendButton;
    
    @InjectView(viewId = R.id.tv_current_phone)
    private TextView phoneText;
    
    @InjectView(viewId = R.id.iv_verify_code)
    InputView verifyCodeView;
    
    /**
     * Read from the launching bundle under "UserResult"; its user supplies the displayed phone and
     * the uname and uuid sent when a code is resent.
     */
    private UserResult userResult;
    
    /**
     * Non-null while a countdown owns the resend button; refreshButtons changes resend's enabled
     * state only when this is null.
     */
    private CountDownTimer countDownTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uc_verify);
		setTitleBar("激活账号", true, new TitleBarItem[] {});
		userResult = (UserResult)myBundle.getSerializable("UserResult");
		
		// Each link is checked, so a missing user or phone just leaves the phone text unset.
		if(userResult != null && userResult.data != null && userResult.data.getUser() != null && userResult.data.getUser().phone != null){
			int position = 18;
		    phoneText.setText(IdGenerator.buildStyledText(getString(R.string.uc_activate_phone), userResult.data.getUser().phone, position));
		}
		refreshButtons();
		
		resendButton.setText("获取激活码");
		resendButton.setOnClickListener(new ActivityClickListener(this));
		sureButton.setOnClickListener(new ActivityClickListener(this));
		verifyCodeView.getEditText().addTextChangedListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.btn_resend){
			// Cancelling the old timer before creating a new one keeps a single countdown running
			// after repeated taps.
			if(countDownTimer !=null){
				countDownTimer.cancel();
			}
			
			countDownTimer = new VerifyCountDownTimer(this);
			countDownTimer.start();
			UCGetVerifycodeAgainParam idRequestParam = new UCGetVerifycodeAgainParam();
			// Unlike onCreate, this path reads the user without null checks, so it relies on the
			// bundle having carried a UserResult with a user.
			idRequestParam.uname = userResult.data.getUser().uname;
			idRequestParam.uuid = userResult.data.getUser().uuid;
			Request.startRequest(idRequestParam, ServiceMap.UC_VERIFYCODE_AGAIN, mHandler);
		}else if (v.getId() == R.id.btn_sure) {
			String verify = verifyCodeView.getText().trim();
            // The code is trimmed before the check; an invalid code only shows an error tip on the
            // field and sends nothing.
            if (UserSession.isCaptchaValid(verify)) {
            	UCVerifyParam verifyParam = new UCVerifyParam();
            	verifyParam.uname = UserSession.getInstance().getUsername();
            	verifyParam.veryifycode = verify;
            	// The username comes from the current UserSession, not from userResult.
            	Request.startRequest(verifyParam, ServiceMap.UC_VERIFY, mHandler, RequestFeature.BLOCK, RequestFeature.CANCELABLE);
            }else {
            	showErrorTip(verifyCodeView.getEditText(), getString(R.string.uc_verifycode_error));
			}
		}
	}

	private void refreshButtons() {
		// Sure is enabled exactly when the trimmed code is non-empty, and resend is the opposite
		// but only while no timer exists. For example, typing "1" with no timer enables sure and
		// disables resend.
		if(TextUtils.isEmpty(verifyCodeView.getText().trim())){
			sureButton.setEnabled(false);
			if(countDownTimer == null)
				resendButton.setEnabled(true);
		}else{
			sureButton.setEnabled(true);
			if(countDownTimer == null)
				resendButton.setEnabled(false);
		}
	}
	
	@Override
    public void onNetError(NetworkParam param, int errorCode) {
		ServiceMap servciceMap = (ServiceMap)param.key;
		switch (servciceMap) {
		case UC_VERIFYCODE_AGAIN:
			// Cancelling and nulling the timer hands the resend button back to refreshButtons, and
			// the label and enabled state are restored so the user can retry at once.
			if(countDownTimer != null){
    			countDownTimer.cancel();
    			countDownTimer = null;
    		}
			resendButton.setText("获取激活码");
			resendButton.setEnabled(true);
			break;

		default:
			super.onNetError(param, errorCode);
			break;	
		}
	}
	
	@Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        ServiceMap servciceMap = (ServiceMap) param.key;
        switch (servciceMap) {
        case UC_VERIFYCODE_AGAIN:
        	UserResult verifycodeResult = (UserResult)param.result;
    		// Status 0 only shows the server message; the running countdown keeps governing the
    		// resend button.
    		if (verifycodeResult.bstatus.code == 0) {
    			showToast(verifycodeResult.bstatus.des);
    		}else if (verifycodeResult.bstatus.code == 600
    				|| verifycodeResult.bstatus.code == 415
    				|| verifycodeResult.bstatus.code == 501) {
    			// Statuses 600, 415 and 501 are treated as a lost login: session data is cleared
    			// and the user is sent back to HomeActivity.
    			UserSession.getInstance().clearUserData();
    			showToast(getString(R.string.login_lose_efficacy));
    			qBackToActivity(HomeActivity.class,null);
    		} else {
    			// Any other status stops the countdown and restores the resend button so another
    			// code can be requested.
    			if(countDownTimer != null){countDownTimer.cancel();}
    			resendButton.setText("获取激活码");
    			resendButton.setEnabled(true);
    		}
    		break;
    	case UC_VERIFY:
    		UserResult idResult = (UserResult)param.result;
    		if (idResult.bstatus.code == 0) {
    			// A success without user data can't be saved, so only the server message is shown
    			// and the screen stays open.
    			if(idResult.data == null || idResult.data.getUser() == null) {
    				qShowAlertMessage(R.string.notice, idResult.bstatus.des);
    				return;
    			}
    			
    			UserInfo userInfo = idResult.data.getUser();
    			UserSession userSession = UserSession.getInstance();
    			// The user is saved before branching on loginT, so each success path below leaves
    			// the session filled.
    			userSession.saveUser(idResult);
    			// loginT 1 closes this screen; 11 and 12 pass loginT and paramData to
    			// UCFastLoginActivity; 2, 3 and any other value leave this screen open.
    			if(userInfo.loginT == 1) {
    			    finish();
    			}else if(userInfo.loginT == 2 || userInfo.loginT == 3) {
    			    // these login types need no further action here
    			}else if(userInfo.loginT == 12 || userInfo.loginT ==11) {
    			    Bundle bundle =new Bundle();
    			    bundle.putInt("loginT", userInfo.loginT);
    			    bundle.putString("paramData",  userInfo.paramData);
    			    qBackToActivity(UCFastLoginActivity.class, bundle);
    			    finish();
    			}
    		}else if (idResult.bstatus.code == 600
    				|| idResult.bstatus.code == 415
    				|| idResult.bstatus.code == 501) {
    			UserSession.getInstance().clearUserData();
    			showToast(getString(R.string.login_lose_efficacy));
    			qBackToActivity(HomeActivity.class,null);
    		} else {
    			// Other failure statuses show the server message in an alert and keep the screen
    			// for another attempt.
    			qShowAlertMessage(R.string.notice, idResult.bstatus.des);
    		}
    		break;
        }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		refreshButtons();
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}
}
