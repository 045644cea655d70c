/*
 * Carries the payload of a hotel list response: the center point and address, city details, the
 * hotels with their total count, the filter and sort option lists, the various labels and tips,
 * and the request parameters sent back with the data.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.param.HotelListParam;

import java.util.ArrayList;
import java.util.List;

public class HotelListResult$HotelListData implements BaseResult.BaseData {
   private static final long serialVersionUID = 1L;
   public static final String TAG = "HotelListData";
   public String centerGPoint;
   public String centerAddress;
   public String cityName;
   public String cityUrl;
   public boolean iCity;
   public String cityTagName;
   public String cityTag;
   public List<HotelListResult$FilterTag> filterTags;
   public int tcount;
   public ArrayList<HotelListItem> hotels;
   public ArrayList<SimpleCity> citys;
   public boolean landMark;
   /**
    * The brand, type and condition lists start empty rather than null, so they can be iterated
    * straight away. The Option lists and the nested objects stay null until something assigns
    * them.
    */
   public ArrayList<HotelListResult$HotelBrand> brandlist = new ArrayList();
   public ArrayList<HotelListResult$HotelType> hotelTypes = new ArrayList();
   public ArrayList<HotelListResult$HotelCondition> hotelConditions = new ArrayList();
   public ArrayList<HotelListResult$Option> levelList;
   public ArrayList<HotelListResult$Option> sortList;
   public ArrayList<HotelListResult$Option> distanceList;
   public ArrayList<HotelListResult$Option> tAreaList;
   public HotelListParam requestParam;
   public HotelListResult$PriceFilter priceFilter;
   public HotelListResult$ListTip listTip;
   public HotelListResult$QuickCheckInFilter quickCheckInFilter;
   public String titleBar;
   public HotelListResult$ListTopLabel listTopLabel;
   public boolean keywordLandMark;
   public HotelListResult$LowPriceLabel lowPriceLabel;
   public HotelListResult$HotelFilterInfo hotelFilterInfo;
   /**
    * Starts as true and keeps that value until something sets it otherwise.
    */
   public boolean hasMore = true;

   /**
    * Assigns cityName only; the other city fields are left untouched.
    */
   public void setCity(String cityName) {
      this.cityName = cityName;
   }
}
