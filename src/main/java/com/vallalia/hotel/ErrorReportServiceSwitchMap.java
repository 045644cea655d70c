/*
 * Maps HOTEL_ERROR_REPORT's ordinal to case 1; every other slot stays 0.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.task.ServiceMap;

final class ErrorReportServiceSwitchMap {
static final int[] $SwitchMap$com$qunar$hotel$task$ServiceMap = new int[ServiceMap.values().length];

static {
	// If the constant is missing, the NoSuchFieldError is swallowed and the table stays all zero.
	try {
		$SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.HOTEL_ERROR_REPORT.ordinal()] = 1;
	} catch (NoSuchFieldError ex) { }

}
}
