/*
 * Carries one bank card from a payment response: identifiers, card number and tail, bank name,
 * usage times, status, contact mobile, a pay URL and the items that paying with it requires.
 */
package com.Vallalia.sdk.pay.data.response;

import com.Vallalia.sdk.pay.utils.JsonParseable;

// 银行卡信息
public class PayInfo$BankCard implements JsonParseable {
	private static final long serialVersionUID = 1L;
	public String bankId;
	public String pbankId;
	public String bankCard;// 卡号
	public String bankCardTail;// 卡号尾号
	public String bankName;// 银行名字
	public String lastUseTime;// 最后使用时间
	public String openTime;
	public String bandCardType;
	public String cardType;
	public String mobile;// 电话
	public String credit;
	public String venderId;
	public String payType;
	public String status;
	public String validate;
	public String appHttpsPayURL;
	/**
	 * Nested description of what a payment with this card asks the user to supply, in the same
	 * shape as PayInfo$BankCardPayNeedItems elsewhere.
	 */
	public PayInfo$BankCardPayNeedItems payNeedItems;
}
