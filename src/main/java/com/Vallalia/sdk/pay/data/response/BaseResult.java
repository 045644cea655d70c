package com.Vallalia.sdk.pay.data.response;

import com.Vallalia.sdk.pay.utils.JsonParseable;

/**
 * Common base for responses; it exists so that all results are JsonParseable and serializable.
 */
public class BaseResult implements JsonParseable {
	private static final long serialVersionUID = 1L;
}
