/*
 * Request tied to a contact phone. type is one of the TYPE_ constants: 1 for a list query or 2 for
 * a detail query.
 */
package com.vallalia.hotel.model.param;

public class HotelOrderQueryCodeParam extends BaseCommonParam {

	public static final int TYPE_ORDER_LIST_QUERY = 1;
	public static final int TYPE_ORDER_DETAIL_QUERY = 2;
	
	private static final long serialVersionUID = 1L;

    public String contactPhone; //联系人手机号
    public int type; //DA的type字段
    
}
