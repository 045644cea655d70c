/*
 * Favourites list request keyed by userName, which starts as an empty string.
 */
package com.vallalia.hotel.model.param;

public class HotelCollectionsListParam extends BaseCommonParam {
	private static final long serialVersionUID = 1L;
	public String userName="";
}
