/*
 * Shows the result of a hotel order, built either from an order-detail result or from a booking
 * result passed in the activity bundle. onCreate reads both results and the account-balance info
 * from the bundle. When an order-detail result is present, onCreate fills the page inline;
 * otherwise it hands the booking result to fillFromBookResult. Both paths add rows made by
 * createKeyValueView to cleared containers, then show or hide each section depending on whether it
 * received content. The bookResult and orderDetailResult fields set here are read again by the
 * static goToOrderDetail, while onBackPressed and onClick turn the back key and the home button
 * into navigation.
 */
package com.vallalia.hotel;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.constants.MainConstants;
import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.listener.RefreshListener;
import com.vallalia.hotel.model.param.HotelBookParam$GuestInfo;
import com.vallalia.hotel.model.param.HotelOrderDetailParam;
import com.vallalia.hotel.model.response.HotelBookResult;
import com.vallalia.hotel.model.response.HotelInfo;
import com.vallalia.hotel.model.response.HotelOrderDetailResult;
import com.vallalia.hotel.model.response.OTAInfo;
import com.vallalia.hotel.model.response.pay.PayInfo;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.utils.ImageLoader;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.TitleBarItem;

import qunar.lego.compat.BitmapHelper;
import com.vallalia.hotel.model.response.HotelOrderDetailResult$HotelOrderInfo;

/**
 * Gets its data only from the bundle in onCreate, and keeps the two result objects in fields so
 * that navigation code outside an instance method can reach them.
 */
public class HotelOrderSOPResultActivity extends BaseFlipActivity  implements RefreshListener{

    /**
     * Stores the booking result under "HotelBookResult", the same key onCreate reads. Since no
     * "HotelOrderDetailResult" entry is added here, a screen started this way always takes the
     * fillFromBookResult path. The flag is stored under "usedRedEnvelope".
     */
    public static void launch(ActivityHost host, HotelBookResult bookResult, boolean usedRedEnvelope) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("HotelBookResult", bookResult);
        bundle.putBoolean("usedRedEnvelope", usedRedEnvelope);

        host.qStartActivity(HotelOrderSOPResultActivity.class, bundle);
    }

    // 跳转到订单详情
    static void goToOrderDetail(HotelOrderSOPResultActivity activity) {
        // Builds the detail request from whichever source filled the activity. bookResult wins
        // whenever it is non-null, even if an order-detail result is also present; the detail path
        // is used only when bookResult is null. When both are null, only the session and screen
        // fields below are set. Both branches read the nested data objects directly, so the chosen
        // result must carry them.
        HotelOrderDetailParam param = new HotelOrderDetailParam();
        if (activity.bookResult != null) {
            param.wrapperId = activity.bookResult.data.wrapperId;
            param.orderNo = activity.bookResult.data.orderNo;
            param.contactPhone = activity.bookResult.data.contactPhone;
            param.extra = activity.bookResult.data.extra;
        } else if (activity.orderDetailResult != null) {
            param.wrapperId = activity.orderDetailResult.data.otaInfo.wrapperId;
            param.orderNo = activity.orderDetailResult.data.orderInfo.orderNo;
            // The detail path sends the phone's value field, while the page itself shows the same
            // object's display field.
            if (activity.orderDetailResult.data.orderInfo.contactPhoneObj != null) {
                param.contactPhone = activity.orderDetailResult.data.orderInfo.contactPhoneObj.value;
            }
        }
        // The getInstance results are not kept; the user name, id and uuid come from the static
        // getters called after each one.
        UserSession.getInstance();
        param.userName = UserSession.getUsername();
        UserSession.getInstance();
        param.userId = UserSession.getUserid();
        UserSession.getInstance();
        param.uuid = UserSession.getUuid();
        // Sent as width and height joined by a comma. For example, a 1080 by 1920 screen gives
        // "1080,1920".
        param.imgSize = QunarApp.screenWidth + "," + QunarApp.screenHeight;
        HotelOrderDetailActivity.start(activity, param);
    }

    /**
     * Filled in onCreate from the bundle key "AccountBalancePayTypeInfo". It stays null when that
     * key is absent.
     */
    private PayInfo.AccountBalancePayTypeInfo accountBalancePayType;

    /**
     * The reference price goes in the first text view. The order price goes in the second, wrapped
     * in parentheses only when a reference price was also shown.
     */
    @InjectView(viewId = R.id.order_total_price_area) private LinearLayout orderTotalPriceArea;
    @InjectView(viewId = R.id.tv_order_total_price_1) private TextView referTotalPriceView;
    @InjectView(viewId = R.id.tv_order_total_price_2) private TextView totalPriceView;

    @InjectView(viewId = R.id.order_id_area) private LinearLayout orderIdArea;
    @InjectView(viewId = R.id.tv_order_id) private TextView orderIdView;

    /**
     * The special OTA block, with the booking code and the search password, and the common block
     * further down are never both visible after a fill. The branch that shows one sets the other
     * to GONE.
     */
    @InjectView(viewId = R.id.order_ota_area_for_special) private LinearLayout otaAreaForSpecial;
    @InjectView(viewId = R.id.order_ota_name_and_icon_area_for_special) private LinearLayout otaNameAndIconAreaForSpecial;
    @InjectView(viewId = R.id.tv_ota_name_for_special) private TextView otaNameViewForSpecial;
    @InjectView(viewId = R.id.iv_ota_logo_for_special) private ImageView otaLogoViewForSpecial;
    @InjectView(viewId = R.id.order_special_ota_area) private LinearLayout specialOtaArea;
    @InjectView(viewId = R.id.tv_special_ota_num_title) private TextView specialOtaNumTitle;
    @InjectView(viewId = R.id.tv_special_ota_num_content) private TextView specialOtaNumContent;
    @InjectView(viewId = R.id.tv_special_ota_search_pwd_title) private TextView specialOtaSearchPwdTitle;
    @InjectView(viewId = R.id.tv_special_ota_search_pwd_content) private TextView specialOtaSearchPwdContent;

    @InjectView(viewId = R.id.order_sop_btn_tohome) private View toHomeButton;

    /**
     * These containers are cleared with removeAllViews and then refilled with key/value rows. The
     * outer check-in and contact areas are hidden when their inner container ends up with no
     * children.
     */
    @InjectView(viewId = R.id.order_product_other_info_area) private LinearLayout productOtherInfoArea;
    @InjectView(viewId = R.id.order_check_in_info_area) private LinearLayout checkInInfoArea;
    @InjectView(viewId = R.id.order_other_check_info_area) private LinearLayout otherCheckInInfoArea;
    @InjectView(viewId = R.id.order_contact_info_area) private LinearLayout contactInfoArea;
    @InjectView(viewId = R.id.order_other_contact_info_area) private LinearLayout otherContactInfoArea;

    @InjectView(viewId = R.id.order_ota_area_for_common) private LinearLayout otaAreaForCommon;
    @InjectView(viewId = R.id.order_ota_name_and_icon_area_for_common) private LinearLayout otaNameAndIconAreaForCommon;
    @InjectView(viewId = R.id.tv_ota_name_for_common) private TextView otaNameViewForCommon;
    @InjectView(viewId = R.id.iv_ota_logo_for_common) private ImageView otaLogoViewForCommon;

    /**
     * Package-private so that the static goToOrderDetail can read them through an activity
     * reference. Both are assigned once, in onCreate.
     */
    HotelBookResult bookResult;
    HotelOrderDetailResult orderDetailResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_order_sop_result);
        // The title bar is set before both fill paths, which replace its title with the status.
        setTitleBar("等待确认", true, new TitleBarItem[0]);

        // Both results are read every time. A screen opened through launch has no detail entry, so
        // orderDetailResult is null on that route.
        orderDetailResult = (HotelOrderDetailResult) myBundle
                .getSerializable("HotelOrderDetailResult");
        bookResult = (HotelBookResult) myBundle.getSerializable("HotelBookResult");
        accountBalancePayType = (PayInfo.AccountBalancePayTypeInfo) (myBundle
                .getSerializable("AccountBalancePayTypeInfo"));

        // The detail result takes precedence for display. If it is present, bookResult is not
        // drawn even when it is also in the bundle.
        if(orderDetailResult != null) {
            HotelOrderDetailResult res = orderDetailResult;
            // If data is null, nothing is filled and every view keeps its state from the layout,
            // apart from the title set above and the action check below.
            if(res != null && res.data != null) {
                HotelInfo hotelInfo = res.data.hotelInfo;
                HotelOrderDetailResult$HotelOrderInfo orderInfo = res.data.orderInfo;
                OTAInfo otaInfo = res.data.otaInfo;

                // All three parts are required. If any is missing, the else branch calls
                // onBackPressed, which opens the confirmation dialog instead of closing the
                // screen.
                if (orderInfo != null && hotelInfo != null && otaInfo != null) {
                    // 顶部
                    if(!TextUtils.isEmpty(orderInfo.orderStatus)){
                        setTitleText(orderInfo.orderStatus);
                    }else {
                        setTitleText("");
                    }

                    // 产品信息 && 其他信息
                    productOtherInfoArea.removeAllViews();
                    Color.parseColor("#333333");
                    // 酒店信息
                    View hotelNameView;
                    // Each row is added only for a non-empty value. The rows therefore appear in
                    // the order of these checks: hotel name, address, stay time, room name, then
                    // other info.
                    if (!TextUtils.isEmpty(hotelInfo.hotelName)) {
                        hotelNameView = createKeyValueView("酒店名称", hotelInfo.hotelName);
                        if (hotelNameView != null) {
                            productOtherInfoArea.addView(hotelNameView);
                        }
                    }
                    View hotelAddressView;
                    if (!TextUtils.isEmpty(hotelInfo.hotelAddress)) {
                        hotelAddressView = createKeyValueView("酒店地址", hotelInfo.hotelAddress);
                        if (hotelAddressView != null) {
                            productOtherInfoArea.addView(hotelAddressView);
                        }
                    }
                    View stayTimeView;
                    if (!TextUtils.isEmpty(orderInfo.staytime)) {
                        stayTimeView = createKeyValueView("入住时间", orderInfo.staytime);
                        if (stayTimeView != null) {
                            productOtherInfoArea.addView(stayTimeView);
                        }
                    }
                    // 房间信息
                    View roomNameView;
                    if (!TextUtils.isEmpty(hotelInfo.roomName)) {
                        roomNameView = createKeyValueView("房型信息", hotelInfo.roomName);
                        if (roomNameView != null) {
                            productOtherInfoArea.addView(roomNameView);
                        }
                    }
                    // 其他信息
                    StringBuilder otherInfoSb = new StringBuilder();
                    if (!TextUtils.isEmpty(hotelInfo.bedType)) {
                        otherInfoSb.append("床型：").append(hotelInfo.bedType).append("\n");
                    }
                    if (!TextUtils.isEmpty(hotelInfo.webfree)) {
                        otherInfoSb.append("带宽：").append(hotelInfo.webfree).append(" ");
                    }
                    if (!TextUtils.isEmpty(hotelInfo.breakfast)) {
                        otherInfoSb.append("早餐：").append(hotelInfo.breakfast);
                    }
                    if (otherInfoSb.length() > 0) {
                        View roomInfoView;
                        roomInfoView = createKeyValueView("其他信息", otherInfoSb.toString());
                        if (roomInfoView != null) {
                            productOtherInfoArea.addView(roomInfoView);
                        }
                    }

                    // OTA信息
                    // OTA单号和查询密码
                    boolean hasSpecialOtaInfo = false;
                    // Only the search password sets hasSpecialOtaInfo. A booking code on its own
                    // fills its text views but still leads to the common OTA block, where those
                    // views are not shown.
                    if(!TextUtils.isEmpty(orderInfo.otaOrderNo)){
                        specialOtaNumTitle.setText("预定编码");
                        specialOtaNumContent.setText(orderInfo.otaOrderNo);
                    }
                    if(!TextUtils.isEmpty(orderInfo.otaOrderNoCode)){
                        specialOtaSearchPwdTitle.setText("订单查询密码");
                        specialOtaSearchPwdContent.setText(orderInfo.otaOrderNoCode);
                        hasSpecialOtaInfo = true;
                    }

                    // 展现&填充预定OTA
                    if(hasSpecialOtaInfo){

                        // In this branch the common block is hidden, and the name and logo go to
                        // the special block's own views.
                        otaAreaForCommon.setVisibility(View.GONE);
                        // 顶部OTA名称和LOGO
                        boolean hasOtaNameAndLogoInfo = false;
                        if(!TextUtils.isEmpty(otaInfo.otaName)){
                            otaNameViewForSpecial.setText(otaInfo.otaName);
                            hasOtaNameAndLogoInfo = true;
                        } else {
                            otaNameViewForSpecial.setVisibility(View.GONE);
                        }
                        if(!TextUtils.isEmpty(otaInfo.otaLogo)){
                            otaLogoViewForSpecial.setVisibility(View.VISIBLE);
                            // The logo is loaded with both size arguments taken from
                            // BitmapHelper.dip2px of 100, so the same bound is used for width and
                            // height. The common branch uses the plain loadImage instead.
                            ImageLoader.getInstance(getContext()).loadImageSized(
                                    otaInfo.otaLogo, otaLogoViewForSpecial,
                                    0, BitmapHelper.dip2px(getContext(), 100), BitmapHelper.dip2px(getContext(), 100));
                            hasOtaNameAndLogoInfo = true;
                        } else {
                            otaLogoViewForSpecial.setVisibility(View.GONE);
                        }
                        // The name-and-logo row stays visible when at least one of the two is
                        // present, and the missing one is hidden on its own.
                        if(hasOtaNameAndLogoInfo) {
                            otaNameAndIconAreaForSpecial.setVisibility(View.VISIBLE);
                        } else {
                            otaNameAndIconAreaForSpecial.setVisibility(View.GONE);
                        }

                        // OTA预定信息
                        specialOtaArea.setVisibility(View.VISIBLE);

                        // hasSpecialOtaInfo is always true inside this branch, so this test always
                        // passes and the special block is always shown here.
                        if(hasOtaNameAndLogoInfo || hasSpecialOtaInfo){
                            otaAreaForSpecial.setVisibility(View.VISIBLE);
                        } else {
                            otaAreaForSpecial.setVisibility(View.GONE);
                        }
                    } else {
                        // 预定OTA信息不存在时，不展现
                        otaAreaForSpecial.setVisibility(View.GONE);

                        // Same name and logo handling as the special branch, but written to the
                        // common block's views.
                        boolean hasOtaNameAndLogoInfo = false;
                        if(!TextUtils.isEmpty(otaInfo.otaName)){
                            otaNameViewForCommon.setText(otaInfo.otaName);
                            hasOtaNameAndLogoInfo = true;
                        } else {
                            otaNameViewForCommon.setVisibility(View.GONE);
                        }
                        if(!TextUtils.isEmpty(otaInfo.otaLogo)){
                            otaLogoViewForCommon.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance(getContext()).loadImage(otaInfo.otaLogo, otaLogoViewForCommon, 0);
                            hasOtaNameAndLogoInfo = true;
                        } else {
                            otaLogoViewForCommon.setVisibility(View.GONE);
                        }
                        if(hasOtaNameAndLogoInfo) {
                            otaNameAndIconAreaForCommon.setVisibility(View.VISIBLE);
                        } else {
                            otaNameAndIconAreaForCommon.setVisibility(View.GONE);
                        }
                        // hasSpecialOtaInfo is always false in this branch, so the common block's
                        // visibility depends only on whether a name or a logo was found.
                        if (hasOtaNameAndLogoInfo || hasSpecialOtaInfo) {
                            otaAreaForCommon.setVisibility(View.VISIBLE);
                        } else {
                            otaAreaForCommon.setVisibility(View.GONE);
                        }
                    }


                    // 价格信息
                    boolean hasValidPriceInfo = false;
                    boolean hasValidReferTotalPriceInfo = false;
                    // The reference price is drawn only when both the sign and the amount are
                    // non-empty. The sign gets a 10dip span and the amount a 20dip span. For
                    // example, "¥" and "350" give "¥350": indexOf returns 0, so 10dip covers [0,1)
                    // and 20dip covers [1,4).
                    if (!TextUtils.isEmpty(orderInfo.referCurrencySign)
                            && !TextUtils.isEmpty(orderInfo.referTotalPrice)) {
                        String content = orderInfo.referCurrencySign + orderInfo.referTotalPrice;
                        SpannableString spanContent = new SpannableString(content);
                        spanContent.setSpan(
                                new AbsoluteSizeSpan(10, true),
                                content.indexOf(orderInfo.referCurrencySign),
                                content.indexOf(orderInfo.referCurrencySign)
                                        + orderInfo.referCurrencySign.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanContent.setSpan(new AbsoluteSizeSpan(20, true), content
                                        .indexOf(orderInfo.referCurrencySign)
                                        + orderInfo.referCurrencySign.length(),
                                content.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        referTotalPriceView.setText(spanContent);
                        hasValidPriceInfo = true;
                        hasValidReferTotalPriceInfo = true;
                    }
                    if (!TextUtils.isEmpty(orderInfo.currencySign)
                            && !TextUtils.isEmpty(orderInfo.totalPrice)) {
                        if (hasValidReferTotalPriceInfo) {
                            // When a reference price is shown, the order price is put in
                            // parentheses. For example, "$" and "50" give "($50)": the sign is
                            // found at index 1, 10dip covers [1,2) and 20dip covers [2,4) up to
                            // the first ")", so the parentheses keep the default size.
                            String content = "("+orderInfo.currencySign+orderInfo.totalPrice+")";
                            SpannableString spanContent = new SpannableString(content);
                            spanContent.setSpan(
                                    new AbsoluteSizeSpan(10, true),
                                    content.indexOf(orderInfo.currencySign),
                                    content.indexOf(orderInfo.currencySign)
                                            + orderInfo.currencySign.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spanContent.setSpan(new AbsoluteSizeSpan(20, true), content
                                            .indexOf(orderInfo.currencySign)
                                            + orderInfo.currencySign.length(),
                                    content.indexOf(")"),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            totalPriceView.setText(spanContent);
                        } else {
                            // With no reference price, the order price uses the same span layout
                            // as the reference price, with the sign at index 0 and the amount
                            // running to the end.
                            String content = orderInfo.currencySign
                                    + orderInfo.totalPrice;
                            SpannableString spanContent = new SpannableString(
                                    content);
                            spanContent.setSpan(
                                    new AbsoluteSizeSpan(10, true),
                                    content.indexOf(orderInfo.currencySign),
                                    content.indexOf(orderInfo.currencySign)
                                            + orderInfo.currencySign.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spanContent.setSpan(new AbsoluteSizeSpan(20, true), content
                                            .indexOf(orderInfo.currencySign)
                                            + orderInfo.currencySign.length(),
                                    content.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            totalPriceView.setText(spanContent);
                        }

                        hasValidPriceInfo = true;
                    }
                    // hasValidReferTotalPriceInfo is set only together with hasValidPriceInfo, so
                    // the price area is shown when either the reference pair or the order pair was
                    // complete.
                    if (hasValidPriceInfo || hasValidReferTotalPriceInfo) {
                        orderTotalPriceArea.setVisibility(View.VISIBLE);
                    } else {
                        orderTotalPriceArea.setVisibility(View.GONE);
                    }


                    // 其他入住相关信息
                    otherCheckInInfoArea.removeAllViews();

                    View numView;
                    // The test is on bookNum joined with an empty string. A numeric or null
                    // bookNum never produces empty text, so the room-count row is skipped only
                    // when bookNum itself renders as an empty string.
                    if (!TextUtils.isEmpty(orderInfo.bookNum + "")) {
                        numView = createKeyValueView(
                                getString(R.string.room_num), orderInfo.bookNum + "");
                        if (numView != null) {
                            otherCheckInInfoArea.addView(numView);
                        }
                    }
                    View guestInfoView;
                    View adultView;
                    View childrenView;
                    View webBedView;
                    // If guestInfos is empty, guest names are used instead, one row per non-empty
                    // name, labelled with its position i+1. Skipped names still use up their
                    // number: the names "A", "", "B" give rows 1 and 3.
                    if (QArrays.isEmpty(orderInfo.guestInfos)) {
                        for (int i = 0; orderInfo.guestNames != null
                                && i < orderInfo.guestNames.size(); i++) {
                            String guest = orderInfo.guestNames.get(i);
                            if (!TextUtils.isEmpty(guest)) {
                                guestInfoView = createKeyValueView(getString(
                                        R.string.room_check_in_customer, i + 1), guest);
                                if (guestInfoView != null) {
                                    otherCheckInInfoArea.addView(guestInfoView);
                                }
                            }
                        }
                    } else {
                        // Each non-null entry adds an occupant row, an adult-count row and a
                        // children row, plus a bed-preference row when present. adultNames must
                        // hold at least one element, because index 0 is read without a check.
                        for (int i = 0; i < orderInfo.guestInfos.size(); i++) {
                            HotelBookParam$GuestInfo guestInfo = orderInfo.guestInfos.get(i);
                            if (guestInfo != null) {
                                guestInfoView = createKeyValueView("房间"+(i+1)+"入住人",
                                        guestInfo.adultNames[0]);
                                if (guestInfoView != null) {
                                    otherCheckInInfoArea.addView(guestInfoView);
                                }
                                adultView = createKeyValueView("入住成人",
                                        guestInfo.adultsNum + "名");
                                if (adultView != null) {
                                    otherCheckInInfoArea.addView(adultView);
                                }
                                // Builds the children text. For example, childrenNum 2 with ages
                                // "5" and "8" first becomes "2名(5、8、", and the replace below turns
                                // the final separator into ")", giving "2名(5、8)". With no ages the
                                // text is just "2名".
                                StringBuilder childrenInfo = new StringBuilder();
                                childrenInfo.append(guestInfo.childrenNum + "名");
                                if (!QArrays.isEmpty(guestInfo.childrenAges)) {
                                    childrenInfo.append("(");
                                    for (String childrenAge : guestInfo.childrenAges) {
                                        childrenInfo.append(childrenAge + "、");
                                    }
                                    // Replaces only the last character, which after the loop is
                                    // always the separator appended for the final age.
                                    childrenInfo.replace(childrenInfo.length() - 1,
                                            childrenInfo.length(), ")");
                                }
                                childrenView = createKeyValueView("入住儿童",
                                        childrenInfo.toString());
                                if (childrenView != null) {
                                    otherCheckInInfoArea.addView(childrenView);
                                }
                                if (!TextUtils.isEmpty(guestInfo.bedType)) {
                                    webBedView = createKeyValueView("床型偏好", guestInfo.bedType);
                                    if (webBedView != null) {
                                        otherCheckInInfoArea.addView(webBedView);
                                    }
                                }
                            }
                        }
                    }
                    View arrivetimeView;
                    if (!TextUtils.isEmpty(orderInfo.arriveTime)) {
                        arrivetimeView = createKeyValueView(
                                getString(R.string.arrive_time), orderInfo.arriveTime);
                        if (arrivetimeView != null) {
                            otherCheckInInfoArea.addView(arrivetimeView);
                        }
                    }
                    View otherReqView;
                    if (!TextUtils.isEmpty(orderInfo.otherRequire)) {
                        otherReqView = createKeyValueView("其他要求", orderInfo.otherRequire);
                        if (otherReqView != null) {
                            otherCheckInInfoArea.addView(otherReqView);
                        }
                    }
                    // The visibility of the check-in section follows the child count, so it is
                    // hidden only when no row at all was added above.
                    if (otherCheckInInfoArea.getChildCount() == 0) {
                        checkInInfoArea.setVisibility(View.GONE);
                    } else {
                        checkInInfoArea.setVisibility(View.VISIBLE);
                    }
                    // 其他联系人信息
                    otherContactInfoArea.removeAllViews();

                    View contactNameView;
                    if (!TextUtils.isEmpty(orderInfo.contactName)) {
                        contactNameView = createKeyValueView("联系人", orderInfo.contactName);
                        if (contactNameView != null) {
                            otherContactInfoArea.addView(contactNameView);
                        }
                    }
                    // Stays empty when there is no phone object, and an empty number adds no row.
                    String contactNum = "";
                    if(orderInfo.contactPhoneObj != null){
                        contactNum = orderInfo.contactPhoneObj.display;
                    }
                    View contactNumView;
                    if (!TextUtils.isEmpty(contactNum)) {
                        contactNumView = createKeyValueView("电话号码", contactNum);
                        if (contactNumView != null) {
                            otherContactInfoArea.addView(contactNumView);
                        }
                    }
                    View emailView;
                    if (!TextUtils.isEmpty(orderInfo.contactEmail)) {
                        emailView = createKeyValueView("邮箱", orderInfo.contactEmail);
                        if (emailView != null) {
                            otherContactInfoArea.addView(emailView);
                        }
                    }
                    if (otherContactInfoArea.getChildCount() == 0) {
                        contactInfoArea.setVisibility(View.GONE);
                    } else {
                        contactInfoArea.setVisibility(View.VISIBLE);
                    }
                    // 订单ID
                    if (!TextUtils.isEmpty(orderInfo.orderNo)) {
                        orderIdView.setText(orderInfo.orderNo);
                    } else {
                        orderIdArea.setVisibility(View.GONE);
                    }
                } else {
                    // Because onBackPressed is overridden, incomplete detail data leaves this
                    // screen open with the return-to-order-detail dialog on top.
                    onBackPressed();
                }
            }
        } else {
            // Also reached when the detail result is absent. If bookResult is null too,
            // fillFromBookResult returns at once and the layout keeps its defaults.
            fillFromBookResult(bookResult);
        }

        // action 1 from the bundle then replaces the title with "支付成功".
        int action = myBundle.getInt("action", 0);
        // This check runs after either fill path, so action 1 overrides any status title either
        // path wrote.
        if (action == 1) {
            setTitleText("支付成功");
        }

        // onClick below tells the home button apart by comparing against toHomeButton.
        toHomeButton.setOnClickListener(new ActivityClickListener(this));
    }

    /**
     * Fills the same views as the detail path in onCreate, with these differences: it also sets
     * the small title, builds other info from the bed type only, always shows the special block in
     * the special branch, fills the order ID before the check-in rows, has no guest-name fallback,
     * takes the phone as a plain string, and adds no email row. It returns early when the result
     * or its data is null.
     */
    private void fillFromBookResult(HotelBookResult result) {
        if (result == null || result.data == null) {
            return;
        }

        boolean hasSpecialOtaInfo = false;
        // An empty status still calls setTitleText with "" rather than leaving the default title.
        if(!TextUtils.isEmpty(result.data.orderStatus)){
            setTitleText(result.data.orderStatus);
        }else {
            setTitleText("");
        }

        // 小标题显示
        if(!TextUtils.isEmpty(result.data.smsTips)){
            setSmallTitle(result.data.smsTips);
        }else{
            setSmallTitle("");
        }


        productOtherInfoArea.removeAllViews();
        Color.parseColor("#333333");
        // 酒店信息
        View hotelNameView;
        // Same per-row rule as the detail path: each row is added only for a non-empty value, in
        // the order of these checks.
        if (!TextUtils.isEmpty(result.data.hotelName)) {
            hotelNameView = createKeyValueView("酒店名称", result.data.hotelName);
            if (hotelNameView != null) {
                productOtherInfoArea.addView(hotelNameView);
            }
        }
        View hotelAddressView;
        if (!TextUtils.isEmpty(result.data.hotelAddress)) {
            hotelAddressView = createKeyValueView("酒店地址", result.data.hotelAddress);
            if (hotelAddressView != null) {
                productOtherInfoArea.addView(hotelAddressView);
            }
        }
        View stayTimeView;
        if (!TextUtils.isEmpty(result.data.staytime)) {
        stayTimeView = createKeyValueView("入住时间", result.data.staytime);
            if (stayTimeView != null) {
                productOtherInfoArea.addView(stayTimeView);
            }
        }
        // 房间信息
        View roomNameView;
        if (!TextUtils.isEmpty(result.data.roomName)) {
            roomNameView = createKeyValueView("房型信息", result.data.roomName);
            if (roomNameView != null) {
                productOtherInfoArea.addView(roomNameView);
            }
        }
        // 其他信息
        StringBuilder otherInfoSb = new StringBuilder();
        // Only the bed type feeds this row, so when it is present the value is "床型：X" followed by
        // a newline.
        if (!TextUtils.isEmpty(result.data.bedType)) {
            otherInfoSb.append("床型：").append(result.data.bedType).append("\n");
        }
        if (otherInfoSb.length() > 0) {
            View roomInfoView;
            roomInfoView = createKeyValueView("其他信息", otherInfoSb.toString());
            if (roomInfoView != null) {
                productOtherInfoArea.addView(roomInfoView);
            }
        }


        // OTA单号和查询密码
        if(!TextUtils.isEmpty(result.data.otaOrderNo)){
            specialOtaNumTitle.setText("预定编码");
            specialOtaNumContent.setText(result.data.otaOrderNo);
        }
        if(!TextUtils.isEmpty(result.data.otaOrderNoCode)){
            specialOtaSearchPwdTitle.setText("订单查询密码");
            specialOtaSearchPwdContent.setText(result.data.otaOrderNoCode);
            hasSpecialOtaInfo = true;
        }
        // 展现&填充预定OTA
        if(hasSpecialOtaInfo){

            // In the special branch the common block is hidden first, and the name and logo go to
            // the special views.
            otaAreaForCommon.setVisibility(View.GONE);
            // 顶部OTA名称和LOGO
            boolean hasOtaNameAndLogoInfo = false;
            if(!TextUtils.isEmpty(result.data.otaName)){
                otaNameViewForSpecial.setText(result.data.otaName);
                hasOtaNameAndLogoInfo = true;
            } else {
                otaNameViewForSpecial.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(result.data.otaLogo)){
                otaLogoViewForSpecial.setVisibility(View.VISIBLE);
                // The logo is sized with BitmapHelper.dip2px of 100 for both size arguments,
                // matching the detail path.
                ImageLoader.getInstance(getContext()).loadImageSized(
                        result.data.otaLogo, otaLogoViewForSpecial,
                        0, BitmapHelper.dip2px(getContext(), 100), BitmapHelper.dip2px(getContext(), 100));
                hasOtaNameAndLogoInfo = true;
            } else {
                otaLogoViewForSpecial.setVisibility(View.GONE);
            }
            if(hasOtaNameAndLogoInfo) {
                otaNameAndIconAreaForSpecial.setVisibility(View.VISIBLE);
            } else {
                otaNameAndIconAreaForSpecial.setVisibility(View.GONE);
            }

            // OTA预定信息
            specialOtaArea.setVisibility(View.VISIBLE);
            // The special block is shown without checking the name and logo, while the detail path
            // checks them first. Both give the same result because hasSpecialOtaInfo is true here.
            otaAreaForSpecial.setVisibility(View.VISIBLE);
        } else {
            // 预定OTA信息不存在时，不展现
            otaAreaForSpecial.setVisibility(View.GONE);

            boolean hasOtaNameAndLogoInfo = false;
            if(!TextUtils.isEmpty(result.data.otaName)){
                otaNameViewForCommon.setText(result.data.otaName);
                hasOtaNameAndLogoInfo = true;
            } else {
                otaNameViewForCommon.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(result.data.otaLogo)){
                otaLogoViewForCommon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(getContext()).loadImage(result.data.otaLogo, otaLogoViewForCommon, 0);
                hasOtaNameAndLogoInfo = true;
            } else {
                otaLogoViewForCommon.setVisibility(View.GONE);
            }
            if(hasOtaNameAndLogoInfo) {
                otaNameAndIconAreaForCommon.setVisibility(View.VISIBLE);
            } else {
                otaNameAndIconAreaForCommon.setVisibility(View.GONE);
            }

            // Only the name and logo decide this, since this branch is reached when no search
            // password exists.
            if (hasOtaNameAndLogoInfo) {
                otaAreaForCommon.setVisibility(View.VISIBLE);
            } else {
                otaAreaForCommon.setVisibility(View.GONE);
            }
        }


        // 价格信息
        boolean hasValidPriceInfo = false;
        boolean hasValidReferTotalPriceInfo = false;
        // Uses the same span rules as the detail path: the currency sign at 10dip, the amount at
        // 20dip, and the order price in parentheses when a reference price is shown.
        if (!TextUtils.isEmpty(result.data.referCurrencySign)
                && !TextUtils.isEmpty(result.data.referTotalPrice)) {
            String content = result.data.referCurrencySign + result.data.referTotalPrice;
            SpannableString spanContent = new SpannableString(content);
            spanContent.setSpan(
                    new AbsoluteSizeSpan(10, true),
                    content.indexOf(result.data.referCurrencySign),
                    content.indexOf(result.data.referCurrencySign)
                            + result.data.referCurrencySign.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanContent.setSpan(new AbsoluteSizeSpan(20, true), content
                            .indexOf(result.data.referCurrencySign)
                            + result.data.referCurrencySign.length(),
                    content.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            referTotalPriceView.setText(spanContent);
            hasValidPriceInfo = true;
            hasValidReferTotalPriceInfo = true;
        }
        if (!TextUtils.isEmpty(result.data.currencySign)
                && !TextUtils.isEmpty(result.data.totalPrice)) {
            if (hasValidReferTotalPriceInfo) {
                // For example, "¥" and "300" give "(¥300)", with 10dip on [1,2) and 20dip on
                // [2,5), the span ending at the first ")".
                String content = "("+result.data.currencySign+result.data.totalPrice+")";
                SpannableString spanContent = new SpannableString(content);
                spanContent.setSpan(
                        new AbsoluteSizeSpan(10, true),
                        content.indexOf(result.data.currencySign),
                        content.indexOf(result.data.currencySign)
                                + result.data.currencySign.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanContent.setSpan(new AbsoluteSizeSpan(20, true), content
                                .indexOf(result.data.currencySign)
                                + result.data.currencySign.length(),
                        content.indexOf(")"),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                totalPriceView.setText(spanContent);
            } else {
                String content = result.data.currencySign
                        + result.data.totalPrice;
                SpannableString spanContent = new SpannableString(
                        content);
                spanContent.setSpan(
                        new AbsoluteSizeSpan(10, true),
                        content.indexOf(result.data.currencySign),
                        content.indexOf(result.data.currencySign)
                                + result.data.currencySign.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanContent.setSpan(new AbsoluteSizeSpan(20, true), content
                                .indexOf(result.data.currencySign)
                                + result.data.currencySign.length(),
                        content.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalPriceView.setText(spanContent);
            }

            hasValidPriceInfo = true;
        }
        // Shown when at least one complete currency and amount pair was found. Otherwise the price
        // area is GONE.
        if (hasValidPriceInfo || hasValidReferTotalPriceInfo) {
            orderTotalPriceArea.setVisibility(View.VISIBLE);
        } else {
            orderTotalPriceArea.setVisibility(View.GONE);
        }

        // 订单ID
        if (!TextUtils.isEmpty(result.data.orderNo)) {
            // Unlike the detail path, the order ID is written before the check-in rows. The views
            // are separate, so the order does not change what is displayed.
            orderIdView.setText(result.data.orderNo);
        } else {
            orderIdArea.setVisibility(View.GONE);
        }

        // 其他入住相关信息
        otherCheckInInfoArea.removeAllViews();

        View numView;
        // As on the detail path, this row is added unless bookNum renders as an empty string.
        if (!TextUtils.isEmpty(result.data.bookNum + "")) {
            numView = createKeyValueView(getString(R.string.room_num),
                    result.data.bookNum + "");
            if (numView != null) {
                otherCheckInInfoArea.addView(numView);
            }
        }
        View guestInfoView;
        View adultView;
        View childrenView;
        View webBedView;
        // There is no guest-name fallback here. An empty guestInfos list adds no occupant rows,
        // and the section may still show because of the room-count row.
        if (!QArrays.isEmpty(result.data.guestInfos)) {
            for (int i = 0; i < result.data.guestInfos.size(); i++) {
                HotelBookParam$GuestInfo guestInfo = result.data.guestInfos.get(i);
                if (guestInfo != null) {
                    // Index 0 of adultNames is read directly, so each non-null guest entry needs
                    // at least one adult name.
                    guestInfoView = createKeyValueView("房间"+(i+1)+"入住人",
                            guestInfo.adultNames[0]);
                    if (guestInfoView != null) {
                        otherCheckInInfoArea.addView(guestInfoView);
                    }
                    adultView = createKeyValueView("入住成人", guestInfo.adultsNum + "名");
                    if (adultView != null) {
                        otherCheckInInfoArea.addView(adultView);
                    }
                    // The children text is built as on the detail path, and the last separator
                    // becomes ")". For example, ages "3" and "6" with childrenNum 2 give
                    // "2名(3、6)".
                    StringBuilder childrenInfo = new StringBuilder();
                    childrenInfo.append(guestInfo.childrenNum + "名");
                    if (!QArrays.isEmpty(guestInfo.childrenAges)) {
                        childrenInfo.append("(");
                        for (String childrenAge : guestInfo.childrenAges) {
                            childrenInfo.append(childrenAge + "、");
                        }
                        childrenInfo.replace(childrenInfo.length() - 1,
                                childrenInfo.length(), ")");
                    }
                    childrenView = createKeyValueView("入住儿童",
                            childrenInfo.toString());
                    if (childrenView != null) {
                        otherCheckInInfoArea.addView(childrenView);
                    }
                    if (!TextUtils.isEmpty(guestInfo.bedType)) {
                        webBedView = createKeyValueView("床型偏好", guestInfo.bedType);
                        if (webBedView != null) {
                            otherCheckInInfoArea.addView(webBedView);
                        }
                    }
                }
            }
        }
        View arrivetimeView;
        if (!TextUtils.isEmpty(result.data.arriveTime)) {
            arrivetimeView = createKeyValueView(getString(R.string.arrive_time),
                    result.data.arriveTime);
            if (arrivetimeView != null) {
                otherCheckInInfoArea.addView(arrivetimeView);
            }
        }
        View otherReqView;
        if (!TextUtils.isEmpty(result.data.otherRequire)) {
            otherReqView = createKeyValueView("其他要求", result.data.otherRequire);
            if (otherReqView != null) {
                otherCheckInInfoArea.addView(otherReqView);
            }
        }
        // The check-in section is hidden only when every row above was skipped.
        if (otherCheckInInfoArea.getChildCount() == 0) {
            checkInInfoArea.setVisibility(View.GONE);
        } else {
            checkInInfoArea.setVisibility(View.VISIBLE);
        }

        // 其他联系人信息
        otherContactInfoArea.removeAllViews();

        View contactNameView;
        if (!TextUtils.isEmpty(result.data.contactName)) {
            contactNameView = createKeyValueView("联系人", result.data.contactName);
            if (contactNameView != null) {
                otherContactInfoArea.addView(contactNameView);
            }
        }
        View contactNumView;
        // The booking result's phone is a plain string, the same value goToOrderDetail sends. No
        // email row is built on this path.
        if (!TextUtils.isEmpty(result.data.contactPhone)) {
            contactNumView = createKeyValueView("电话号码", result.data.contactPhone);
            if (contactNumView != null) {
                otherContactInfoArea.addView(contactNumView);
            }
        }
        // The contact section is hidden when neither the name nor the phone produced a row.
        if (otherContactInfoArea.getChildCount() == 0) {
            contactInfoArea.setVisibility(View.GONE);
        } else {
            contactInfoArea.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Inflates a fresh key/value row on each call. Because the parent is null, the layout root's
     * own layout parameters are not applied and the row takes the defaults of the container it is
     * added to. An empty key or value leaves that text view with its layout default, and the
     * inflated view is returned either way.
     */
    private View createKeyValueView(String keyString, String valueString) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.layout_hotel_key_value_info, null);
        if (contentView != null) {
            TextView keyView = (TextView) contentView.findViewById(R.id.tv_key);
            TextView valueView = (TextView) contentView.findViewById(R.id.tv_value);
            if (keyView != null && !TextUtils.isEmpty(keyString)) {
                keyView.setText(keyString);
            }
            if (valueView != null && !TextUtils.isEmpty(valueString)) {
                valueView.setText(valueString);
            }
        }
        return contentView;
    }

    /**
     * The base class handles the click first. This override then reacts only to the home button,
     * passing INTENT_TO.HOME under "intent_to" while going back to HomeActivity.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (toHomeButton.equals(v)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_to",
                    MainConstants.INTENT_TO.HOME);
            qBackToActivity(HomeActivity.class, bundle);
        }
    }

    @Override
    public void onBackPressed() {
        new DialogBuilder(this)
                .setTitle(R.string.notice)
                .setMessage("您将返回到订单详情，查看订单相关信息")
                .setPositiveButton("返回订单详情", new SopResultConfirmListener(this))
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     * The simple class name is computed but not kept. The only other step is the static
     * ElapsedClock call.
     */
    public final void reportPageView() {
        getClass().getSimpleName();
		ElapsedClock.constantZero1();
    }

}
