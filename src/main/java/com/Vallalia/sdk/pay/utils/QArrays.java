package com.Vallalia.sdk.pay.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class QArrays {

	/**
	 * Both null and size zero count as empty.
	 */
	public static <T> boolean isEmpty(Collection<T> source) {
		return null == source || 0 == source.size();
	}

	public static <T> boolean isArrayEmpty(T[] source) {
		return null == source || 0 == source.length;
	}

	/**
	 * A new list holding the items; an empty one for a null array.
	 */
	public static <T> ArrayList<T> asArrayList(T[] source) {
		return null == source ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(source));
	}

	/**
	 * The items as a list that can't be changed; an empty one for a null array.
	 */
	public static <T> List<T> asReadOnlyList(T[] source) {
		// The list is backed by the source array, so writes to the array still show through.
		return null == source ? Collections.<T>emptyList() : Collections.unmodifiableList(Arrays.asList(source));
	}
}
