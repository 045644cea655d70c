/*
 * Builds the pre-booking request for one room offer taken from a hotel detail result. The full
 * constructor copies the chosen vendor's extra, order info and order type, the room's order info,
 * the hotel's detail order info and the stay dates into the fields. User name and uuid are filled
 * only when the UserSession is logged in; otherwise they stay null. helpCalcPrice starts as
 * HELP_CALC_OFF. imgSize is fixed from the screen size at construction.
 */
package com.vallalia.hotel.model.param;

import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.model.response.HotelDetailPriceResult$Room;
import com.vallalia.hotel.model.response.HotelDetailPriceResult$Vendor;
import com.vallalia.hotel.model.response.HotelDetailResult;
import com.vallalia.hotel.utils.login.UserSession;

public class HotelPreBookParam extends BaseCommonParam {

	public static final String TAG = "HotelPreBookParam";
	private static final long serialVersionUID = 1L;
	public static final int HELP_CALC_OFF = 0;
	public static final int HELP_CALC_ON = 1;
    public int helpCalcPrice = HELP_CALC_OFF;
    public int quickCheckInFilter;
	public String userName; //联系人姓名
	public String uuid; //密码uuid,加密参数
    public String extra; // 附加参数
    public String fromDate; //查询酒店开始时间， YYYY-MM-DD
    public String toDate; //查询酒店结束时间
    public String vendorOrderInfo;
    public String roomOrderInfo;
    public String detailOrderInfo;
    public Integer getOrderType() { return null; }
    public int orderType;
    public String imgSize = QunarApp.screenWidth + "," + QunarApp.screenHeight; //图片大小
    public String feedLog;
    
    public HotelPreBookParam() {
        
    }
    
    /**
     * whichPriceIn3Days picks the vendor from room.vendors and must be a valid index, or get
     * throws. room and hotel.data must not be null; a missing dinfo gives no detailOrderInfo.
     */
    public HotelPreBookParam(HotelDetailResult hotel, HotelDetailPriceResult$Room room, 
    		String fromDate, String toDate, int whichRoom, int whichPriceIn3Days) {
    	this();

    	HotelDetailPriceResult$Vendor vendor = room.vendors.get(whichPriceIn3Days);
    	if(UserSession.getInstance().isLoggedIn()){
            userName = UserSession.getInstance().getUsername();
            uuid = UserSession.getInstance().getUuid();
    	}

    	extra = vendor.extra;
    	this.fromDate = fromDate;
    	this.toDate = toDate;
    	vendorOrderInfo = vendor.vendorOrderInfo;
    	roomOrderInfo = room.roomOrderInfo;
    	detailOrderInfo = hotel.data.dinfo == null ? null : hotel.data.dinfo.detailOrderInfo;
        orderType = vendor.orderType;
        // Records the positions that were picked. For example, whichRoom 2 and whichPriceIn3Days 0
        // give "2,0".
        feedLog = whichRoom + "," + whichPriceIn3Days;
        
    }
}
