/*
 * Maps ServiceMap ordinals to switch cases: HOTEL_ORDER_QUERY_CODE to 1, HOTEL_ORDER_LIST to 2,
 * and everything else to 0.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.task.ServiceMap;

final class OrderQueryServiceSwitchMap {
	static final int[] $SwitchMap$com$qunar$hotel$task$ServiceMap = new int[ServiceMap.values().length];

	static {
		// A swallowed NoSuchFieldError leaves that constant's slot at 0.
		try {
			$SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.HOTEL_ORDER_QUERY_CODE.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}

		try {
			$SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.HOTEL_ORDER_LIST.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}
	}
}
