/*
 * Request for one order's details, with user, order and screen-size data. queryType selects the
 * lookup path from the QUERY_ constants and defaults to the local lookup by phone. newCacheKey
 * joins the current session's user name and uuid with orderNo.
 */
package com.vallalia.hotel.model.param;

import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.utils.login.UserSession;

/**
 * 参数<br />
 * 
 */
public class HotelOrderDetailParam extends BaseCommonParam  {

	private static final long serialVersionUID = 1L;
	

	public static final int QUERY_LOCAL_ORDER_BY_PHONE = 0; //从本地根据手机号查询订单详情
	public static final int QUERY_NETWORK_ORDER_BY_USERNAME = 1; //从上次列表页查询
	public static final int QUERY_ORDER_BY_VCODE = 2; //从vcode查询订单详情
	public static final int QUERY_ORDER_BY_PRE_VCODE = 3; //从通过token查询
	public static final int QUERY_ORDER_BY_PUSH = 4;//推送查询订单详情
	
	public static final String TAG = "HotelOrderDetailParam";
	
    public String userName; //用户登录名
    public String uuid; //密码uuid,加密参数
    public String contactPhone; //联系人手机号
    public String orderNo;
    public String wrapperId; //qunaroder订单 
    public String userId; //登录uid
    
    public int queryType = QUERY_LOCAL_ORDER_BY_PHONE;
    public String vcode = "";
    public String extra;
    /**
     * Built once, when the object is created, from QunarApp's static screen size. For example,
     * 1080 and 1920 give "1080,1920". Later size changes are not picked up.
     */
    public String imgSize = QunarApp.screenWidth + "," + QunarApp.screenHeight; //图片大小

    @Override
    public String newCacheKey() {
		return UserSession.getInstance().getUsername() + "_" + UserSession.getInstance().getUuid() + "_" + orderNo;
    }
    
}
