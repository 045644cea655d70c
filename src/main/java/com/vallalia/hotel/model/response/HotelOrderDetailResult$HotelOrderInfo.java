/*
 * Holds the order section of an order detail response: order numbers, status text and color, stay
 * dates, price breakdown, payment type, contact and guest details, guarantee info, and several tip
 * texts. Prices and dates are kept as strings. The only integers are the status code, status
 * color, booking count, online type and pay type code.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;
import com.vallalia.hotel.model.param.HotelBookParam$GuestInfo;

import java.util.ArrayList;

public class HotelOrderDetailResult$HotelOrderInfo implements JsonParseable {

   private static final long serialVersionUID = 1L;
   public String orderNo;
   public String otaOrderNoCode;
   public String otaOrderNo;
   public int orderStatusCode;
   public String orderStatus;
   public int orderStautsColor;
   public String checkInDateTime;
   public String checkIn;
   public String checkOut;
   public String staytime;
   public String cancellation;
   public String totalPrice;
   public String currencySign;
   public String referTotalPrice;
   public String prepayAmount;
   public String referCurrencySign;
   public String refundTips;
   public String unitPrice;
   public int bookNum;
   public String payType;
   public String roomPrice;
   public String overagePrice;
   public String totalPrize;
   public String preferRule;
   public boolean commentable;
   public boolean isLinked;
   public String contactName;
   public DisplayAndValue contactPhoneObj;
   public String contactEmail;
   public ArrayList<HotelBookParam$GuestInfo> guestInfos;
   public String orderDate;
   public String warmTips;
   public boolean supportCompensate;
   public DetailVouchInfo vouchInfo;
   public String ptTypeDesc;
   public int onlineType;
   public String activityDesc;
   public String aheadWarmTips;
   public ArrayList<String> guestNames;
   public String arriveTime;
   public String otherRequire;
   public ArrayList<WarmTip> cashTips;
   public String updateTimeTips;
   public String mPushCheckInTips;
   public int payTypeCode;


   /**
    * Unlike the other booleans, supportCompensate starts true, so it stays true until something
    * sets it false.
    */
   public HotelOrderDetailResult$HotelOrderInfo() {
      this.supportCompensate = true;
   }
}
