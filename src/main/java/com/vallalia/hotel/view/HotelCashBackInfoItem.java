/*
 * A form row for one room that takes a customer name and a room number in two edit fields and
 * labels itself with the room's position. Views are bound through ViewInjector after inflation;
 * the getters read the fields' current text.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;

public class HotelCashBackInfoItem extends LinearLayout {

	@InjectView(viewId = R.id.et_customer_name)
	private EditText customerNameEdit;
	@InjectView(viewId = R.id.et_room_num)
	private EditText roomNumEdit;
	@InjectView(viewId = R.id.tv_room_num)
	private TextView roomNumLabel;

	public HotelCashBackInfoItem(Context context) {
		this(context, null);
	}

	public HotelCashBackInfoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.layout_cashback_info_item, this);
		ViewInjector.inject(this);
	}
	
	public void setRoomNum(int pos) {
		// pos 2 shows "房间2".
		roomNumLabel.setText("房间" + pos);
	}

	public final String getCustomerName() {
		// Returns the text exactly as typed, possibly empty.
		return customerNameEdit.getText().toString();
	}
	
	public final String getRoomNum() {
		return roomNumEdit.getText().toString();
	}

	/**
	 * Gives direct access to the field, for example for validation or focus handling by the owner.
	 */
	public final EditText getCustomerNameEdit() {
		return customerNameEdit;
	}
	
	public final EditText getRoomNumEdit() {
		return roomNumEdit;
	}
}
