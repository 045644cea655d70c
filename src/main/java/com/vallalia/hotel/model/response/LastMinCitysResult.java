/*
 * Holds the cities that offer last-minute hotel deals, plus flags and a time string about the
 * offer. copyResult turns a list result into a city result by wrapping its city list in a new
 * instance with status code 0. It returns null when the source has no cities.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;
import com.Vallalia.sdk.pay.utils.QArrays;

import java.util.List;

/**
 * 最后一分钟城市
 */
public class LastMinCitysResult extends BaseResult {

	public static final String TAG = "LastMinCitysResult";
	private static final long serialVersionUID = 1L;
	public LastMinCitysData data;
	

	public static LastMinCitysResult copyResult(LMListResult result){
		LastMinCitysResult citysResult = null;
		if(result != null && result.data != null && !QArrays.isEmpty(result.data.citys)){
			citysResult = new LastMinCitysResult();
			citysResult.bstatus = new BStatus();
			citysResult.bstatus.code = 0;
			citysResult.data = new LastMinCitysData();
			// Assigns the same list reference without copying it, so later changes to either
			// result's city list show in both.
			citysResult.data.citys = result.data.citys;
		}
		
		return citysResult;
	}
	
	public static class LastMinCitysData implements BaseData {

		private static final long serialVersionUID = 1L;
		public String city;
		public List<City> citys;
		public boolean cityHasLastMin;
		public boolean lastMinStart;
		public String lasttime;
		public String touchLMUrl;
	}
	
	public static class City implements JsonParseable {

		private static final long serialVersionUID = -2721025333566627237L;
		public String cityName;
		public int index;
		public boolean onSell;
		public boolean jumpTouch;
		public String py;
		public String py_short;
		public String alias_py;
		public String alias_py_short;
		public String alias_short;
		public String cityUrl;
	}
	
}
