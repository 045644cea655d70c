/*
 * Models the payment options for an order. setPayTypeList turns a raw JSON array into typed
 * PayTypeInfo subclasses chosen by each element's "type" value, and removePayType drops one option
 * by type. The remaining nested classes are data holders for card, balance, wallet and
 * verification details, where PayNeedItem entries describe extra inputs a payment method needs.
 */
package com.vallalia.hotel.model.response.pay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.hotel.model.JsonParseable;
import com.vallalia.hotel.model.response.WarmTip;
import com.Vallalia.sdk.pay.utils.QArrays;

import java.util.ArrayList;

public class PayInfo implements JsonParseable {
	
	private static final long serialVersionUID = 1L;

	public ArrayList<PayTypeInfo> payTypeList;
	public String payToken;
	public String payAmount;
	public String biz;
	public int validTime;
	public SendVcode sendVcodeInfo;
	public CardBin cardBin;
	public String contactPhone;
	public String domain;
	public String cvv2Pic;
	public String validPic;
	public String payWrapperId;
	public String payInfoExtra;
	public boolean insurance;

	/**
	 * Removes only the first entry whose type matches. Returning right after remove stops the
	 * for-each iterator from advancing over a modified list, which would otherwise throw
	 * ConcurrentModificationException; a null or empty list is left as is.
	 */
	public void removePayType(final int type) {
		if (QArrays.isEmpty(payTypeList)) {
			return;
		}
		for (PayTypeInfo payTypeInfo : payTypeList) {
			if (payTypeInfo.type == type) {
				payTypeList.remove(payTypeInfo);
				return;
			}
		}
	}
	
	/**
	 * A null or empty array returns early and leaves any existing payTypeList untouched; otherwise
	 * the list is replaced, not appended to.
	 */
	public void setPayTypeList(final JSONArray jsonArray) {
		if (jsonArray == null || jsonArray.size() == 0) {
			return;
		}
		payTypeList = new ArrayList<PayTypeInfo>();
		for (int i = 0; i < jsonArray.size(); i++) {
			// Each element must be a JSON object, or the cast throws ClassCastException.
			final JSONObject jsonObject = (JSONObject) jsonArray.get(i);
			// getIntValue yields 0 for a missing type, and types with no case (0, 2 or above 8)
			// are skipped. For example [{type:1},{type:5},{type:9}] produces a BankCardPayTypeInfo
			// and an AlipayPayTypeInfo, and the type 9 entry is dropped.
			switch (jsonObject.getIntValue("type")) {
			case PayTypeInfo.TYPE_PAY_BANK_CARD:
			case PayTypeInfo.TYPE_GUARANTEE_CREDIT:
				// Types 1 and 6 share BankCardPayTypeInfo, as 3 and 7 share CommonCardPayTypeInfo
				// below; each element is re-serialized to a string and parsed into the subclass by
				// fastjson.
				BankCardPayTypeInfo bankCardPayTypeInfo = JSON.parseObject(jsonObject.toJSONString(),
						BankCardPayTypeInfo.class);
				payTypeList.add(bankCardPayTypeInfo);
				break;
			case PayTypeInfo.TYPE_PAY_COMMON_CARD:
			case PayTypeInfo.TYPE_GUARANTEE_COMMON_CARD:
				CommonCardPayTypeInfo commonCardPayTypeInfo = JSON.parseObject(jsonObject.toJSONString(),
						CommonCardPayTypeInfo.class);
				payTypeList.add(commonCardPayTypeInfo);
				break;
			case PayTypeInfo.TYPE_PAY_ACCOUNT_BALANCE:
				AccountBalancePayTypeInfo accountBalancePayTypeInfo = JSON.parseObject(jsonObject.toJSONString(),
						AccountBalancePayTypeInfo.class);
				payTypeList.add(accountBalancePayTypeInfo);
				break;
			case PayTypeInfo.TYPE_PAY_ALIPAY:
				AlipayPayTypeInfo alipayPayTypeInfo = JSON.parseObject(jsonObject.toJSONString(),
						AlipayPayTypeInfo.class);
				payTypeList.add(alipayPayTypeInfo);
				break;
			case PayTypeInfo.TYPE_PAY_WEIXIN:
			    WeiXinPayTypeInfo weiXinPayTypeInfo = JSON.parseObject(jsonObject.toJSONString(), WeiXinPayTypeInfo.class);
			    payTypeList.add(weiXinPayTypeInfo);
			    break;
			}
		}
	}
	
	public static abstract class PayTypeInfo implements JsonParseable {
		private static final long serialVersionUID = 1L;

		public static final int  TYPE_PAY_BANK_CARD = 1;
		public static final int  TYPE_PAY_COMMON_CARD = 3;
		public static final int  TYPE_PAY_ACCOUNT_BALANCE = 4;
		public static final int  TYPE_PAY_ALIPAY = 5;
		public static final int  TYPE_GUARANTEE_CREDIT = 6;
		public static final int  TYPE_GUARANTEE_COMMON_CARD = 7;
		public static final int  TYPE_PAY_WEIXIN = 8;
		// 取值见上面的 TYPE_* 常量
		public int type;
		
		public String venderId;
		public String payType;
		public String menu;
		public String activityTitle;

		/**
		 * Hash and equality use type plus exact class only, so two options of the same subclass
		 * and type are equal whatever their venderId, menu or other fields.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + type;
			return result;
		}

		@Override
		public boolean equals(Object object) {
			if (this == object)
				return true;
			if (object == null)
				return false;
			if (getClass() != object.getClass())
				return false;
			PayTypeInfo other = (PayTypeInfo) object;
			if (type != other.type)
				return false;
			return true;
		}
	}
	
	public static class BankCardPayTypeInfo extends PayTypeInfo {
		
		public static final String TAG = "BankCardPayTypeInfo";
		
		private static final long serialVersionUID = 1L;

		public ArrayList<WarmTip> payLimitTips;

	}
	
	public static class CommonCardPayTypeInfo extends PayTypeInfo {
		
		private static final long serialVersionUID = 1L;

		public ArrayList<BankCard> bankCards;

	}
	
	public static class AccountBalancePayTypeInfo extends PayTypeInfo {
		
		public static final String TAG = "AccountBalancePayTypeInfo";
		
		private static final long serialVersionUID = 1L;
		
		public double balance = 0;
		public String accountPhone;
		public String userId;
		public AccountBalancePayNeedItems payNeedItems;
		public String payUrl;
		
		/**
		 * Returns an instance with balance preset to 10000 and every other field left at its
		 * default.
		 */
		public static AccountBalancePayTypeInfo create() {
			AccountBalancePayTypeInfo accountBalancePayTypeInfo = new AccountBalancePayTypeInfo();
			accountBalancePayTypeInfo.balance = 10000;
			return accountBalancePayTypeInfo;
		}
		
	}
	
	public static class AccountBalancePayNeedItems implements JsonParseable {
		private static final long serialVersionUID = 1L;
		
		public PayNeedItem password;
		public PayNeedItem phonepwd;
	}
	
	public static class AlipayPayTypeInfo extends PayTypeInfo {
		
		private static final long serialVersionUID = 1L;

		public String extra;
		public String pluginId;
	}
	
	public static class WeiXinPayTypeInfo extends PayTypeInfo {
		private static final long serialVersionUID = 1L;
	}
	
	public static class BankCardPayNeedItems implements JsonParseable {
		private static final long serialVersionUID = 1L;
		
		public PayNeedItem telCode;
		public PayNeedItem cvv2;
		public PayNeedItem expiredDate;
		public PayNeedItem password;
		public PayNeedItem cardHolderName;
		public PayNeedItem idType;
		public PayNeedItem cardHolderId;
		public PayNeedItem phone;
	}
	
	public static class BankCard implements JsonParseable {
		private static final long serialVersionUID = 1L;
		
		public String bankId;
		public String credit;
		public String bandCardType;
		public String cardType;
		public String validate;
		public String bankCard;
		public String mobile;
		public String venderId;
		public String payType;
		public String status;
		public String bankName;
		public String bankCardTail;
		public String pbankId;
		public String openTime;
		public String lastUseTime;
		public String appHttpsPayURL;
		
		/**
		 * Per-card list of extra inputs, each a PayNeedItem, such as CVV2, expiry date or holder
		 * details.
		 */
		public BankCardPayNeedItems payNeedItems;
	}
	
	public static class SendVcode implements JsonParseable {
		private static final long serialVersionUID = 1L;

		public String url;		
	}
	
	public static class CardBin implements JsonParseable {
		private static final long serialVersionUID = 1L;

		public String appUrl;		
	}
}
