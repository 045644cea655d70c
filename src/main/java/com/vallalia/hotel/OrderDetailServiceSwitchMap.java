/*
 * Maps HOTEL_ORDER_DETAIL's ordinal to case 1; every other slot stays 0.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.task.ServiceMap;

final class OrderDetailServiceSwitchMap {
static final int[] $SwitchMap$com$qunar$hotel$task$ServiceMap = new int[ServiceMap.values().length];

static {
	// A missing constant's NoSuchFieldError is swallowed, leaving the table zeroed.
	try {
		$SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.HOTEL_ORDER_DETAIL.ordinal()] = 1;
	} catch (NoSuchFieldError ex) { }

}
}
