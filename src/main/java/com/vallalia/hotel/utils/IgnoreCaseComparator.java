/*
 * Orders strings ignoring case for a raw Comparator: strings equal ignoring case give 0, a null
 * right side gives 1, and otherwise compareToIgnoreCase decides.
 */
package com.vallalia.hotel.utils;

import java.util.Comparator;

/**
 * 忽略大小写的String比较
 */
public final class IgnoreCaseComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		boolean b = ((String) lhs).equalsIgnoreCase((String) rhs);
		int code = b ? 0 : (rhs == null ? 1 : ((String) lhs).compareToIgnoreCase((String) rhs));
		return code;
	}
}
