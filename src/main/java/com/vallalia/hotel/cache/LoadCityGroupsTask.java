/*
 * Builds an index of city groups: first a hot-city group, then one group per uppercase first
 * letter of each city's jpy value, in sorted key order. The groups are appended to the list passed
 * in, and that same list is posted back through the repository's handler.
 */
package com.vallalia.hotel.cache;

import android.os.Message;

import com.vallalia.hotel.model.response.SimpleCity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import android.util.Pair;

final class LoadCityGroupsTask implements Runnable {

    final CityRepository repository;
    final boolean flag;
    final List groups;
    final ResultCallback callback;

    LoadCityGroupsTask(final CityRepository aRepository, final boolean isGat,
            final List<Pair<String, List<SimpleCity>>> aGroups, final ResultCallback aCallback) {
        super();
        this.repository = aRepository;
        this.flag = isGat;
        this.groups = aGroups;
        this.callback = aCallback;
    }

    @Override
    public final void run() {
        List result = new ArrayList();
        HotCityDao hotCityDao = new HotCityDao(repository.helper);
        CityQuery query = new CityQuery(repository.helper);
        List<SimpleCity> cities = null;
        // flag picks both the city query argument and the hot-city type: true uses type 3, false
        // uses type 4.
        if (flag) {
            cities = query.queryCities(true);
            ArrayList<SimpleCity> dbHotCities = hotCityDao
                    .loadCities(3);
            groups.add(new Pair("热门", dbHotCities));
        } else {
            cities = query.queryCities(false);
            ArrayList<SimpleCity> dbHotCities = hotCityDao
                    .loadCities(4);
            groups.add(new Pair("热门", dbHotCities));
        }
        // TreeMap orders keys by char code, so single-letter keys come before 其它.
        SortedMap<String, List<SimpleCity>> citySort = new TreeMap<String, List<SimpleCity>>();
        for (int i = 0; i < cities.size(); i++) {
            SimpleCity each = cities.get(i);
            String pinyin = "其它";
            try {
                // E.g. jpy "bj" gives the key "B". A null or empty jpy throws, and the city falls
                // under 其它; within a group, cities keep query order.
                pinyin = String.valueOf(each.jpy
                        .toUpperCase(Locale.US)
                        .charAt(0));
            } catch (Exception e) {
                // 字符大写和拼音首字母提取异常
            }
            List<SimpleCity> dixs = citySort.get(pinyin);
            if (dixs == null) {
                dixs = new ArrayList<SimpleCity>();
                citySort.put(pinyin, dixs);
            }
            dixs.add(each);
        }
        for (Map.Entry<String, List<SimpleCity>> h : citySort.entrySet()) {
            groups.add(new Pair(String.valueOf(h.getKey()), h.getValue()));
        }
        // With no callback the list is still filled, but nothing is posted.
        if (callback != null) {
            Message msg = repository.handler.obtainMessage(1, new Payload(groups, callback));
            msg.sendToTarget();
        }

    }
}
