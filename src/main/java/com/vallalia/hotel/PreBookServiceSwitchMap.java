/*
 * Maps ServiceMap ordinals to switch cases: HOTEL_DETAIL_PRICE to 1, HOTEL_PRE_BOOK to 2, and
 * every other constant to 0.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.task.ServiceMap;

final class PreBookServiceSwitchMap {
static final int[] $SwitchMap$com$qunar$hotel$task$ServiceMap = new int[ServiceMap.values().length];

static {
	// A missing constant's NoSuchFieldError is caught, leaving its slot at 0.
	try {
		$SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.HOTEL_DETAIL_PRICE
				.ordinal()] = 1;
	} catch (NoSuchFieldError ex) {
	}

	try {
		$SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.HOTEL_PRE_BOOK
				.ordinal()] = 2;
	} catch (NoSuchFieldError ex) {
	}
}
}
