package com.Vallalia.sdk.pay.data.response;

import com.Vallalia.sdk.pay.utils.JsonParseable;

/**
	 * BaseData仅仅是个类标识
	 */
	public interface BaseResult$BaseData extends JsonParseable {
		
	}
