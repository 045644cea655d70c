package com.vallalia.hotel.utils;

import java.io.Serializable;

/**
 * A typed constant: a code and a text (for a service, its task type and its server method name).
 */
public interface Enums$IType extends Serializable {

	/**
	 * Serializable, so a constant can travel in a Bundle or an Intent.
	 */
	int getCode();

	String getDesc();
}
