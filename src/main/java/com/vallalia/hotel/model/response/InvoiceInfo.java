/*
 * Describes the invoice options for a booking: postage methods, content and type choices given as
 * tables, whether an invoice is wanted, warm tips, and the cities treated as same-city for
 * postage.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

import java.util.ArrayList;
import java.util.List;

public class InvoiceInfo implements JsonParseable {

	
	private static final long serialVersionUID = 1L;
	/**
	 * 邮寄方式
	 */
	public List<InvoiceInfo.PostType> postType;
	/**
	 * 邮寄温馨提示
	 */
	public WarmTip invoicePostWarmTips;
	/**
	 * 发票内容
	 */
	public ArrayList<Table> invoiceContent;
	/**
	 * 发票类型
	 */
	public ArrayList<Table> invoiceType;
	/** 是否需要发票  1-不需要  2-需要 */
	public int invoiceGetType;
	/** 取发票类型Label */
	public String invoiceGetLabel;
	/** 取发票类型warmTip */
	public String invoiceOffLineGetWarmTip;
	/**
	 * 同城城市
	 */
	public String[] intraCitys;

	/**
	 * Each postage method carries a key/value pair, whether an address is needed, and separate
	 * integer fees for same-city and other-city delivery.
	 */
	public static class PostType implements JsonParseable{
		private static final long serialVersionUID = 1L;
		public boolean needPostAddress;
		public int intraCityPostMoney;
		public int otherCityPostMoney;
		public String key;
		public String value;
	}

}
