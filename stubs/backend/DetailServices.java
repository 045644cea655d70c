/*
 * Part of the backend stand-in (see Backend): the hotel detail screens. A hotel's detail
 * (h_hdetail), its rooms' prices for the dates (h_hdetailprice), the places around it
 * (h_hdetailaround, the places of detail.json within a radius), its pictures by tag (h_himgs), its
 * comments (h_hCommentList: data.json's, detail.json's and those written through the app, list
 * "comments", filtered by rating and paged; h_hdetailcommentTag sums them up) and the favourites
 * (h_hcoll, h_hdcoll: list "favorites", a limited number per owner). Pictures and service icons
 * are plain images of stubs/backend/detail-img, served at IMG_PATH.
 *
 * An entry of "favorites": {"userName" (the request's userName or common "un", may be ""), "uid"
 * (common "uid"), "seq" (hotel seq), "city" (hotel's city url), "time" (ms)}.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

final class DetailServices {

    /** The URL path the pictures are served under: IMG_PATH + name + ".png". */
    static final String IMG_PATH = "/detail/img/";
    static final String[] AROUND_KINDS = {"traffic", "restaurant", "ent", "park"};

    private DetailServices() {
    }

    static void register(Backend backend) {
        backend.register("h_hdetail", DetailServices::detail);
        backend.register("h_hdetailprice", DetailServices::prices);
        backend.register("h_hdetailaround", DetailServices::around);
        backend.register("h_himgs", DetailServices::images);
        backend.register("h_hdetailcommentTag", DetailServices::commentTag);
        backend.register("h_hCommentList", DetailServices::comments);
        backend.register("h_hcoll", DetailServices::addFavorite);
        backend.register("h_hdcoll", DetailServices::removeFavorite);
        String data = System.getProperty("backend.data");
        File dir = new File(data != null ? new File(data).getAbsoluteFile().getParentFile()
                : new File(System.getProperty("basedir", "."), "stubs/backend"), "detail-img");
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            final File file = files[i];
            backend.registerPath(IMG_PATH + file.getName(), call -> Files.readAllBytes(file.toPath()));
        }
    }

    static JSONObject hotel(JSONObject data, String seq) {
        JSONArray hotels = data.getJSONArray("hotels");
        for (int i = 0; seq != null && i < hotels.size(); i++) {
            if (seq.equals(hotels.getJSONObject(i).getString("seq"))) {
                return hotels.getJSONObject(i);
            }
        }
        return null;
    }

    /** The hotel's entry in detail.json, or an empty one. */
    private static JSONObject extras(JSONObject data, String seq) {
        JSONObject extras = data.getJSONObject("detailHotels").getJSONObject(seq);
        return extras != null ? extras : new JSONObject();
    }

    private static String image(Call call, String name, String seq) {
        return call.backend.url() + IMG_PATH + name + ".png?hotel=" + seq;
    }

    /** The hotel's picture groups: its own in detail.json, else the default ones. */
    private static JSONArray imageGroups(JSONObject data, String seq) {
        JSONArray groups = extras(data, seq).getJSONArray("images");
        return groups != null ? groups : data.getJSONArray("detailDefaultImages");
    }

    /** What the detail and the around replies tell of the hotel itself. */
    static JSONObject dinfo(Call call, JSONObject hotel) {
        JSONObject data = call.backend.data;
        String seq = hotel.getString("seq");
        JSONObject extras = extras(data, seq);
        JSONObject city = HotelSearchServices.city(data, hotel.getString("city"));
        JSONObject dinfo = new JSONObject();
        dinfo.put("hotelSeq", seq);
        dinfo.put("name", hotel.getString("name"));
        dinfo.put("add", hotel.getString("address"));
        dinfo.put("phone", hotel.getString("phone"));
        dinfo.put("score", hotel.getString("score"));
        dinfo.put("cityUrl", hotel.getString("city"));
        dinfo.put("city", city != null ? city.getString("cityName") : hotel.getString("city"));
        dinfo.put("cityTag", hotel.getString("city"));
        dinfo.put("gpoint", hotel.getDoubleValue("lat") + "," + hotel.getDoubleValue("lng"));
        int star = hotel.getIntValue("star");
        dinfo.put("dangciText", star > 0 && star < HotelSearchServices.STAR_NAMES.length
                ? HotelSearchServices.STAR_NAMES[star] : "");
        for (String key : new String[] {"desc", "oneSentence", "whenOpen", "whenFitment", "numberFloors"}) {
            dinfo.put(key, extras.getString(key));
        }
        dinfo.put("commentCount", allComments(call, seq).size());
        int price = HotelSearchServices.price(hotel);
        dinfo.put("lowerPrice", String.valueOf(price));
        dinfo.put("bprice", String.valueOf(price));
        dinfo.put("currencySign", "¥");
        JSONArray groups = imageGroups(data, seq);
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += groups.getJSONObject(i).getJSONArray("imgs").size();
        }
        dinfo.put("imageCount", String.valueOf(count));
        dinfo.put("imgurl", image(call, groups.getJSONObject(0).getJSONArray("imgs").getJSONArray(0)
                .getString(0), seq));
        double[] current = HotelSearchServices.point(call.param.getString("currLatitude"),
                call.param.getString("currLongitude"));
        if (current != null) {
            dinfo.put("distanceCurr", String.format("距您%.1f公里", HotelSearchServices.metres(current, hotel) / 1000));
        }
        return dinfo;
    }

    /** The hotel "ids": its info, pictures, offers, service icons and whether the caller keeps it. */
    static Object detail(Call call) {
        JSONObject data = call.backend.data;
        JSONObject hotel = hotel(data, call.param.getString("ids"));
        if (hotel == null) {
            return Call.fail(1, "没有找到该酒店");
        }
        String seq = hotel.getString("seq");
        JSONObject extras = extras(data, seq);
        JSONObject reply = new JSONObject();
        reply.put("dinfo", dinfo(call, hotel));
        reply.put("collect", favoriteOf(call, seq) != null);
        reply.put("lastMin", hotel.getBooleanValue("lastMin"));
        JSONArray pictures = new JSONArray();
        JSONArray groups = imageGroups(data, seq);
        for (int i = 0; i < groups.size(); i++) {
            JSONArray imgs = groups.getJSONObject(i).getJSONArray("imgs");
            for (int j = 0; j < imgs.size(); j++) {
                pictures.add(image(call, imgs.getJSONArray(j).getString(0), seq));
            }
        }
        reply.put("picView", pictures);
        JSONArray activity = new JSONArray();
        JSONArray labels = extras.getJSONArray("activity");
        for (int i = 0; labels != null && i < labels.size(); i++) {
            JSONObject promotion = new JSONObject();
            promotion.put("type", i);
            promotion.put("label", labels.getString(i));
            activity.add(promotion);
        }
        reply.put("activity", activity);
        JSONArray servicePics = new JSONArray();
        JSONArray services = extras.getJSONArray("services");
        for (int i = 0; services != null && i < services.size(); i++) {
            JSONObject pic = new JSONObject();
            pic.put("tag", services.getString(i));
            pic.put("name", data.getJSONObject("detailServiceIcons").getString(services.getString(i)));
            pic.put("url", image(call, "svc_" + services.getString(i), seq));
            servicePics.add(pic);
        }
        reply.put("servicePics", servicePics);
        return Call.ok(reply);
    }

    /**
     * The rooms of the hotel "ids" for the stay fromDate to toDate, cheapest first: one offer each
     * at the room's nightly price, paid online when booking.json lists the room as prepaid, of the
     * room's orderType; the cheapest offer is marked lowest.
     */
    static Object prices(Call call) {
        JSONObject data = call.backend.data;
        JSONObject hotel = hotel(data, call.param.getString("ids"));
        if (hotel == null) {
            return Call.fail(1, "没有找到该酒店");
        }
        String from = call.param.getString("fromDate");
        String to = call.param.getString("toDate");
        try {
            if (!LocalDate.parse(from).isBefore(LocalDate.parse(to))) {
                return Call.fail(1, "离店日期须晚于入住日期");
            }
        } catch (DateTimeParseException | NullPointerException e) {
            return Call.fail(1, "请选择入住和离店日期");
        }
        JSONObject terms = data.getJSONObject("bookingTerms");
        JSONArray prepaid = terms != null ? terms.getJSONArray("prepaidRooms") : null;
        List<JSONObject> rooms = new ArrayList<JSONObject>();
        JSONArray hotelRooms = hotel.getJSONArray("rooms");
        for (int i = 0; i < hotelRooms.size(); i++) {
            rooms.add(hotelRooms.getJSONObject(i));
        }
        rooms.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("price")));
        JSONArray reply = new JSONArray();
        for (int i = 0; i < rooms.size(); i++) {
            JSONObject room = rooms.get(i);
            String id = room.getString("id");
            String price = room.getString("price");
            boolean online = prepaid != null && prepaid.contains(id);
            JSONObject vendor = new JSONObject();
            vendor.put("wrapperName", online ? "在线付" : "到店付");
            vendor.put("room", room.getString("name"));
            vendor.put("hotelId", hotel.getString("seq"));
            vendor.put("roomId", id);
            vendor.put("price", price);
            vendor.put("realPrice", price);
            vendor.put("showPrice", price);
            vendor.put("currencySign", "¥");
            vendor.put("payType", online ? 1 : 0);
            vendor.put("orderType", room.getIntValue("orderType"));
            vendor.put("extra", id + "|" + from + "|" + to);
            vendor.put("vendorOrderInfo", id);
            vendor.put("lowestPrice", i == 0);
            vendor.put("bookLimit", 5);
            vendor.put("payable", true);
            vendor.put("status", 1);
            JSONObject item = new JSONObject();
            item.put("roomName", room.getString("name"));
            item.put("bedType", room.getString("bed"));
            item.put("breakfast", room.getString("breakfast"));
            item.put("mprice", room.getIntValue("price"));
            item.put("currencySign", "¥");
            item.put("roomOrderInfo", id);
            item.put("count", 1);
            JSONArray images = new JSONArray();
            JSONObject image = new JSONObject();
            image.put("url", image(call, "room", hotel.getString("seq")));
            image.put("smallUrl", image.getString("url"));
            image.put("title", room.getString("name"));
            image.put("author", hotel.getString("name"));
            images.add(image);
            item.put("images", images);
            item.put("vendors", new JSONArray(new ArrayList<Object>(List.of(vendor))));
            reply.add(item);
        }
        JSONObject result = new JSONObject();
        result.put("fromDate", from);
        result.put("toDate", to);
        result.put("rooms", reply);
        result.put("displayPriceNum", 2);
        JSONObject phone = new JSONObject();
        phone.put("componentText", "电话预订");
        phone.put("phoneNum", hotel.getString("phone"));
        result.put("phoneCallComponent", phone);
        return Call.ok(result);
    }

    /** The hotel and, by kind, the places of detail.json within the radius, nearest first. */
    static Object around(Call call) {
        JSONObject data = call.backend.data;
        JSONObject hotel = hotel(data, call.param.getString("ids"));
        if (hotel == null) {
            return Call.fail(1, "没有找到该酒店");
        }
        double[] at = HotelSearchServices.point(hotel);
        int radius = data.getIntValue("detailAroundRadius");
        JSONObject reply = new JSONObject();
        reply.put("dinfo", dinfo(call, hotel));
        for (String kind : AROUND_KINDS) {
            List<JSONObject> near = new ArrayList<JSONObject>();
            JSONArray places = data.getJSONArray("detailPlaces");
            for (int i = 0; i < places.size(); i++) {
                JSONObject place = places.getJSONObject(i);
                if (kind.equals(place.getString("kind")) && HotelSearchServices.metres(at, place) <= radius) {
                    near.add(place);
                }
            }
            near.sort(Comparator.comparingDouble((JSONObject p) -> HotelSearchServices.metres(at, p)));
            JSONArray list = new JSONArray();
            for (JSONObject place : near) {
                JSONObject info = new JSONObject();
                info.put("name", place.getString("name"));
                info.put("distance", String.format("%d米", Math.round(HotelSearchServices.metres(at, place))));
                info.put("gpoint", place.getDoubleValue("lat") + "," + place.getDoubleValue("lng"));
                list.add(info);
            }
            reply.put(kind, list);
        }
        return Call.ok(reply);
    }

    /** The hotel's pictures by tag. */
    static Object images(Call call) {
        JSONObject data = call.backend.data;
        JSONObject hotel = hotel(data, call.param.getString("ids"));
        if (hotel == null) {
            return Call.fail(1, "没有找到该酒店");
        }
        String seq = hotel.getString("seq");
        JSONArray groups = imageGroups(data, seq);
        JSONArray tags = new JSONArray();
        int total = 0;
        for (int i = 0; i < groups.size(); i++) {
            JSONArray imgs = groups.getJSONObject(i).getJSONArray("imgs");
            JSONArray list = new JSONArray();
            for (int j = 0; j < imgs.size(); j++) {
                JSONObject img = new JSONObject();
                img.put("url", image(call, imgs.getJSONArray(j).getString(0), seq));
                img.put("title", imgs.getJSONArray(j).getString(1));
                list.add(img);
            }
            JSONObject tag = new JSONObject();
            tag.put("tag", groups.getJSONObject(i).getString("tag"));
            tag.put("count", list.size());
            tag.put("imgs", list);
            tags.add(tag);
            total += list.size();
        }
        JSONObject reply = new JSONObject();
        reply.put("tags", tags);
        reply.put("tcount", total);
        return Call.ok(reply);
    }

    /**
     * Every comment of the hotel: data.json's, then detail.json's, then those written through the
     * app (list "comments"), each as {"user", "score", "date", "content", "images"?}.
     */
    static List<JSONObject> allComments(Call call, String seq) {
        List<JSONObject> all = new ArrayList<JSONObject>();
        JSONObject hotel = hotel(call.backend.data, seq);
        for (JSONArray list : new JSONArray[] {hotel == null ? null : hotel.getJSONArray("comments"),
                extras(call.backend.data, seq).getJSONArray("comments")}) {
            for (int i = 0; list != null && i < list.size(); i++) {
                all.add(list.getJSONObject(i));
            }
        }
        List<JSONObject> written = call.backend.list("comments");
        synchronized (written) {
            for (JSONObject comment : written) {
                if (seq.equals(comment.getString("seq"))) {
                    all.add(comment);
                }
            }
        }
        return all;
    }

    /** The comment type of a score: 1 good (4, 5), 3 medium (3), 2 bad (1, 2). */
    static int type(JSONObject comment) {
        int score = comment.getIntValue("score");
        return score >= 4 ? 1 : score == 3 ? 3 : 2;
    }

    /** The hotel's score, comment count, aspect scores and its latest comment in short. */
    static Object commentTag(Call call) {
        JSONObject hotel = hotel(call.backend.data, call.param.getString("seqNo"));
        if (hotel == null) {
            return Call.fail(1, "没有找到该酒店");
        }
        List<JSONObject> all = allComments(call, hotel.getString("seq"));
        JSONObject aspects = extras(call.backend.data, hotel.getString("seq")).getJSONObject("tags");
        StringBuilder tags = new StringBuilder();
        for (String name : aspects == null ? new ArrayList<String>() : aspects.keySet()) {
            tags.append(tags.length() > 0 ? " " : "").append(name).append(aspects.getString(name));
        }
        JSONObject latest = null;
        for (JSONObject comment : all) {
            if (latest == null || comment.getString("date").compareTo(latest.getString("date")) > 0) {
                latest = comment;
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("score", hotel.getString("score"));
        reply.put("total", all.size());
        reply.put("commentTag", tags.toString());
        reply.put("onSentenceCmt", latest == null ? "" : latest.getString("content"));
        return Call.ok(reply);
    }

    /**
     * A page (pageNum from 1, pageSize) of the hotel's comments of a type (commentType: 0 all,
     * 1 good, 2 bad, 3 medium), with the totals of each type and the hotel's aspect scores.
     */
    static Object comments(Call call) {
        JSONObject data = call.backend.data;
        JSONObject hotel = hotel(data, call.param.getString("hotelSeq"));
        if (hotel == null) {
            return Call.fail(1, "没有找到该酒店");
        }
        String seq = hotel.getString("seq");
        int commentType = call.param.getIntValue("commentType");
        int pageNum = Math.max(1, call.param.getIntValue("pageNum"));
        int pageSize = call.param.getIntValue("pageSize") > 0 ? call.param.getIntValue("pageSize") : 15;
        int[] totals = new int[4];
        List<JSONObject> matching = new ArrayList<JSONObject>();
        for (JSONObject comment : allComments(call, seq)) {
            totals[0]++;
            totals[type(comment)]++;
            if (commentType == 0 || commentType == type(comment)) {
                matching.add(comment);
            }
        }
        JSONArray page = new JSONArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(matching.size(), pageNum * pageSize); i++) {
            JSONObject comment = matching.get(i);
            JSONObject item = new JSONObject();
            item.put("author", comment.getString("user"));
            item.put("score", comment.getIntValue("score"));
            item.put("date", comment.getString("date"));
            item.put("content", comment.getString("content"));
            JSONArray imgs = new JSONArray();
            JSONArray images = comment.getJSONArray("images");
            for (int j = 0; images != null && j < images.size(); j++) {
                JSONObject img = new JSONObject();
                img.put("url", images.getJSONObject(j).getString("url"));
                img.put("smallUrl", images.getJSONObject(j).getString("url"));
                img.put("title", hotel.getString("name"));
                imgs.add(img);
            }
            item.put("imgs", imgs);
            page.add(item);
        }
        JSONArray tagList = new JSONArray();
        JSONObject aspects = extras(data, seq).getJSONObject("tags");
        for (String name : aspects == null ? new ArrayList<String>() : aspects.keySet()) {
            JSONObject tag = new JSONObject();
            tag.put("name", name);
            tag.put("avgScore", aspects.getString(name));
            tagList.add(tag);
        }
        JSONObject reply = new JSONObject();
        reply.put("hotelName", hotel.getString("name"));
        reply.put("score", hotel.getString("score"));
        reply.put("commentType", commentType);
        reply.put("total", matching.size());
        reply.put("allTotal", totals[0]);
        reply.put("goodTotal", totals[1]);
        reply.put("badTotal", totals[2]);
        reply.put("mediumTotal", totals[3]);
        reply.put("comment", page);
        reply.put("tagList", tagList);
        return Call.ok(reply);
    }

    /** Whose favourites a request names: the param userName, else the common "un"; may be "". */
    private static String owner(Call call) {
        String userName = call.param.getString("userName");
        if (userName == null || userName.isEmpty()) {
            userName = call.common.getString("un");
        }
        return userName == null ? "" : userName;
    }

    private static boolean owns(Call call, JSONObject favorite) {
        String owner = owner(call);
        String uid = call.common.getString("uid");
        String kept = favorite.getString("userName") == null ? "" : favorite.getString("userName");
        return !owner.isEmpty() ? owner.equals(kept)
                : kept.isEmpty() && uid != null && uid.equals(favorite.getString("uid"));
    }

    private static JSONObject favoriteOf(Call call, String seq) {
        List<JSONObject> favorites = call.backend.list("favorites");
        synchronized (favorites) {
            for (JSONObject favorite : favorites) {
                if (seq.equals(favorite.getString("seq")) && owns(call, favorite)) {
                    return favorite;
                }
            }
        }
        return null;
    }

    /** A request that names a login (uuid) the server does not know any more. */
    private static boolean loginGone(Call call) {
        String uuid = call.param.getString("uuid");
        return uuid != null && !uuid.isEmpty() && call.user() == null;
    }

    /**
     * Adds the hotel "id" to the owner's favourites. An owner with detailFavoritesMax of them is
     * asked first (-2); with forceCollect 1 the oldest one makes room.
     */
    static Object addFavorite(Call call) {
        if (loginGone(call)) {
            return Call.fail(600, "登录已失效，请重新登录");
        }
        JSONObject hotel = hotel(call.backend.data, call.param.getString("id"));
        if (hotel == null) {
            return Call.fail(-1, "没有找到该酒店");
        }
        int max = call.backend.data.getIntValue("detailFavoritesMax");
        List<JSONObject> favorites = call.backend.list("favorites");
        synchronized (favorites) {
            if (favoriteOf(call, hotel.getString("seq")) != null) {
                return status(Call.ok(null), "已收藏");
            }
            JSONObject oldest = null;
            int count = 0;
            for (JSONObject favorite : favorites) {
                if (owns(call, favorite)) {
                    count++;
                    if (oldest == null || favorite.getLongValue("time") < oldest.getLongValue("time")) {
                        oldest = favorite;
                    }
                }
            }
            if (count >= max) {
                if (call.param.getIntValue("forceCollect") != 1) {
                    return Call.fail(-2, "收藏已满" + max + "家，继续收藏将移除最早收藏的酒店");
                }
                favorites.remove(oldest);
            }
            JSONObject favorite = new JSONObject();
            favorite.put("userName", owner(call));
            favorite.put("uid", call.common.getString("uid"));
            favorite.put("seq", hotel.getString("seq"));
            favorite.put("city", hotel.getString("city"));
            favorite.put("time", Math.max(System.currentTimeMillis(), latest(favorites) + 1));
            favorites.add(favorite);
        }
        return status(Call.ok(null), "收藏成功");
    }

    private static long latest(List<JSONObject> favorites) {
        long latest = 0;
        for (JSONObject favorite : favorites) {
            latest = Math.max(latest, favorite.getLongValue("time"));
        }
        return latest;
    }

    /** Takes the hotel "id" out of the owner's favourites. */
    static Object removeFavorite(Call call) {
        if (loginGone(call)) {
            return Call.fail(600, "登录已失效，请重新登录");
        }
        String seq = call.param.getString("id");
        List<JSONObject> favorites = call.backend.list("favorites");
        synchronized (favorites) {
            for (Iterator<JSONObject> it = favorites.iterator(); it.hasNext();) {
                JSONObject favorite = it.next();
                if (favorite.getString("seq").equals(seq) && owns(call, favorite)) {
                    it.remove();
                    return status(Call.ok(null), "已取消收藏");
                }
            }
        }
        return Call.fail(-1, "该酒店不在收藏中");
    }

    private static JSONObject status(JSONObject reply, String des) {
        reply.getJSONObject("bstatus").put("des", des);
        return reply;
    }
}
