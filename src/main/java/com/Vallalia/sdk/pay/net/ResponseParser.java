/*
 * Turns raw HTTP bytes into the result class named by the request's service key, returning null
 * for null input or when parsing throws.
 */
package com.Vallalia.sdk.pay.net;

import com.Vallalia.sdk.pay.data.response.BaseResult;
import com.Vallalia.sdk.pay.utils.Constants;
import com.Vallalia.sdk.pay.utils.OpenLogUtil;
import com.alibaba.fastjsonex.JSON;

/**
 * 各个地方可能会用到的响应解析类。
 */
public final class ResponseParser {

	/**
	 * 各个类型通用的响应解析方法。
	 * 
	 * @param data
	 *            HTTP返回原始数据
	 * @param param
	 *            请求参数
	 * @return 解析后的响应结果
	 */
	public static BaseResult parseResponse(byte[] data, NetworkParam param) {
		BaseResult result = null;

		if (data != null) {
			try {
				IServiceMap serviceMap = param.key;

				String content = null;
				int jsonType = serviceMap.getTypeCode();
				// Only PAYTYPE_PAY decodes the bytes as UTF-8; for any other type code, content
				// stays null when passed to JSON.parseObject.
				switch (jsonType) {
				case Constants.PAYTYPE_PAY:
					content = new String(data, 0, data.length, "utf-8");
				default:
					break;
				}
				result = JSON.parseObject(content, serviceMap.getResultClass());
			} catch (Exception e) {
				e.getMessage();
				OpenLogUtil.error();

				result = null;
			}
		}

		return result;
	}
}
