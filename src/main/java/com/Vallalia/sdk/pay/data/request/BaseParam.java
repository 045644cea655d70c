package com.Vallalia.sdk.pay.data.request;

import com.Vallalia.sdk.pay.utils.DeviceInfo;
import com.Vallalia.sdk.pay.utils.JsonParseable;

/**
 * Shared request fields; device id and coordinates are read once, when each parameter object is
 * created.
 */
public class BaseParam implements JsonParseable {
	private static final long serialVersionUID = 1L;
	
	public String sdkVersion = "60100001";
	public String payToken;
	public String did = DeviceInfo.getDeviceId2();
	public String gid = "";
	public String pack;
	public String location = DeviceInfo.getCoordinates();
	public String encoding = "UTF-8";
	public String avers = "20140606";

	/**
	 * Copies every shared field, so a new parameter object can reuse the identity of an earlier
	 * request.
	 */
	public void copy(BaseParam other) {
		payToken = other.payToken;
		pack = other.pack;
		sdkVersion = other.sdkVersion;
		did = other.did;
		gid = other.gid;
		location = other.location;
		encoding = other.encoding;
		avers = other.avers;
	}
}
