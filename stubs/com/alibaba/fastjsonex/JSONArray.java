/*
 * Stand-in for com.alibaba.fastjsonex.JSONArray, from the fastjson variant the payment module was
 * written against (not served): the served fastjson 1.2.83 JSONArray under this name. fastjson
 * fills it with its own JSONObjects; get hands them out as this package's.
 */
package com.alibaba.fastjsonex;

public class JSONArray extends com.alibaba.fastjson.JSONArray {

    private static final long serialVersionUID = 1L;

    public JSONArray() {
        super();
    }

    @Override
    public Object get(int index) {
        Object value = super.get(index);
        if (value instanceof com.alibaba.fastjson.JSONObject && !(value instanceof JSONObject)) {
            return new JSONObject(((com.alibaba.fastjson.JSONObject) value).getInnerMap());
        }
        return value;
    }
}
