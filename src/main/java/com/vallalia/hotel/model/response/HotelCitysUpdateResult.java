/*
 * Incremental city update response. data carries a version number and a list of patch entries, and
 * each entry can be turned into a CityRecord for the city cache.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.cache.CityRecord;
import com.vallalia.hotel.cache.Country;
import com.vallalia.hotel.model.JsonParseable;

import java.util.ArrayList;

/**
 * 增量城市信息获取结果
 */
public class HotelCitysUpdateResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public HotelCitysUpdateData data;

    public static class HotelCitysUpdateData implements BaseResult.BaseData {

        private static final long serialVersionUID = 1L;

        public int ver;

        public ArrayList<HUCity> patches;

    }

    public static class HUCity implements JsonParseable {

        private static final long serialVersionUID = 1L;

        /**
         * Kept on the entry but not copied by transformData.
         */
        public String action;
        public int seq;
        public String cityName;
        public String cityUrl;
        public String py;//city name pinyin
        public String py_short;//city name pinyin shorthand
        public String alias_short;//city alias
        public String alias_py;//city alias pinyin
        public String alias_py_short;//city alias pinyin shorthand
        public String city_en;//city name english
        public String countryzh;//city country name
        public int countryId;

        /**
         * Builds a new CityRecord on each call and renames fields on the way: cityUrl to url, py
         * to pinyin, py_short to pinyinInitials, city_en to englishName, alias_short to alias,
         * alias_py to aliasPinyin, and alias_py_short to aliasInitials.
         */
        public CityRecord transformData() {
            CityRecord cityRecord = new CityRecord();
            cityRecord.seq = seq;
            cityRecord.cityName = cityName;
            cityRecord.url = cityUrl;
            cityRecord.pinyin = py;
            cityRecord.englishName = city_en;
            cityRecord.pinyinInitials = py_short;
            // The Country is built from countryId and countryzh together.
            cityRecord.country = new Country(countryId, countryzh);
            cityRecord.alias = alias_short;
            cityRecord.aliasPinyin = alias_py;
            cityRecord.aliasInitials = alias_py_short;
            return cityRecord;
        }

        @Override
        public String toString() {
            // Debug text of every field except countryId.
            return "HUCity [action=" + action + ", seq=" + seq + ", cityName=" + cityName + ", cityUrl=" + cityUrl + ", py="
                    + py + ", py_short=" + py_short + ", alias_short=" + alias_short + ", alias_py=" + alias_py + ", alias_py_short="
                    + alias_py_short + ", city_en=" + city_en + ", countryzh=" + countryzh + "]";
        }
    }
}
