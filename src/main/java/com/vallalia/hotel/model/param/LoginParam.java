/*
 * Login request data: the position as lat and lgt strings, the network provider nt and the phone
 * number mno.
 */
package com.vallalia.hotel.model.param;

public class LoginParam extends BaseCommonParam  {

	private static final long serialVersionUID = 1L;
	
	public String lat;
	public String lgt;
    /** 网络提供商 */
    public String nt;
    /** 手机号 */
    public String mno;
}
