/*
 * Serializable contact with a display name, a selection flag and an int field; constants mark
 * locally added and online contacts.
 */
package com.vallalia.hotel.model;

import java.io.Serializable;

public class HotelCustomer implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final int TYPE_LOCAL = 0;// 本地增加联系人
	public static final int TYPE_ONLINE = 1;// 线上联系人
	public String name = "";
	public int form;
	public boolean isChecked;

}
