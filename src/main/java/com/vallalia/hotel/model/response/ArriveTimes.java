/*
 * Holds a list of arrival-time entries plus a default key. It can look up one entry by key or list
 * all keys in the order of the entries.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;
import com.Vallalia.sdk.pay.utils.QArrays;

import java.util.ArrayList;

public class ArriveTimes implements JsonParseable {

    private static final long serialVersionUID = 1L;

    public int defaultKey;  //默认选择的key值

    public ArrayList<Table> times;

    /**
     * 通过时间获取详细信息
     *
     * @param key
     */
    public Table getArriveTimeByKey(String key) {
        // Scans the list in order and returns the first entry whose key equals the argument. A
        // null list or no match gives null.
        for (int i = 0; times != null && i < times.size(); i++) {
            if (times.get(i).key.equals(key)) {
                return times.get(i);
            }
        }
        return null;
    }

    public String[] getKeys() {
        if (QArrays.isEmpty(times)) {
            return null;
        } else {
            // Index i of keys matches index i of times.
            String[] keys = new String[times.size()];
            for (int i = 0; i < times.size(); i++) {
                keys[i] = times.get(i).key;
            }
            return keys;
        }
    }
}
