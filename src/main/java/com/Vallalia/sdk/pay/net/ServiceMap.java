package com.Vallalia.sdk.pay.net;

import com.Vallalia.sdk.pay.data.response.BaseResult;
import com.Vallalia.sdk.pay.data.response.CardBinResult;
import com.Vallalia.sdk.pay.data.response.CashierInfoResult;
import com.Vallalia.sdk.pay.data.response.TTSPayResult;
import com.Vallalia.sdk.pay.utils.Constants;

/**
 * The payment services. Each request goes to the URL its caller sets (the cashier URL, or one
 * that the cashier info names), so a service is told apart by its URL, not by a name in the body.
 */
public enum ServiceMap implements IServiceMap {

	/** The cashier: order, pay types and the URLs of the other services. */
	QP_CASHIERINFO(CashierInfoResult.class),
	/** What a card number's bank needs to pay with it. */
	QP_CARD_BIN(CardBinResult.class),
	QP_SEND_PAY_VCODE(TTSPayResult.class),
	QP_PAY(TTSPayResult.class),
	/** The state of a payment made on a web page. */
	QP_POST_PAY(TTSPayResult.class);

	private final Class<? extends BaseResult> resultClass;

	private ServiceMap(Class<? extends BaseResult> resultClass) {
		this.resultClass = resultClass;
	}

	@Override
	public int getTypeCode() {
		return Constants.PAYTYPE_PAY;
	}

	@Override
	public Class<? extends BaseResult> getResultClass() {
		return resultClass;
	}
}
