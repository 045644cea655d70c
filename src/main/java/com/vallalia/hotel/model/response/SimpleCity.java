/*
 * Equality and hash use cityName alone, so two cities named alike but with different searchKey or
 * jpy count as the same, and a HashSet keeps only the first.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

/**
 * 提供酒店城市的简单信息。
 */
public class SimpleCity implements JsonParseable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * cityName, jpy and searchKey start as empty strings, while describe and country start as
	 * null.
	 */
	public String cityName = "";
	/**
	 * 首字母
	 * 如果是国内城市就是汉语首字母否则就是拉丁首字母
	 */
	public String jpy = "";
	/**
	 * 搜索返回的key值 如果是国内城市就是汉语
	 */
	public String searchKey = "";
	/**
	 * 显示在列表上的字符
	 */
	public String describe = null;
	
	public String country = null;
	
	public SimpleCity() {
		// do nothing
	}
	
	public SimpleCity(final String cityName, final String jpy, final String searchKey) {
		this.cityName = cityName;
		this.jpy = jpy;
		this.searchKey = searchKey;
	}

	/**
	 * The "city URL" accessors read and write searchKey itself; there is no separate URL field.
	 */
	public void setCityUrl(String searchKey) {
		this.searchKey = searchKey;
	}

	public String getCityUrl() {
		return searchKey;
	}

	/**
	 * 显示在列表上的字符
	 * @param describe
	 */
	public void setDisplay(String describe) {
		this.describe = describe;
	}

	public String getDisplay() {
		return describe;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null cityName hashes as 0, matching equals, which treats two null names as equal.
		result = prime * result + ((cityName == null) ? 0 : cityName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null) {
			return false;
		}
		// Compares exact classes, so a subclass instance never equals a SimpleCity even with the
		// same name.
		if (getClass() != object.getClass()) {
			return false;
		}
		
		SimpleCity simpleCity = (SimpleCity) object;
		if (cityName == null) {
			if (simpleCity.cityName != null) {
				return false;
			}
		} else if(!cityName.equals(simpleCity.cityName)) {
			return false;
		}
		return true;
	}
}
