/*
 * Keeps the most recent hotel cities, newest first and capped at three. It is a lazily created
 * singleton that is loaded from the history store and saved back after every change.
 */
package com.vallalia.hotel.model.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallalia.hotel.model.IHistory;
import com.vallalia.hotel.model.QHistory;

import java.util.LinkedList;

/**
 * 历史城市
 */
public class HotelCityHistory implements IHistory<SimpleCity> {

    private final LinkedList<SimpleCity> cities = new LinkedList<SimpleCity>();

    // 历史记录特化
    private static HotelCityHistory instance = null;

    public static HotelCityHistory getInstance() {
        if (instance == null) {
            try {
                instance = QHistory.loadHistory(HotelCityHistory.class);
            } catch (Exception e) {
                // Any failure to load falls back to an empty history.
                instance = new HotelCityHistory();
            }
        }
        return instance;
    }

    @Override
    public void addHistory(SimpleCity item) {
        // A repeated city moves to the front, matched with SimpleCity's equals. Example: [A,B,C]
        // plus B gives [B,A,C]. [A,B,C] plus D trims to [A,B], then gives [D,A,B].
        if (cities.contains(item)) {
            cities.remove(item);
        }
        while (cities.size() > 2) {
            cities.removeLast();
        }
        cities.addFirst(item);
        QHistory.saveHistory(this);
    }

    /**
     * Returns the live list, not a copy. Changes made through it are not saved until the next add
     * or clear.
     */
    public LinkedList<SimpleCity> getCities() {
        return cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getHistoryName() {
        return "HotelCityHistory";
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public int getHistoryVersion() {
        return 1;
    }

    public void clear() {
        cities.clear();
        QHistory.saveHistory(this);
    }

}
