/*
 * Describes a card-list payment option; PayInfo parses both common-card and guarantee common-card
 * types into it.
 */
package com.Vallalia.sdk.pay.data.response;

import java.util.ArrayList;

// ------------优惠券,积分卡-----------------------
public class PayInfo$CommonCardPayTypeInfo extends PayInfo$PayTypeInfo {
	private static final long serialVersionUID = 1L;
	public ArrayList<PayInfo$BankCard> bankCards;
}
