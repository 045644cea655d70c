package com.Vallalia.sdk.pay.utils;

import java.io.Serializable;

/**
 * TYPE interface
 */
public interface Enums$ITypeCode extends Serializable {
	/**
	 * 获取 int 值
	 * 
	 * @return int 值
	 */
	public int getTypeCode();
}
