/*
 * Coordinates to look up. type 0 asks for a landmark name and 1 for a GPS address.
 */
package com.vallalia.hotel.model.param;

public class LocationParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;
    public int coordConvert = 2;
    public int type; //0:地标（取地标名称），1gps（取地址信息）
    public String latitude;
    public String longitude;
    
}
