/*
 * Favorite-hotels response whose data holds hotels grouped by city as well as a flat hotel list.
 * addCitysToCollectionsList rebuilds the flat list from the groups, with a marker item before each
 * city, so it must run after data is filled. HotelCollections compares by cityTag and id only,
 * which keeps marker items and real hotels comparable within one list.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店收藏夹列表
 */
public class FavoriteHotelListResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public FavoriteHotelListData data;

    public static class FavoriteHotelListData implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public List<HotelCollectionCity> cities;
        public List<HotelCollections> hotels;
    }


    public static class HotelCollections implements JsonParseable {
        private static final long serialVersionUID = 1L;

        public String address;
        public String city;
        public String cityTag;
        public String cityUrl;
        public String collectPrice;
        public String createDate;
        public String dcText;
        public String desc;
        public String fromDate;
        public String gpoint;
        public String id;
        public String imgUrl;
        public String name;
        public String phone;
        public String toDate;
        public String userName;

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Only cityTag and id feed the hash, the same fields equals checks, so equal objects
            // always share a hash.
            result = prime * result + ((cityTag == null) ? 0 : cityTag.hashCode());
            result = prime * result + ((id == null) ? 0 : id.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // The classes must match exactly, so an instance of a subclass never equals a
            // HotelCollections.
            if (getClass() != obj.getClass())
                return false;
            HotelCollections other = (HotelCollections) obj;
            if (cityTag == null) {
                if (other.cityTag != null)
                    return false;
            } else if (!cityTag.equals(other.cityTag))
                return false;
            if (id == null) {
                if (other.id != null)
                    return false;
            } else if (!id.equals(other.id))
                return false;
            return true;
        }

    }

    /**
     * 按城市分组的收藏酒店
     */
    public static class HotelCollectionCity implements JsonParseable {

        private static final long serialVersionUID = 1L;
        public List<HotelCollections> hotels;
        public String city;
        public String cityUrl;
    }

    /**
     * 把按城市分组的酒店展开到 hotels 中，每个城市前插入一条城市标记项
     */
    public void addCitysToCollectionsList() {
        // With no cities, the existing hotels list is left as it was. Otherwise it is replaced,
        // not appended to.
        if (data.cities != null && data.cities.size() > 0) {
            data.hotels = new ArrayList<FavoriteHotelListResult.HotelCollections>();
            for (int i = 0; i < data.cities.size(); i++) {
                HotelCollectionCity cityObj = data.cities.get(i);

                // Marker entry: cityTag holds the city name, name is "#" and id stays null.
                // Example: city X with h1 and h2 and city Y with h3 give [#X, h1, h2, #Y, h3].
                HotelCollections c = new HotelCollections();
                c.cityTag = cityObj.city;
                c.name = "#";
                data.hotels.add(c);
                data.hotels.addAll(cityObj.hotels);
            }
        }

    }
}
