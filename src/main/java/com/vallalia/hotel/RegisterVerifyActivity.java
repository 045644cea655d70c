/*
 * Lets a newly registered user type a code into verifyInput while the phone number from
 * UserSession is shown, or log in directly from a link whose query carries a code parameter. The
 * finish and resend buttons hand off to click listeners, and a link read in onNewIntent starts a
 * UC_FAST_LOGIN request. The UC_LOGIN, UC_FAST_LOGIN and UC_RESEND_PWD replies all come back
 * through onMsgSearchComplete. The pendingFastLogin flag is set only when a link starts a request,
 * and it decides how a successful login with loginT 1 ends. A countdown handler is posted
 * RESEND_TIME at start and after each successful resend.
 */
package com.vallalia.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.dlg.QDlgFragBuilder;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.model.param.uc.UCFastloginParam;
import com.vallalia.hotel.model.response.uc.UserInfo;
import com.vallalia.hotel.model.response.uc.UserResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.TitleBarItem;

import java.util.HashMap;
import java.util.Map;

public class RegisterVerifyActivity extends BaseFlipActivity {
    /**
     * Message code posted to the countdown handler in onCreate and again after each successful
     * resend reply.
     */
    private static final int RESEND_TIME = 1006;

    @InjectView(viewId = R.id.verify_inputview)
    EditText verifyInput;

    @InjectView(viewId = R.id.btn_finish)
    Button finishButton;

    @InjectView(viewId = R.id.uc_sendagain_btn)
    Button resendButton;

    @InjectView(viewId = R.id.txPhoneNoInfo)
    private TextView phoneInfoView;

    /**
     * True only while a fast login started from a link is in flight; onCreate and every new intent
     * clear it, and a loginT 1 success reads it to choose between a dialog and an immediate
     * return.
     */
    private boolean pendingFastLogin = false;

    private final Handler handler = new ResendCountdownHandler(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uc_registerverify);
        setTitleBar("快速注册", true, new TitleBarItem[] {});
        ViewInjector.inject(this);

        // Both buttons start disabled; the finish button is re-enabled here only when a saved
        // non-empty input is restored below.
        resendButton.setEnabled(false);
        finishButton.setEnabled(false);
        handler.sendEmptyMessage(RESEND_TIME);

        // 恢复重建前保存的输入
        if (myBundle != null) {
            // myBundle's "password" key holds the trimmed input stored by onSaveInstanceState, so
            // a recreated screen gets its text back.
            final String tempEdit = myBundle.getString("password");
            if (tempEdit != null && !"".equals(tempEdit)) {
                verifyInput.setText(tempEdit);
                finishButton.setEnabled(true);
            }
        }

        phoneInfoView
                .setText(String.format(
                        getString(R.string.uc_fast_register_success_phoneinfo),
                        UserSession.getInstance().getPhone()));
        verifyInput.addTextChangedListener(new RegisterNonEmptyWatcher(this));
        finishButton.setOnClickListener(new ActivityClickListener(
                new UCLoginClickListener(this)));
        resendButton.setOnClickListener(new ActivityClickListener(
                new ResendPwdClickListener(this)));
        // Cleared before the intent is handled so a flag from an earlier request never carries
        // into a new launch.
        this.pendingFastLogin = false;
        final Intent intent = getIntent();
        // The launching intent is parsed only on a fresh start; after recreation
        // savedInstanceState is non-null, so the same link does not send a second fast-login
        // request.
        if (intent != null && savedInstanceState == null) {
            onNewIntent(intent);
        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        this.pendingFastLogin = false;
        final String uri = intent.getDataString();
        if (uri != null && !uri.trim().equals("")) {
            // With a user already logged in, the link is refused by a dialog; no request is sent
            // and this path returns without calling super.onNewIntent.
            if (UserSession.getInstance().isLoggedIn()) {
                final DialogBuilder builder = new DialogBuilder(getContext());
                builder.setTitle(R.string.notice);
                builder.setMessage("无法登录\n您的客户端已有用户登录！");
                builder.setPositiveButton(R.string.sure, new DialogPositiveListener(this));
                builder.create().show();
                return;
            }

            final String param = uri.substring(uri.indexOf("?") + 1);
            final Map<String, String> pairs = new HashMap<String, String>();
            String[] pairsArray = new String[] { param };
            // A query without "&" is kept as one pair. Pieces lacking "=" are skipped, a later
            // duplicate key overwrites an earlier one, and "a=b=c" stores "b" because only the
            // first two split parts are used.
            if (param.contains("&"))
                pairsArray = param.split("&");
            for (int i = 0; i < pairsArray.length; i++) {
                if (pairsArray[i].contains("=")) {
                    final String[] pair = pairsArray[i].split("=");
                    final String key = pair[0];
                    final String value = pair.length > 1 ? pair[1] : "";
                    pairs.put(key, value);
                }
            }
            final String code = pairs.get("code");
            // No code parameter means no request; the intent just goes to the superclass.
            if (code == null) {
                super.onNewIntent(intent);
                return;
            }
            // The code is split at its last comma: "abc,2" gives go 3, codeStr "abc" and loginTStr
            // "2". Without a comma go is -1, so both strings are the whole code.
            final int go = code.lastIndexOf(",");
            final String loginTStr = code.substring(go + 1);
            String codeStr = code;
            if (go != -1) {
                codeStr = code.substring(0, go);
            }
            int loginT = 0;
            // A tail that is not a number, such as the whole of a comma-free code, leaves loginT
            // at 0.
            try {
                loginT = Integer.parseInt(loginTStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            final UCFastloginParam fastloginParam = new UCFastloginParam();
            fastloginParam.code = codeStr;
            fastloginParam.loginT = loginT;
            // The request also carries the JSON parameters held by UserSession.
            fastloginParam.paramJson = UserSession.getInstance().getUcParamJson();
            // Set before the request starts so the reply handler sees it.
            this.pendingFastLogin = true;

            Request.startRequest(fastloginParam, ServiceMap.UC_FAST_LOGIN,
                    mHandler, Request.RequestFeature.BLOCK);
            super.onNewIntent(intent);
        } else {
            super.onNewIntent(intent);
        }
    }

    /**
     * Closes the screen with RESULT_OK and an empty bundle; used after a typed-code login and
     * after a session loss.
     */
    final void returnToCaller() {
        qBackForResult(RESULT_OK, new Bundle());
    }

    @Override
    public void onMsgSearchComplete(final NetworkParam param) {
        super.onMsgSearchComplete(param);
        switch ((ServiceMap) param.key) {
        case UC_LOGIN:
        case UC_FAST_LOGIN: {
            final UserResult result = (UserResult) param.result;
            if (result.bstatus.code == 0) { // 登录成功
                // A zero status without a user object is still shown as a notice, and nothing is
                // saved.
                if (result.data == null || result.data.getUser() == null) {
                    qShowAlertMessage(R.string.notice, result.bstatus.des);
                    return;
                }
                final UserInfo userInfo = result.data.getUser();
                // The user is saved before the loginT branches, so every later path, including the
                // alert for loginT 0, leaves the session stored.
                UserSession.getInstance().saveUser(result);

                // loginT 1 ends the flow: a link-started login shows a success dialog whose button
                // and cancel are handled by listeners, while a typed-code login returns at once.
                if (userInfo.loginT == 1) {
                    if (this.pendingFastLogin) {
                        final DialogBuilder successDialog = new DialogBuilder(
                                this);
                        successDialog.setTitle(getString(R.string.notice));
                        successDialog.setMessage("您已登录成功！");
                        successDialog.setNegativeButton(getString(R.string.sure),
                                new DialogNegativeListener(this));
                        successDialog.setOnCancelListener(new DialogCancelListener(this));
                        successDialog.create().show();
                    } else {
                        returnToCaller();
                    }
                } else if (userInfo.loginT != 0) {
                    final Bundle paramBundle = new Bundle();
                    paramBundle.putString("jsonData", userInfo.paramData);
                    // The "uc_bind_card" flag in myBundle picks between returning the bundle as a
                    // result and going back to UCFastLoginActivity.
                    if (myBundle.getBoolean("uc_bind_card")) {
                        qBackForResult(RESULT_OK, paramBundle);
                    } else {
                        qBackToActivity(UCFastLoginActivity.class, paramBundle);
                    }
                } else {
                    qShowAlertMessage(R.string.notice, result.bstatus.des);
                }
            } else if (result.bstatus.code == 600
                    || result.bstatus.code == 415
                    || result.bstatus.code == 501) {
                // 登录失效
                UserSession.getInstance().clearUserData();
                // Statuses 600, 415 and 501 wipe the stored user data, show a toast and still
                // return RESULT_OK to the caller.
                showToast(getString(R.string.login_lose_efficacy));
                returnToCaller();
            } else {
                // Any other failure shows its description in a dialog whose confirm is handled by
                // FinishIfNoPhoneListener.
                QDlgFragBuilder.create(getContext(),
                        getString(R.string.notice), result.bstatus.des,
                        getString(R.string.sure), new FinishIfNoPhoneListener(
                                this)).show();
            }
        }
            break;
        case UC_RESEND_PWD: {
            final UserResult result = (UserResult) param.result;
            if (result.bstatus.code == 0) {
                showToast("密码已发送");
                // A successful resend posts RESEND_TIME to the countdown handler again, as
                // onCreate does.
                handler.sendEmptyMessage(RESEND_TIME);
            } else if (result.bstatus.code == 415
                    || result.bstatus.code == 417
                    || result.bstatus.code == 418
                    || result.bstatus.code == 419) {
                // Statuses 415, 417, 418 and 419 end the screen after a toast; unlike the login
                // reply, 415 here leaves the user data in place.
                showToast(result.bstatus.des);
                finish();
            } else {
                qShowAlertMessage(R.string.notice, result.bstatus.des);
            }
        }
            break;
        default: {
        }
            break;
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-blank input is kept, trimmed, under "password" in myBundle, the key onCreate
        // restores from.
        if (verifyInput != null
                && !"".equals(verifyInput.getText().toString().trim())) {
            myBundle.putString("password", verifyInput.getText().toString()
                    .trim());
            UserSession.getInstance();
        }
    }

}
