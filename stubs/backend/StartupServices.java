/*
 * Part of the backend stand-in (see Backend): the services the app calls as it starts. Client
 * login (session, data versions, upgrade), the city, holiday and hot-city updates, the error,
 * behaviour and statistics logs (kept in the store), and the place of a position.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

final class StartupServices {

    private StartupServices() {
    }

    static void register(Backend backend) {
        backend.register("p_login", StartupServices::login);
        backend.register("h_updateHotelCity", StartupServices::updateHotelCity);
        backend.register("p_updateHolidays", StartupServices::updateHolidays);
        backend.register("p_updateHotCity", StartupServices::updateHotCities);
        backend.register("p_androiderror", call -> storeLog(call, "errors", "error"));
        backend.register("p_behaviors", call -> storeLog(call, "behaviors", "behaviors"));
        backend.register("p_logger", call -> storeLog(call, "statistics", "type"));
        backend.register("p_location", StartupServices::location);
    }

    /**
     * Keeps the client's gid (or gives a new one), opens a new session, tells the versions of the
     * city, holiday and hot-city data, the server time, and an upgrade when the client's "vid" is
     * older than data.json's version.
     */
    static Object login(Call call) {
        JSONObject data = call.backend.data;
        JSONObject reply = new JSONObject();
        String gid = call.common.getString("gid");
        reply.put("guid", gid == null || gid.isEmpty() ? UUID.randomUUID().toString() : gid);
        reply.put("sid", UUID.randomUUID().toString());
        reply.put("hotelCityVer", cityVersion(data));
        reply.put("hdver", data.getIntValue("holidaysVer"));
        reply.put("hotcityVer", data.getIntValue("hotCitiesVer"));
        reply.put("pushClose", data.getBooleanValue("pushClose"));
        JSONObject time = new JSONObject();
        Date now = new Date();
        time.put("tint", now.getTime());
        time.put("tstr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        reply.put("serverTime", time);

        JSONObject upgrade = data.getJSONObject("upgrade");
        JSONObject info = new JSONObject();
        String vid = call.common.getString("vid");
        boolean older = vid != null && Long.parseLong(vid) < upgrade.getLongValue("nversion");
        info.put("upgradeFlag", older ? 1 : 0);
        info.put("nversion", upgrade.getString("nversion"));
        info.put("upgradeNote", upgrade.getString("upgradeNote"));
        info.put("force", upgrade.getBooleanValue("force"));
        JSONArray addresses = new JSONArray();
        addresses.add(call.backend.url() + "/files/" + upgrade.getString("file"));
        info.put("upgradeAddress", addresses);
        reply.put("upgradeInfo", info);

        JSONObject result = Call.ok(reply);
        result.put("global", data.getJSONObject("global"));
        return result;
    }

    /**
     * The cities added after the client's version "ver", as insertions ("c") at their place in
     * the full list.
     */
    static Object updateHotelCity(Call call) {
        int clientVer = call.param.getIntValue("ver");
        JSONArray cities = call.backend.data.getJSONArray("cities");
        JSONArray patches = new JSONArray();
        for (int i = 0; i < cities.size(); i++) {
            JSONObject city = cities.getJSONObject(i);
            if (city.getIntValue("ver") > clientVer) {
                JSONObject patch = new JSONObject();
                patch.put("action", "c");
                patch.put("seq", i);
                for (String field : new String[] {"cityName", "cityUrl", "py", "py_short", "city_en",
                        "countryzh", "countryId"}) {
                    patch.put(field, city.get(field));
                }
                patches.add(patch);
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("ver", cityVersion(call.backend.data));
        reply.put("patches", patches);
        return Call.ok(reply);
    }

    /** data.json's holidays (month and day) in this year and the next. */
    static Object updateHolidays(Call call) {
        JSONObject data = call.backend.data;
        JSONArray days = data.getJSONArray("holidays");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        JSONArray holidays = new JSONArray();
        for (int y = year; y <= year + 1; y++) {
            for (int i = 0; i < days.size(); i++) {
                JSONObject day = days.getJSONObject(i);
                JSONObject holiday = new JSONObject();
                String date = y + "-" + day.getString("day");
                holiday.put("date", date);
                holiday.put("main", date);
                holiday.put("title", day.getString("title"));
                holiday.put("duration", day.getIntValue("duration"));
                holidays.add(holiday);
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("ver", data.getIntValue("holidaysVer"));
        reply.put("holidays", holidays);
        return Call.ok(reply);
    }

    /** The cities marked hot: in China (hCityd) and abroad (hCityi). */
    static Object updateHotCities(Call call) {
        JSONObject data = call.backend.data;
        JSONArray cities = data.getJSONArray("cities");
        JSONArray home = new JSONArray();
        JSONArray abroad = new JSONArray();
        for (int i = 0; i < cities.size(); i++) {
            JSONObject city = cities.getJSONObject(i);
            if (city.getBooleanValue("hot")) {
                JSONObject hot = new JSONObject();
                hot.put("cityName", city.getString("cityName"));
                hot.put("jpy", city.getString("py_short"));
                hot.put("searchKey", city.getString("cityUrl"));
                hot.put("country", city.getString("countryzh"));
                (city.getIntValue("countryId") == 1 ? home : abroad).add(hot);
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("ver", data.getIntValue("hotCitiesVer"));
        reply.put("hCityd", home);
        reply.put("hCityi", abroad);
        return Call.ok(reply);
    }

    /** Keeps a log sent by the app, with who sent it; one without its content is refused. */
    static Object storeLog(Call call, String list, String field) {
        String value = call.param.getString(field);
        if (value == null || value.isEmpty()) {
            return Call.fail(1, "内容为空");
        }
        JSONObject entry = new JSONObject();
        entry.putAll(call.param);
        entry.put("uid", call.common.getString("uid"));
        entry.put("gid", call.common.getString("gid"));
        call.backend.list(list).add(entry);
        return Call.ok(null);
    }

    /** The city nearest to the position, with the street of its hotel nearest to it. */
    static Object location(Call call) {
        String lat = call.param.getString("latitude");
        String lng = call.param.getString("longitude");
        if (lat == null || lng == null || lat.isEmpty() || lng.isEmpty()) {
            return Call.fail(1, "没有位置");
        }
        double latitude = Double.parseDouble(lat);
        double longitude = Double.parseDouble(lng);
        JSONObject city = nearest(call.backend.data.getJSONArray("cities"), null, latitude, longitude);
        JSONObject hotel = nearest(call.backend.data.getJSONArray("hotels"), city.getString("cityUrl"),
                latitude, longitude);
        String street = hotel == null ? "" : hotel.getString("street");
        JSONObject detail = new JSONObject();
        detail.put("cityName", city.getString("cityName"));
        detail.put("cityUrl", city.getString("cityUrl"));
        detail.put("street", street);
        detail.put("time", System.currentTimeMillis());
        JSONObject reply = new JSONObject();
        reply.put("address", city.getString("cityName") + street);
        reply.put("addrDetail", detail);
        return Call.ok(reply);
    }

    /** The entry (of the city cityUrl, if given) nearest to the position (bd09ll), or null. */
    private static JSONObject nearest(JSONArray entries, String cityUrl, double lat, double lng) {
        JSONObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < entries.size(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (cityUrl != null && !cityUrl.equals(entry.getString("city"))) {
                continue;
            }
            double distance = HotelSearchServices.metres(new double[] {lat, lng}, entry);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = entry;
            }
        }
        return best;
    }

    private static int cityVersion(JSONObject data) {
        JSONArray cities = data.getJSONArray("cities");
        int ver = 0;
        for (int i = 0; i < cities.size(); i++) {
            ver = Math.max(ver, cities.getJSONObject(i).getIntValue("ver"));
        }
        return ver;
    }
}
