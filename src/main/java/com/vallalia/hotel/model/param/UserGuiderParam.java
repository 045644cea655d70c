/*
 * Holds only type, a string saying where update information comes from.
 */
package com.vallalia.hotel.model.param;

public class UserGuiderParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;
    
    public String type;//更新信息类型，0：客户端获取，1：服务器返回
}
