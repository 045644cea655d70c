package com.Vallalia.sdk.pay.utils;

import java.util.Collection;

public final class QArrays {

	public static <T> boolean isEmpty(Collection<T> source) {
		return null == source || 0 == source.size();
	}
}
