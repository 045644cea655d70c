/*
 * Compares strings pairwise with IgnoreCaseComparator and returns true only when every adjacent
 * pair matches.
 */
package com.Vallalia.sdk.pay.utils;

import com.vallalia.hotel.utils.IgnoreCaseComparator;

import java.util.Comparator;

public enum EqualUtils {
	;
	public static boolean allEqual(String... items) {
		Comparator<String> stringComparator = new IgnoreCaseComparator();
		boolean result = false;
		// A null array or one with fewer than two items yields false.
		if (items != null && items.length >= 2) {
			result = true;
			// The loop does not stop at the first mismatch. Example: ("a", "a", "b") compares a
			// with a, then a with b, and returns false.
			for (int i = 0; i < items.length - 1; i++) {
				String item1 = items[i];
				String item2 = items[i + 1];

				// 如果两者都为 null 则认为相等
				if (null == item1) {
					if (null != item2) {
						result = false;
					}

				} else {
					if (stringComparator.compare(item1, item2) != 0) {
						result = false;
					}

				}

			}
		}
		return result;
	}
}
