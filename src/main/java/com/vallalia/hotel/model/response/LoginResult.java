/*
 * Models the login response, whose LoginData payload carries config version numbers, feature
 * switches, upgrade details and message settings. Several LoginData setters write outside the
 * object: sid and guid go to SessionInfo and AppCache, the server time becomes a clock offset in
 * DateTimeUtils, and message switches and Dawn land in static fields shared by every instance.
 */
package com.vallalia.hotel.model.response;

import android.text.TextUtils;

import com.vallalia.hotel.model.JsonParseable;
import com.vallalia.hotel.utils.AppCache;
import com.vallalia.hotel.utils.SessionInfo;

import java.util.ArrayList;
import java.util.Calendar;

import qunar.lego.utils.DateTimeUtils;

public class LoginResult extends BaseResult {
	
	private static final long serialVersionUID = 1L;

	public LoginData data;
	
	public static class UpgradeInfo implements JsonParseable {

		private static final long serialVersionUID = 1L;
		
		public String upgradeNote;
		public ArrayList<String> upgradeAddress;
		public boolean force;
		public int upgradeFlag;
		public String nversion;
		
		/**
		 * Starts upgradeAddress as an empty list rather than null.
		 */
		public UpgradeInfo() {
			upgradeAddress = new ArrayList<String>();
		}
	}
	
	public static class MsgConfig implements JsonParseable {
		private static final long serialVersionUID = 1L;
		public int lmswitch;
		public int flightStatusSwitch;
		public int lmNotifyType;
		public String lmStartTime;
	}
	
	public static class AdInfo implements JsonParseable{
		private static final long serialVersionUID = 1L;
		public String adUrl;
		public int local;
		public boolean btnClose;
		public String name;
	}
	
	public static class Dawn implements JsonParseable{
		private static final long serialVersionUID = 1L;
		public String end;
		public String start;
		public int flag;
	}
	public static class LoginData implements BaseData {
		
		private static final long serialVersionUID = 1L;
		
		public int hdver;
		public int hotelCityVer;
		public int hotelDbtVer;
		
		public int flightCityVer;
		public int flightDbtVer;
		public int hotcityVer;

		public MsgConfig msgSwitchConfig;
		
		public UpgradeInfo upgradeInfo;
		
		/**
		 * Static, so one Dawn is shared by all LoginData instances and setDawn replaces it for
		 * everyone.
		 */
		public static Dawn dawn = new Dawn();

		public String rtSearchDs;// 实时查询的搜索提示语
		public String rtSaleDs;// 实时查询的提示语
		
		// 机票是否支持单程
		public int flightOnewaySwitch;
		
		public int flightSearchMaxDay;
		 
		/**
		 * lmswitch and smsfollow default to 1 and lmNotifyType to 0 until setMsgSwitchConfig
		 * copies values from a MsgConfig.
		 */
		public static int lmswitch = 1;
		public static int smsfollow = 1;
		public static int lmNotifyType;
		public boolean pushClose;
		public void setMsgSwitchConfig() {
		}
		public void setDawn(Dawn dawn) {
			this.dawn = dawn;
		}
		/**
		 * The argument must be non-null because its fields are read directly; flightStatusSwitch
		 * feeds smsfollow.
		 */
		public void setMsgSwitchConfig(MsgConfig msgConfig) {
			lmswitch = msgConfig.lmswitch;
			smsfollow = msgConfig.flightStatusSwitch;
			lmNotifyType = msgConfig.lmNotifyType;
		}
		
		public String getSid() {
			return SessionInfo.getInstance().sid;
		}
		/**
		 * Null or empty ids are ignored so the current session survives; otherwise SessionInfo is
		 * updated and the value is stored in AppCache under the key sid, the same pattern setGuid
		 * uses for guid.
		 */
		public void setSid(String sid) {
			if(!TextUtils.isEmpty(sid)){
				SessionInfo.getInstance().sid = sid;
				AppCache.putString("sid", sid);
			}
		}
		
		public String getGuid() {
			return SessionInfo.getInstance().guid;
		}
		public void setGuid(String guid) {
			if(!TextUtils.isEmpty(guid)){
				SessionInfo.getInstance().guid = guid;
				AppCache.putString("guid", guid);
			}
		}
		/**
		 * Builds a new ServerTime from what DateTimeUtils reports now, not from a stored field.
		 */
		public ServerTime getServerTime() {
			ServerTime serverTime = new ServerTime();
			serverTime.tint = DateTimeUtils.getCurrentDateTime().getTimeInMillis();
			serverTime.tstr = DateTimeUtils.tss;
			return serverTime;
		}
		/**
		 * Stores server minus device time: a server tint of 1,000,500 ms against a local 1,000,000
		 * ms gives tslgapm 500. The lock on DateTimeUtils.class updates the flag, offset and
		 * string together for code holding the same lock; null changes nothing.
		 */
		public void setServerTime(ServerTime time) {
			if(time!=null){
				synchronized (DateTimeUtils.class) {
					DateTimeUtils.hasServerTime = true;
					Calendar cal = Calendar.getInstance();
					cal.setLenient(false);
					long dateTime = cal.getTimeInMillis();
					DateTimeUtils.tslgapm = time.tint - dateTime;
					DateTimeUtils.tss = time.tstr;
				}
			}
		}
	}
	
	public static class ServerTime implements JsonParseable {
		private static final long serialVersionUID = 1L;
		public long tint;
		public String tstr;
	}
}
