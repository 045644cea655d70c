/*
 * Converts lists of QLocation to and from JSON array text with fastjson, for the fixes kept in
 * SharedPreferences; failures in either direction return null instead of throwing.
 */
package qunar.sdk.location;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.List;

/**
 * 地理信息序列化工具类
 *
 */
public final class LocationJsonUtil {

	/**
	 * 将地理信息QLocation集合，序列化为Json 字符串
	 *
	 * @param items 地理信息集合
	 * @return 序列化后的地理信息字符串，失败返回null
	 */
	public static String toJson(List<QLocation> items) {

		if (items == null || items.size() == 0) {
			return null;
		}
		String jsonStr = null;
		try {
			jsonStr = JSON.toJSONString(items);
			// The string returned comes from this second call; if only this call throws, the first
			// result is kept.
			jsonStr = JSONArray.toJSONString(items);
		} catch (Exception e) {
		}
		return jsonStr;
	}

	/**
	 * Json格式字符串，反序列化为地理信息QLocation集合
	 *
	 * @param string Json格式字符串
	 *
	 * @return 反序列化后的QLocation集合，失败返回null
	 */
	public static List<QLocation> fromJson(String string) {
		List<QLocation> locations = null;
		try {
			locations = JSON.parseArray(string,QLocation.class);
		} catch (Exception e) {
		}
		return locations;
	}


}
