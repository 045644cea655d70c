package com.vallalia.hotel.model.param;

/**
 * Error report request; coordConvert 2 must be sent and must not be left out.
 */
public class HotelErrorAlertParam extends BaseCommonParam {
	public static final String TAG = "HotelErrorAlertParam";
	private static final long serialVersionUID = 1L;
	/**
	 * 点评输入联系方式 PHONE、EMAIL
	 */
	public String phone;	// 联系电话
	public String email;	// 邮箱地址
	
	/**
	 * 点评输入–the data is returned from the key “name” from hotel detail service
	 */
	public String hName;
	/**
	 * 点评输入页面 需要后端传过来
	 */
	public String hAddress; // 地址
	/**
	 * 点评输入–the data is returned from the key “tel” from hotel detail service
	 */
	public String hTel;
	/**
	 * 点评输入其他备注
	 */
	public String otherNote;
	/**
	 * 点评其他内容
	 */
	public String hotelSeq;	// -  hotel seq eg. SHENZH_EB_201104282505474446 get this from the url
	/**
	 * 点评输入–City name list return from city service  eg. 上海市
	 */
	public String city;
	/**
	 * 点评输入–Get from hotel detail service as the key, latitude1|longitude1 eg. 0.1221|0.2564
	 */
	public String location;
	/**
	 * 点评输入–该点评提交人的ID
	 */
	public String userName;
	/**
	 * 点评其他内容
	 */
	public int coordConvert = 2; // - 不能省略 2: bd-mappoint mapi.getCityList请求参数
	/**
	 * 点评输入–用户经纬度
	 */
	public String gpoint;
	/**
	 * 点评输入–是否关门
	 */
	public boolean isCloseDown = false;
	/**
	 * 点评输入此处有无装修
	 */
	public boolean isDecorating = false;
}
