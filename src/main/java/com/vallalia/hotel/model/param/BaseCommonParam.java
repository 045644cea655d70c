/*
 * Abstract request base that gives every subclass a public cat string on top of BaseParam.
 */
package com.vallalia.hotel.model.param;

public abstract class BaseCommonParam extends BaseParam {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 大数据(猎奇)
	 */
	public String cat;
}
