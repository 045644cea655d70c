/*
 * Booking response. data extends BasePayData and also implements BaseData, so payment fields and
 * the order's hotel, room, guest, price and status details arrive in one payload. fromType sits on
 * the outer result rather than on data.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.param.HotelBookParam;
import com.vallalia.hotel.model.param.HotelBookParam$GuestInfo;
import com.vallalia.hotel.model.response.pay.BasePayData;

import java.util.ArrayList;

/**
 * 酒店预定
 */
public class HotelBookResult extends BaseResult {

    private static final long serialVersionUID = 1L;

	/**
	 * Constant tag string equal to the class name.
	 */
	public static final String TAG = "HotelBookResult";
    /**
     * 数据实体
     */
    public HotelBookData data;

    public String fromType;

    public static class HotelBookData extends BasePayData implements BaseResult.BaseData {
        private static final long serialVersionUID = 1L;

        public String orderNo;
        public String cityName;
        public String fromDate;
        public String toDate;
        public String hotelSeq;
        public String hotelName;
        public String hotelPhone;
        public String hotelAddress;
        public String roomName;
        public String bedType;
        public String arriveTime;
        /**
         * Guest entries use the same type as the booking request, and param keeps the whole
         * request that was used to book.
         */
        public ArrayList<HotelBookParam$GuestInfo> guestInfos;
        public int confirmType;// 担保的类型

        public String otaName;
        public String otaPhone;
        public String staytime;//住几晚
        public String totalPrice;//预付总价
        public String referTotalPrice;//参考价格
        public String referPriceTips;
        /**
         * unitPrice and totalPrize are numbers that default to 0.0, while totalPrice and the other
         * amounts are strings.
         */
        public double unitPrice = 0.0;//单价
        public String currencySign;//货币符号
        public String referCurrencySign;//货币符号
        /**
         * Defaults to one room.
         */
        public int bookNum = 1;//几间房
        public String contactName;
        public String contactPhone;
        public ShareInfo shareInfo;
        public String deleteWarn;
        public String payTypeDesc;
        public String ptTypeDesc;
        public String otaLogo;
        public String orderDate;//下单时间
        public double totalPrize = 0.0;
        public String otaOrderNoCode;//OTA单号名称
        public String otaOrderNo;//OTA单号值
        public String orderStatus;//订单状态
        public String smsTips; // 短信公众服务号展示语
        public String overagePrice;//剩余金额
        public String domain;//来源
        public String otherRequire;//其他要求
        public String depositDes;//预付款描述
        public String depositPayDes;//支付方式描述
        public String prepayAmount;//预付金额
        public String extra;//房型替换规则
        public String preferRule;//参与的促销规则说明
        public String vouchUnlockDesc;//未解锁现金券描述
        public String vouchRule;//现金券解锁规则描述
        public String totalVouchMoney;//担保的现金券总额
        public String warmTips;//温馨提示
        public String webFree;
        public String wrapperId;
        public HotelBookParam param;//预定所用参数
        public boolean logined; //用户是否自动登录成功
        /**
         * No initializer, so it is 0 unless filled.
         */
        public int orderStautsColor;
	}
}
