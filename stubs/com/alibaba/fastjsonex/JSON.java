/*
 * Stand-in for com.alibaba.fastjsonex.JSON, from the fastjson variant the payment module was
 * written against (not served). It hands on to the served fastjson 1.2.83, adding the property
 * order of this package's own @JSONType, which fastjson doesn't know.
 */
package com.alibaba.fastjsonex;

import com.alibaba.fastjsonex.annotation.JSONType;

import java.util.Map;

public final class JSON {

    private JSON() {
    }

    /** text read into a new clazz; null for null text. */
    public static <T> T parseObject(String text, Class<T> clazz) {
        return com.alibaba.fastjson.JSON.parseObject(text, clazz);
    }

    /**
     * A bean as a map of its properties (other values as fastjson gives them). With @JSONType,
     * the map lists the properties named by orders first, in that order, then the rest.
     */
    public static Object toJSON(Object javaObject) {
        Object json = com.alibaba.fastjson.JSON.toJSON(javaObject);
        JSONType type = javaObject == null ? null : javaObject.getClass().getAnnotation(JSONType.class);
        if (type == null || !(json instanceof Map)) {
            return json;
        }
        Map<String, Object> values = (Map<String, Object>) json;
        JSONObject ordered = new JSONObject(true);
        for (String name : type.orders()) {
            if (values.containsKey(name)) {
                ordered.put(name, values.get(name));
            }
        }
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (!ordered.containsKey(entry.getKey())) {
                ordered.put(entry.getKey(), entry.getValue());
            }
        }
        return ordered;
    }
}
