/*
 * Holds the title and text of a share.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class ShareInfo implements JsonParseable{
	private static final long serialVersionUID = 1L;
	
	public String title;//分享标题
	public String info;//分享信息
}
