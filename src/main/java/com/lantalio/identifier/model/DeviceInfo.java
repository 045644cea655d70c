package com.lantalio.identifier.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {

    public String model;
    public String radioInfo;
    public String wifiScan;
    public String simSerialNumber;

    public final String toJson() {
        String json = "";
        try {
            final JSONObject object = new JSONObject();
            object.put("model", model);
            object.put("ri", radioInfo);
            object.put("wifiscanf", wifiScan);
            object.put("simSerialNumber", simSerialNumber);
            json = object.toString();
        } catch (JSONException e) {

        }
        return json;
    }
}
