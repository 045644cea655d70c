package com.Vallalia.sdk.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.Vallalia.sdk.pay.data.request.CardBinParam;
import com.Vallalia.sdk.pay.data.request.CashierInfoParam;
import com.Vallalia.sdk.pay.data.response.CardBinResult;
import com.Vallalia.sdk.pay.data.response.CashierInfoResult;
import com.Vallalia.sdk.pay.data.response.PayInfo$BankCardPayTypeInfo;
import com.Vallalia.sdk.pay.net.NetworkParam;
import com.Vallalia.sdk.pay.net.Request;
import com.Vallalia.sdk.pay.net.Request.RequestFeature;
import com.Vallalia.sdk.pay.net.ServiceMap;
import com.Vallalia.sdk.pay.utils.BaseActivity;
import com.Vallalia.sdk.pay.utils.CashierApp;
import com.Vallalia.sdk.pay.utils.Constants;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.Vallalia.sdk.pay.view.DispatchView;
import com.vallalia.hotel.utils.AppCache;

import java.net.URI;

/**
 * 收银台入口
 */
public class CashierActivity extends BaseActivity {

    private DispatchView mMyContentView;

    public CashierInfoResult mCashierInfoResult;
    public CashierInfoParam mCashierInfoParam;
    public CardBinParam mCardBinParam;
    public CardBinResult mCardBinResult;


    /**
     * 启动收银台
     *
     * @param activity
     * @param token
     * @param pack
     * @param requestCode
     */
    public static void startCashier(Activity activity, String token, String pack, int requestCode) {
        // The application context is stored before launching so that later SDK code can reach it
        // without holding this caller activity.
        CashierApp.getInstance().setmApplicationContext(activity.getApplicationContext());
        // The cashier is on the server of the app's server setting, at the cashier's own path.
        setCashierUrl(URI.create(AppCache.getString("COMMENURL", Constants.SDK_CASHIER_URL))
                .resolve(URI.create(Constants.SDK_CASHIER_URL).getPath()).toString());
        CashierInfoParam param = new CashierInfoParam();
        param.payToken = token;
        param.pack = pack;
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        // The parameter travels as a Serializable extra under CashierInfoParam.TAG; onCreate reads
        // it back with the same key.
        bundle.putSerializable(CashierInfoParam.TAG, param);
        it.putExtras(bundle);
        it.setClass(activity, CashierActivity.class);
        activity.startActivityForResult(it, requestCode);
    }

    /**
     * Assumes the cashier info has loaded and the list is non-empty, and that its first entry is a
     * bank-card type; otherwise the cast or get(0) throws.
     */
    public PayInfo$BankCardPayTypeInfo getBankCardPayTypeInfo() {
        // 取支付方式列表中的第一项
        return (PayInfo$BankCardPayTypeInfo) mCashierInfoResult.data.payInfo.payTypeList.get(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both payToken and pack must be non-empty to proceed; a missing value only shows a dialog
        // that finishes the activity.
        mCashierInfoParam = (CashierInfoParam) mMyBundle.getSerializable(CashierInfoParam.TAG);
        if (!TextUtils.isEmpty(mCashierInfoParam.payToken)
                && !TextUtils.isEmpty(mCashierInfoParam.pack)) {
            // The window must be configured before any content is set, because
            // requestWindowFeature fails once content exists.
            setTransparent();
            requestCashierInfo();
        } else {
            showWillFinishedAlertDialog("提示", "调用收银台失败！");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Results are kept under their own TAG keys so each can be read back by the same key.
        mMyBundle.putSerializable(CashierInfoParam.TAG, mCashierInfoParam);
        mMyBundle.putSerializable(CashierInfoResult.TAG, mCashierInfoResult);
        mMyBundle.putSerializable(CardBinParam.TAG, mCardBinParam);
        mMyBundle.putSerializable(CardBinResult.TAG, mCardBinResult);
        super.onSaveInstanceState(outState);
    }

    /**
     * Left empty so the back key cannot leave the cashier; the only exit shown here is a finishing
     * dialog.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        // Only the cashier-info reply is handled; other keys fall through the switch untouched.
        switch ((ServiceMap) param.key) {
            case QP_CASHIERINFO:
                CashierInfoResult result = (CashierInfoResult) param.result;
                // A status of "0" means success; any other value shows statusmsg and finishes.
                if (result.status.equals("0")) {
                    // The content view is built only when at least one pay type exists, so
                    // getBankCardPayTypeInfo can rely on a first entry.
                    if (!QArrays.isEmpty(result.data.payInfo.payTypeList)) {
                        mCashierInfoResult = result;
                        mMyContentView = new DispatchView(CashierActivity.this);
                        setContentView(mMyContentView);
                        mMyContentView.showPage(0);
                    } else {
                        showWillFinishedAlertDialog("提示", "暂无可用支付通道，请稍后尝试支付!");
                    }
                } else {
                    showWillFinishedAlertDialog("提示", result.statusmsg);
                }
                break;
        }
    }

    private void setTransparent() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passing 0 as the value with these flags as the mask clears both layout flags.
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    private void showWillFinishedAlertDialog(String title, String msg) {
        showAlertMessage(title, msg, new FinishOnClickListener(this));
    }

    /**
     * 设置收银台地址
     *
     * @param url
     */
    public static void setCashierUrl(String url) {
        // This sets a static value, so it affects every later cashier request in the process;
        // startCashier sets it from the app's server setting.
        Constants.SDK_CASHIER_URL = url;
    }

    private void requestCashierInfo() {
        NetworkParam param = Request.buildRequest(
                mCashierInfoParam,
                ServiceMap.QP_CASHIERINFO,
                new Request.RequestFeature[]{Request.RequestFeature.BLOCK, Request.RequestFeature.ADD_CANCELSAMET});
        param.progressMessage = "正在进入收银台...";
        param.hostPath = Constants.SDK_CASHIER_URL;
        Request.send(param, mHandler);
    }
}
