/*
 * Builds a balance-account opening form whose sections come from the server's create-item
 * description, passed in the launch bundle together with the chosen certificate-type index.
 * onCreate shows a section only when its descriptor is non-null and marked valid, sets input
 * filters and click listeners, and finishes the activity when the description is missing. onClick
 * routes taps. Asking for an SMS code starts a countdown and a code request. The create button
 * checks only the visible fields, in a fixed order, then posts a blocking request to the HTTPS
 * host given in the description. onNetError and onMsgSearchComplete handle the replies, resetting
 * the code button on failure and returning RESULT_OK once creation succeeds.
 */
package com.vallalia.hotel;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.param.pay.TTSBalanceAccountVerifyCodeParam;
import com.vallalia.hotel.model.param.pay.TTSBalanceCreatePswParam;
import com.vallalia.hotel.model.response.pay.TTSAccountGetItemResult;
import com.vallalia.hotel.model.response.pay.TTSAccountGetItemResult$CreateItem;
import com.vallalia.hotel.model.response.pay.TTSBalanceAccountVerifyCodeResult;
import com.vallalia.hotel.model.response.pay.TTSBalanceCreatePswResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.InputValidator;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.TitleBarItem;

/**
 * 余额支付-输入手机号(创建账户)
 */
public class TTSPaymentBalancePswCreateActivity extends BaseFlipActivity {

    /**
     * The row containers are shown or hidden in onCreate, and onClick later tests them with
     * isShown() to decide which inputs to validate and submit, so their visibility acts as the
     * form's field list.
     */
    @InjectView(viewId = R.id.ll_phone)
    private LinearLayout llPhone;
    @InjectView(viewId = R.id.et_phone)
    EditText etPhone;
    @InjectView(viewId = R.id.btn_delete)
    Button btnDelete;
    @InjectView(viewId = R.id.ll_verify_code)
    private LinearLayout llVerifyCode;
    @InjectView(viewId = R.id.et_verify_code)
    private EditText etVerifyCode;
    @InjectView(viewId = R.id.btn_get_verify_code)
    Button btnGetVerifyCode;
    @InjectView(viewId = R.id.ll_cert_type)
    private LinearLayout llCertType;
    @InjectView(viewId = R.id.tv_cert_type)
    TextView tvCertType;
    @InjectView(viewId = R.id.ll_cert_num)
    private LinearLayout llCertNum;
    @InjectView(viewId = R.id.et_cert_num)
    EditText etCertNum;
    @InjectView(viewId = R.id.ll_password)
    private LinearLayout llPassword;
    @InjectView(viewId = R.id.ll_confirm_password)
    private LinearLayout llConfirmPassword;
    @InjectView(viewId = R.id.et_password)
    private EditText etPassword;
    @InjectView(viewId = R.id.et_confirm_password)
    private EditText etConfirmPassword;
    @InjectView(viewId = R.id.ll_agreement)
    private LinearLayout llAgreement;
    @InjectView(viewId = R.id.tv_agreement)
    private TextView tvAgreement;
    @InjectView(viewId = R.id.btn_create)
    private Button btnCreate;
    @InjectView(viewId = R.id.iv_help)
    private ImageView ivHelp;

    @InjectView(viewId = R.id.cb)
    private CheckBox checkBox;


    /**
     * Drives the code button's countdown; a new one replaces the old on each code request, and it
     * is cancelled and nulled when that request fails.
     */
    CountDownTimer verifyCodeTimer;
    /**
     * Describes which fields account creation needs and carries the HTTPS host for the create
     * call; onCreate finishes the activity when it or its data is null.
     */
    TTSAccountGetItemResult accountItemResult;
    /**
     * Position of the chosen certificate type in both identitytype.values and certTypeTitles;
     * getInt gives 0 when the bundle lacks the key.
     */
    int certTypeIndex;
    /**
     * Titles copied from identitytype.values in the same order, so one index addresses both; stays
     * null when the certificate-type row is hidden.
     */
    String[] certTypeTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_payment_banlance_psw_create);

        // The flag only picks the title text: completing existing account details versus opening a
        // new balance account.
        boolean isInit = myBundle.getBoolean("balance_account_is_need_active", false);
        if (isInit) {
            setTitleBar("完善示例平台账户信息", true, new TitleBarItem[0]);
        } else {
            setTitleBar("开通余额账户", true, new TitleBarItem[0]);
        }

        if (myBundle != null) {
            accountItemResult = (TTSAccountGetItemResult) myBundle
                    .getSerializable("TTSAccountGetItemResult");
            certTypeIndex = myBundle.getInt("selCertTypeIndex");
        }
        // Everything below needs the account description, so a missing result or data ends the
        // activity at once.
        if (null != accountItemResult && null != accountItemResult.data) {
            etPhone.addTextChangedListener(new PaymentPswTextWatcher(this));
            // A phone number from the session is prefilled with the cursor at its end; the delete
            // button is shown only when such a number exists.
            UserSession.getInstance();
            if (!TextUtils.isEmpty(UserSession.getPhone())) {
                UserSession.getInstance();
                etPhone.setText(UserSession.getPhone());
                UserSession.getInstance();
                etPhone.setSelection(UserSession.getPhone().length());
                btnDelete.setVisibility(View.VISIBLE);
            }
            TTSAccountGetItemResult$CreateItem createItem = accountItemResult.data.createItem;
            // With no create description there are no fields to lay out, so the page closes.
            if(null == createItem) {
                finish();
                return;
            }
            // 手机号
            if (null != createItem.phoneNum && createItem.phoneNum.valid) {
                llPhone.setVisibility(View.VISIBLE);
            } else {
                llPhone.setVisibility(View.GONE);
            }
            // 验证码
            if (null != createItem.identitycode && createItem.identitycode.valid) {
                llVerifyCode.setVisibility(View.VISIBLE);
                btnGetVerifyCode.setOnClickListener(new ActivityClickListener(this));
            } else {
                llVerifyCode.setVisibility(View.GONE);
            }
            // 证件类型
            if (null != createItem.identitytype && createItem.identitytype.valid) {
                // A valid type with an empty value list still hides the row, since there would be
                // nothing to choose in the dialog.
                if (!QArrays.isEmpty(createItem.identitytype.values)) {
                    llCertType.setVisibility(View.VISIBLE);
                    llCertType.setOnClickListener(new ActivityClickListener(this));
                    certTypeTitles = new String[createItem.identitytype.values.size()];
                    for (int i = 0; i < certTypeTitles.length; i++) {
                        certTypeTitles[i] = createItem.identitytype.values.get(i).title;
                    }
                    // The stored index is used directly as the default selection, so it must lie
                    // within the value list.
                    tvCertType.setText(certTypeTitles[certTypeIndex]);

                    // Identity cards accept only digits and x or X, up to 18 characters; any other
                    // type only gets a 64-character cap. The filter follows the type selected when
                    // the page is created.
                    if ("IDENTITYCARD".equals(createItem.identitytype.values
                            .get(certTypeIndex).name)) {
                        // 限制身份证输入
                        DigitsKeyListener dkl;
                        dkl = DigitsKeyListener.getInstance("0123456789xX");
                        etCertNum.setFilters(new InputFilter[] {
                                dkl,
                                new InputFilter.LengthFilter(18)
                        });
                    } else {
                        // 非身份证，只限制长度
                        etCertNum
                                .setFilters(new InputFilter[] {
                                    new InputFilter.LengthFilter(64)
                                });
                    }
                } else {
                    llCertType.setVisibility(View.GONE);
                }
            } else {
                llCertType.setVisibility(View.GONE);
            }
            // 证件号码
            if (null != createItem.cardNo && createItem.cardNo.valid) {
                llCertNum.setVisibility(View.VISIBLE);
            } else {
                llCertNum.setVisibility(View.GONE);
            }
            // 交易密码
            if (null != createItem.payPassword
                    && createItem.payPassword.valid) {
                llPassword.setVisibility(View.VISIBLE);
                llConfirmPassword.setVisibility(View.VISIBLE);
            } else {
                llPassword.setVisibility(View.GONE);
                llConfirmPassword.setVisibility(View.GONE);
            }
            // 协议条款
            if (null != createItem.readContent
                    && createItem.readContent.valid) {
                llAgreement.setVisibility(View.VISIBLE);
                tvAgreement.setOnClickListener(new ActivityClickListener(this));
            } else {
                llAgreement.setVisibility(View.GONE);
            }
            // The create, delete and help buttons always get listeners, whatever sections are
            // visible.
            btnCreate.setOnClickListener(new ActivityClickListener(this));
            btnDelete.setOnClickListener(new ActivityClickListener(this));
            ivHelp.setOnClickListener(new ActivityClickListener(this));
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the account description and index under the same keys onCreate reads, before the
        // superclass saves its state.
        myBundle.putSerializable("TTSAccountGetItemResult", accountItemResult);
        myBundle.putInt("selCertTypeIndex", certTypeIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (null != v) {
            // Opens a single-choice list with the current type preselected; the choice is handled
            // by PaymentIdTypeDialogListener.
            if (v.equals(llCertType)) {
                // 证件类型
                DialogBuilder dialog = new DialogBuilder(this);
                dialog.setMessage("证件类型");
                dialog.setSingleChoiceItems(certTypeTitles, certTypeIndex,
                        new PaymentIdTypeDialogListener(this));
                dialog.create().show();
            } else if (v.equals(btnGetVerifyCode)) {
                // 获取验证码
                if (!InputValidator.isValidPhone(etPhone.getText().toString())) {
                    showErrorTip(etPhone, getString(R.string.phone_error));
                } else {
                    // Cancelling the previous timer keeps two countdowns from updating the same
                    // button.
                    if (null != verifyCodeTimer) {
                        verifyCodeTimer.cancel();
                    }
                    verifyCodeTimer = new PaymentCodeCountDownTimer(this);
                    verifyCodeTimer.start();

                    TTSBalanceAccountVerifyCodeParam param = new TTSBalanceAccountVerifyCodeParam();
                    // Code type 0 is sent for this request; the reply is handled in
                    // onMsgSearchComplete under TTS_ACCOUNT_GET_VERIFY_CODE.
                    param.codeType = 0;
                    UserSession.getInstance();
                    param.userid = UserSession.getUserid();
                    param.mobile = etPhone.getText().toString().trim();

                    Request.startRequest(param,
                            ServiceMap.TTS_ACCOUNT_GET_VERIFY_CODE, mHandler,
                            "正在获取验证码...");
                }
            } else if (v.equals(tvAgreement)) {
                // 协议条款
                qOpenWebView(accountItemResult.data.createItem.readContent.readURL);
            } else if (v.equals(btnDelete)) {
                // 清空输入框
                etPhone.setText("");
                btnDelete.setVisibility(View.GONE);
            } else if (v.equals(btnCreate)) {
                // 创建密码
                // check input valid
                String phone = "", authCode = "", idType = "", idNum = "", pass = "";

                // 手机号码
                if (llPhone.isShown()) {
                    phone = etPhone.getText().toString().trim();
                    if (!InputValidator.isValidPhone(phone)) {
                        showErrorTip(etPhone, getString(R.string.phone_error));
                        return;
                    }
                }
                // 验证码
                if (llVerifyCode.isShown()) {
                    authCode = etVerifyCode.getText().toString().trim();
                    if (TextUtils.isEmpty(authCode)) {
                        showErrorTip(etVerifyCode, "请填写全部信息");
                        return;
                    }
                }
                // 证件类型、证件号码
                if (llCertType.isShown() && llCertNum.isShown()) {
                    if (null != accountItemResult.data.createItem.identitytype
                            && accountItemResult.data.createItem.identitytype.values
                                    .size() > certTypeIndex) {
                        idType = accountItemResult.data.createItem.identitytype.values
                                .get(certTypeIndex).name;
                    } else {
                        idType = "";
                    }
                    idNum = etCertNum.getText().toString().trim();
                    if (TextUtils.isEmpty(idNum)) {
                        showErrorTip(etCertNum, "请填写全部信息");
                        return;
                    } else {
                        // Only the IDENTITYCARD type goes through isValidIdCard; every other type
                        // just needs a non-empty number.
                        if ("IDENTITYCARD".equals(idType)
                                && !InputValidator.isValidIdCard(idNum)) {
                            showErrorTip(etCertNum, "请填写正确的身份证号码");
                            return;
                        }
                    }
                }

                // 交易密码
                if (llPassword.isShown()) {
                    pass = etPassword.getText().toString().trim();
                    if (TextUtils.isEmpty(pass)) {
                        showErrorTip(etPassword, "请填写全部信息");
                        return;
                    }
                }
                // 确认密码
                if (llConfirmPassword.isShown()) {
                    String confirmPass = etConfirmPassword.getText().toString()
                            .trim();
                    if (TextUtils.isEmpty(confirmPass)) {
                        showErrorTip(etConfirmPassword, "请填写全部信息");
                        return;
                    } else if (!pass.equals(confirmPass)) {
                        showErrorTip(etConfirmPassword, "确认密码需与交易密码一致");
                        return;
                    }
                }

                // 个人账户服务协议
                if (!checkBox.isChecked()) {
                    qShowAlertMessage(R.string.notice, "请勾选我已阅读并同意《示例平台个人账户服务协议》");
                    return;
                }

                // Combines the form values with the session's user id, username and the three
                // cookies; domain is always sent blank.
                TTSBalanceCreatePswParam param = new TTSBalanceCreatePswParam();
                UserSession.getInstance();
                param.userId = UserSession.getUserid();
                UserSession.getInstance();
                param.loginName = UserSession.getUsername();
                param.telNo = phone;
                param.identityType = idType;
                param.identityCode = idNum;
                param.password = pass;
                param.authCode = authCode;
                param.domain = "";
                UserSession.getInstance();
                param.qcookie = UserSession.getQcookie();
                UserSession.getInstance();
                param.vcookie = UserSession.getVcookie();
                UserSession.getInstance();
                param.tcookie = UserSession.getTcookie();
                // BLOCK is requested for this call, and hostPath is replaced with the
                // server-supplied createHttpsURL, so the request goes to the host named in the
                // account description.
                NetworkParam np = Request.getRequest(param,
                        ServiceMap.TTS_BALANCE_CREATE_PASSWORD,
                        new Request.RequestFeature[] { Request.RequestFeature.BLOCK });
                np.hostPath = accountItemResult.data.createHttpsURL;
                ElapsedClock.mark();
                np.progressMessage = "正在创建交易密码...";
                Request.startRequest(np, mHandler);
            } else if (v.equals(ivHelp)) {
                hideSoftInput();
                showTipText(null, getString(R.string.pay_password_tips1));
            } else if (v.equals(btnDelete)) {
                etPhone.setText("");
                etPhone.requestFocus();
            }
        }
    }

    @Override
    public void onNetError(NetworkParam msg, int errNo) {
        // Dispatches on the request key, which is cast to ServiceMap.
        switch ((ServiceMap) msg.key) {
            // A failed code request stops the countdown and restores the button so the user can
            // retry; all other keys fall through to the base handler.
            case TTS_ACCOUNT_GET_VERIFY_CODE:
                if (null != verifyCodeTimer) {
                    verifyCodeTimer.cancel();
                    verifyCodeTimer = null;
                }
                btnGetVerifyCode.setText("获取验证码");
                btnGetVerifyCode.setEnabled(true);
                break;
            default:
                super.onNetError(msg, errNo);
                break;
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam msg) {
        // The base class handles the reply first; this switch then adds page-specific handling.
        super.onMsgSearchComplete(msg);
        switch ((ServiceMap) msg.key) {
            case TTS_ACCOUNT_GET_VERIFY_CODE:
                TTSBalanceAccountVerifyCodeResult verifyCodeResult = (TTSBalanceAccountVerifyCodeResult) msg.result;
                // The server's description is always toasted. A non-zero code counts as failure
                // and resets the button the same way onNetError does.
                showToast(verifyCodeResult.bstatus.des);
                if (verifyCodeResult.bstatus.code != 0) {
                    if (null != verifyCodeTimer) {
                        verifyCodeTimer.cancel();
                        verifyCodeTimer = null;
                    }
                    btnGetVerifyCode.setText("获取验证码");
                    btnGetVerifyCode.setEnabled(true);
                }
                break;
            case TTS_BALANCE_CREATE_PASSWORD:
                TTSBalanceCreatePswResult result = (TTSBalanceCreatePswResult) msg.result;
                // Code 0 closes the page with RESULT_OK and no extras. Any other code shows the
                // server's message and leaves the form open for another try.
                if (0 == result.bstatus.code) {
                    qBackForResult(Activity.RESULT_OK, null);
                } else {
                    qShowAlertMessage(R.string.notice, result.bstatus.des);
                }
                break;
            default:
                break;
        }
    }

}
