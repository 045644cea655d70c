/*
 * Root of the request parameter classes; newCacheKey turns the object's fastjson JSON text into a
 * cache key.
 */
package com.vallalia.hotel.model.param;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.hotel.model.JsonParseable;

public class BaseParam implements JsonParseable {
	private static final long serialVersionUID = 1L;
	public String newCacheKey(){
		
		String cacheKey = null;
		// Any serialization exception yields a null key instead of propagating, so callers must
		// handle null.
		try {
			cacheKey = JSONObject.toJSONString(this);
		} catch (Exception e) {
			cacheKey = null;
		}
		return cacheKey;
	}
}
