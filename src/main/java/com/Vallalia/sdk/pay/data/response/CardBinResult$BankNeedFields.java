package com.Vallalia.sdk.pay.data.response;

import com.Vallalia.sdk.pay.utils.JsonParseable;

/**
 * Each field describes one input the bank asks for; a null field means that input is absent from
 * the reply.
 */
public class CardBinResult$BankNeedFields implements JsonParseable {
		private static final long serialVersionUID = 1L;

		public CardBinResult$BankNeedField cardHolderId;
		public CardBinResult$BankNeedField cardHolderName;
		public CardBinResult$BankNeedField idType;
		public CardBinResult$BankNeedField phone;
		public CardBinResult$BankNeedField cvv2;
		public CardBinResult$BankNeedField expiredDate;
		public CardBinResult$BankNeedField telCode;
	}
