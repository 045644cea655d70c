/*
 * Wraps a list of HotelLinkOrder entries with the user name and uuid. The constructor reads both
 * from the UserSession at creation time, so a later login or logout does not update them.
 */
package com.vallalia.hotel.model.param;

import com.vallalia.hotel.utils.login.UserSession;

import java.util.ArrayList;

public class HotelOrderLinkParam extends BaseCommonParam {

	public static final String TAG = "HotelOrderLinkParam";
	
	private static final long serialVersionUID = 1L;

    public String userName; //用户登录名
    public String uuid; //密码uuid,加密参数
	public ArrayList<HotelLinkOrder> orderList; //订单请求体
	
	public HotelOrderLinkParam(){
        this.userName = UserSession.getInstance().getUsername();
        this.uuid = UserSession.getInstance().getUuid();
	}
	
}
