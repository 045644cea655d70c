/*
 * Error-report request carrying the error text plus a fileName kept only on the client side.
 */
package com.vallalia.hotel.model.param;

import com.alibaba.fastjson.annotation.JSONField;

public class ExceptionLogParam extends BaseCommonParam {
	
	private static final long serialVersionUID = 1L;
	public String error;
	/**
	 * 本地使用
	 */
	private String fileName;
	
	/**
	 * Marking both accessors serialize=false and deserialize=false keeps the private fileName out
	 * of fastjson input and output, so it also stays out of newCacheKey.
	 */
	@JSONField(serialize=false,deserialize=false)
	public String getFileName() {
		return fileName;
	}
	
	@JSONField(serialize=false,deserialize=false)
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
