/*
 * Catalogue of the remote services the app can call. Each constant binds three values: a request
 * method string, a result class (a BaseResult subclass) and an integer task type code. Callers
 * holding an IServiceMap read them through getDesc, getClazz and getCode. The values are set once
 * in the constructor and held in final fields. Most constants use the two-argument constructor and
 * so get task type 0. getProgressMessage returns one fixed loading text whatever service it is
 * given.
 */
package com.vallalia.hotel.task;

import com.vallalia.hotel.model.response.BaseResult;
import com.vallalia.hotel.model.response.DeliveryAddressResult;
import com.vallalia.hotel.model.response.FavoriteHotelListResult;
import com.vallalia.hotel.model.response.HolidaysResult;
import com.vallalia.hotel.model.response.HotCitysResult;
import com.vallalia.hotel.model.response.HotelBookResult;
import com.vallalia.hotel.model.response.HotelCitysUpdateResult;
import com.vallalia.hotel.model.response.HotelCommentEditResult;
import com.vallalia.hotel.model.response.HotelCommentImageUploadResult;
import com.vallalia.hotel.model.response.HotelCommentListResult;
import com.vallalia.hotel.model.response.HotelCommentPublishResult;
import com.vallalia.hotel.model.response.HotelDetailCommentTagResult;
import com.vallalia.hotel.model.response.HotelDetailPriceResult;
import com.vallalia.hotel.model.response.HotelDetailResult;
import com.vallalia.hotel.model.response.HotelFavorResult;
import com.vallalia.hotel.model.response.HotelHotKeywordsResult;
import com.vallalia.hotel.model.response.HotelImageResult;
import com.vallalia.hotel.model.response.HotelKeywordsResult;
import com.vallalia.hotel.model.response.HotelListResult;
import com.vallalia.hotel.model.response.HotelOTADocsResult;
import com.vallalia.hotel.model.response.HotelOrderDetailResult;
import com.vallalia.hotel.model.response.HotelOrderLinkResult;
import com.vallalia.hotel.model.response.HotelOrderListResult;
import com.vallalia.hotel.model.response.HotelPreBookResult;
import com.vallalia.hotel.model.response.HotelPriceCheckResult;
import com.vallalia.hotel.model.response.LMListResult;
import com.vallalia.hotel.model.response.LocationResult;
import com.vallalia.hotel.model.response.LoginResult;
import com.vallalia.hotel.model.response.UserGuideResult;
import com.vallalia.hotel.model.response.pay.TTSAccountGetItemResult;
import com.vallalia.hotel.model.response.pay.TTSBalanceAccountVerifyCodeResult;
import com.vallalia.hotel.model.response.pay.TTSBalanceCreatePswResult;
import com.vallalia.hotel.model.response.pay.TTSBalanceInfoResult;
import com.vallalia.hotel.model.response.pay.TTSBankListResult;
import com.vallalia.hotel.model.response.push.PushMsgByIdResult;
import com.vallalia.hotel.model.response.push.ReadMsgResult;
import com.vallalia.hotel.model.response.uc.ContactListResult;
import com.vallalia.hotel.model.response.uc.PassengerListResult;
import com.vallalia.hotel.model.response.uc.RefreshCookieResult;
import com.vallalia.hotel.model.response.uc.UserResult;

/**
 * Enum constants are singletons compared by identity, so entries with equal method strings, such
 * as HOTEL_BOOK and HOTEL_BOOK_VOUCH, are still distinct constants.
 */
public enum ServiceMap implements IServiceMap {

    // 启动
    LOGIN("p_login", LoginResult.class),
    UPDATE_HOTEL_CITY("h_updateHotelCity", HotelCitysUpdateResult.class),
    UPDATE_HOLIDAYS("p_updateHolidays", HolidaysResult.class),
    UPDATE_HOTCITYS("p_updateHotCity", HotCitysResult.class),
    // 日志
    ANDROIDERROR("p_androiderror", BaseResult.class),
    /**
     * Logging entries, like many action-only entries further down, pair with plain BaseResult
     * rather than a dedicated subclass, so their results carry no extra typed fields.
     */
    UE_LOG("p_behaviors", BaseResult.class),
    LOGGER("p_logger", BaseResult.class),
    LOCATION("p_location", LocationResult.class),
    DELIVERY_ADDRESS("p_getAddressCode", DeliveryAddressResult.class),

    // 消息推送服务
    PUSH_RTOKEN("p_rtoken", BaseResult.class),
    PUSH_MSGBYID("p_hiosmsgbyid", PushMsgByIdResult.class),
    PUSH_RLASTMIN("h_rpushlm", BaseResult.class),
    PUSH_CLASTMIN("h_cancelpushlm", BaseResult.class),
    PUSH_MSG_READ("p_changemsgreadedbyid", ReadMsgResult.class),

    // 用户中心
    UC_LOGIN("p_ucLogin", UserResult.class),
    UC_LOGOUT("p_ucLogout", BaseResult.class),
    UC_FIND_PWD("p_ucFindPwd", UserResult.class),
    UC_MODIFY_PWD("p_ucModifyPwd", UserResult.class),
    UC_FIND_PWD_INPUT_VERIFY_CODE("p_ucFindPwdInputCheckcode",UserResult.class),
    UC_REGISTER("p_ucQuickRegister", UserResult.class),
    UC_RESEND_PWD("p_ucResendPwdMessage", UserResult.class),
    UC_FAST_LOGIN("p_ucQuickLogin", UserResult.class),
    UC_VERIFY("p_ucVerify", UserResult.class),
    UC_VERIFYCODE_AGAIN("p_ucGetVerifyCodeAgain", UserResult.class),
    UC_ADD_OR_UPDATE_PHONE_CHECK("p_ucAddOrUpdatePhoneCheck", BaseResult.class),
    UC_MODIFY_OR_ADD_PHONE("p_ucAddOrUpdatePhone", UserResult.class),
    UC_MODIFY_OR_PHONE_INPUT_CODE("p_ucAddOrUpdatePhoneInputVC", UserResult.class),
    UC_CONTACT_LIST("p_omContacts", ContactListResult.class),
    UC_ADD_CONTACT("p_addContacts", ContactListResult.class),
    UC_MODIFY_CONTACT("p_updateContacts", ContactListResult.class),
    UC_DEL_CONTACT("p_delContacts", ContactListResult.class),
    UC_PASSENGER_LIST("p_omPassengers", PassengerListResult.class),
    UC_REFRESH_COOKIE("p_ucUpdateCookie", RefreshCookieResult.class),

    // 使用指南
    USER_GUIDE("h_faqs", UserGuideResult.class),
    // 首页
    HOTEL_LIST("h_hlist", HotelListResult.class),
    LASTMIN_LIST("h_lastminlist", LMListResult.class),
    HOTEL_HOT_KEYWORDS("h_hhotkey2", HotelHotKeywordsResult.class),
    HOTEL_KEYWORD("h_hkeysg", HotelKeywordsResult.class),

    // 详情
    HOTEL_DETAIL("h_hdetail", HotelDetailResult.class),
    /**
     * Shares HotelDetailResult with HOTEL_DETAIL, so the two entries differ only in their method
     * string.
     */
    HOTEL_DETAIL_AROUND("h_hdetailaround", HotelDetailResult.class),
    HOTEL_IMAGE("h_himgs", HotelImageResult.class),
    HOTEL_DETAIL_COMMENT_TAG("h_hdetailcommentTag", HotelDetailCommentTagResult.class),
    HOTEL_ADD_FAVOR("h_hcoll", HotelFavorResult.class),
    HOTEL_DEL_FAVOR("h_hdcoll", HotelFavorResult.class),
    HOTEL_FAVOR_LIST("h_hcitycolls", FavoriteHotelListResult.class),
    HOTEL_COMMENT_LIST_NEW("h_hCommentList", HotelCommentListResult.class),
    HOTEL_COMMENT_EDIT("h_hotelcommentedit", HotelCommentEditResult.class),
    HOTEL_COMMENT_PUBLISH("h_hotelcommentcreate", HotelCommentPublishResult.class),
    /**
     * The only constant built with task type 2, so getCode returns 2 here, while entries using the
     * two-argument constructor return 0.
     */
    HOTEL_COMMENT_IMAGE_UPLOAD("h_hotelcommentupload", HotelCommentImageUploadResult.class,
            2),
    HOTEL_DETAIL_PRICE("h_hdetailprice", HotelDetailPriceResult.class),
    HOTEL_MVOUCH("h_hMppbCpcVouch", BaseResult.class),

    // 预订
    HOTEL_PRE_BOOK("h_hOrderBooking", HotelPreBookResult.class), // 预订页面展示数据
    HOTEL_BOOK("h_hOrderBook", HotelBookResult.class),
    HOTEL_OTA_DOCS("h_otaDocs", HotelOTADocsResult.class),
    HOTEL_PRICE_CHECK("h_hOrderCheckPrice", HotelPriceCheckResult.class),

    // 订单
    HOTEL_ORDER_DETAIL("h_hOrderDetail", HotelOrderDetailResult.class),
    HOTEL_ORDER_LINK("h_hOrderLink", HotelOrderLinkResult.class),
    HOTEL_ORDER_LIST("h_hOrderList", HotelOrderListResult.class),
    HOTEL_ORDER_DELETE("h_hOrderDelete", BaseResult.class),
    HOTEL_ORDER_QUERY_CODE("h_hOrderQueryCode", BaseResult.class),
    HOTEL_ORDER_DEAL("h_hOrderDeal", HotelOrderListResult.class),

    // 纠错
    HOTEL_ERROR_REPORT("h_hcorrect", BaseResult.class),

    // 返现
    HOTEL_ORDER_APPLY_CASHBACK("h_hOrderApplyCashBack", BaseResult.class),
    HOTEL_ORDER_CASHBACK("h_hOrderCashBack", BaseResult.class),


    // 支付
    TTS_ACCOUNT_GET_ITEM("p_accountGetItem",TTSAccountGetItemResult.class),
    TTS_ACCOUNT_BALANCE("p_accountBalance",TTSBalanceInfoResult.class),
    TTS_ACCOUNT_GET_VERIFY_CODE("p_accountCode",TTSBalanceAccountVerifyCodeResult.class),
    /**
     * The only constant built with task type 1 through the three-argument constructor.
     */
    TTS_BALANCE_CREATE_PASSWORD("",TTSBalanceCreatePswResult.class,1),
    TTS_BANK_LIST("p_payInfo",TTSBankListResult.class),

    /**
     * Has the same method string and result class as HOTEL_BOOK, so getDesc and getClazz return
     * identical values for both; only a comparison of the constants themselves tells them apart.
     */
    HOTEL_BOOK_VOUCH("h_hOrderBook",HotelBookResult.class)

    ;

    /**
     * Request method string, returned by getDesc.
     */
    private final String mType;
    /**
     * Result class returned by getClazz; the bound keeps every entry's result type within the
     * BaseResult hierarchy.
     */
    private final Class<? extends BaseResult> mClazz;
    /**
     * Task type code returned by getCode; it is 0 unless the three-argument constructor supplies
     * another value.
     */
    private final int mTaskType;

    /**
     * Delegates with task type 0, which is the default for every entry declared with only two
     * arguments.
     */
    private ServiceMap(String method, final Class<? extends BaseResult> clazz) {
        this(method, clazz, 0);
    }

    /**
     * Enum constructors are implicitly private and run once per constant during enum class
     * initialization, so these final fields never change afterwards.
     */
    private ServiceMap(String method, final Class<? extends BaseResult> clazz, final int taskType) {
        mType = method;
        mClazz = clazz;
        mTaskType = taskType;
    }

    @Override
    public final String getDesc() {
        // Exposes the request method string under the interface's description accessor.
        return mType;
    }

    @Override
    public final Class<? extends BaseResult> getClazz() {
        // Returns the stored class object itself, so equal entries yield the same Class instance.
        return mClazz;
    }

    @Override
    public final int getCode() {
        // Exposes the task type under the interface's code accessor; for example,
        // HOTEL_COMMENT_IMAGE_UPLOAD yields 2 and HOTEL_LIST yields 0.
        return mTaskType;
    }

    @Override
    public final String getProgressMessage(final IServiceMap type) {
        // The cast means that passing another IServiceMap implementation throws
        // ClassCastException, and passing null throws NullPointerException; because the switch has
        // only a default branch, every ServiceMap constant gets the same text.
        switch ((ServiceMap) type) {
            default:
                return "努力加载中……";
        }
    }
}
