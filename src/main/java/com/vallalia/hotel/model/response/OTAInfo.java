/*
 * Plain data holder for one supplier's name, logo URL, phone, domain and a wrapper id, with no
 * behaviour.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class OTAInfo implements JsonParseable {
	private static final long serialVersionUID = 1L;
	public String otaName;//供货商名字
	public String otaLogo;//供货商图标url
	public String otaPhone;//供货商电话
	public String domain;//供货商域名
	public String wrapperId;
}
