/*
 * Runs the hotel order list screen. onCreate reads the list type and saved tab ids from myBundle,
 * builds the segmented tabs (network tabs when logged in, local tabs when not, each with a
 * phone-query tab) and checks one; onSaveInstanceState writes the same keys back. On the query
 * tab, the send button requests a verification code and starts a Timer countdown, and the search
 * button asks for orders by phone; both replies come back through onMsgSearchComplete or
 * onNetError, keyed by ServiceMap. codeCountdown, codeSending and the countdown Handler share the
 * send-button state, which afterTextChanged combines with the two text fields.
 */
package com.vallalia.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.param.HotelOrderListParam;
import com.vallalia.hotel.model.param.HotelOrderQueryCodeParam;
import com.vallalia.hotel.model.response.BaseResult;
import com.vallalia.hotel.model.response.HotelLocalOrderList;
import com.vallalia.hotel.model.response.HotelOrderListResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.AppCache;
import com.vallalia.hotel.utils.InputValidator;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.SegmentedRadioGroup;
import com.vallalia.hotel.view.TitleBarItem;

import java.util.Calendar;
import java.util.Timer;

import qunar.lego.utils.DateTimeUtils;

/**
 * 订单列表
 *
 */
public class HotelOrderListActivity extends BaseFlipActivity implements TextWatcher{
    /**
     * Bundle key that opens the screen directly on the phone-query tab (id 6) instead of the
     * default tab.
     */
    public static final String KEY_SEARCH_PHONE_TAB = "key_search_phone_tab";

    /**
     * 打开订单列表
     * @param orderListType  订单列表类型，为 0 时按登录状态选择
     */
    public static void startOrderList(ActivityHost activity, int orderListType) {
        // Passes searchPhoneTab as false, so the screen opens on the default tab for the chosen
        // list type.
        HotelOrderListActivity.startOrderList(activity, orderListType, false);
    }

    public static void startOrderList(ActivityHost activity, int orderListType, boolean searchPhoneTab) {
        Bundle bundle = new Bundle();
        // onCreate reads this back; a value of 0 there is replaced by 1 or 2 depending on login
        // state.
        bundle.putInt("type", orderListType);
        bundle.putBoolean(KEY_SEARCH_PHONE_TAB, searchPhoneTab);
        activity.qStartActivity(HotelOrderListActivity.class, bundle);
    }

    @InjectView(viewId = R.id.segmentedControl)
    private SegmentedRadioGroup tabGroup;// 顶部页签

    @InjectView(viewId = R.id.message)
    View delTipsView;
    @InjectView(viewId = R.id.btn_next_step)
    private Button searchButton;
    @InjectView(viewId = R.id.et_verify_code)
    private EditText verifyCodeEdit;

    private boolean searchPhoneTab = false;
    HotelOrderLocalFragment localFragment;
    HotelOrderNetFragment netFragment;
    /**
     * 订单列表类型
     */
    private int orderListType;
    /**
     * Checked tab ids restored from myBundle, where -1 means nothing was saved. A -1 net id gets a
     * default; when local orders exist, the local id is reset from searchPhoneTab whatever was
     * saved.
     */
    int localCheckId = -1;
    int netCheckId = -1;

    @InjectView(viewId = R.id.sc_order_query)
    ScrollView queryScrollView;

    @InjectView(viewId = R.id.et_phone)
    EditText phoneEdit;

    @InjectView(viewId = android.R.id.button1)
    Button sendCodeButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_order_list);
        this.setTitleBar("酒店订单列表", true, new TitleBarItem[0]);

        sendCodeButton.setOnClickListener(new ActivityClickListener(this));
        searchButton.setOnClickListener(new ActivityClickListener(this));
        phoneEdit.addTextChangedListener(this);
        verifyCodeEdit.addTextChangedListener(this);

        // These are the keys onSaveInstanceState writes, so a recreated screen returns to the same
        // type and tab.
        if (myBundle != null) {
            orderListType = myBundle.getInt("type");
            searchPhoneTab = myBundle.getBoolean(KEY_SEARCH_PHONE_TAB, false);
            localCheckId = myBundle.getInt("curLocalCheckId", -1);
            netCheckId = myBundle.getInt("curNetCheckId", -1);
        }

        // Example: type 0 while logged in becomes 2 (tabs 3, 4, 6), and while logged out becomes 1
        // (tabs 1, 6); any other value reaches the default branch and sets up no tabs.
        if (orderListType == 0) {
            orderListType = UserSession.getInstance().isLoggedIn() ? 2
                    : 1;
        }
        // 页签 id：1 本地订单，3 近三月订单，4 历史订单，6 订单查询
        switch (orderListType) {
            case 2:
                tabGroup.setTabArray(new int[] {3, 4, 6}, new String[] {
                        "近三月订单", "历史订单", "订单查询"});
                tabGroup.setOnCheckedChangeListener(new OrderListNetTabListener(this));
                // A saved tab wins; otherwise searchPhoneTab selects the query tab 6, and without
                // it the three-month tab 3 is chosen.
                if(netCheckId == -1) {
                    if(searchPhoneTab) {
                        netCheckId = 6;
                    } else {
                        netCheckId = 3;
                    }
                }
                ((RadioButton) tabGroup.findViewById(netCheckId)).setChecked(true);
                break;
            case 1:
                tabGroup.setTabArray(new int[] {1, 6}, new String[] {
                        "本地订单", "订单查询"});
                tabGroup.setOnCheckedChangeListener(new OrderListTabListener(this));
                HotelLocalOrderList localOldOrders = HotelLocalOrderList.getLocalOrders();
                // With no stored local orders the local tab has nothing to show, so the query tab
                // 6 is preselected unless an id was saved.
                if(localOldOrders == null || QArrays.isEmpty(localOldOrders.orders)) {
                    if(localCheckId == -1)
                        localCheckId = 6;
                } else {
                    // Only runs while the tip is not already visible. The stored visibility comes
                    // from AppCache, with VISIBLE as the fallback value.
                    if(delTipsView.getVisibility() != View.VISIBLE) {
                        delTipsView.setVisibility(AppCache.getInt("show_del_tips", View.VISIBLE));   //设置提示是否显示
                        //设置五秒后提示自动消失
                        if(delTipsView.getVisibility() == View.VISIBLE)
                            mHandler.postDelayed(new OrderListDelTipsRunnable(this), 5000);
                    }
                    // The saved local id is overwritten here, so with local orders present the tab
                    // always follows searchPhoneTab.
                    if(!searchPhoneTab) {
                        localCheckId = 1;
                    } else {
                        localCheckId = 6;
                    }
                }
                ((RadioButton) tabGroup.findViewById(localCheckId)).setChecked(true);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These go into myBundle, not outState, because onCreate reads the same four keys from
        // myBundle.
        myBundle.putInt("type", this.orderListType);
        myBundle.putBoolean(KEY_SEARCH_PHONE_TAB, this.searchPhoneTab);
        myBundle.putInt("curLocalCheckId", localCheckId);
        myBundle.putInt("curNetCheckId", netCheckId);
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v == null) {
            return;
        }

        if(searchButton.equals(v)) {
            // Both buttons check the trimmed phone first; an invalid number shows an error on the
            // phone field and sends no request.
            if(!InputValidator.isValidPhone(phoneEdit.getText().toString().trim())) {
                showErrorTip(phoneEdit, "请输入正确的手机号码");
            } else {
                HotelOrderListParam param = new HotelOrderListParam();
                // The value 5 is what onMsgSearchComplete matches to route the reply to the
                // phone-search handling.
                param.orderQueryType = 5;
                Calendar currTime = DateTimeUtils.getCurrentDateTime();
                // toDate must be printed before add moves currTime back. For example, the query
                // then spans from 40 years before today up to today.
                param.toDate = DateTimeUtils.printCalendarByPattern(currTime, "yyyy-MM-dd");		//截止日期
                currTime.add(Calendar.YEAR, -40);
                param.fromDate = DateTimeUtils.printCalendarByPattern(currTime, "yyyy-MM-dd");	//起始日期
                param.queryType = 1;
                param.contactPhone = phoneEdit.getText().toString().trim();
                param.vcode = verifyCodeEdit.getText().toString().trim();
                param.pageSize = -1;
                param.userName = UserSession.getInstance().getUsername();
                param.uuid = UserSession.getInstance().getUuid();
                Request.startRequest(param, Integer.valueOf(2), ServiceMap.HOTEL_ORDER_LIST, mHandler, Request.RequestFeature.BLOCK);
            }
        } else if(sendCodeButton.equals(v)) {
            String phone = phoneEdit.getText().toString().trim();
            if(!InputValidator.isValidPhone(phone)) {
                showErrorTip(phoneEdit, "请输入正确的手机号码");
            } else {
                // The button is disabled before any request. codeSending is set after the try
                // block, so it becomes true whether or not startRequest throws, and it is cleared
                // only by onCountdownFinished.
                sendCodeButton.setEnabled(false);
                if(!codeSending) {
                    HotelOrderQueryCodeParam param = new HotelOrderQueryCodeParam();
                    param.contactPhone = phone;
                    param.type = 1;
                    try {
                        Request.startRequest(param, ServiceMap.HOTEL_ORDER_QUERY_CODE, mHandler);
                        // The countdown starts at 60. The task is scheduled with no delay and a
                        // 1000 ms period, so it runs at once and then once per second.
                        codeCountdown = 60;
                        countdownTimer = new Timer();
                        countdownTimer.schedule(new OrderListCountdownTask(this), 0, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    codeSending = true;
                }
            }
        }
    }


    @Override
    public void onNetError(NetworkParam param, int what) {

        switch ((ServiceMap) param.key) {
            case HOTEL_ORDER_QUERY_CODE: {
                // afterTextChanged re-enables the send button only when codeCountdown is at most
                // 0, so zeroing it lets the user request a new code after a failure.
                codeCountdown = 0;
                handler.sendEmptyMessage(0);
                showToast("网络连接失败，请稍后重试");
                break;
            }
            default:
                super.onNetError(param, what);
                break;
        }
    }


    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);

        switch ((ServiceMap) param.key) {
            case HOTEL_ORDER_QUERY_CODE: {
                BaseResult queryCodeResult = param.result;
                // Code 0 shows the server message as a toast. Any other code puts the message on
                // the phone field and ends the countdown, as a network failure does.
                if(queryCodeResult.bstatus.code == 0) {
                    showToast(queryCodeResult.bstatus.des);
                } else {
                    showErrorTip(phoneEdit, queryCodeResult.bstatus.des);
                }
                if(queryCodeResult.bstatus.code != 0) {
                    codeCountdown = 0;
                    handler.sendEmptyMessage(0);
                }
                break;
            }
            case HOTEL_ORDER_LIST:
                HotelOrderListParam tparam = (HotelOrderListParam)param.param;
                HotelOrderListResult result = (HotelOrderListResult)param.result;
                // Only phone searches (type 5, set in onClick) are handled. Code 0 opens the phone
                // order list with the result and the trimmed phone, -2 marks the verification-code
                // field, and any other code shows an alert.
                switch (tparam.orderQueryType) {
                    case 5: {
                        if(result.bstatus.code == 0) {
                            HotelPhoneOrderListActivity.start(this, result, phoneEdit.getText().toString().trim());
                        } else if(result.bstatus.code == -2) {
                            //输入验证码
                            showErrorTip(verifyCodeEdit, result.bstatus.des);
                        } else {
                            qShowAlertMessage(R.string.notice, result.bstatus.des);
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }




    // 验证码倒计时秒数
    static int codeCountdown = 0;

    /**
     * Null until the first code request; each new request replaces it with a fresh Timer.
     */
    Timer countdownTimer;

    /** The cancelled timer is dropped; the next code request schedules a new one. */
    final void releaseCountdownTimer() {
        countdownTimer = null;
    }

    /** A finished countdown lets the send button request a new code. */
    final void onCountdownFinished() {
        codeSending = false;
    }


    /**
     * Receives message 0 when a code request fails and message -10 after another activity is
     * started from here.
     */
    Handler handler = new VerifyCodeCountdownHandler(this);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only emptiness is checked here; the phone format is checked on click. Example: phone
        // filled and code empty enables send and disables search. With both filled, search is
        // enabled, and send is enabled only when no countdown is running.
        boolean phoneInvalid = TextUtils.isEmpty(phoneEdit.getText().toString().trim());
        boolean codeInvalid = TextUtils.isEmpty(verifyCodeEdit.getText().toString().trim());
        if(phoneInvalid || codeInvalid) {
            sendCodeButton.setEnabled(!phoneInvalid);
            searchButton.setEnabled(false);
        } else {
            if(codeCountdown <= 0) {
                sendCodeButton.setEnabled(true);
            }
            searchButton.setEnabled(true);
        }
    }

    /**
     * True from the first send click until onCountdownFinished runs; while it is true, a send
     * click disables the button but sends nothing.
     */
    boolean codeSending = false;
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Clearing both fields triggers afterTextChanged, which disables search. Setting
        // codeCountdown to -10, which is at most 0, lets send be re-enabled once a phone number is
        // typed again.
        verifyCodeEdit.setText("");
        phoneEdit.setText("");
        codeCountdown = -10;
        handler.sendEmptyMessage(-10);
    }
}
