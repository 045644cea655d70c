/*
 * Models a payment result on top of BaseResult, carrying status, amounts, bind-card details,
 * recommendations and refresh instructions for payment inputs. Status, message, price and serial
 * number start as non-null strings, while the other strings and the list start null unless create
 * fills them.
 */
package com.Vallalia.sdk.pay.data.response;

import java.util.ArrayList;

public class TTSPayResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	public static final String TAG = "TTSPayResult";
	public boolean flag = false;
	public String status = "";
	public String statusmsg = "";
	/**
	 * Defaults to the string "0" and is kept apart from amount, which setAmount writes.
	 */
	public String price = "0";
	public String orderLine;
	public String serialNumber = "";
	public String amount;
	public String payResultCode;
	public String payResultMsg;
	public String bindCardDesc;
	public String bankName;
	public String bankCard;
	public String phone;
	public String bindCardActivities;
	public String bindCardRule;
	public boolean isChecked;
	public ArrayList<TTSPayResult$Recommend> recommends;

	public TTSPayResult$RefreshFields refreshPayinfo;

	/**
	 * Writes the amount field; price is left untouched.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	// 构造一份测试用的支付结果
	public static TTSPayResult create() {
		// Fills fixed sample values, including an empty recommends list, and leaves refreshPayinfo
		// null; flag and isChecked are set to false, which they already were.
		TTSPayResult result = new TTSPayResult();
		result.flag = false;
		result.status = "pay.status";
		result.statusmsg = "pay.statusmsg";
		result.price = "3564";
		result.serialNumber = "pom1234567890987";
		result.amount = "3";
		result.payResultCode = "ok";
		result.payResultMsg = "支付成功";
		result.bindCardDesc = "中信银行-信用卡";
		result.orderLine = "普通";
		result.bankName = "中信银行";
		result.bankCard = "66487676767676767";
		result.phone = "13800012138";
		result.bindCardActivities = "绑卡返现活动内容";
		result.bindCardRule = "pay.bindCardRule";
		result.isChecked = false;
		result.recommends = new ArrayList<TTSPayResult$Recommend>();
		return result;

	}

}
