/*
 * Holds the query for a hotel list page, with location, dates, keyword, paging, sort and filter
 * fields, plus user and logging values sent along with it. It extends HotelFilterParam, which
 * supplies the price, level, sort and other filter fields that both copy methods read and write.
 * putCopyData overwrites this object's fields in place from another instance. putFilterParam
 * starts a new instance with putCopyData, copies start, and then lays the given filter values on
 * top. clone goes through the superclass and returns null if cloning fails.
 */
package com.vallalia.hotel.model.param;

import com.vallalia.hotel.model.response.HotelListResult$FilterTag;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店列表页面的参数集合
 */
public class HotelListParam extends HotelFilterParam implements Cloneable {

    public static final String TAG = "HotelListParam";

    public String longitude;
    public String latitude;
    public String whatHotel;
    public String foundOutHotel;
    public String cityUrl;
    // 查询酒店的起始日期, 格式: yyyy-MM-dd
    public String fromDate;
    // 查询结算的截至日期
    public String toDate;
    // 查询字符串, 搜索关键字, 高级搜索
    public String q;

    /**
     * putCopyData does not copy start, but putFilterParam copies it separately.
     */
    public int start;
    // 每页酒店数量
    public int num = 15;
    // 当前位置id
    public String currLatitude;
    public String currLongitude;
    // 排序方式0.默认；1.最低价；2.最高价；3.评分；4离我最近；6打折优惠
    public static final int SORT_DEFAULT = 0;
    public static final int SORT_PRICE = 1;
    public static final int SORT_PRICE_DES = 2;
    public static final int SORT_SCORE = 3;
    public static final int SORT_DISTANCE = 4;
    public static final int SORT_DISCOUNT = 6;

    public String city;
    /**
     * putCopyData does not copy this, so a copy keeps the default of 2.
     */
    public int coordConvert = 2;
    // 无线搜索参数
    public int searchType;
    public List<HotelListResult$FilterTag> filterTags;

    /**
     * 用户信息uuid
     */
    public String uuid;
    /**
     * 用户信息
     */
    public String userName;
    public String userId;
    public boolean voiceSearch;
    public BaiduVoice baiduVoice;
    public int fromAction;

    public int fromForLog;
    /** Time of the last list tip seen (ListTip.time), so the server sends no tip twice. */
    public long listTipTime;
    public static final int FROM_FOR_LOG_NORMAL = 0;
    public static final int FROM_FOR_LOG_KEY_WORK = 1;
    public static final int FROM_FOR_LOG_HISTORY_CITY = 2;
    public static final int FROM_FOR_LOG_FLIGHT_PAY = 3;
    public static final int FROM_FOR_LOG_FLIGHT_ORDER_DETAIL = 4;
    public static final int FROM_FOR_LOG_RAILWAY_PAY = 5;
    public static final int FROM_FOR_LOG_RAILWAY_ORDER_DETAIL = 6;
    public static final int FROM_FOR_LOG_FLIGHT_REDBAG = 7;
    public static final int FROM_FOR_LOG_OTHER_REDBAG = 8;
    /** 关键字搜索 */
    public String getWhatHotel() {
        return null;
    }

    /** 查找附近酒店 */
    public String getFoundOutHotel() {
        return null;
    }
    
    public String getCity() {
    	return null;
    }

    /**
     * Serializable holder for the values of a voice search. putCopyData copies neither voiceSearch
     * nor baiduVoice, so a copy made that way has no voice data.
     */
    public static class BaiduVoice implements Serializable {
        private static final long serialVersionUID = -8935670520019221113L;
        public String voiceFromDate;
        public String voiceToDate;
        public String voiceCity;
        public String voiceStar;
        public String voicePrice;
        public String voiceType;
        public String voiceDistance;
        public String voiceScore;
        public String voiceKeywordBrand;
        public String voiceBrand;
        public String voiceKeywordName;
        public String voiceKeywordLandmark;
        public String voiceKeywordOther;
        public String voiceSpecialCity;
        public String voiceCurrLat;
        public String voiceCurrLong;
        public int voiceCoordConvert;

    }

    private static final long serialVersionUID = 1L;

    /**
     * 直接修改原对象的内容，不会新建
     */
    public void putCopyData(HotelListParam param) {
        // A null param leaves the object unchanged. References are copied, so both objects share
        // one filterTags list afterwards. whatHotel, foundOutHotel, start, coordConvert,
        // voiceSearch, baiduVoice, fromAction and listTipTime keep their current values.
        if (param != null) {
            cityUrl = param.cityUrl;
            fromDate = param.fromDate;
            toDate = param.toDate;
            q = param.q;
            num = param.num;

            minPrice = param.minPrice;
            maxPrice = param.maxPrice;
            level = param.level;
            sort = param.sort;

            latitude = param.latitude;
            longitude = param.longitude;
            currLatitude = param.currLatitude;
            currLongitude= param.currLongitude;
            distance = param.distance;
            bastr = param.bastr;
            brandstr = param.brandstr;
            hotelTypestr = param.hotelTypestr;
            conditionstr = param.conditionstr;
            quickCheckInFilter = param.quickCheckInFilter;
            fromForLog = param.fromForLog;
            city = param.city;
            cat = param.cat;
            userName = param.userName;
            uuid = param.uuid;
            userId = param.userId;
            searchType = param.searchType;
            filterTags = param.filterTags;

        }
    }

    /**
     * 生成一个新的listParam
     */
    public HotelListParam putFilterParam(HotelFilterParam param) {
        // Builds a new object, so this one is never changed. With a null param the result is a
        // copy of this plus start. Otherwise only minPrice, maxPrice, level, quickCheckInFilter
        // and sort come from param, and every other copied field comes from this.
        HotelListParam listParam = new HotelListParam();
        listParam.putCopyData(this);
        listParam.start = start;
        if (param != null) {
            listParam.minPrice = param.minPrice;
            listParam.maxPrice = param.maxPrice;
            listParam.level = param.level;
            listParam.quickCheckInFilter = param.quickCheckInFilter;
            listParam.sort = param.sort;
        }
        return listParam;
    }

    @Override
    public Object clone() {
        // A CloneNotSupportedException is swallowed and null is returned, so callers must check
        // the result for null before casting and using it.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }
}
