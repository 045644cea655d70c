/*
 * Label model whose availability is encoded in the int value field and switched through enable and
 * disable.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelDetailPriceResult$HelpCalcLabel implements JsonParseable {
	
	private static final long serialVersionUID = 1L;
	
	public int value;
	
	/**
	 * Only exactly 1 counts as available; 0 or any other number, such as 2, reads as unavailable.
	 */
	public boolean isAvailable(){
		return value == 1;
	}
	
	public void enable(){
		value = 1;
	}
	
	public void disable(){
		value = 0;
	}
	
	public String mainTitle;
	public String subTitle;
}
