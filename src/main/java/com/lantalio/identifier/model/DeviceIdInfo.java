package com.lantalio.identifier.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceIdInfo {

    public String imei;
    public String adid;
    public String mac;
    public String sn;
    public String packageName;

    public final String toJson() {
        String json = "";
        try {
            final JSONObject object = new JSONObject();
            object.put("imei", imei);
            object.put("adid", adid);
            object.put("mac", mac);
            object.put("sn", sn);
            object.put("packageName", packageName);
            json = object.toString();
        } catch (JSONException e) {

        }
        return json;
    }
}
