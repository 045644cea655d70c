/*
 * Models a hotel-list page response: the data object carries cities, hotels, map centre, labels
 * and the filter options shown with the list. Four filter types implement HotelFilterItem. Each
 * exposes a value that serves as its identity and a display name, and each builds a fresh item
 * from a key/value pair through newInstance. equals and hashCode use only that identity field, so
 * items with the same value but different names count as duplicates. Several lists start empty
 * rather than null, so they can be iterated right after construction.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.HotelFilterItem;
import com.vallalia.hotel.model.JsonParseable;

import java.util.ArrayList;

public class LMListResult extends BaseResult {

	public static final String TAG = "LMListResult";
	private static final long serialVersionUID = 1L;
	/**
	 * Created eagerly, so data is non-null on a fresh instance until something replaces it.
	 */
	public LMListData data = new LMListData();

	public static class LMListData implements BaseData {

		private static final long serialVersionUID = 1L;
		public boolean iCity;
		public String cityName;
		public ArrayList<LastMinCitysResult.City> citys;
		public int tcount;
		public ArrayList<HotelListItem> hotels;
		public String titleBar;
		public ArrayList<HotelBrand> brandlist = new ArrayList<HotelBrand>();
		public ArrayList<String> balist = new ArrayList<String>();
		public String cityTag;
		public String cityTagName;
		public String cityUrl;
		public String centerAddress;
		public String centerGPoint;
		public boolean landMark;
		public boolean keywordLandMark;
		public HotelListResult$ListTopLabel listTopLabel;
		public LowPriceLabel lowPriceLabel;
		public QuickCheckInFilter quickCheckInFilter;
		public ArrayList<HotelType> hotelTypes = new ArrayList<HotelType>();
		public ArrayList<HotelCondition> hotelConditions = new ArrayList<HotelCondition>();
		/**
		 * Starts true, so a fresh list reports more pages until it is set otherwise.
		 */
		public boolean hasMore = true;

		/**
		 * Sets cityName only; cityTag, cityUrl and the other city fields stay unchanged.
		 */
		public void setCity(String cityName) {
			this.cityName = cityName;
		}
	}

	public static class HotelBrand implements HotelFilterItem<HotelBrand>, JsonParseable {
		private static final long serialVersionUID = 1L;
		public String name;
		public String bid;


		@Override
		public int hashCode() {
			// Hashing and equality depend only on bid, so two brands with the same bid and
			// different names are treated as one; a null bid hashes to 31 (31 * 1 + 0).
			final int prime = 31;
			int result = 1;
			result = prime * result + ((bid == null) ? 0 : bid.hashCode());
			return result;
		}


		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			final HotelBrand other = (HotelBrand) obj;
			if (bid == null) {
				if (other.bid != null)
					return false;
			} else if (!bid.equals(other.bid))
				return false;
			return true;
		}


		@Override
		public HotelBrand newInstance(String key, String value) {
			// The key becomes bid and the value becomes name, in the same order as the
			// two-argument constructor.
			return new HotelBrand(key, value);
		}
		
		public HotelBrand(){
			
		}

		public HotelBrand(String bid, String name) {
			this.bid = bid;
			this.name = name;
		}


		@Override
		public String getValue() {
			return bid;
		}


		@Override
		public String getName() {
			return name;
		}
	}
	
	public static class HotelType implements HotelFilterItem<HotelType>, JsonParseable {
		
		private static final long serialVersionUID = 1L;
		public String key;
		public String name;

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Identity is key alone; name affects neither hashing nor equality.
			result = prime * result + ((key == null) ? 0 : key.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			HotelType other = (HotelType) obj;
			if (key == null) {
				if (other.key != null)
					return false;
			} else if (!key.equals(other.key))
				return false;
			return true;
		}

		@Override
		public HotelType newInstance(String key, String value) {
			return new HotelType(key, value);
		}

		public HotelType(){
			
		}

		public HotelType(String key, String value) {
			this.key = key;
			this.name = value;
		}

		@Override
		public String getValue() {
			return this.key;
		}
		
		@Override
		public String getName(){
			return this.name;
		}
	}
	
	public static class HotelCondition implements HotelFilterItem<HotelCondition>, JsonParseable{

		private static final long serialVersionUID = 1L;
		public String param;
		public String nameCn;
		
		public HotelCondition(){
			
		}
		
		public HotelCondition(String param, String nameCn){
			this.param = param;
			this.nameCn = nameCn;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Identity is param alone, so conditions that differ only in nameCn collapse into one
			// in hashed collections.
			result = prime * result + ((param == null) ? 0 : param.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			HotelCondition other = (HotelCondition) obj;
			if (param == null) {
				if (other.param != null)
					return false;
			} else if (!param.equals(other.param))
				return false;
			return true;
		}

		@Override
		public HotelCondition newInstance(String key, String value) {
			return new HotelCondition(key, value);
		}

		@Override
		public String getValue() {
			return param;
		}
		
		@Override
		public String getName(){
			return this.nameCn;
		}
		
	}
	
	public static class QuickCheckInFilter implements HotelFilterItem<QuickCheckInFilter>, JsonParseable{

		private static final long serialVersionUID = 1L;
		public String mainTitle;
		public String subTitle;
		public String subTitleOn;
		public String value;
		
		public QuickCheckInFilter(){
			
		}
		
		public QuickCheckInFilter(String subTitle, String value){
			this.subTitle = subTitle;
			this.value = value;
		}
		
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Identity is value alone; the titles are ignored.
			result = prime * result + ((value == null) ? 0 : value.hashCode());
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			QuickCheckInFilter other = (QuickCheckInFilter) obj;
			if (value == null) {
				if (other.value != null)
					return false;
			} else if (!value.equals(other.value))
				return false;
			return true;
		}
		@Override
		public QuickCheckInFilter newInstance(String key, String value) {
			// The arguments are swapped because the constructor takes (subTitle, value): the key
			// lands in value and the value in subTitle. Example: newInstance("0", "Off") gives
			// value "0" and subTitle "Off".
			return new QuickCheckInFilter(value, key);
		}
		@Override
		public String getValue() {
			return value;
		}
		@Override
		public String getName() {
			// A value of "0" shows subTitle, and any other value, null included, shows subTitleOn.
			// An item made by newInstance with key "1" has no subTitleOn set, so its name is null.
			return "0".equals(getValue()) ? subTitle : subTitleOn;
		}
	}
	
	public static class LowPriceLabel implements JsonParseable{
		private static final long serialVersionUID = 1L;
		public String headPic;
		public String title;
		public String content;
	}

}
