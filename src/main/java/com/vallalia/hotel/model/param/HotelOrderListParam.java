/*
 * Request for a page of orders, found by user name or by vcode as queryType says, with a date
 * range and paging. pageIndex starts at 1 and pageSize at 15. newCacheKey keys the cache on the
 * session user, the uuid and orderQueryType.
 */
package com.vallalia.hotel.model.param;

import com.vallalia.hotel.utils.login.UserSession;

public class HotelOrderListParam extends BaseCommonParam {

	public static final int QUERY_BY_USERNAME = 0; //从本地根据用户名查询订单列表
	public static final int QUERY_BY_VCODE = 1; //从验证码查询
	
	private static final long serialVersionUID = 1L;
	
	public static final String TAG = "HotelOrderListParam";

    public String userName; //用户登录名
    public String uuid; //密码uuid,加密参数
    public String contactPhone; //联系人手机号
    public String fromDate; //查询酒店开始时间， YYYY-MM-DD
    public String toDate; //查询酒店结束时间
    
    public int pageIndex = 1; //实际等于start
    public int pageSize = 15;//每页订单数
    public int queryType = QUERY_BY_USERNAME;
    public String vcode = "";
    public int orderQueryType;

    public Integer getOrderQueryType() {
        return null;
    }
    
    @Override
    public String newCacheKey(){
		// The key leaves out the page and the dates. For example, pages 1 and 2 with the same
		// orderQueryType share one key.
		return UserSession.getInstance().getUsername() + "_" + UserSession.getInstance().getUuid() + "_" + orderQueryType;
    }
}
