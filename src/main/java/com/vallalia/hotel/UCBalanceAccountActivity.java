/*
 * Displays the balance account passed in as "TTSBalanceResult": its name, its balance with at most
 * two decimals, and an activation entry when needActive is set. Activating sends
 * TTS_ACCOUNT_GET_ITEM with the session's user id, name and uuid. On success it opens
 * TTSPaymentBalancePswCreateActivity with request code 17, and when that screen returns OK this
 * one returns RESULT_OK too. The balance info is written back into myBundle when state is saved,
 * so a recreated activity reads it again.
 */
package com.vallalia.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.model.param.pay.TTSAccountGetItemParam;
import com.vallalia.hotel.model.response.pay.TTSAccountGetItemResult;
import com.vallalia.hotel.model.response.pay.TTSBalanceInfoResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.IdGenerator;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.TitleBarItem;

import java.text.DecimalFormat;

public class UCBalanceAccountActivity extends BaseFlipActivity {
    @InjectView(viewId = R.id.tv_tips)
    private TextView tipsText;
    @InjectView(viewId = R.id.tv_account)
    private TextView accountText;
    @InjectView(viewId = R.id.tv_balance)
    private TextView balanceText;
    @InjectView(viewId = R.id.ll_active)
    private ViewGroup activeLayout;
    @InjectView(viewId = R.id.btn_active)
    private Button activeButton;

    private TTSBalanceInfoResult balanceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_uc_balance_account);
        setTitleBar("我的余额账户", true, new TitleBarItem[0]);

        balanceInfo = (TTSBalanceInfoResult) myBundle.getSerializable("TTSBalanceResult");

        // Missing info or missing data closes the screen before any view is filled.
        if (balanceInfo == null || balanceInfo.data == null) {
            finish();
            return;
        }

        // 需要激活时显示激活入口
        if (balanceInfo.data.needActive) {
            activeLayout.setVisibility(View.VISIBLE);
            // Clicks go to this activity's onClick, which matches the button by id.
            activeButton.setOnClickListener(new ActivityClickListener(this));
        } else {
            activeLayout.setVisibility(View.GONE);
        }

        tipsText.setText(IdGenerator.buildHighlightText("如需充值、退款、更改密码设置或了解其他信息，请登录示例旅行官方网站: ", "www.travel.example",
                getResources().getColor(R.color.background_color_blue)));
        accountText.setText(balanceInfo.data.accountName);
        // The balance is shown through doubleForMat.
        balanceText.setText(doubleForMat(balanceInfo.data.balance));
    }

    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        // Uses the same key onCreate reads, so the data survives recreation.
        myBundle.putSerializable("TTSBalanceResult", balanceInfo);

        super.onSaveInstanceState(outstate);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, and then the activation button is matched
        // by id.
        super.onClick(v);
        if (v.getId() == R.id.btn_active) {// 激活
            TTSAccountGetItemParam param = new TTSAccountGetItemParam();
            UserSession.getInstance();
            param.userid = UserSession.getUserid();
            UserSession.getInstance();
            param.uname = UserSession.getUsername();
            UserSession.getInstance();
            param.uuid = UserSession.getUuid();
            Request.startRequest(param, ServiceMap.TTS_ACCOUNT_GET_ITEM, mHandler, RequestFeature.BLOCK,
                    RequestFeature.CANCELABLE);
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);

        // Only the TTS_ACCOUNT_GET_ITEM reply is handled; every other key falls to default and
        // does nothing.
        switch ((ServiceMap) param.key) {
        case TTS_ACCOUNT_GET_ITEM:
            TTSAccountGetItemResult result = (TTSAccountGetItemResult) param.result;
            if (result.bstatus.code == 0) {
                Bundle bundle = new Bundle();
                // The next screen gets the needActive flag along with the fetched item.
                bundle.putBoolean("balance_account_is_need_active", balanceInfo.data.needActive);
                bundle.putSerializable("TTSAccountGetItemResult", result);
                qStartActivityForResult(TTSPaymentBalancePswCreateActivity.class, bundle, 17);
            } else if (result.bstatus.code == 500 || result.bstatus.code == 42 || result.bstatus.code == 43) {// 登录下线的情况
                UserSession.getInstance();
                UserSession.clearUserData();
                showToast(result.bstatus.des);
                finish();
            } else {// 弹窗提醒
                qShowAlertMessage(R.string.notice, result.bstatus.des);
            }
            break;
        default:
            break;
        }
    }

    /**
     * 格式化double类型数据
     *
     * @param doubleNumber 需要格式化的数据
     * @return 格式化后的字符串
     */
    private String doubleForMat(double doubleNumber) {
        // The pattern is followed by a minimum of 0 and a maximum of 2 fraction digits, so 100.0
        // gives "100", 12.5 gives "12.5" and 3.456 rounds to "3.46"; the pattern has no grouping,
        // so 1234.5 gives "1234.5".
        DecimalFormat decimalFormat = new DecimalFormat("###.00");
        decimalFormat.setMinimumFractionDigits(0);// 设置小数数量
        decimalFormat.setMaximumFractionDigits(2);// 设置小数数量
        return decimalFormat.format(doubleNumber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 激活成功后返回上一页
        if (resultCode == RESULT_OK && requestCode == 17) {
            // Returns OK with no extras, so the caller learns only that activation finished.
            qBackForResult(RESULT_OK, null);
        }
    }

}
