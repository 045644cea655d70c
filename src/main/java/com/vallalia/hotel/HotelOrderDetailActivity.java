/*
 * Shows one hotel order's details and lets the user act on it: pay, apply for cashback, link the
 * order to an account, report hotel errors, call phones and add the check-in to the system
 * calendar. The data either arrives ready-made in the launch bundle or comes from a
 * HOTEL_ORDER_DETAIL request with disk caching. A cache hit is drawn first with its actions
 * stripped, and the network reply then redraws everything. refreshOrderViews rebuilds every
 * section from the shared orderResult, and the fromCache flag changes how it and the failure paths
 * behave. Other screens report back through onActivityResult with request codes 100 to 105.
 */
package com.vallalia.hotel;

import static android.provider.BaseColumns._ID;
import static android.provider.CalendarContract.Events.ALL_DAY;
import static android.provider.CalendarContract.Events.CALENDAR_ID;
import static android.provider.CalendarContract.Events.DESCRIPTION;
import static android.provider.CalendarContract.Events.DTEND;
import static android.provider.CalendarContract.Events.DTSTART;
import static android.provider.CalendarContract.Events.EVENT_LOCATION;
import static android.provider.CalendarContract.Events.EVENT_TIMEZONE;
import static android.provider.CalendarContract.Events.HAS_ALARM;
import static android.provider.CalendarContract.Events.TITLE;
import static android.provider.CalendarContract.Reminders.EVENT_ID;
import static android.provider.CalendarContract.Reminders.METHOD;
import static android.provider.CalendarContract.Reminders.MINUTES;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Vallalia.sdk.pay.activity.CashierActivity;
import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.vallalia.hotel.constants.MainConstants;
import com.vallalia.hotel.constants.MainConstants.INTENT_TO;
import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.dlg.QDlgFragBuilder;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.log.UeLogger;
import com.vallalia.hotel.model.param.HotelApplyCashbackParam;
import com.vallalia.hotel.model.param.HotelBookParam;
import com.vallalia.hotel.model.param.HotelCommentEditParam;
import com.vallalia.hotel.model.param.HotelDetailAroundParam;
import com.vallalia.hotel.model.param.HotelDetailParam;
import com.vallalia.hotel.model.param.HotelErrorAlertParam;
import com.vallalia.hotel.model.param.HotelLinkOrder;
import com.vallalia.hotel.model.param.HotelOrderCashBackParam;
import com.vallalia.hotel.model.param.HotelOrderDetailParam;
import com.vallalia.hotel.model.param.HotelOrderLinkParam;
import com.vallalia.hotel.model.param.pay.TTSBalanceInfoParam;
import com.vallalia.hotel.model.response.DetailVouchInfo;
import com.vallalia.hotel.model.response.HotelDetailResult;
import com.vallalia.hotel.model.response.HotelInfo;
import com.vallalia.hotel.model.response.HotelLocalOrderList;
import com.vallalia.hotel.model.response.HotelLocalOrdersItem;
import com.vallalia.hotel.model.response.HotelOrderDetailResult;
import com.vallalia.hotel.model.response.HotelOrderLinkResult;
import com.vallalia.hotel.model.response.OTAInfo;
import com.vallalia.hotel.model.response.OrderAction;
import com.vallalia.hotel.model.response.WarmTip;
import com.vallalia.hotel.model.response.pay.TTSAccountGetItemResult;
import com.vallalia.hotel.model.response.pay.TTSBalanceInfoResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.ActionDialogHelper;
import com.vallalia.hotel.utils.IdGenerator;
import com.vallalia.hotel.utils.ImageLoader;
import com.vallalia.hotel.utils.InputValidator;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.utils.StateViewManager;
import com.vallalia.hotel.utils.login.AlertDialogBuilder;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.TitleBarItem;

import java.util.ArrayList;
import java.util.Calendar;

import qunar.lego.compat.BitmapHelper;
import qunar.lego.utils.DateTimeUtils;
import qunar.sdk.location.LocationService;
import qunar.sdk.location.QLocation;
import com.vallalia.hotel.model.param.HotelBookParam$GuestInfo;
import com.vallalia.hotel.model.response.HotelOrderDetailResult$HotelOrderDetailData;
import com.vallalia.hotel.model.response.HotelOrderDetailResult$HotelOrderInfo;
import com.vallalia.hotel.model.response.HotelOrderDetailResult$InvoiceInfoDetail;
import com.vallalia.hotel.model.response.HotelOrderDetailResult$ServicePhone;

/**
 * Implements the pull-to-refresh listener so that a pull on either scroll view reloads the order.
 * The network callbacks onMsgSearchComplete, onCacheHit and onNetError and the click entry point
 * onClick override members of the base activity.
 */
public class HotelOrderDetailActivity extends BaseFlipActivity
        implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    /**
     * Simple class name, passed to HotelDetailActivity.launch when the user opens the hotel's
     * detail page.
     */
    static final String logTag = HotelOrderDetailActivity.class.getSimpleName();

    /**
     * Sends the link request for the displayed order at once, with a blocking, cancelable progress
     * message; the reply is handled under HOTEL_ORDER_LINK in onMsgSearchComplete. It needs
     * activity.orderResult to be non-null, and otaInfo is read without a check, so it must be
     * present too. The contact phone uses the raw value form, or an empty string when the phone
     * object is missing.
     */
    static void startOrderLinkRequest(HotelOrderDetailActivity activity) {
        if (activity.orderResult.data != null && activity.orderResult.data.orderInfo != null) {
            HotelOrderLinkParam orderLinkParam = new HotelOrderLinkParam();
            orderLinkParam.orderList = new ArrayList<>();
            HotelLinkOrder linkOrder = new HotelLinkOrder();
            linkOrder.wrapperId = activity.orderResult.data.otaInfo.wrapperId;
            linkOrder.orderNo = activity.orderResult.data.orderInfo.orderNo;
            linkOrder.contactPhone = activity.orderResult.data.orderInfo.contactPhoneObj == null
                    ? "" : activity.orderResult.data.orderInfo.contactPhoneObj.value;
            // Exactly one order goes in the list, and the reply handler reads the order number
            // back from element 0.
            orderLinkParam.orderList.add(linkOrder);
            Request.startRequest(orderLinkParam, ServiceMap.HOTEL_ORDER_LINK, activity.getHandler(),
                    "正在关联订单...", RequestFeature.BLOCK, RequestFeature.CANCELABLE);
        }
    }

    // type: 0 位置错误, 1 其他信息错误, 2 已停业, 3 装修中
    static void showErrorReport(HotelOrderDetailActivity activity, String item, int type) {
        // Every report carries the hotel's name, city and sequence plus the signed-in user's name,
        // phone and email. Type 0 adds the coordinates and opens the location report screen. Type
        // 1 adds phone and address and opens the other-info screen. Every other type only asks for
        // confirmation in a dialog whose message embeds the chosen item text, and
        // ErrorReportSubmitListener gets the filled parameters on confirm.
        HotelErrorAlertParam param = new HotelErrorAlertParam();
        param.hName = activity.orderResult.data.hotelInfo.hotelName;
        param.city = activity.orderResult.data.hotelInfo.cityName;
        param.hotelSeq = activity.orderResult.data.hotelInfo.hotelSeq;
        param.userName = UserSession.getInstance().getUsername();
        param.phone = UserSession.getInstance().getPhone();
        param.email = UserSession.getInstance().getEmail();
        if (type == 0) {
            param.location = activity.orderResult.data.hotelInfo.gpoint;
            HotelLocationReportActivity.start(activity, param);
        } else if (type == 1) {
            param.hTel = activity.orderResult.data.hotelInfo.hotelPhone;
            param.hAddress = activity.orderResult.data.hotelInfo.hotelAddress;
            HotelOtherInfoReportActivity.open(activity, param);
        } else {
            // Only 2 and 3 set a flag; any other value that reaches this branch submits with both
            // flags false.
            param.isCloseDown = type == 2;
            param.isDecorating = type == 3;
            new DialogBuilder(activity)
                    .setMessage(activity.getString(R.string.hotel_err_report_content, item))
                    .setPositiveButton(activity.getString(R.string.sure),
                            new ErrorReportSubmitListener(activity, param))
                    .setNegativeButton(activity.getString(R.string.cancel), new DismissDialogListener(activity))
                    .show();
        }
    }

    /**
     * Opens the screen with only the request parameters. No result or fromType goes into the
     * bundle, so getInt yields 0 for fromType, the order is loaded over the network, and back
     * navigation later goes to the home order list.
     */
    public static void start(ActivityHost activity, HotelOrderDetailParam param) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("HotelOrderDetailParam", param);
        activity.qStartActivity(HotelOrderDetailActivity.class, bundle);
    }

    /**
     * Opens the screen with an already fetched result and fromType 3, for request code 3. When
     * that result has code 0 and data, onCreate draws it without a network call and shows the bind
     * prompt. fromType 3 makes onBackPressed return RESULT_OK to the caller instead of jumping to
     * the home screen.
     */
    public static void startForResult(ActivityHost activity, HotelOrderDetailParam param,
            HotelOrderDetailResult result) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("HotelOrderDetailParam", param);
        bundle.putSerializable("HotelOrderDetailResult", result);
        bundle.putInt("fromType", 3);
        activity.qStartActivityForResult(HotelOrderDetailActivity.class, bundle, 3);
    }

    /**
     * Price, payment, guarantee, preference, cashback and cancellation views. refreshOrderViews
     * shows or hides each section's container depending on whether its source fields are present.
     */
    @InjectView(viewId = R.id.tv_order_total_price_1) private TextView referTotalPriceView;
    @InjectView(viewId = R.id.tv_order_total_price_2) private TextView totalPriceView;
    @InjectView(viewId = R.id.order_pay_type_area) private LinearLayout payTypeArea;
    @InjectView(viewId = R.id.tv_order_pay_type) private TextView payTypeView;
    @InjectView(viewId = R.id.order_guarantee_money_area) private LinearLayout guaranteeMoneyArea;
    @InjectView(viewId = R.id.tv_order_guarantee_money) private TextView guaranteeMoneyView;
    @InjectView(viewId = R.id.tv_order_guarantee_money_description) private TextView guaranteeMoneyDescView;
    @InjectView(viewId = R.id.order_guarantee_condition_area) private LinearLayout guaranteeConditionArea;
    /**
     * These two, and emptyView below, are package-private rather than private, so other classes in
     * the package can reach them directly.
     */
    @InjectView(viewId = R.id.tv_guarantee_condition) TextView guaranteeConditionView;
    @InjectView(viewId = R.id.tv_guarantee_condition_more) TextView guaranteeConditionMoreView;
    @InjectView(viewId = R.id.order_prefer_info_area) private LinearLayout preferInfoArea;
    @InjectView(viewId = R.id.tv_order_prefer) private TextView preferView;
    @InjectView(viewId = R.id.tv_order_prefer_rule) private TextView preferRuleView;
    /**
     * One button serves actions 7, 4 and 5. If an order lists several of them, the last one in the
     * action list decides the button's text, its tag and cashbackActId.
     */
    @InjectView(viewId = R.id.order_cashback_btn) private Button cashbackButton;
    @InjectView(viewId = R.id.order_cashback_description) private TextView cashbackDescView;
    @InjectView(viewId = R.id.order_cancel_description_area) private LinearLayout cancelDescArea;
    @InjectView(viewId = R.id.tv_order_cancel_description) private TextView cancelDescView;
    /**
     * Emptied and refilled on every draw with key/value rows from addKeyValueRow.
     */
    @InjectView(viewId = R.id.order_product_other_info_area) private LinearLayout productOtherInfoArea;
    @InjectView(viewId = R.id.order_prodcut_important_services_area) private LinearLayout importantServicesArea;
    @InjectView(viewId = R.id.tv_hotel_point) private TextView hotelPointView;
    @InjectView(viewId = R.id.tv_hotel_detail) private TextView hotelDetailView;
    @InjectView(viewId = R.id.tv_hotel_phone) private TextView hotelPhoneView;
    @InjectView(viewId = R.id.btn_share_experience) private Button shareExperienceButton;
    /**
     * The visibility of each of these outer areas follows the child count of its inner container
     * after the rows have been added.
     */
    @InjectView(viewId = R.id.order_check_in_info_area) private LinearLayout checkInInfoArea;
    @InjectView(viewId = R.id.order_other_check_info_area) private LinearLayout otherCheckInfoArea;
    @InjectView(viewId = R.id.order_contact_info_area) private LinearLayout contactInfoArea;
    /**
     * Clicks here collapse or expand the price panel in the same way as priceToggleView.
     */
    @InjectView(viewId = android.R.id.empty) View emptyView;
    /**
     * Root and content views handed to StateViewManager. contentView also holds the inline error
     * layout that onMsgSearchComplete swaps in when a load without cached data fails.
     */
    @InjectView(viewId = R.id.hotel_roder_detail_root) private ViewGroup rootView;
    @InjectView(viewId = R.id.hotel_order_detail_content) private View contentView;

    /**
     * Request parameters for the detail call. The session's user id, name and uuid are copied in
     * before every request, the contact phone is updated after each successful reply, and its
     * extra field is forwarded with cashback requests.
     */
    private HotelOrderDetailParam orderParam;
    /**
     * The result currently on screen. It is null until the bundle or a reply supplies one, and it
     * is set back to null when the server answers code 600. Most click handlers dereference it
     * without a check and rely on a page having been drawn.
     */
    HotelOrderDetailResult orderResult;
    /**
     * Only the value 3, set by startForResult, changes behaviour: onBackPressed then returns
     * RESULT_OK instead of going to the home order list.
     */
    private int fromType;
    /**
     * Reused across clicks on the apply-cashback action; it is created lazily and overwritten
     * field by field on each click.
     */
    private HotelApplyCashbackParam cashbackParam;
    /**
     * Switches the page between states. This class uses 5 when a full load starts, 1 when content
     * is shown, 3 for a network failure with nothing cached, and 7 with the server message when
     * the reply code is 600.
     */
    private StateViewManager stateHelper;

    /**
     * True from a detail cache hit until the next successful network reply or a return from fast
     * login. While it is set, refreshOrderViews leaves the latest-status and push texts alone, a
     * failed reply only shows a toast over the cached page, and a network error rewrites the
     * status line instead of switching to the error state.
     */
    private boolean fromCache = false;

    /**
     * Handles a new launch into the existing instance. Parameters and result are replaced from the
     * new extras, and the result becomes null if it is absent. fromType changes only when its key
     * is present. The page is then redrawn directly or reloaded with type 2. Unlike onCreate, no
     * bind-account prompt follows a direct redraw, and without extras nothing changes.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle b = intent.getExtras();
        if(b != null) {
            orderParam = (HotelOrderDetailParam)(b.getSerializable("HotelOrderDetailParam"));
            orderResult = (HotelOrderDetailResult)b.getSerializable("HotelOrderDetailResult");
            if(b.containsKey("fromType")) {
                fromType = b.getInt("fromType");
            }
            if (orderResult != null && orderResult.bstatus.code == 0 && orderResult.data != null) {
                refreshOrderViews();
            } else {
                requestOrderDetail(2, stateHelper);
            }
        }
    }

    /**
     * Writes the same three keys that the start methods put in the launch bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("HotelOrderDetailParam", orderParam);
        outState.putSerializable("HotelOrderDetailResult", orderResult);
        outState.putInt("fromType", fromType);
    }

    /**
     * Reads the parameters and an optional prefetched result from myBundle, sets the layout, wires
     * clicks and the two pull-to-refresh views, then either draws the prefetched result or starts
     * the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderParam = (HotelOrderDetailParam)myBundle.getSerializable("HotelOrderDetailParam");
        orderResult = (HotelOrderDetailResult)myBundle.getSerializable("HotelOrderDetailResult");

        // The injected view fields, including those declared further down, are dereferenced right
        // after this call, so they must be populated once the layout is set.
        setContentView(R.layout.activity_hotel_order_detail);
        fromType = myBundle.getInt("fromType");

        setTitleBar(getString(R.string.order_detail), true, new TitleBarItem[0]);

        // 顶部处理
        errorReportView.setOnClickListener(new ActivityClickListener(this));
        // 产品信息处理
        hotelPointView.setOnClickListener(new ActivityClickListener(this));
        // Each clickable view gets its own ActivityClickListener built on this activity, and
        // onClick tells them apart by comparing the clicked view with these fields.
        hotelDetailView.setOnClickListener(new ActivityClickListener(this));
        hotelPhoneView.setOnClickListener(new ActivityClickListener(this));
        shareExperienceButton.setOnClickListener(new ActivityClickListener(this));

        // 日历相关
        calendarView.setOnClickListener(new ActivityClickListener(this));
        dbtTipView.setOnClickListener(new ActivityClickListener(this));
        nextButton.setOnClickListener(new ActivityClickListener(this));
        priceToggleView.setOnClickListener(new ActivityClickListener(this));
        emptyView.setOnClickListener(new ActivityClickListener(this));

        // page处理
        detailContentScroll.setOnRefreshListener(this);
        // Both the content scroll view and the error scroll view report pulls to onRefresh, which
        // reloads with type 0.
        errorScroll.setOnRefreshListener(this);
        // Created before any load starts, because requestOrderDetail and every reply handler use
        // it.
        stateHelper = new StateViewManager(this, rootView, contentView);

        detailContentScroll.setPullLabel("下拉可以刷新");
        errorScroll.setPullLabel("下拉可以刷新");
        // The error scroll view gets the label too, but pulling it is switched off.
        errorScroll.setPullToRefreshEnabled(false);
        // A usable result has code 0 and non-null data. Anything else, including no result at all,
        // triggers a type 2 load that first puts the page into state 5.
        if (orderResult != null && orderResult.bstatus.code == 0 && orderResult.data != null) {
            refreshOrderViews();
            showBindAccountDialog();
        } else {
            requestOrderDetail(2, stateHelper);
        }
    }

    /**
     * Starts the detail request with disk caching. Type 0 is a pull-to-refresh and type 2 is a
     * full load. onCacheHit and onNetError read an Integer back from param.ext and act only on
     * these same values 0 and 2. The stateHelper parameter has the same name as the field, and
     * every caller passes the field.
     */
    private void requestOrderDetail(int type, StateViewManager stateHelper) {
        // Session identity is refreshed on every call so that a login or logout since the last
        // request is picked up. A null orderParam is still passed on to the request as it is.
        if(orderParam != null) {
            orderParam.userId = UserSession.getInstance().getUserid();
            orderParam.userName = UserSession.getInstance().getUsername();
            orderParam.uuid = UserSession.getInstance().getUuid();
        }
        // Only the page state differs between the types: a refresh goes to state 1, while a full
        // load shows state 5.
        switch (type) {
        case 0:
            if (stateHelper != null) {
                stateHelper.setState(1);
            }
            break;
        case 2:
            if (stateHelper != null) {
                stateHelper.setState(5);
            }
        default:
            break;
        }
        // With DISKCACHE, a stored copy can reach onCacheHit before the network reply reaches
        // onMsgSearchComplete.
        Request.startRequest(orderParam, type, ServiceMap.HOTEL_ORDER_DETAIL, mHandler, RequestFeature.DISKCACHE);
    }

    /**
     * Needs orderResult.data.orderInfo to be non-null. A linked order that still has a local copy
     * gets a notice that the copy will be deleted, and LocalOrderDeleteListener handles the
     * confirm. A linked order with no local copy shows nothing. An unlinked order is offered
     * linking, with LoginCheckDialogListener on confirm and CancelDialogListener on cancel. It
     * runs after each successful reply that has order info, so every pull-to-refresh can show the
     * prompt again.
     */
    private void showBindAccountDialog() {
        if(orderResult.data.orderInfo.isLinked) {
            // 订单已经绑定了账号
            HotelLocalOrdersItem localOrder = HotelLocalOrderList.getLocalOrder(orderResult.data.orderInfo.orderNo);
            if(localOrder != null) {
                QDlgFragBuilder
                .create(getContext(), getString(R.string.notice),
                        "该订单已经绑定了悦途账号，本地订单中将会删除此订单，您可以登录账号或通过手机号查询此订单。", getString(R.string.sure),
                        new LocalOrderDeleteListener(this, localOrder))
                .show();
            }
        } else {
            // 订单没有绑定账号
            QDlgFragBuilder
                    .create(getContext(), getString(R.string.notice),
                            "该订单尚未绑定账号，您可以将其关联到您的悦途账号下，更加方便管理您的订单", getString(R.string.sure),
                            new LoginCheckDialogListener(this), getString(R.string.cancel),
                            new CancelDialogListener(this)).show();
        }
    }

    /**
     * Builds the same single-order link payload as startOrderLinkRequest but does not send it. The
     * payload goes as JSON text to AlertDialogBuilder together with the contact phone. The outcome
     * comes back through onActivityResult with request code 104, under the extra jsonData.
     * onMsgSearchComplete calls this after a link reply with code 600 has cleared the session.
     */
    final void requestOrderLink() {
        if(orderResult.data != null && orderResult.data.orderInfo != null) {
            AlertDialogBuilder builder = new AlertDialogBuilder(getContext(), 20, true);
            HotelOrderLinkParam orderLinkParam = new HotelOrderLinkParam();
            orderLinkParam.orderList = new ArrayList<>();
            HotelLinkOrder linkOrder = new HotelLinkOrder();
            String strPhone = orderResult.data.orderInfo.contactPhoneObj == null
                    ? "" : orderResult.data.orderInfo.contactPhoneObj.value;
            linkOrder.wrapperId = orderResult.data.otaInfo.wrapperId;
            linkOrder.orderNo = orderResult.data.orderInfo.orderNo;
            linkOrder.contactPhone = strPhone;
            orderLinkParam.orderList.add(linkOrder);
            builder.setJsonData(JSON.toJSONString(orderLinkParam));
            builder.setRequestCode(104).build().startWithPhone(strPhone);
        }
    }

    /**
     * Draws every section from orderResult.data, which callers have checked to be non-null. Each
     * dynamic container is emptied before rows are added, so a cache draw followed by a network
     * draw, or repeated refreshes, never duplicate rows. A section is shown only when its source
     * fields are non-empty. Some container decisions read visibilities set earlier in this method,
     * so the order of the blocks matters.
     */
    private void refreshOrderViews() {

        final HotelOrderDetailResult$HotelOrderInfo orderInfo = orderResult.data.orderInfo;
        HotelInfo hotelInfo = orderResult.data.hotelInfo;
        OTAInfo otaInfo = orderResult.data.otaInfo;

        // The page cannot be drawn without all three sub-objects. In that case the user is sent
        // back by whichever route onBackPressed picks from fromType.
        if (orderInfo == null || hotelInfo == null || otaInfo == null) {
            onBackPressed();
            return;
        }

        orderStatusView.setText(orderInfo.orderStatus);

        // Skipped for cached data, so these two lines keep what they showed before until the
        // network reply is drawn with fromCache already reset.
        if (!fromCache) {
            IdGenerator.bindText(latestStatusView, orderInfo.updateTimeTips);
            IdGenerator.bindText(pushMsgView, orderInfo.mPushCheckInTips);
        }

        productOtherInfoArea.removeAllViews();
        // Product rows use this dark grey; the check-in, contact and invoice rows use plain black.
        int color = Color.parseColor("#333333");
        View v;
        if (!TextUtils.isEmpty(hotelInfo.hotelName)) {
            v = addKeyValueRow("酒店名称", hotelInfo.hotelName, color);
            if(v != null) {
                productOtherInfoArea.addView(v);
            }
        }
        if (!TextUtils.isEmpty(hotelInfo.hotelAddress)) {
            v = addKeyValueRow("酒店地址", hotelInfo.hotelAddress, color);
            if(v != null) {
                productOtherInfoArea.addView(v);
            }
        }
        if (!TextUtils.isEmpty(orderInfo.staytime)) {
            v = addKeyValueRow("入住时间", orderInfo.staytime, color);
            if(v != null) {
                productOtherInfoArea.addView(v);
            }
        }
        if (!TextUtils.isEmpty(hotelInfo.roomName)) {
            v = addKeyValueRow("房型信息", hotelInfo.roomName, color);
            if(v != null) {
                productOtherInfoArea.addView(v);
            }
        }
        // Builds one multi-part value. For bed type 大床, bandwidth 免费 and no breakfast, the value
        // is 床型：大床, a newline, then 带宽：免费 followed by a trailing space. The row is added only if
        // at least one part is present.
        StringBuilder value = new StringBuilder();
        if (!TextUtils.isEmpty(hotelInfo.bedType)) {
            value.append("床型：").append(hotelInfo.bedType).append("\n");
        }
        if (!TextUtils.isEmpty(hotelInfo.webfree)) {
            value.append("带宽：").append(hotelInfo.webfree).append(" ");
        }
        if (!TextUtils.isEmpty(hotelInfo.breakfast)) {
            value.append("早餐：").append(hotelInfo.breakfast);
        }
        if (value.length() > 0) {
            v = addKeyValueRow("其他信息", value.toString(), color);
            if(v != null) {
                productOtherInfoArea.addView(v);
            }
        }

        // An OTA order number alone fills the special views but does not select the special
        // layout; only a query password below does. An order with a number and no password is
        // therefore drawn in the common OTA area.
        if (!TextUtils.isEmpty(orderInfo.otaOrderNo)) {
            specialOtaNumTitleView.setText("预定编码");
            specialOtaNumView.setText(orderInfo.otaOrderNo);
        }

        boolean specialOtaVisiable = false;
        if (!TextUtils.isEmpty(orderInfo.otaOrderNoCode)) {
            specialOtaPwdTitleView.setText("订单查询密码");
            specialOtaPwdView.setText(orderInfo.otaOrderNoCode);
            specialOtaVisiable = true;
        }

        // Special layout: the common area is hidden and the logo is loaded at 100 by 100 dp. The
        // name-and-logo row is hidden only when both name and logo are missing, while the special
        // area itself is always shown.
        if(specialOtaVisiable) {
            commonOtaArea.setVisibility(View.GONE);
            boolean otaNameVisiable = false;
            boolean otaLogoVisiable = false;
            if (!TextUtils.isEmpty(otaInfo.otaName)) {
                specialOtaNameView.setText(otaInfo.otaName);
                otaNameVisiable = true;
            } else {
                specialOtaNameView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(otaInfo.otaLogo)) {
                specialOtaLogoView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(getContext()).loadImageSized(otaInfo.otaLogo, specialOtaLogoView, 0, BitmapHelper.dip2px(getContext(), 100f), BitmapHelper.dip2px(getContext(), 100f));
                otaLogoVisiable = true;
            } else {
                specialOtaLogoView.setVisibility(View.GONE);
            }
            if(otaNameVisiable || otaLogoVisiable) {
                specialOtaNameIconArea.setVisibility(View.VISIBLE);
            } else {
                specialOtaNameIconArea.setVisibility(View.GONE);
            }
            specialOtaInfoArea.setVisibility(View.VISIBLE);
            specialOtaArea.setVisibility(View.VISIBLE);
        } else {
            specialOtaArea.setVisibility(View.GONE);
            boolean otaNameVisiable = false;
            boolean otaLogoVisiable = false;
            if (!TextUtils.isEmpty(otaInfo.otaName)) {
                commonOtaNameView.setText(otaInfo.otaName);
                otaNameVisiable = true;
            } else {
                commonOtaNameView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(otaInfo.otaLogo)) {
                commonOtaLogoView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(getContext()).loadImage(otaInfo.otaLogo, commonOtaLogoView, 0);
                otaLogoVisiable = true;
            } else {
                commonOtaLogoView.setVisibility(View.GONE);
            }
            if(otaNameVisiable || otaLogoVisiable) {
                commonOtaNameIconArea.setVisibility(View.VISIBLE);
            } else {
                commonOtaNameIconArea.setVisibility(View.GONE);
            }
            if(otaNameVisiable || otaLogoVisiable) {
                commonOtaArea.setVisibility(View.VISIBLE);
            } else {
                commonOtaArea.setVisibility(View.GONE);
            }
        }

        // The currency sign is drawn at 10 dp and the amount at 20 dp. For sign ¥ and price 580
        // the text is ¥580: the small span covers index 0 to 1 and the large one 1 to 4. indexOf
        // finds the sign at index 0 because the string begins with it.
        boolean priceVisiable = false;
        if (!TextUtils.isEmpty(orderInfo.referCurrencySign) && !TextUtils.isEmpty(orderInfo.referTotalPrice)) {
            String price = orderInfo.referCurrencySign + orderInfo.referTotalPrice;
            SpannableString ss = new SpannableString(price);
            ss.setSpan(new AbsoluteSizeSpan(10, true), price.indexOf(orderInfo.referCurrencySign),
                    price.indexOf(orderInfo.referCurrencySign) + orderInfo.referCurrencySign.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(20, true),
                    price.indexOf(orderInfo.referCurrencySign) + orderInfo.referCurrencySign.length(),
                    price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            referTotalPriceView.setText(ss);
            priceVisiable = true;
        }
        boolean totalPriceVisiable = false;
        if (!TextUtils.isEmpty(orderInfo.currencySign) && !TextUtils.isEmpty(orderInfo.totalPrice)) {
            totalPriceVisiable = true;
            // When a reference price is already shown, the settlement price is put in parentheses
            // and the large span stops before the closing one. For (US$80) the sign starts at 1,
            // the small span runs 1 to 4 and the large span 4 to 6, leaving the parenthesis at 6
            // unstyled.
            if(priceVisiable) {
                String price = "(" + orderInfo.currencySign + orderInfo.totalPrice + ")";
                SpannableString ss = new SpannableString(price);
                ss.setSpan(new AbsoluteSizeSpan(10, true), price.indexOf(orderInfo.currencySign),
                        price.indexOf(orderInfo.currencySign) + orderInfo.currencySign.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(20, true),
                        price.indexOf(orderInfo.currencySign) + orderInfo.currencySign.length(),
                        price.indexOf(")"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalPriceView.setText(ss);
            } else {
                String price = orderInfo.currencySign + orderInfo.totalPrice;
                SpannableString ss = new SpannableString(price);
                ss.setSpan(new AbsoluteSizeSpan(10, true), price.indexOf(orderInfo.currencySign),
                        price.indexOf(orderInfo.currencySign) + orderInfo.currencySign.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(20, true),
                        price.indexOf(orderInfo.currencySign) + orderInfo.currencySign.length(),
                        price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalPriceView.setText(ss);
            }
        }
        // The price row disappears only when neither price could be formatted.
        if(totalPriceVisiable == false && priceVisiable == false) {
            totalPriceArea.setVisibility(View.GONE);
        } else {
            totalPriceArea.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(orderInfo.payType)) {
            payTypeView.setText(orderInfo.payType);
            payTypeArea.setVisibility(View.VISIBLE);
        } else {
            payTypeArea.setVisibility(View.GONE);
        }

        // The guarantee block counts its visible parts: the amount, when it is non-empty and not
        // "0", and the link to the unlock description. The money row is visible if either part
        // counted.
        DetailVouchInfo vouchInfo = orderInfo.vouchInfo;
        if (vouchInfo != null) {
            int guaranteeMoneyAreaVisiableCount = 0;
            if(!TextUtils.isEmpty(vouchInfo.vouchMoney) && !"0".equals(vouchInfo.vouchMoney)) {
                String moneyStr = orderInfo.currencySign + vouchInfo.vouchMoney;
                guaranteeMoneyView.setText(moneyStr);
                guaranteeMoneyAreaVisiableCount++;
            }
            if(!TextUtils.isEmpty(vouchInfo.vouchUnlockDesc)) {
                guaranteeMoneyDescView.setVisibility(View.VISIBLE);
                guaranteeMoneyDescView.setOnClickListener(new ActivityClickListener(this));
                guaranteeMoneyAreaVisiableCount++;
            } else {
                guaranteeMoneyDescView.setVisibility(View.GONE);
            }
            if(guaranteeMoneyAreaVisiableCount > 0) {
                guaranteeMoneyArea.setVisibility(View.VISIBLE);
            } else {
                guaranteeMoneyArea.setVisibility(View.GONE);
            }
            // Max lines is reset to unlimited before the text is set. The task is posted to the
            // view's queue, so it runs after this method returns and the view can lay out the full
            // rule.
            if(!TextUtils.isEmpty(vouchInfo.vouchRule)) {
                guaranteeConditionView.setMaxLines(Integer.MAX_VALUE);
                guaranteeConditionView.setText(vouchInfo.vouchRule);
                guaranteeConditionView.setEllipsize(TextUtils.TruncateAt.END);
                guaranteeConditionView.post(new GuaranteeConditionLayoutTask(this));
                guaranteeConditionArea.setVisibility(View.VISIBLE);
            } else {
                guaranteeConditionArea.setVisibility(View.GONE);
            }
        } else {
            guaranteeMoneyArea.setVisibility(View.GONE);
            guaranteeConditionArea.setVisibility(View.GONE);
        }

        // The preference block shows when there is a price type description or a rule. The rule
        // link opens the full rule through onClick.
        boolean priceRuleVisiable = false;
        if(!TextUtils.isEmpty(orderInfo.ptTypeDesc)){
            priceRuleVisiable = true;
            preferView.setText(orderInfo.ptTypeDesc);
        }

        if(!TextUtils.isEmpty(orderInfo.preferRule)) {
            priceRuleVisiable = true;
            preferRuleView.setOnClickListener(new ActivityClickListener(this));
            preferRuleView.setVisibility(View.VISIBLE);
        } else {
            preferRuleView.setVisibility(View.GONE);
        }

        if(priceRuleVisiable) {
            preferInfoArea.setVisibility(View.VISIBLE);
        } else {
            preferInfoArea.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(orderInfo.cancellation)) {
            cancelDescView.setText(orderInfo.cancellation);
            cancelDescArea.setVisibility(View.VISIBLE);
        } else {
            cancelDescArea.setVisibility(View.GONE);
        }

        // The phone, location and hotel-detail links each need their own field, and the container
        // is shown when at least one link is. The comment-sharing button follows only the
        // commentable flag and is not counted here.
        boolean importantServicesAreaVisiable = false;
        if (!TextUtils.isEmpty(hotelInfo.hotelPhone)) {
            hotelPhoneView.setVisibility(View.VISIBLE);
            importantServicesAreaVisiable = true;
        } else {
            hotelPhoneView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(hotelInfo.gpoint)) {
            hotelPointView.setVisibility(View.VISIBLE);
            importantServicesAreaVisiable = true;
        } else {
            hotelPointView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(hotelInfo.hotelSeq)) {
            hotelDetailView.setVisibility(View.VISIBLE);
            importantServicesAreaVisiable = true;
        } else {
            hotelDetailView.setVisibility(View.GONE);
        }

        if(orderResult.data.orderInfo.commentable) {
            shareExperienceButton.setVisibility(View.VISIBLE);
        } else {
            shareExperienceButton.setVisibility(View.GONE);
        }
        if (importantServicesAreaVisiable) {
            importantServicesArea.setVisibility(View.VISIBLE);
        } else {
            importantServicesArea.setVisibility(View.GONE);
        }

        // Check-in rows are added in this order: room count, guests, arrival time and other
        // requests.
        otherCheckInfoArea.removeAllViews();
        // (可能有的数据)房间数
        if (!TextUtils.isEmpty("" + orderInfo.bookNum)) {
            v = addKeyValueRow(getString(R.string.room_num), "" + orderInfo.bookNum, Color.BLACK);
            if(v != null) {
                otherCheckInfoArea.addView(v);
            }
        }
        // Without per-room guest info the flat name list is used. Empty names are skipped but
        // still use up an index, so the names A, empty, C give rows for guest 1 and guest 3.
        if (QArrays.isEmpty(orderInfo.guestInfos)) {
            // (可能有的数据)入住人..
            for (int i = 0; i < (orderInfo.guestNames == null ? 0 : orderInfo.guestNames.size()); i++) {
                String name = orderInfo.guestNames.get(i);
                if (!TextUtils.isEmpty(name)) {
                    v = addKeyValueRow(getString(R.string.room_check_in_customer, (i + 1)), name, Color.BLACK);
                    if(v != null) {
                        otherCheckInfoArea.addView(v);
                    }
                }
            }
        } else {
            // Per-room info gives the first adult name, the adult count, the child count with ages
            // and an optional bed preference. adultNames must have at least one element. Null
            // entries are skipped, but their room numbers are still used up.
            for (int i = 0; i < orderInfo.guestInfos.size(); i++) {
                HotelBookParam$GuestInfo guestInfo = orderInfo.guestInfos.get(i);
                if (guestInfo != null) {
                    v = addKeyValueRow("房间" + (i + 1) + "入住人", guestInfo.adultNames[0], Color.BLACK);
                    if(v != null) {
                        otherCheckInfoArea.addView(v);
                    }

                    v = addKeyValueRow("入住成人", guestInfo.adultsNum + "名", Color.BLACK);
                    if(v != null) {
                        otherCheckInfoArea.addView(v);
                    }

                    // For 2 children aged 3 and 5 this builds 2名(3、5、, and the replace swaps the
                    // last separator for a closing parenthesis, giving 2名(3、5). With no ages only
                    // 2名 remains.
                    StringBuilder sb = new StringBuilder();
                    sb.append(guestInfo.childrenNum).append("名");
                    if(!QArrays.isEmpty(guestInfo.childrenAges)) {
                        sb.append("(");
                        for(String age : guestInfo.childrenAges) {
                            sb.append(age).append("、");
                        }
                        sb.replace(sb.length()-1, sb.length(), ")");
                    }
                    v = addKeyValueRow("入住儿童", sb.toString(), Color.BLACK);
                    if(v != null) {
                        otherCheckInfoArea.addView(v);
                    }

                    if(!TextUtils.isEmpty(guestInfo.bedType)) {
                        v = addKeyValueRow("床型偏好", guestInfo.bedType, Color.BLACK);
                        if(v != null) {
                            otherCheckInfoArea.addView(v);
                        }
                    }
                }
            }
        }
        // (可能有的数据)到达时间
        if (!TextUtils.isEmpty(orderInfo.arriveTime)) {
            v = addKeyValueRow(getString(R.string.arrive_time), orderInfo.arriveTime, Color.BLACK);
            if(v != null) {
                otherCheckInfoArea.addView(v);
            }
        }

        // 其他要求
        if (!TextUtils.isEmpty(orderInfo.otherRequire)) {
            v = addKeyValueRow("其他要求", orderInfo.otherRequire, Color.BLACK);
            if(v != null) {
                otherCheckInfoArea.addView(v);
            }
        }

        if (otherCheckInfoArea.getChildCount() == 0) {
            checkInInfoArea.setVisibility(View.GONE);
        } else {
            checkInInfoArea.setVisibility(View.VISIBLE);
        }

        // The contact row shows the phone's display form, while link and cashback requests send
        // its value form.
        otherContactInfoArea.removeAllViews();
        // (可能有的数据)联系人..
        if (!TextUtils.isEmpty(orderInfo.contactName)) {
            v = addKeyValueRow("联系人", orderInfo.contactName, Color.BLACK);
            if(v != null) {
                otherContactInfoArea.addView(v);
            }
        }
        String phone = orderInfo.contactPhoneObj == null ? "" : orderInfo.contactPhoneObj.display;
        if (!TextUtils.isEmpty(phone)) {
            v = addKeyValueRow("电话号码", phone, Color.BLACK);
            if(v != null) {
                otherContactInfoArea.addView(v);
            }
        }
        if (!TextUtils.isEmpty(orderInfo.contactEmail)) {
            v = addKeyValueRow("邮箱", orderInfo.contactEmail, Color.BLACK);
            if(v != null) {
                otherContactInfoArea.addView(v);
            }
        }

        if (otherContactInfoArea.getChildCount() == 0) {
            contactInfoArea.setVisibility(View.GONE);
        } else {
            contactInfoArea.setVisibility(View.VISIBLE);
        }

        // 发票信息处理
        otherInvoiceInfoArea.removeAllViews();
        HotelOrderDetailResult$InvoiceInfoDetail invoiceInfo = orderResult.data.invoiceInfo;
        // An invoice type of 0 means there is no invoice section. Type 1 shows the delivery method
        // from postType. Any other type shows the pickup method from its description. This key row
        // is added even when its value is empty.
        if (invoiceInfo == null || invoiceInfo.invoiceGetType == 0) {
            invoiceInfoArea.setVisibility(View.GONE);
        } else {
            String invoiceKey;
            String invoiceValue;
            if (invoiceInfo.invoiceGetType == 1) {
                new StringBuilder();
                invoiceKey = "配送方式";
                invoiceValue = invoiceInfo.postType;
            } else {
                invoiceKey = "领取方式";
                invoiceValue = invoiceInfo.invoiceGetTypeDesc;
            }
            v = addKeyValueRow(invoiceKey, invoiceValue, Color.BLACK);
            if(v != null) {
                otherInvoiceInfoArea.addView(v, Color.BLACK);
            }
            if (!TextUtils.isEmpty(invoiceInfo.invoiceContent)) {
                v = addKeyValueRow("发票内容", invoiceInfo.invoiceContent, Color.BLACK);
                if(v != null) {
                    otherInvoiceInfoArea.addView(v);
                }
            }
            if (!TextUtils.isEmpty(invoiceInfo.invoiceType)) {
                v = addKeyValueRow("发票类型", invoiceInfo.invoiceType, Color.BLACK);
                if(v != null) {
                    otherInvoiceInfoArea.addView(v);
                }
            }
            if (!TextUtils.isEmpty(invoiceInfo.invoiceTitle)) {
                v = addKeyValueRow("发票抬头", invoiceInfo.invoiceTitle, Color.BLACK);
                if(v != null) {
                    otherInvoiceInfoArea.addView(v);
                }
            }
            if (!TextUtils.isEmpty(invoiceInfo.invoiceContactName)) {
                v = addKeyValueRow("收件人", invoiceInfo.invoiceContactName, Color.BLACK);
                if(v != null) {
                    otherInvoiceInfoArea.addView(v);
                }
            }
            if (!TextUtils.isEmpty(invoiceInfo.invoiceContactPhone)) {
                v = addKeyValueRow("手机号码", invoiceInfo.invoiceContactPhone, Color.BLACK);
                if(v != null) {
                    otherInvoiceInfoArea.addView(v);
                }
            }
            if (!TextUtils.isEmpty(invoiceInfo.postAddress)) {
                v = addKeyValueRow("收件地址", invoiceInfo.postAddress, Color.BLACK);
                if(v != null) {
                    otherInvoiceInfoArea.addView(v);
                }
            }

            boolean invoiceDescVisiable = false;
            // Red spans come from index pairs into the tip text. A pair is applied only when its
            // start is not negative and its end is within the text: for a 10-character tip, {2,5}
            // is coloured and {8,12} is skipped. The builder starts empty, so no offset is needed
            // here, unlike the cash tips below.
            if (invoiceInfo.invoicePostWarmTips != null) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                WarmTip tip = invoiceInfo.invoicePostWarmTips;
                if (tip != null) {
                    ssb.append(tip.text);
                    for (int j = 0; tip.colorSpan != null && j < tip.colorSpan.length; j++) {
                        if (tip.colorSpan[j][0] >= 0 && tip.colorSpan[j][1] <= ssb.length()) {
                            ssb.setSpan(new ForegroundColorSpan(Color.RED), tip.colorSpan[j][0], tip.colorSpan[j][1],
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    invoiceDescView.setText(ssb);
                    invoiceDescVisiable = true;
                }
            }
            if(invoiceDescVisiable) {
                invoiceDescView.setVisibility(View.VISIBLE);
            } else {
                invoiceDescView.setVisibility(View.GONE);
            }

            // 查询发票电话
            if (!TextUtils.isEmpty(invoiceInfo.invoiceGetPhone)) {
                invoicePhoneButton.setText(invoiceInfo.invoiceGetTypeDesc);
                invoicePhoneButton.setVisibility(View.VISIBLE);
                invoicePhoneButton.setOnClickListener(new ActivityClickListener(this));
            } else {
                invoicePhoneButton.setVisibility(View.GONE);
            }

            // The section stays visible if it has any row or the delivery tip.
            if(otherInvoiceInfoArea.getChildCount() == 0 && invoiceDescVisiable == false) {
                invoiceInfoArea.setVisibility(View.GONE);
            } else {
                invoiceInfoArea.setVisibility(View.VISIBLE);
            }
        }


        // An empty booking time or order number hides its row.
        if(!TextUtils.isEmpty(orderInfo.orderDate)) {
            bookTimeView.setText(orderInfo.orderDate);
        } else {
            bookTimeArea.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(orderInfo.orderNo)) {
            orderIdView.setText(orderInfo.orderNo);
        } else {
            orderIdArea.setVisibility(View.GONE);
        }

        // Reads commonOtaArea's visibility, which the OTA block above has already decided, so this
        // check has to come after that block.
        if(bookTimeArea.getVisibility() == View.VISIBLE || orderIdArea.getVisibility() == View.VISIBLE
                || commonOtaArea.getVisibility() == View.VISIBLE) {
            orderInfo2Area.setVisibility(View.VISIBLE);
        } else {
            orderInfo2Area.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderInfo.activityDesc)) {
            activityDescView.setVisibility(View.VISIBLE);
            activityDescView.setText(orderInfo.activityDesc);
        }

        // The calendar entry needs the feature flag and a check-in time, because onClick parses
        // that string.
        if(MainConstants.SUPPORT_CALENDAR && !TextUtils.isEmpty(orderInfo.checkInDateTime)) {
            calendarView.setVisibility(View.VISIBLE);
        } else {
            calendarView.setVisibility(View.GONE);
        }

        // 联系客服
        servicePhoneArea.removeAllViews();
        if (!QArrays.isArrayEmpty(orderResult.data.servicePhones)) {
            for (int i = 0; i < orderResult.data.servicePhones.length; i++) {
                final HotelOrderDetailResult$ServicePhone servicePhone = orderResult.data.servicePhones[i];
                if (servicePhone != null) {
                    TextView tv = new TextView(this);
                    tv.setText(servicePhone.title);
                    tv.setTextColor(Color.BLACK);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    int pd = BitmapHelper.dip2px(this, 5);
                    tv.setPadding(0, pd, 0, 0);
                    servicePhoneArea.addView(tv);
                    boolean customerServiceFlag = !TextUtils.isEmpty(servicePhone.httpMenu)
                            && !TextUtils.isEmpty(servicePhone.httpUrl);
                    if (customerServiceFlag) {
                        Button btn = new Button(this);
                        // The web button and the call button share one style, and each gets a
                        // logging tag equal to its text.
                        btn.setBackgroundResource(R.drawable.selector_customer_btn_bg);
                        btn.setTextColor(getResources().getColorStateList(R.color.selector_customer_txt_color));
                        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        btn.setHeight(BitmapHelper.dip2px(this, 44));
                        btn.setText(servicePhone.httpMenu);
                        btn.setGravity(Gravity.CENTER);
                        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        lp1.topMargin = BitmapHelper.dip2px(this, 5);
                        btn.setLayoutParams(lp1);
                        UeLogger.setUeLogTag(btn, btn.getText().toString());
                        btn.setOnClickListener(new ActivityClickListener(new ServicePhoneWebViewListener(this,
                                servicePhone)));
                        servicePhoneArea.addView(btn);
                    }
                    Button btn = new Button(this);
                    btn.setBackgroundResource(R.drawable.selector_customer_btn_bg);
                    btn.setTextColor(getResources().getColorStateList(R.color.selector_customer_txt_color));
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    btn.setHeight(BitmapHelper.dip2px(this, 44));
                    btn.setText(servicePhone.menu);
                    UeLogger.setUeLogTag(btn, btn.getText().toString());
                    btn.setGravity(Gravity.CENTER);
                    LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lp2.topMargin = BitmapHelper.dip2px(this, 5);
                    btn.setLayoutParams(lp2);
                    btn.setOnClickListener(new ActivityClickListener(new ServicePhoneDialogListener(this, servicePhone)));
                    servicePhoneArea.addView(btn);
                }
            }
            servicePhoneArea.setVisibility(View.VISIBLE);
        } else {
            servicePhoneArea.setVisibility(View.GONE);
        }

        // 温馨提示
        if (!TextUtils.isEmpty(orderInfo.aheadWarmTips)) {
            warmTipsView.setText(orderInfo.aheadWarmTips);
            warmTipArea.setVisibility(View.VISIBLE);
        } else {
            warmTipArea.setVisibility(View.GONE);
        }

        // 退款提示
        if (!TextUtils.isEmpty(orderInfo.refundTips)) {
            refundTipsView.setText(orderInfo.refundTips);
            refundTipArea.setVisibility(View.VISIBLE);
        } else {
            refundTipArea.setVisibility(View.GONE);
        }

        // Action buttons are rebuilt from the action list. Ids 3 and 8 fill the bottom pay bar,
        // ids 7, 4 and 5 drive the single cashback button, and every other id becomes a full-width
        // button handled by OrderActionClickListener. A cached draw has no actions, so nothing is
        // added then.
        actionsArea.removeAllViewsInLayout();
        if (!QArrays.isEmpty(orderResult.data.actions)) {
            for (OrderAction action : orderResult.data.actions) {
                if (action.actId == 3 || action.actId == 8) {
                    bottomView.setVisibility(View.VISIBLE);
                    nextButton.setText(action.menu);
                    // 有担保金额
                    DetailVouchInfo vi = orderResult.data.orderInfo.vouchInfo;
                    // The same test as for the guarantee amount above: non-empty and not "0".
                    boolean hasVouchPrice = vi != null && !TextUtils.isEmpty(vi.vouchMoney)
                            && !"0".equals(vi.vouchMoney);
                    // 是否有OTA订单号
                    boolean hasOtaOrderNo = !(TextUtils.isEmpty(orderResult.data.orderInfo.otaOrderNoCode) &&
                            TextUtils.isEmpty(orderResult.data.orderInfo.otaOrderNo));
                    StringBuilder firstLine = new StringBuilder();
                    StringBuilder ruleText = new StringBuilder();
                    // The bar's label and amount follow a fixed priority. An OTA order shows the
                    // total, preferring the reference price and putting the settlement price on
                    // the extra line. Otherwise a partial online payment (onlineType 2) shows the
                    // deposit, then a guarantee amount is used if present, and finally the plain
                    // pay type with the total.
                    if (hasOtaOrderNo) {
                        payTypeLabelView.setText("总价");
                        if (!TextUtils.isEmpty(orderResult.data.orderInfo.referCurrencySign)
                                && !TextUtils.isEmpty(orderResult.data.orderInfo.referTotalPrice)) {
                            payPriceView.setText(orderResult.data.orderInfo.referCurrencySign
                                    + orderResult.data.orderInfo.referTotalPrice);
                            firstLine.append(orderResult.data.orderInfo.currencySign);
                            firstLine.append(orderResult.data.orderInfo.totalPrice);
                        } else {
                            payPriceView.setText(orderResult.data.orderInfo.currencySign
                                    + orderResult.data.orderInfo.totalPrice);
                        }
                    } else if (orderResult.data.orderInfo.onlineType == 2) {
                        // Deposit example: sign ¥, prepay 100, balance 400 and total 500 give ¥100
                        // in the bar and an extra text of 到店现付¥400, a newline, then 总价¥500.
                        payTypeLabelView.setText("定金");
                        payPriceView.setText(orderResult.data.orderInfo.currencySign
                                + orderResult.data.orderInfo.prepayAmount);
                        firstLine.append("到店现付").append(orderResult.data.orderInfo.currencySign)
                                .append(orderResult.data.orderInfo.overagePrice);
                        firstLine.append("\n总价").append(orderResult.data.orderInfo.currencySign)
                                .append(orderResult.data.orderInfo.totalPrice);
                    } else {
                        if (hasVouchPrice) {
                            payTypeLabelView.setText("担保金额");
                            payPriceView.setText(orderResult.data.orderInfo.currencySign
                                    + orderResult.data.orderInfo.vouchInfo.vouchMoney);
                            firstLine.append("总价").append(orderResult.data.orderInfo.currencySign)
                                    .append(orderResult.data.orderInfo.totalPrice);
                            if (!TextUtils.isEmpty(orderResult.data.orderInfo.vouchInfo.vouchRule)) {
                                ruleText.append("担保规则\n").append(orderResult.data.orderInfo.vouchInfo.vouchRule);
                            }
                        } else {
                            payTypeLabelView.setText(orderResult.data.orderInfo.payType);
                            payPriceView.setText(orderResult.data.orderInfo.currencySign
                                    + orderResult.data.orderInfo.totalPrice);
                        }
                    }
                    // A non-zero prize adds a line, and a preference rule adds a rule section
                    // separated by a blank line. Both texts go through InputValidator.formatAmount
                    // with the total price and the prize.
                    if (!TextUtils.isEmpty(orderResult.data.orderInfo.totalPrize)
                            && !"0".equals(orderResult.data.orderInfo.totalPrize)) {
                        if (firstLine.length() > 0) {
                            firstLine.append("\n");
                        }
                        firstLine.append(
                                InputValidator.formatAmount(orderResult.data.orderInfo.ptTypeDesc,
                                        orderResult.data.orderInfo.totalPrice, orderResult.data.orderInfo.totalPrize));
                        if (!TextUtils.isEmpty(orderResult.data.orderInfo.preferRule)) {
                            if (ruleText.length() > 0) {
                                ruleText.append("\n\n");
                            }
                            ruleText.append("优惠规则\n").append(
                                    InputValidator.formatAmount(orderResult.data.orderInfo.preferRule,
                                            orderResult.data.orderInfo.totalPrice, orderResult.data.orderInfo.totalPrize));
                        }
                    }

                    // When there is any rule text, the extra line gets a view-rules hint, the
                    // arrow shows and the toggle opens the rule panel. Without rule text the
                    // toggle is disabled.
                    if (!TextUtils.isEmpty(ruleText)) {
                        firstLine.append("  查看规则");
                        arrowIcon.setVisibility(View.VISIBLE);
                        priceToggleView.setEnabled(true);
                        priceRuleView.setText(ruleText);
                    } else {
                        priceToggleView.setEnabled(false);
                        arrowIcon.setVisibility(View.GONE);
                    }
                    // A multi-line extra text shrinks the pay amount to 12 dp.
                    if (firstLine.toString().contains("\n")) {
                        payPriceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12); // 字体小
                    }
                    cashBackView.setText(firstLine.toString());
                    // The extra text line is hidden when nothing was appended.
                    cashBackView.setVisibility(firstLine.length() == 0 ? View.GONE : View.VISIBLE);
                } else if (action.actId == 7 || action.actId == 4 || action.actId == 5) {
                    // The cashback button carries its action id, which onClick reads as the tag.
                    cashbackButton.setVisibility(View.VISIBLE);
                    cashbackButton.setText(action.menu);
                    cashbackButton.setTag(action.actId);
                    cashbackButton.setOnClickListener(new ActivityClickListener(this));
                    // Kept for requestCashback, which sends it as the action id.
                    cashbackActId = action.actId;
                } else {
                    // The actions container is made visible on the first generic action.
                    if (actionsArea.getVisibility() != View.VISIBLE) {
                        actionsArea.setVisibility(View.VISIBLE);
                    }
                    Button btn = new Button(this);
                    btn.setBackgroundResource(R.drawable.selector_customer_btn_bg);
                    btn.setTextColor(getResources().getColorStateList(R.color.selector_customer_txt_color));
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    btn.setHeight(BitmapHelper.dip2px(this, 44));
                    btn.setText(action.menu);
                    LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lp3.topMargin = BitmapHelper.dip2px(this, 10);
                    btn.setLayoutParams(lp3);
                    btn.setGravity(Gravity.CENTER);
                    UeLogger.setUeLogTag(btn, btn.getText().toString());
                    // Each generic button's listener captures its own action plus the order and
                    // OTA info of this draw.
                    btn.setOnClickListener(new ActivityClickListener(new OrderActionClickListener(this,
                            action, orderInfo, otaInfo)));
                    actionsArea.addView(btn);
                }
            }
        }
        // Cash tips are joined into one text, and each tip's colour pairs are shifted by where
        // that tip starts. With a first tip abc and a second five-character tip carrying {2,4},
        // the red span covers 5 to 7. The bound check compares the unshifted end with the length
        // of the whole text so far.
        if (!QArrays.isEmpty(orderInfo.cashTips)) {
            // 返现处理
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            for (int i = 0; i < orderInfo.cashTips.size(); i++) {
                WarmTip tip = orderInfo.cashTips.get(i);
                if (tip != null) {
                    // Start offset of this tip inside the joined text.
                    int start = ssb.length();
                    ssb.append(tip.text);
                    for (int j = 0; tip.colorSpan != null && j < tip.colorSpan.length; j++) {
                        if (tip.colorSpan[j][0] >= 0 && tip.colorSpan[j][1] <= ssb.length()) {
                            ssb.setSpan(new ForegroundColorSpan(Color.RED), tip.colorSpan[j][0] + start,
                                    tip.colorSpan[j][1] + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            cashbackDescView.setText(ssb);
            cashbackDescView.setVisibility(View.VISIBLE);
        } else {
            cashbackDescView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one key/value row without a parent. A non-empty key is written, and a non-empty
     * value is written in the given colour, so an empty value leaves the layout's default text and
     * colour.
     */
    private View addKeyValueRow(String key, String value, int color) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_hotel_key_value_info, null);
        if (v != null) {
            TextView tvKey = (TextView) v.findViewById(R.id.tv_key);
            TextView tvValue = (TextView) v.findViewById(R.id.tv_value);
            if (tvKey != null) {
                if (!TextUtils.isEmpty(key)) {
                    tvKey.setText(key);
                }
            }
            if (tvValue != null) {
                if (!TextUtils.isEmpty(value)) {
                    tvValue.setText(value);
                    tvValue.setTextColor(color);
                }
            }
        }
        return v;
    }

    /**
     * Receives every finished request and dispatches on the ServiceMap key in param.key; the
     * result and request objects are cast per service.
     */
    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        ServiceMap service = (ServiceMap) param.key;
        switch (service) {
        // Handles the outcome of a directly sent link request. The order number is taken from the
        // request that was sent and looked up in the reply's success and failure lists. A success
        // also removes the order's local copy. Code 600 clears the session and restarts linking
        // through the login flow of requestOrderLink.
        case HOTEL_ORDER_LINK: {
            HotelOrderLinkResult result = (HotelOrderLinkResult)param.result;
            HotelOrderLinkParam orderLinkParam = (HotelOrderLinkParam) param.param;
            String orderCode = "";
            // Element 0 is the only order the link payload carries.
            if(orderLinkParam != null && orderLinkParam.orderList != null && orderLinkParam.orderList.get(0) != null) {
                orderCode = orderLinkParam.orderList.get(0).orderNo;
            }
            if(result.bstatus.code == 0) {
                if(result.data.successList != null && result.data.successList.contains(orderCode)) {
                    showToast("绑定成功");
                    // A linked order no longer needs its local copy, so the copy is deleted when
                    // present.
                    if(HotelLocalOrderList.getLocalOrder(orderCode) != null) {
                        HotelLocalOrderList.deleteLocalOrderById(orderCode);
                    }
                } else if(result.data.failList != null && result.data.failList.contains(orderCode)) {
                    showTipText(getString(R.string.notice), "绑定失败");
                } else {
                    showTipText(getString(R.string.notice), "绑定处理中");
                }
            } else if(result.bstatus.code == 600) {
                UserSession.getInstance().clearUserData();
                requestOrderLink();
            } else {
                qShowAlertMessage(R.string.notice, result.bstatus.des);
            }
            break;
        }
        // Both spinners are stopped whatever the outcome. On code 0 the reply becomes orderResult,
        // and the inline error layout is swapped out unless the page was showing cached data.
        // fromCache is cleared before drawing so the status texts are bound, and the bind prompt
        // follows.
        case HOTEL_ORDER_DETAIL: {
            HotelOrderDetailResult result = (HotelOrderDetailResult) param.result;
            ((Integer) param.ext).intValue();
            detailContentScroll.onRefreshComplete();
            errorScroll.onRefreshComplete();
            if (result.bstatus.code == 0) {
                // The value form of the contact phone is kept in the parameters for the next
                // request.
                if (result.data.orderInfo != null) {
                    orderParam.contactPhone = result.data.orderInfo.contactPhoneObj == null
                            ? "" : result.data.orderInfo.contactPhoneObj.value;
                }
                orderResult = result;
                stateHelper.setState(1);
                if(!fromCache) {
                    contentView.findViewById(R.id.order_detail_content_ll).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.hotel_order_detail_content_error_ll).setVisibility(View.GONE);
                }
                fromCache = false;
                refreshOrderViews();

                // refreshOrderViews leaves the page when orderInfo is null, so the prompt is only
                // attempted when orderInfo exists.
                if (orderResult.data.orderInfo != null) {
                    showBindAccountDialog();
                }
            } else if (param.result.bstatus.code == 600) {
                orderResult = null;
                stateHelper.setState(7);
                stateHelper.setCustomMessage(param.result.bstatus.des);
                UserSession.getInstance().clearUserData();
            } else if (ActionDialogHelper.showActionDialog(this, result.bstatus, 1)) {
            } else {
                // Reached only when ActionDialogHelper did not handle the status. Without a cached
                // page, the inline error layout is shown with the server message and a retry
                // button. With a cached page, the message is only toasted and the cached content
                // stays.
                if(!fromCache) {
                    stateHelper.setState(1);
                    contentView.findViewById(R.id.order_detail_content_ll).setVisibility(View.GONE);
                    contentView.findViewById(R.id.hotel_order_detail_content_error_ll).setVisibility(View.VISIBLE);
                    ((TextView) contentView.findViewById(R.id.hotel_network_msg_tv)).setText(result.bstatus.des);
                    // The retry button is handled in onClick, which finishes the page with
                    // RESULT_OK.
                    contentView.findViewById(R.id.btn_network_error_retry).setOnClickListener(new ActivityClickListener(this));
                } else {
                    showToast(result.bstatus.des);
                }
            }
            break;
        }
        case HOTEL_ERROR_REPORT: {
            qShowAlertMessage(R.string.notice, param.result.bstatus.des);
            break;
        }
        // The helper is consulted only for non-zero codes. A success, or a status the helper did
        // not handle, ends in a non-cancelable dialog whose confirm goes to
        // NetworkResultBackListener.
        case HOTEL_ORDER_DEAL: {
            if (param.result.bstatus.code == 0 || !ActionDialogHelper.showActionDialog(this, param.result.bstatus, 1)) {
                new DialogBuilder(this).setTitle(R.string.notice).setMessage(param.result.bstatus.des)
                        .setPositiveButton(R.string.sure, new NetworkResultBackListener(this, param))
                        .setCancelable(false).create().show();
            }
            break;
        }
        // Codes 0, 7 and 600 skip ActionDialogHelper. Other codes give it the first chance and
        // stop here if it handled them. Everything else ends in a non-cancelable dialog with
        // NetworkResultDispatchListener.
        case HOTEL_ORDER_CASHBACK: {
            if (param.result.bstatus.code != 0 && param.result.bstatus.code != 7 && param.result.bstatus.code != 600) {
                if (ActionDialogHelper.showActionDialog(this, param.result.bstatus, 1)) {
                    return;
                }
            }
            new DialogBuilder(this).setTitle(R.string.notice).setMessage(param.result.bstatus.des)
                    .setPositiveButton(R.string.sure, new NetworkResultDispatchListener(this, param))
                    .setCancelable(false).create().show();
            break;
        }
        // Code 0 opens the payment password creation screen for request 101, and a successful
        // return from it sends the cashback request. Codes 500, 42 and 43 show a dialog whose
        // confirm goes to RelogOnClickListener.
        case TTS_ACCOUNT_GET_ITEM: {
            TTSAccountGetItemResult result = (TTSAccountGetItemResult) param.result;
            if (result.bstatus.code == 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("TTSAccountGetItemResult", result);
                qStartActivityForResult(TTSPaymentBalancePswCreateActivity.class, bundle, 101);
            } else if (result.bstatus.code == 500 || result.bstatus.code == 42 || result.bstatus.code == 43) {
                new DialogBuilder(this).setTitle(R.string.notice).setMessage(param.result.bstatus.des)
                        .setPositiveButton(R.string.sure, new RelogOnClickListener(this))
                        .setCancelable(false).create().show();
            } else {
                qShowAlertMessage(getString(R.string.notice), result.bstatus.des);
            }
            break;
        }
        // Opens the map only when the hotel detail reply has coordinates that contain a comma. The
        // new parameters carry the hotel sequence and, if known, the device's last location.
        case HOTEL_DETAIL_AROUND: {
            HotelDetailResult result = (HotelDetailResult) param.result;
            if (result.bstatus.code == 0) {
                if (!TextUtils.isEmpty(result.data.dinfo.gpoint) && result.data.dinfo.gpoint.contains(",")) {
                    HotelDetailParam hotelParam = new HotelDetailParam();
                    hotelParam.ids = orderResult.data.hotelInfo.hotelSeq;
                    QLocation myLocation = LocationService.getLastLocation();
                    if (myLocation != null) {
                        hotelParam.currLatitude = String.valueOf(myLocation.getLatitude());
                        hotelParam.currLongitude = String.valueOf(myLocation.getLongitude());
                    }
                    HotelDetailMapActivity.launch(this, hotelParam, result, false);
                } else {
                    // Coordinates without a comma only produce a toast.
                    showToast("酒店坐标信息错误！");
                }
            } else {
                qShowAlertMessage(R.string.notice, param.result.bstatus.des);
            }
            break;
        }
        // Code 0 opens the balance screen, 2 offers to create a payment password, and 500, 42 or
        // 43 clear the session and start the login dialog.
        case TTS_ACCOUNT_BALANCE: {
            TTSBalanceInfoResult result = (TTSBalanceInfoResult) param.result;
            if (result.bstatus.code == 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("TTSBalanceResult", result);
                qStartActivity(UCBalanceAccountActivity.class, bundle);
            } else if (result.bstatus.code == 2) {
                showCreatePasswordDialog();
            } else if (result.bstatus.code == 500 || result.bstatus.code == 42
                    || result.bstatus.code == 43) {
                UserSession.getInstance().clearUserData();
                AlertDialogBuilder dialog = new AlertDialogBuilder(this, 4, false);
                dialog.build().start();
            } else {
                showToast(result.bstatus.des);
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Handles a stored detail reply. fromCache is set for any detail cache hit, but only a full
     * load (type 2) draws it; a pull-to-refresh keeps the current page while it waits for the
     * network.
     */
    @Override
    public void onCacheHit(NetworkParam param) {
        ServiceMap service = (ServiceMap) param.key;
        switch (service) {
        case HOTEL_ORDER_DETAIL: {
            fromCache = true;
            int requestType = (Integer) param.ext;
            if (requestType == 2) {
                orderResult = (HotelOrderDetailResult) param.result;
                // 缓存数据不显示操作按钮
                orderResult.data.actions = null;
                // Actions were removed from the result before drawing, so no pay or cashback
                // buttons come from stale data. After the draw, the status line shows a loading
                // text, and the share button and cash tips stay hidden until the network reply.
                stateHelper.setState(1);
                refreshOrderViews();
                orderStatusView.setText("正在加载中...");
                shareExperienceButton.setVisibility(View.GONE);
                cashbackDescView.setVisibility(View.GONE);
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Only detail requests are handled here; all other services go to the base class.
     */
    @Override
    public void onNetError(NetworkParam param, int resultCode) {
        ServiceMap service = (ServiceMap) param.key;
        switch (service) {
        case HOTEL_ORDER_DETAIL: {
            int requestType = (Integer) param.ext;
            switch (requestType) {
            // A failed pull-to-refresh keeps the current page; it only stops the spinners and
            // shows a toast.
            case 0:
                detailContentScroll.onRefreshComplete();
                errorScroll.onRefreshComplete();
                showToast("网络不太给力，部分信息加载失败，请稍后重试");
                break;
            // A failed full load shows state 3 when nothing is on screen. Over a cached page it
            // instead stops the spinners and marks the order status as not fetched.
            case 2:
                if (!fromCache) {
                    stateHelper.setState(3);
                } else {
                    detailContentScroll.onRefreshComplete();
                    errorScroll.onRefreshComplete();
                    orderStatusView.setText("订单状态获取失败");
                    showToast("网络不太给力，部分信息加载失败，请稍后重试");
                }
                break;
            default:
                break;
            }
            break;
        }
        default:
            super.onNetError(param, resultCode);
        }
    }

    /**
     * Offers to create a payment password. Confirm goes to TtsAccountQueryListener, and cancel
     * just closes the dialog.
     */
    protected final void showCreatePasswordDialog() {
        new DialogBuilder(this).setTitle(R.string.create_password_tips).setMessage(R.string.pay_password_tips)
                .setPositiveButton(R.string.create_now, new TtsAccountQueryListener(this))
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    /**
     * Reused buffer for the cashier parameters, cleared before each payment. For a key abc it
     * holds {"Fkey":"abc"}.
     */
    StringBuilder payParamBuilder = new StringBuilder();

    /**
     * Contact, invoice, service, action and tip containers. refreshOrderViews empties and refills
     * the inner ones.
     */
    @InjectView(viewId = R.id.order_other_contact_info_area) private LinearLayout otherContactInfoArea;
    @InjectView(viewId = R.id.order_invoice_info_area) private LinearLayout invoiceInfoArea;
    @InjectView(viewId = R.id.order_other_invoice_info_area) private LinearLayout otherInvoiceInfoArea;
    @InjectView(viewId = R.id.tv_invoice_description) private TextView invoiceDescView;
    @InjectView(viewId = R.id.btn_invoice_phone) private Button invoicePhoneButton;
    @InjectView(viewId = R.id.tv_error_report) private TextView errorReportView;
    @InjectView(viewId = R.id.ll_dbt_tip) private View dbtTipView;
    @InjectView(viewId = R.id.ll_service_phone) private LinearLayout servicePhoneArea;
    @InjectView(viewId = R.id.ll_actions) private LinearLayout actionsArea;
    @InjectView(viewId = R.id.order_warm_tip_area) private LinearLayout warmTipArea;
    @InjectView(viewId = R.id.tv_warm_tips) private TextView warmTipsView;
    @InjectView(viewId = R.id.order_refund_tip_area) private LinearLayout refundTipArea;
    @InjectView(viewId = R.id.tv_refund_tips) private TextView refundTipsView;

    @InjectView(viewId = R.id.tv_activityDesc) private TextView activityDescView;

    /**
     * Shown only when the calendar feature flag is on and a check-in time exists.
     */
    @InjectView(viewId = R.id.txtCalendar) private TextView calendarView;
    @InjectView(viewId = R.id.bottom) private View bottomView;
    /**
     * Both pull-to-refresh views call onRefresh, and the network callbacks stop their spinners.
     */
    @InjectView(viewId = R.id.order_detail_content) private com.handmark.pulltorefresh.library.PullToRefreshScrollView detailContentScroll;
    @InjectView(viewId = R.id.hotel_network_error_scrollview) private PullToRefreshScrollView errorScroll;

    /**
     * The price panel, its toggle row and the arrow, which rotates on each open or close.
     */
    @InjectView(viewId = R.id.hotel_price_info) private View priceInfoView;
    @InjectView(viewId = R.id.ll_price) private View priceToggleView;
    @InjectView(viewId = android.R.id.icon) ImageView arrowIcon;

    /**
     * Bottom pay bar: the extra price lines, the pay button, the amount and its label, and the
     * rule text inside the price panel.
     */
    @InjectView(viewId = R.id.tv_cashBack) private TextView cashBackView;
    @InjectView(viewId = R.id.next) private Button nextButton;
    @InjectView(viewId = R.id.tv_pay_price) private TextView payPriceView;
    @InjectView(viewId = R.id.tv_pay_type) private TextView payTypeLabelView;
    @InjectView(viewId = R.id.textview) private TextView priceRuleView;
    @InjectView(viewId = R.id.tvLatestStatusMsg) private TextView latestStatusView;
    @InjectView(viewId = R.id.tvPushMsg) private TextView pushMsgView;
    @InjectView(viewId = R.id.tv_order_status) private TextView orderStatusView;

    /**
     * This area is shown when the booking time, the order number or the common OTA block is
     * visible.
     */
    @InjectView(viewId = R.id.order_info2_area) private LinearLayout orderInfo2Area;
    @InjectView(viewId = R.id.order_book_time_area) private LinearLayout bookTimeArea;
    @InjectView(viewId = R.id.tv_book_time) private TextView bookTimeView;
    @InjectView(viewId = R.id.order_id_area) private LinearLayout orderIdArea;
    @InjectView(viewId = R.id.tv_order_id) private TextView orderIdView;

    /**
     * Special OTA layout, used when the order has a query password.
     */
    @InjectView(viewId = R.id.order_ota_area_for_special) private LinearLayout specialOtaArea;
    @InjectView(viewId = R.id.order_ota_name_and_icon_area_for_special) private LinearLayout specialOtaNameIconArea;
    @InjectView(viewId = R.id.tv_ota_name_for_special) private TextView specialOtaNameView;
    @InjectView(viewId = R.id.iv_ota_logo_for_special) private ImageView specialOtaLogoView;
    @InjectView(viewId = R.id.order_special_ota_area) private LinearLayout specialOtaInfoArea;
    @InjectView(viewId = R.id.tv_special_ota_num_title) private TextView specialOtaNumTitleView;
    @InjectView(viewId = R.id.tv_special_ota_num_content) private TextView specialOtaNumView;
    @InjectView(viewId = R.id.tv_special_ota_search_pwd_title) private TextView specialOtaPwdTitleView;
    @InjectView(viewId = R.id.tv_special_ota_search_pwd_content) private TextView specialOtaPwdView;

    /**
     * Common OTA layout, used in every other case.
     */
    @InjectView(viewId = R.id.order_ota_area_for_common) private LinearLayout commonOtaArea;
    @InjectView(viewId = R.id.order_ota_name_and_icon_area_for_common) private LinearLayout commonOtaNameIconArea;
    @InjectView(viewId = R.id.tv_ota_name_for_common) private TextView commonOtaNameView;
    @InjectView(viewId = R.id.iv_ota_logo_for_common) private ImageView commonOtaLogoView;

    @InjectView(viewId = R.id.order_total_price_area) private LinearLayout totalPriceArea;

    /**
     * Action id of the last cashback-style action drawn; it stays 0 until one is drawn.
     */
    private int cashbackActId = 0;

    /**
     * Dispatches on which view was clicked by comparing it against the injected fields. After any
     * branch, the base class's onClick also runs.
     */
    @Override
    public void onClick(final View v) {
        // Assumes a drawn page, since orderResult and its orderInfo are read without checks.
        if (v.equals(preferRuleView)) {
            showTipText(orderResult.data.orderInfo.preferRule);
        } else if(v.equals(guaranteeMoneyDescView)) {
            if(orderResult != null && orderResult.data != null && orderResult.data.orderInfo != null
                    && orderResult.data.orderInfo.vouchInfo != null
                    && !TextUtils.isEmpty(orderResult.data.orderInfo.vouchInfo.vouchUnlockDesc)) {
                showTipText(orderResult.data.orderInfo.vouchInfo.vouchUnlockDesc);
            }
        } else if(v.equals(guaranteeConditionMoreView)) {
            if(orderResult != null && orderResult.data != null && orderResult.data.orderInfo != null
                    && orderResult.data.orderInfo.vouchInfo != null
                    && !TextUtils.isEmpty(orderResult.data.orderInfo.vouchInfo.vouchRule)) {
                showTipText(orderResult.data.orderInfo.vouchInfo.vouchRule);
            }
        } else if (v.equals(nextButton)) {
            // Payment: an open price panel is first closed by replaying a toggle click. Without
            // payment data the user gets a notice. Otherwise the cashier opens with the payment
            // token and the parameter JSON, for request code 100.
            if (priceInfoView.getVisibility() == View.VISIBLE) {
                onClick(priceToggleView);
            }
            if(orderResult.data.sdkPayInfo == null) {
                qShowAlertMessage(R.string.notice, getString(R.string.tts_no_payment));
                return;
            }
            HotelOrderDetailResult$HotelOrderDetailData detailData = orderResult.data;
            payParamBuilder.delete(0, payParamBuilder.length());
            if(detailData.sdkPayInfo != null) {
                payParamBuilder.append("{\"Fkey\":\"").append(detailData.sdkPayInfo.fKey).append("\"}");
                CashierActivity.startCashier(this, detailData.sdkPayInfo.payToken,
                        payParamBuilder.toString(), 100);
            }
        } else if (v.equals(priceToggleView) || v.equals(emptyView)) {
            // Closing hides the panel and rotates the arrow if it is visible. Opening shows the
            // panel, slides the rule's parent up from one full height below, and rotates the
            // arrow. Both rotations turn from 0 to 180 degrees over 300 ms, and their listeners
            // receive the animation callbacks.
            if (priceInfoView.getVisibility() == View.VISIBLE) {
                priceInfoView.setVisibility(View.GONE);
                priceToggleView.setSelected(false);
                if (arrowIcon.getVisibility() == View.VISIBLE) {
                    RotateAnimation rotateAnim = new RotateAnimation(0f, 180f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnim.setDuration(300);
                    rotateAnim.setAnimationListener(new CollapseArrowListener(this));
                    arrowIcon.startAnimation(rotateAnim);
                }
            } else {
                priceToggleView.setSelected(true);
                priceInfoView.setVisibility(View.VISIBLE);
                TranslateAnimation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
                transAnim.setDuration(300);
                RotateAnimation rotateAnim = new RotateAnimation(0f, 180f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnim.setDuration(300);
                rotateAnim.setAnimationListener(new ExpandArrowListener(this));
                ((View) priceRuleView.getParent()).startAnimation(transAnim);
                arrowIcon.startAnimation(rotateAnim);
            }
        } else if (v.equals(hotelPhoneView)) {
            // Confirmation dialog naming the hotel and its number; confirm goes to
            // AgentPhoneCallListener.
            if (!TextUtils.isEmpty(orderResult.data.hotelInfo.hotelPhone)) {
                new DialogBuilder(this)
                        .setTitle(R.string.notice)
                        .setMessage(getString(R.string.call_ota_phone, orderResult.data.hotelInfo.hotelName,
                                orderResult.data.hotelInfo.hotelPhone))
                        .setPositiveButton(R.string.callBtn, new AgentPhoneCallListener(this))
                        .setNegativeButton(R.string.cancel, null)
                        .create().show();
            }
        } else if (v.equals(hotelPointView)) {
            // Requests the hotel's surroundings with the last known location, and the reply under
            // HOTEL_DETAIL_AROUND opens the map.
            if (!TextUtils.isEmpty(orderResult.data.hotelInfo.gpoint)) {
                HotelDetailAroundParam param = new HotelDetailAroundParam();
                param.ids = orderResult.data.hotelInfo.hotelSeq;
                QLocation myLocation = LocationService.getLastLocation();
                if (myLocation != null) {
                    param.currLatitude = String.valueOf(myLocation.getLatitude());
                    param.currLongitude = String.valueOf(myLocation.getLongitude());
                }
                Request.startRequest(param, ServiceMap.HOTEL_DETAIL_AROUND, mHandler, RequestFeature.CANCELABLE,
                        RequestFeature.BLOCK, RequestFeature.ADD_CANCELSAMET);
            }
        } else if (v.equals(hotelDetailView)) {
            // Opens the hotel page for a one-night stay from today to tomorrow, both in yyyy-MM-dd
            // form, with the last known location if any.
            if (!TextUtils.isEmpty(orderResult.data.hotelInfo.hotelSeq)) {
                HotelDetailParam param = new HotelDetailParam();
                // 查看酒店信息
                param.fromForLog = 9;
                param.priceType = 0;
                param.ids = orderResult.data.hotelInfo.hotelSeq;
                QLocation myLocation = LocationService.getLastLocation();
                if (myLocation != null) {
                    param.currLatitude = String.valueOf(myLocation.getLatitude());
                    param.currLongitude = String.valueOf(myLocation.getLongitude());
                }
                Calendar calendar = DateTimeUtils.getCurrentDateTime();
                param.fromDate = DateTimeUtils.printCalendarByPattern(calendar, "yyyy-MM-dd");
                calendar.add(Calendar.DATE, 1);
                param.toDate = DateTimeUtils.printCalendarByPattern(calendar, "yyyy-MM-dd");
                HotelDetailActivity.launch(this, param, logTag);
            }
        } else if (v.equals(shareExperienceButton)) {
            // Starts writing a review for this hotel and this order.
            HotelCommentEditParam param = new HotelCommentEditParam();
            param.hotelSeq = orderResult.data.hotelInfo.hotelSeq;
            param.orderNo = orderResult.data.orderInfo.orderNo;
            HotelCommentEditActivity.startWithScheme(getContext(), param, true);
        } else if (cashbackButton.equals(v)) {
            // Signed-out users are sent to login with request code 103, and a successful return
            // starts a pull-to-refresh.
            if(!UserSession.getInstance().isLoggedIn()) {
                UserSession.getInstance().clearUserData();
                new AlertDialogBuilder(this, 4, true).setRequestCode(103).build().start();
                return;
            }
            Integer actId = (Integer)v.getTag();
            // Action 7 opens the cashback application screen for request 102, and a successful
            // return from it leaves this page through onBackPressed. Action 4 sends the cashback
            // request directly, and action 5 queries the account balance.
            if(actId.intValue() == 7) {
                if (orderResult.data != null && orderResult.data.orderInfo != null
                        && orderResult.data.otaInfo != null) {
                    if (cashbackParam == null) {
                        cashbackParam = new HotelApplyCashbackParam();
                    }
                    cashbackParam.wrapperId = orderResult.data.otaInfo.wrapperId;
                    cashbackParam.orderNo = orderResult.data.orderInfo.orderNo;
                    cashbackParam.userName = UserSession.getInstance().getUsername();
                    cashbackParam.uuid = UserSession.getInstance().getUuid();
                    String contactPhone = orderResult.data.orderInfo.contactPhoneObj == null ? "" :
                            orderResult.data.orderInfo.contactPhoneObj.value;
                    cashbackParam.contactPhone = contactPhone;
                    // totalPrize must be a decimal integer string here, or Integer.valueOf throws.
                    // requestCashback sends the same field as text.
                    cashbackParam.totalPrize = Integer.valueOf(orderResult.data.orderInfo.totalPrize);
                    cashbackParam.userId = UserSession.getInstance().getUserid();
                    // Screen size as width,height, for example 1080,1920.
                    cashbackParam.imgSize = QunarApp.screenWidth + "," + QunarApp.screenHeight;
                    cashbackParam.extra = orderParam == null ? "" : orderParam.extra;

                    Bundle bundle = new Bundle();
                    // The bundle also carries the room count for the application screen.
                    bundle.putSerializable(HotelApplyCashbackParam.TAG, cashbackParam);
                    bundle.putInt("bookNum", orderResult.data.orderInfo.bookNum);
                    qStartActivityForResult(HotelApplyCashbackActivity.class, bundle, 102);
                }
            } else if(actId.intValue() == 4) {
                requestCashback();
            } else if(actId.intValue() == 5) {
                TTSBalanceInfoParam ttsParam = new TTSBalanceInfoParam();
                ttsParam.uuid = UserSession.getInstance().getUuid();
                ttsParam.userid = UserSession.getInstance().getUserid();
                ttsParam.uname = UserSession.getInstance().getUsername();
                // The balance reply under TTS_ACCOUNT_BALANCE decides whether the balance screen,
                // a password prompt or a login follows.
                Request.startRequest(ttsParam, ServiceMap.TTS_ACCOUNT_BALANCE, mHandler, RequestFeature.BLOCK,
                        RequestFeature.CANCELABLE);
            }
        } else if (v.equals(errorReportView)) {
            // Lets the user pick an error type from the resource array; the chosen item goes to
            // StringArraySelectListener.
            String[] items = getResources().getStringArray(R.array.hotel_error_report);
            new DialogBuilder(this).setItems(items, new StringArraySelectListener(this, items))
                    .setNegativeButton(R.string.cancel, null).create().show();
        } else if(v.equals(calendarView)) {
            if (orderResult != null && orderResult.data != null) {
                // Uses the first calendar returned, or 1 when none is found.
                String calId = "";
                Cursor userCursor = getContentResolver().query(Uri.parse(MainConstants.CALENDARS_URI), null, null, null,
                        null);
                // Reads the _ID column of the first row.
                if (userCursor != null && userCursor.getCount() > 0) {
                    userCursor.moveToFirst();
                    int index_id = userCursor.getColumnIndex(_ID);
                    calId = userCursor.getString(index_id);
                }
                calId = TextUtils.isEmpty(calId) ? "1" : calId;
                try {
                    ContentValues event = new ContentValues();
                    event.put(TITLE, orderResult.data.hotelInfo.hotelName);
                    event.put(DESCRIPTION, "此信息只作备忘记录，订单状态以悦途客户端订单管理中的信息为准");

                    event.put(CALENDAR_ID, calId);

                    // The check-in time is cut at fixed positions: year 0-4, month 5-7, day 8-10,
                    // hour 11-13 and minute 14-16, as in yyyy-MM-dd HH:mm. The month is lowered by
                    // one because Time counts months from 0, and seconds are 0.
                    String time = orderResult.data.orderInfo.checkInDateTime;
                    Time datetime = new Time();
                    DateTimeUtils.getCalendar(time).getTimeInMillis();
                    datetime.set(0, Integer.valueOf(time.substring(14, 16)), Integer.valueOf(time.substring(11, 13)),
                            Integer.valueOf(time.substring(8, 10)), Integer.valueOf(time.substring(5, 7)) - 1,
                            Integer.valueOf(time.substring(0, 4)));
                    // The parsed wall time is interpreted in Asia/Shanghai before it is converted
                    // to milliseconds.
                    datetime.timezone = "Asia/Shanghai";
                    long eventDate = datetime.toMillis(true);

                    event.put(DTSTART, eventDate);
                    // Events last two hours: 2 * 60 * 60 * 1000 = 7,200,000 ms.
                    event.put(DTEND, eventDate + 2 * 60 * 60 * 1000);
                    event.put(HAS_ALARM, 1);
                    event.put(EVENT_TIMEZONE, "UTC");

                    event.put(EVENT_LOCATION, orderResult.data.hotelInfo.hotelAddress + "  "
                            + orderResult.data.hotelInfo.hotelPhone);
                    event.put(ALL_DAY, false);

                    Uri newEven;
                    // An event with exactly the same start and end counts as already added, so
                    // repeated taps do not create duplicates.
                    Cursor eventCursor = getContentResolver().query(Uri.parse(MainConstants.CALENDAR_EVENTS_URI), null,
                            "dtstart=? and dtend=?",
                            new String[]{String.valueOf(eventDate),
                                    String.valueOf(eventDate + 2 * 60 * 60 * 1000)}, null);

                    if (eventCursor == null || eventCursor.getCount() == 0) {

                        newEven = getContentResolver().insert(Uri.parse(MainConstants.CALENDAR_EVENTS_URI), event);
                        // The new event's id is the last path segment of the inserted URI, and it
                        // ties the reminder to the event.
                        long eventId = Long.parseLong(newEven.getLastPathSegment());
                        ContentValues values1 = new ContentValues();
                        // The reminder fires 120 minutes before the start, with method 1, the
                        // alert method of the calendar contract.
                        values1.put(MINUTES, 2 * 60);
                        values1.put(EVENT_ID, eventId);
                        values1.put(METHOD, 1);
                        getContentResolver().insert(Uri.parse(MainConstants.CALENDAR_REMINDERS_URI), values1);
                    }

                    // Opens the calendar app at the event time whether or not an event was
                    // inserted.
                    Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                    builder.appendPath("time");
                    ContentUris.appendId(builder, eventDate);
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());
                    startActivity(intent);
                } catch (Exception e) {
                    // Any failure in parsing, inserting or opening the calendar ends in this hint
                    // to set up the calendar app.
                    showToast("您还未激活日历功能，请进入日历应用激活日历功能后，返回悦途客户端进行提醒操作，谢谢。");
                }
            }

        } else if (v.equals(invoicePhoneButton)) {
            // Shows the invoice phone and offers the call through InvoicePhoneCallListener.
            if (orderResult.data.invoiceInfo == null
                    || TextUtils.isEmpty(orderResult.data.invoiceInfo.invoiceGetPhone)) {
                qShowAlertMessage(R.string.notice, "无法获取电话");
            } else {
                new DialogBuilder(this)
                        .setTitle(R.string.notice_phone_title2)
                        .setMessage(getString(R.string.notice_phone_title2) + ":"
                                + orderResult.data.invoiceInfo.invoiceGetPhone)
                        .setPositiveButton(R.string.notice_phone_title2, new InvoicePhoneCallListener(this))
                        .setNegativeButton(R.string.cancel, null)
                        .create().show();
            }
        } else if (v.getId() == R.id.btn_network_error_retry) {
            // Retry from the inline error layout: it returns RESULT_OK and finishes through the
            // base back handling, bypassing this class's onBackPressed.
            setResult(RESULT_OK);
            super.onBackPressed();
        }
        super.onClick(v);
    }

    /**
     * Handles returns from the screens this page starts. Only RESULT_OK (-1) with data is
     * dispatched by request code: 100 cashier, 101 password creation, 102 cashback application,
     * 103 login, 104 order linking and 105 fast login. Everything else goes to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == -1 && data != null) {
            if(requestCode == 100) {
                // Pay action 1 opens the payment result screen with the current result and any
                // balance payment info. Any other action returns RESULT_OK with no data to the
                // caller.
                int action = data.getIntExtra("qunar_pay_action", 0);
                switch (action) {
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putInt("action", action);
                    bundle.putSerializable("HotelOrderDetailResult", orderResult);
                    if (data.hasExtra("AccountBalancePayTypeInfo")) {
                        bundle.putSerializable("AccountBalancePayTypeInfo", data.getSerializableExtra("AccountBalancePayTypeInfo"));
                    }

                    qStartActivity(HotelOrderSOPResultActivity.class, bundle);
                    break;
                default:
                    qBackForResult(-1, null);
                    break;
                }
            } else if(requestCode == 101) {
                requestCashback();
            } else if(requestCode == 102) {
                onBackPressed();
            } else if(requestCode == 103) {
                // Starts the refresh on the content scroll view, which reaches onRefresh and
                // reloads with type 0.
                detailContentScroll.setRefreshing();
            } else if(requestCode == 104) {
                // 绑定流程结束
                String json = data.getStringExtra("jsonData");
                // Follows the same outcome rules as a direct link reply, but matches against the
                // order number on screen. A reply with code 0 must carry data.
                if (!TextUtils.isEmpty(json)) {
                    HotelOrderLinkResult result = JSON.parseObject(json, HotelOrderLinkResult.class);
                    if(result.bstatus.code == 0) {
                        if(result.data.successList != null && result.data.successList.contains(orderResult.data.orderInfo.orderNo)) {
                            showToast("绑定成功");
                            if(HotelLocalOrderList.getLocalOrder(orderResult.data.orderInfo.orderNo) != null) {
                                HotelLocalOrderList.deleteLocalOrderById(orderResult.data.orderInfo.orderNo);
                            }
                        } else if(result.data.failList != null && result.data.failList.contains(orderResult.data.orderInfo.orderNo)) {
                            showTipText(getString(R.string.notice), "绑定失败");
                        } else {
                            showTipText(getString(R.string.notice), "绑定处理中");
                        }
                    } else {
                        showTipText(getString(R.string.notice), result.bstatus.des);
                    }
                }
            } else if(requestCode == 105) {
                // After the fast login screen returns, the cache state is reset and the order is
                // fully reloaded.
                fromCache = false;
                requestOrderDetail(2, stateHelper);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * fromType 3 returns RESULT_OK to the caller; otherwise the user goes to the home screen
     * opened on the order list.
     */
    @Override
    public void onBackPressed() {
        if(fromType == 3) {
            setResult(RESULT_OK);
            super.onBackPressed();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_to", INTENT_TO.ORDER_LIST);
            qBackToActivity(HomeActivity.class, bundle);
        }
    }

    /**
     * A pull on either scroll view reloads with type 0, which keeps the page state at 1.
     */
    @Override
    public final void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        requestOrderDetail(0, stateHelper);
    }

    /**
     * Sends the cashback request for the drawn order with the last cashback action id; the reply
     * arrives under HOTEL_ORDER_CASHBACK. otaInfo is read without a check.
     */
    private void requestCashback() {
        if(orderResult.data != null && orderResult.data.orderInfo != null) {
            HotelOrderCashBackParam param = new HotelOrderCashBackParam();
            String mobile = orderResult.data.orderInfo.contactPhoneObj == null ? "" : orderResult.data.orderInfo.contactPhoneObj.value;
            param.wrapperId = orderResult.data.otaInfo.wrapperId;
            param.orderNo = orderResult.data.orderInfo.orderNo;
            param.contactPhone = mobile;
            param.totalPrize = orderResult.data.orderInfo.totalPrize;
            param.imgSize = QunarApp.screenWidth + "," + QunarApp.screenHeight;
            param.userName = UserSession.getInstance().getUsername();
            param.uuid = UserSession.getInstance().getUuid();
            param.userId = UserSession.getInstance().getUserid();
            // Without a parameter object, an empty extra is sent.
            param.extra = orderParam == null ? "" : orderParam.extra;
            param.actId = cashbackActId;
            Request.startRequest(param, ServiceMap.HOTEL_ORDER_CASHBACK, mHandler, RequestFeature.BLOCK,
                    RequestFeature.ADD_INSERT2HEAD);
        }
    }

    /**
     * Full reload with type 2, which shows state 5 while it runs.
     */
    @Override
    public void refreshData() {
        requestOrderDetail(2, stateHelper);
    }

    /**
     * Starts the fast login screen for request 105, and a successful return reloads the order.
     */
    @Override
    public void refreshLogin() {
        Bundle bundle = new Bundle();
        bundle.putInt("loginT", 0);
        bundle.putBoolean("isForResult", true);
        qStartActivityForResult(UCFastLoginActivity.class, bundle, 105);
    }

}
