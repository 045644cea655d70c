/*
 * Display data for a recommendation: title, content, icon, id and a list of activity labels.
 */
package com.Vallalia.sdk.pay.data.response;

import com.Vallalia.sdk.pay.utils.JsonParseable;

import java.util.ArrayList;

public class TTSPayResult$ViewInfo implements JsonParseable {
	private static final long serialVersionUID = 1L;
	public String content;
	public ArrayList<TTSPayResult$Activity> activity;
	public String icon;
	public String id;
	public String title;
}
