/*
 * Part of the backend stand-in (see Backend): the home screen's hotel search. The hotel list
 * (h_hlist) and the last-minute list (h_lastminlist) are filtered by city or by distance around a
 * position, keyword, price range and star level, sorted and paged from the request; the hot
 * keywords (h_hhotkey2) and keyword suggestions (h_hkeysg) come from the city's hotels.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class HotelSearchServices {

    /** The radius of a search around a position when the request gives none, in metres. */
    static final int DEFAULT_DISTANCE = 20000;
    static final int PAGE_SIZE = 15;
    static final String[] SORT_NAMES = {"推荐排序", "价格从低到高", "价格从高到低", "评分从高到低", "距离从近到远"};
    static final String[] STAR_NAMES = {"", "经济型", "二星级", "三星级", "四星级", "五星级"};

    private HotelSearchServices() {
    }

    static void register(Backend backend) {
        backend.register("h_hlist", call -> list(call, false));
        backend.register("h_lastminlist", call -> list(call, true));
        backend.register("h_hhotkey2", HotelSearchServices::hotKeywords);
        backend.register("h_hkeysg", HotelSearchServices::keywordSuggestions);
    }

    /** Where a search looks: a city, or a point with a radius; ref is the point distances are from. */
    static final class Area {
        JSONObject city;
        double[] point;
        double[] ref;
        int distance;
    }

    /**
     * The search area of a request: the city named by cityUrl; else the point picked on the map
     * (latitude, longitude) or the user's position (currLatitude, currLongitude) with the radius
     * "distance". The user's position, when sent, is what distances are measured from.
     */
    static Area area(JSONObject data, JSONObject param) {
        Area area = new Area();
        double[] current = point(param.getString("currLatitude"), param.getString("currLongitude"));
        double[] picked = point(param.getString("latitude"), param.getString("longitude"));
        String cityUrl = param.getString("cityUrl");
        if (cityUrl != null && !cityUrl.isEmpty()) {
            area.city = city(data, cityUrl);
        }
        if (area.city == null) {
            area.point = picked != null ? picked : current;
            int distance = param.getIntValue("distance");
            area.distance = distance > 0 ? distance : DEFAULT_DISTANCE;
        }
        area.ref = current != null ? current : area.point;
        return area;
    }

    static Object list(Call call, boolean lastMin) {
        JSONObject data = call.backend.data;
        JSONObject param = call.param;
        Area area = area(data, param);
        if (area.city == null && area.point == null) {
            return Call.fail(1, "请选择城市或打开定位");
        }
        List<JSONObject> hotels = search(data, param, area, lastMin);
        int start = Math.max(0, param.getIntValue("start"));
        int num = param.getIntValue("num") > 0 ? param.getIntValue("num") : PAGE_SIZE;
        int sort = param.getIntValue("sort");

        JSONArray page = new JSONArray();
        for (int i = start; i < Math.min(hotels.size(), start + num); i++) {
            page.add(item(hotels.get(i), area, lastMin));
        }
        JSONObject city = area.city != null ? area.city : nearestCity(data, area.point);
        JSONObject reply = new JSONObject();
        reply.put("cityName", city.getString("cityName"));
        reply.put("cityUrl", city.getString("cityUrl"));
        reply.put("tcount", hotels.size());
        reply.put("hasMore", start + page.size() < hotels.size());
        reply.put("hotels", page);
        if (area.city == null && point(param.getString("latitude"), param.getString("longitude")) != null) {
            reply.put("centerGPoint", area.point[0] + "," + area.point[1]);
        }
        if (!lastMin) {
            JSONArray sortList = new JSONArray();
            for (int key = 0; key < SORT_NAMES.length; key++) {
                // Sorting by distance needs a point to measure from.
                if (key == 4 && area.ref == null) {
                    continue;
                }
                JSONObject option = new JSONObject();
                option.put("key", String.valueOf(key));
                option.put("value", SORT_NAMES[key]);
                option.put("selected", key == sort);
                sortList.add(option);
            }
            reply.put("sortList", sortList);
        }
        if (hotels.isEmpty()) {
            JSONObject empty = Call.ok(reply);
            empty.getJSONObject("bstatus").put("des", "没有找到符合条件的酒店");
            return empty;
        }
        return Call.ok(reply);
    }

    /**
     * The hotels of the area that match the keyword (name, address or street), the price range
     * (minPrice up to maxPrice, 0 for no upper limit) and the star levels ("level", star numbers
     * separated by commas, "0" for any), in the order of "sort": 1 price up, 2 price down, 3 score
     * down, 4 distance up; 0 keeps the data's order in a city and goes by distance around a point.
     */
    static List<JSONObject> search(JSONObject data, JSONObject param, Area area, boolean lastMin) {
        String q = param.getString("q");
        int minPrice = param.getIntValue("minPrice");
        int maxPrice = param.getIntValue("maxPrice");
        Set<Integer> stars = stars(param.getString("level"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray hotels = data.getJSONArray("hotels");
        for (int i = 0; i < hotels.size(); i++) {
            JSONObject hotel = hotels.getJSONObject(i);
            if (area.city != null ? !area.city.getString("cityUrl").equals(hotel.getString("city"))
                    : metres(area.point, hotel) > area.distance) {
                continue;
            }
            if (lastMin && !hotel.getBooleanValue("lastMin")) {
                continue;
            }
            if (q != null && !q.isEmpty() && !contains(hotel, q)) {
                continue;
            }
            int price = price(hotel);
            if (price < minPrice || (maxPrice > 0 && price > maxPrice)) {
                continue;
            }
            if (!stars.isEmpty() && !stars.contains(hotel.getIntValue("star"))) {
                continue;
            }
            found.add(hotel);
        }
        int sort = param.getIntValue("sort");
        if (sort == 1) {
            found.sort(Comparator.comparingInt(HotelSearchServices::price));
        } else if (sort == 2) {
            found.sort(Comparator.comparingInt(HotelSearchServices::price).reversed());
        } else if (sort == 3) {
            found.sort(Comparator.comparingDouble((JSONObject h) -> h.getDoubleValue("score")).reversed());
        } else if ((sort == 4 || (sort == 0 && area.city == null)) && area.ref != null) {
            found.sort(Comparator.comparingDouble((JSONObject h) -> metres(area.ref, h)));
        }
        return found;
    }

    /** A hotel as a list item: its lowest room price, star, score and where it is. */
    static JSONObject item(JSONObject hotel, Area area, boolean lastMin) {
        JSONObject item = new JSONObject();
        item.put("seqNo", hotel.getString("seq"));
        item.put("name", hotel.getString("name"));
        item.put("gpoint", hotel.getDoubleValue("lat") + "," + hotel.getDoubleValue("lng"));
        item.put("price", price(hotel));
        item.put("currencySign", "¥");
        item.put("score", hotel.getString("score"));
        int star = hotel.getIntValue("star");
        item.put("dangciText", star > 0 && star < STAR_NAMES.length ? STAR_NAMES[star] : "");
        JSONArray comments = hotel.getJSONArray("comments");
        item.put("commentCount", String.valueOf(comments == null ? 0 : comments.size()));
        item.put("lastMin", lastMin);
        if (area.ref != null) {
            item.put("locationInfo", String.format("距离%.1f公里 %s", metres(area.ref, hotel) / 1000,
                    hotel.getString("street")));
        } else {
            item.put("locationInfo", hotel.getString("address"));
        }
        return item;
    }

    /**
     * Hot keywords of the city (cityUrl, else the city nearest to latitude and longitude): its
     * streets and its hotels.
     */
    static Object hotKeywords(Call call) {
        JSONObject data = call.backend.data;
        JSONObject city = cityOfRequest(data, call.param);
        if (city == null) {
            return Call.fail(1, "请选择城市");
        }
        Set<String> streets = new LinkedHashSet<String>();
        Set<String> names = new LinkedHashSet<String>();
        for (JSONObject hotel : hotelsOf(data, city)) {
            streets.add(hotel.getString("street"));
            names.add(hotel.getString("name"));
        }
        JSONArray keywords = new JSONArray();
        keywords.add(keywordGroup("热门商圈", streets));
        keywords.add(keywordGroup("热门酒店", names));
        JSONObject reply = new JSONObject();
        reply.put("city", city.getString("cityName"));
        reply.put("keywords", keywords);
        return Call.ok(reply);
    }

    /** The names, streets and addresses of the city's hotels that contain the typed keyword. */
    static Object keywordSuggestions(Call call) {
        JSONObject data = call.backend.data;
        JSONObject city = cityOfRequest(data, call.param);
        String keyword = call.param.getString("keyword");
        JSONArray suggests = new JSONArray();
        if (city != null && keyword != null && !keyword.isEmpty()) {
            Set<String> keys = new LinkedHashSet<String>();
            for (JSONObject hotel : hotelsOf(data, city)) {
                for (String text : new String[] {hotel.getString("name"), hotel.getString("street"),
                        hotel.getString("address")}) {
                    if (text != null && text.contains(keyword)) {
                        keys.add(text);
                    }
                }
            }
            for (String key : keys) {
                JSONObject suggest = new JSONObject();
                suggest.put("key", key);
                suggests.add(suggest);
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("suggests", suggests);
        return Call.ok(reply);
    }

    private static JSONObject keywordGroup(String title, Set<String> names) {
        JSONArray values = new JSONArray();
        for (String name : names) {
            JSONObject value = new JSONObject();
            value.put("name", name);
            value.put("qname", name);
            values.add(value);
        }
        JSONObject group = new JSONObject();
        group.put("title", title);
        group.put("values", values);
        return group;
    }

    private static JSONObject cityOfRequest(JSONObject data, JSONObject param) {
        String cityUrl = param.getString("cityUrl");
        if (cityUrl != null && !cityUrl.isEmpty()) {
            return city(data, cityUrl);
        }
        double[] point = point(param.getString("latitude"), param.getString("longitude"));
        return point == null ? null : nearestCity(data, point);
    }

    private static List<JSONObject> hotelsOf(JSONObject data, JSONObject city) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray hotels = data.getJSONArray("hotels");
        for (int i = 0; i < hotels.size(); i++) {
            if (city.getString("cityUrl").equals(hotels.getJSONObject(i).getString("city"))) {
                list.add(hotels.getJSONObject(i));
            }
        }
        return list;
    }

    static JSONObject city(JSONObject data, String cityUrl) {
        JSONArray cities = data.getJSONArray("cities");
        for (int i = 0; i < cities.size(); i++) {
            if (cityUrl.equals(cities.getJSONObject(i).getString("cityUrl"))) {
                return cities.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject nearestCity(JSONObject data, double[] point) {
        JSONArray cities = data.getJSONArray("cities");
        JSONObject best = null;
        for (int i = 0; i < cities.size(); i++) {
            JSONObject city = cities.getJSONObject(i);
            if (best == null || metres(point, city) < metres(point, best)) {
                best = city;
            }
        }
        return best;
    }

    /** The lowest room price. */
    static int price(JSONObject hotel) {
        int price = Integer.MAX_VALUE;
        JSONArray rooms = hotel.getJSONArray("rooms");
        for (int i = 0; rooms != null && i < rooms.size(); i++) {
            price = Math.min(price, rooms.getJSONObject(i).getIntValue("price"));
        }
        return price == Integer.MAX_VALUE ? 0 : price;
    }

    private static Set<Integer> stars(String level) {
        Set<Integer> stars = new LinkedHashSet<Integer>();
        if (level != null) {
            for (String code : level.split(",")) {
                code = code.trim();
                if (!code.isEmpty() && !"0".equals(code)) {
                    stars.add(Integer.parseInt(code));
                }
            }
        }
        return stars;
    }

    private static boolean contains(JSONObject hotel, String q) {
        for (String field : new String[] {"name", "address", "street"}) {
            String text = hotel.getString(field);
            if (text != null && text.contains(q)) {
                return true;
            }
        }
        return false;
    }

    static double[] point(String lat, String lng) {
        if (lat == null || lng == null || lat.isEmpty() || lng.isEmpty()) {
            return null;
        }
        return new double[] {Double.parseDouble(lat), Double.parseDouble(lng)};
    }

    /** An entry's "lat" and "lng" (the data's gcj02) in bd09ll, as the app sends its points (coordConvert 2). */
    static double[] point(JSONObject entry) {
        LatLng gcj02 = new LatLng(entry.getDoubleValue("lat"), entry.getDoubleValue("lng"));
        LatLng at = new CoordinateConverter().coord(gcj02).convert();
        return new double[] {at.latitude, at.longitude};
    }

    /** The great-circle distance from a point in bd09ll to an entry with "lat" and "lng", in metres. */
    static double metres(double[] point, JSONObject entry) {
        double[] to = point(entry);
        double lat1 = Math.toRadians(point[0]);
        double lat2 = Math.toRadians(to[0]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to[1] - point[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
