/*
 * Models the payment interface's response: amounts, validity time, images, nested result and
 * code-sending URLs, and the list of available payment options. The options arrive as a raw JSON
 * array that setPayTypeList turns into PayInfo$PayTypeInfo subclasses chosen by each entry's type
 * code, and removePayType later drops one option from that list. Both methods change payTypeList
 * itself, so any holder of the list sees the change.
 */
package com.Vallalia.sdk.pay.data.response;

import com.Vallalia.sdk.pay.utils.JsonParseable;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.alibaba.fastjsonex.JSON;
import com.alibaba.fastjsonex.JSONArray;
import com.alibaba.fastjsonex.JSONObject;

import java.util.ArrayList;

/**
 * 支付接口返回信息
 * 
 * */
public class PayInfo implements JsonParseable {
	private static final long serialVersionUID = 1L;
	public static final String TAG = "PayInfo";

	public int validTime;
	public String payAmount;
	public String showAmount;
	public boolean insurance;
	// 验证码获取图片
	public String validPic;
	public String cvv2Pic;
	public String payWrapperId;
	public PayInfo$PayResult payresultInfo;
	public PayInfo$SendVcode sendVcodeInfo;
	public ArrayList<PayInfo$PayTypeInfo> payTypeList;

	public String biz;

	public String contactPhone;

	// 删除第一个类型匹配的支付方式
	public void removePayType(int targetType) {
		if (QArrays.isEmpty(payTypeList)) {
			return;
		}
		// The method returns right after remove, so the for-each iterator never advances past the
		// change and raises no ConcurrentModificationException; only the first match goes, so with
		// two type-4 entries one remains.
		for (PayInfo$PayTypeInfo curPay : payTypeList) {
			if (curPay.type == targetType) {
				payTypeList.remove(curPay);
				return;
			}
		}
	}

	// 按 type 字段把每一项解析为对应的支付方式子类
	public void setPayTypeList(JSONArray rawArr) {
		// A null or empty array returns before payTypeList is touched, so a list from an earlier
		// call stays as it was.
		if (rawArr == null || rawArr.size() == 0) {
			return;
		}
		// A non-empty array replaces the old list rather than appending to it.
		payTypeList = new ArrayList<>();

		for (int i = 0; i < rawArr.size(); ++i) {
			// Each element is cast to JSONObject, so an element that is not an object throws
			// ClassCastException.
			JSONObject curPay = (JSONObject) rawArr.get(i);
			// getIntValue gives 0 for a missing key, which matches no case, so such entries are
			// skipped like any unknown code.
			switch (curPay.getIntValue("type")) {
			case PayInfo$PayTypeInfo.TYPE_PAY_BANK_CARD:
				// Each entry is serialised back to text and parsed again as the chosen class, so
				// keys that class does not declare are dropped; types 1 and 6 share this class and
				// differ only in their type field.
				PayInfo$BankCardPayTypeInfo info = JSON.parseObject(curPay.toJSONString(),
				        PayInfo$BankCardPayTypeInfo.class);
				payTypeList.add(info);
				break;
			case PayInfo$PayTypeInfo.TYPE_PAY_COMMON_CARD:
				PayInfo$CommonCardPayTypeInfo couponCardInfo = JSON.parseObject(
				        curPay.toJSONString(), PayInfo$CommonCardPayTypeInfo.class);
				payTypeList.add(couponCardInfo);
				break;
			case PayInfo$PayTypeInfo.TYPE_PAY_ACCOUNT_BALANCE:
				PayInfo$AccountBalancePayTypeInfo accountCardInfo = JSON.parseObject(
				        curPay.toJSONString(), PayInfo$AccountBalancePayTypeInfo.class);
				payTypeList.add(accountCardInfo);
				break;
			case PayInfo$PayTypeInfo.TYPE_PAY_WEIXIN:
				PayInfo$WeiXinPayTypeInfo weixinTypeInfo = JSON.parseObject(
				        curPay.toJSONString(), PayInfo$WeiXinPayTypeInfo.class);
				payTypeList.add(weixinTypeInfo);
				break;
			case PayInfo$PayTypeInfo.TYPE_PAY_ALIPAY:
				PayInfo$AlipayPayTypeInfo alipayTypeInfo = JSON.parseObject(
				        curPay.toJSONString(), PayInfo$AlipayPayTypeInfo.class);
				payTypeList.add(alipayTypeInfo);
				break;
			case PayInfo$PayTypeInfo.TYPE_GUARANTEE_CREDIT:
				PayInfo$BankCardPayTypeInfo guaCreditInfo = JSON.parseObject(
				        curPay.toJSONString(), PayInfo$BankCardPayTypeInfo.class);
				payTypeList.add(guaCreditInfo);
				break;
			case PayInfo$PayTypeInfo.TYPE_GUARANTEE_COMMON_CARD:
				PayInfo$CommonCardPayTypeInfo guaCommonCardInfo = JSON.parseObject(
				        curPay.toJSONString(), PayInfo$CommonCardPayTypeInfo.class);
				payTypeList.add(guaCommonCardInfo);
				break;
			// Unknown codes, e.g. 2, add nothing, so the list can end shorter than the array, even
			// empty.
			default:
				break;
			}
		}
	}

	public String payInfoExtra;
	public String payToken;
	public String domain;
	public PayInfo$CardBin cardBin;
}
