/*
 * Stand-in for com.alibaba.fastjsonex.JSONObject, from the fastjson variant the payment module was
 * written against (not served): the served fastjson 1.2.83 JSONObject under this name.
 */
package com.alibaba.fastjsonex;

import java.util.Map;

public class JSONObject extends com.alibaba.fastjson.JSONObject {

    private static final long serialVersionUID = 1L;

    public JSONObject() {
        super();
    }

    /** ordered keeps the keys in the order they are put. */
    public JSONObject(boolean ordered) {
        super(ordered);
    }

    /** A view of map, which it reads and writes. */
    public JSONObject(Map<String, Object> map) {
        super(map);
    }
}
