/*
 * Booking request for a hotel room order. It gathers price and payment data, red-envelope use,
 * guarantee (vouch) details, the booker's identity, room details, per-room guest info, contact
 * data and invoice data. Being a BaseCommonParam, all these public fields go into the JSON built
 * by newCacheKey. The two getters return their fields unchanged.
 */
package com.vallalia.hotel.model.param;

import com.vallalia.hotel.model.param.pay.VouchParam;

import java.util.ArrayList;

public class HotelBookParam extends BaseCommonParam {
	public static final String TAG = "HotelBookParam";
	private static final long serialVersionUID = 1L;
	public String overagePrice; //超过承受价格金额
	public String prepayAmount;  //消费类型
	public String depositDes;  //担保描述
	public String amount;//第一期款支付总金额
	public String otaName;
	public String displayTime;
	public int payType;
	public String arriveTime;
	public String extra;
	public String totalPrize;
	public String location;
	public String redEvelopParamValue;
	public String activityDesc;
	public int redEvelopId;
	public int onlineType;
	public String totalVouchMoney;
	public String redEvelopExt;
	public int vouchType;
	/**
	 * vouchParam is a separate object from vouchType and vouchRule; getVouchParam hands it back as
	 * is, possibly null.
	 */
	public VouchParam vouchParam;
	public String vouchRule;
	public boolean needChildrenInfo;
	
	public String bookInfo;

	public String userId;

	public String userName;
	public String uuid;

	public String webFree; // 奇数免费
	// total price for this booking
	public String totalPrice;
	public String referTotalPrice;
	public String unitPrice;
	public String specialNotes;

	public String contactCountry;// contact country,美国, 英国,ukl,gl, US, JP, KR
	/**
	 * bookNum starts at one unless the caller sets it.
	 */
	public int bookNum = 1;

	// only for room order
	public String hotelName; // 酒店名称
	public String bedType; // 床型
	public String breakfast; // 早餐
	public String roomName; // 房间名称
	public String lastCancelTime; // 最晚取消时间
	public boolean canChange;
	public String postType;
	public String otherRequire;
	public String cancellation;
	public String preferRule;

	// only for hotel booking
	public ArrayList<HotelBookParam$GuestInfo> guestInfos;

	public String contactEmail;
	public String contactPhone;
	public String contactName;
	public String contactCountryKey; // 对应json里的country
	public String contactZipCode;
	public String contactAddress;
	public String contactCity;
	/**
	 * saveContact starts true, so it must be cleared explicitly to turn it off.
	 */
	public boolean saveContact = true;

	// 发票信息
	public String invoicePostMoney; // 发票金额
	public String invoiceType; // 发票类型
	public String invoiceContactName; // 收件人
	public String invoiceContactPhone;// 收件人联系方式
	public String invoiceContent;// 发票内容
	public String invoiceTitle;// 发票抬头
	/**
	 * 1：邮寄;0:自取
	 */
	public int invoiceGetType;
	public String invoicePostCity;// 报销人地址城市
	public String invoicePostStreet;// 报销人街道
	public String invoiceZipCode;// 报销人邮编

	public String idCard;// 持卡人的身份证号码
	public boolean needBookingEmail;

	/**
	 * 是否开根据需发票
	 */
	public int isInvoice;// 0:不开 否则是开。
	/**
	 * 是否使用红包 ture:使用
	 */
	public boolean usedRedEnvelope;// 是否使用红包

	public VouchParam getVouchParam() {
		return vouchParam;
	}

	public String getLocation() {
		return location;
	}
}
