/*
 * Sends user behavior records as a single JSON array string in behaviors.
 */
package com.vallalia.hotel.model.param;

public class UELogParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;

	/**
	 * 用户行为数据　JSONArray 类型　（json，利用JSONArray）
	 */
	public String behaviors;
    
}
