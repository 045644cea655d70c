/*
 * Part of the backend stand-in (see Backend): writing comments. The comment edit page
 * (h_hotelcommentedit) tells the hotel, the length limits of comment.json and the writer's own
 * earlier comment; h_hotelcommentcreate checks the rank, the text and the order, and stores the
 * comment in the list "comments"; the images go to the app's picture server setting
 * ("HOTELPICURL", url() + UPLOAD_PATH) as multipart requests and are served back from there.
 *
 * An entry of "comments": {"commentId", "seq" (hotel seq), "user" (shown name), "score", "date"
 * ("yyyy-MM-dd"), "content" (as data.json's hotel comments), "images" (array of {"url", "width",
 * "height"}), "writer" (userName, or "uid:" + uid when signed out), "orderNo"}.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

final class CommentServices {

    /** The path of the picture server; the app's "HOTELPICURL" setting is url() + UPLOAD_PATH. */
    static final String UPLOAD_PATH = "/ud";

    private CommentServices() {
    }

    static void register(Backend backend) {
        backend.register("h_hotelcommentedit", CommentServices::edit);
        backend.register("h_hotelcommentcreate", CommentServices::create);
        backend.registerPath(UPLOAD_PATH, CommentServices::upload);
    }

    /** The edit page: the hotel, the length limits and the writer's own comment to change, if any. */
    static Object edit(Call call) {
        JSONObject hotel = hotel(call);
        JSONObject refused = refused(call, hotel);
        if (refused != null) {
            return refused;
        }
        JSONObject length = call.backend.data.getJSONObject("commentLength");
        JSONObject own = own(call);
        JSONObject reply = new JSONObject();
        reply.put("hotelName", hotel.getString("name"));
        reply.put("hotelLogo", hotel.getString("logo"));
        reply.put("score", hotel.getString("score"));
        reply.put("commentTotal", DetailServices.allComments(call, hotel.getString("seq")).size());
        reply.put("minContentLength", length.getIntValue("min"));
        reply.put("maxContentLength", length.getIntValue("max"));
        reply.put("date", own != null ? own.getString("date") : today());
        if (own != null) {
            reply.put("commentId", own.getLongValue("commentId"));
            reply.put("userScore", own.getIntValue("score"));
            reply.put("userComment", own.getString("content"));
        }
        return Call.ok(reply);
    }

    /**
     * Stores a comment (or changes the writer's own one, "commentId"): a rank of 1 to 5 and a
     * text within comment.json's limits; replies with the writer's stayed orders still to comment.
     */
    static Object create(Call call) {
        JSONObject hotel = hotel(call);
        JSONObject refused = refused(call, hotel);
        if (refused != null) {
            return refused;
        }
        JSONObject length = call.backend.data.getJSONObject("commentLength");
        int score = call.param.getIntValue("score");
        String content = call.param.getString("comment") == null ? "" : call.param.getString("comment").trim();
        if (score < 1 || score > 5) {
            return Call.fail(4, "请先为酒店打分");
        }
        if (content.length() < length.getIntValue("min") || content.length() > length.getIntValue("max")) {
            return Call.fail(5, "点评内容需要" + length.getIntValue("min") + "到" + length.getIntValue("max") + "个字");
        }
        JSONObject own = own(call);
        long commentId = call.param.getLongValue("commentId");
        if (own != null && own.getLongValue("commentId") != commentId) {
            return Call.fail(6, "您已点评过，请返回后修改");
        }
        List<JSONObject> comments = call.backend.list("comments");
        synchronized (comments) {
            if (own == null) {
                own = new JSONObject();
                own.put("commentId", comments.size() + 1L);
                own.put("seq", hotel.getString("seq"));
                own.put("writer", writer(call));
                own.put("orderNo", orderNo(call));
                JSONObject user = call.user();
                own.put("user", user == null ? call.backend.data.getString("commentGuestName")
                        : user.getString(user.getString("name") != null ? "name" : "userName"));
                comments.add(own);
            }
            own.put("score", score);
            own.put("content", content);
            own.put("date", today());
            own.put("images", call.param.getJSONArray("imgs") == null ? new JSONArray() : call.param.getJSONArray("imgs"));
        }
        JSONObject reply = new JSONObject();
        reply.put("score", score);
        reply.put("comment", content);
        reply.put("date", own.getString("date"));
        reply.put("uncmtOrders", uncommented(call));
        JSONObject result = Call.ok(reply);
        result.getJSONObject("bstatus").put("des", "感谢您的点评，它将帮助更多的人选择酒店");
        return result;
    }

    /**
     * A multipart image upload to the picture server: the fields "c" and "b" as the hotel
     * server's, the picture in the file part "file". The picture is served at the url replied.
     */
    static Object upload(Call call) throws Exception {
        JSONObject common = JSON.parseObject(Backend.decrypt(call.param.getString("c"), Backend.COMMON_KEY));
        String b = call.param.getString("b");
        JSONObject param = b == null ? new JSONObject() : JSON.parseObject(Backend.decrypt(b, Backend.PARAM_KEY));
        Call request = new Call(call.backend, call.path, common.getString("t"), common, param, call.files);
        return Backend.frame(JSON.toJSONString(uploaded(request)).getBytes(StandardCharsets.UTF_8),
                common.getString("ke"));
    }

    private static JSONObject uploaded(Call call) throws IOException {
        if (unknownWriter(call)) {
            return Call.fail(600, "登录已失效，请重新登录");
        }
        final byte[] file = call.files.get("file");
        BufferedImage image = file == null ? null : ImageIO.read(new ByteArrayInputStream(file));
        if (image == null) {
            return Call.fail(1, "图片无法识别，请重新选择");
        }
        List<JSONObject> images = call.backend.list("commentImages");
        JSONObject data = new JSONObject();
        synchronized (images) {
            String path = UPLOAD_PATH + "/" + (images.size() + 1) + ".jpg";
            call.backend.registerPath(path, c -> file);
            data.put("url", call.backend.url() + path);
            data.put("width", String.valueOf(image.getWidth()));
            data.put("height", String.valueOf(image.getHeight()));
            images.add(data);
        }
        return Call.ok(data);
    }

    /**
     * Why the request may not comment, or null: no such hotel, a writer that is no longer signed
     * in (600), an order that is not the writer's at this hotel, or not stayed yet.
     */
    private static JSONObject refused(Call call, JSONObject hotel) {
        if (hotel == null) {
            return Call.fail(1, "没有找到该酒店");
        }
        if (unknownWriter(call)) {
            return Call.fail(600, "登录已失效，请重新登录");
        }
        if (orderNo(call).isEmpty()) {
            return null;
        }
        JSONObject order = null;
        synchronized (call.backend.list("orders")) {
            for (JSONObject o : call.backend.list("orders")) {
                if (orderNo(call).equals(o.getString("orderNo")) && hotel.getString("seq").equals(o.getString("hotelSeq"))
                        && isWriters(call, o)) {
                    order = o;
                }
            }
        }
        if (order == null) {
            return Call.fail(2, "没有找到该订单");
        }
        return stayed(order) ? null : Call.fail(3, "入住后才能点评该订单");
    }

    /** The request names a user (userName or uuid) that is not signed in. */
    private static boolean unknownWriter(Call call) {
        boolean named = !empty(call.param.getString("userName")) || !empty(call.param.getString("uuid"));
        return named && call.user() == null;
    }

    private static boolean isWriters(Call call, JSONObject order) {
        JSONObject user = call.user();
        return user != null ? user.getString("userName").equals(order.getString("userName"))
                : empty(order.getString("userName")) && call.common.getString("uid") != null
                        && call.common.getString("uid").equals(order.getString("uid"));
    }

    private static boolean stayed(JSONObject order) {
        return "stayed".equals(order.getString("status"))
                || !"cancelled".equals(order.getString("status")) && order.getString("toDate").compareTo(today()) < 0;
    }

    /** The writer's earlier comment on this hotel (on this order, if one is given), or null. */
    private static JSONObject own(Call call) {
        synchronized (call.backend.list("comments")) {
            for (JSONObject comment : call.backend.list("comments")) {
                if (comment.getString("seq").equals(call.param.getString("hotelSeq"))
                        && comment.getString("writer").equals(writer(call))
                        && comment.getString("orderNo").equals(orderNo(call))) {
                    return comment;
                }
            }
        }
        return null;
    }

    /** The writer's stayed orders that have no comment yet, as the publish reply lists them. */
    private static JSONArray uncommented(Call call) {
        JSONArray orders = new JSONArray();
        synchronized (call.backend.list("orders")) {
            for (JSONObject order : call.backend.list("orders")) {
                if (isWriters(call, order) && stayed(order) && !commented(call, order.getString("orderNo"))) {
                    JSONObject item = new JSONObject();
                    item.put("hotelSeq", order.getString("hotelSeq"));
                    item.put("hotelName", order.getString("hotelName"));
                    item.put("roomName", order.getString("roomName"));
                    item.put("checkInDate", order.getString("fromDate"));
                    item.put("checkOutDate", order.getString("toDate"));
                    item.put("orderNo", order.getString("orderNo"));
                    JSONArray guests = order.getJSONArray("guests");
                    item.put("guests", guests);
                    item.put("groupOrder", guests == null || guests.isEmpty());
                    orders.add(item);
                }
            }
        }
        return orders;
    }

    private static boolean commented(Call call, String orderNo) {
        synchronized (call.backend.list("comments")) {
            for (JSONObject comment : call.backend.list("comments")) {
                if (comment.getString("orderNo").equals(orderNo)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JSONObject hotel(Call call) {
        JSONArray hotels = call.backend.data.getJSONArray("hotels");
        for (int i = 0; i < hotels.size(); i++) {
            if (hotels.getJSONObject(i).getString("seq").equals(call.param.getString("hotelSeq"))) {
                return hotels.getJSONObject(i);
            }
        }
        return null;
    }

    private static String writer(Call call) {
        JSONObject user = call.user();
        return user != null ? user.getString("userName") : "uid:" + call.common.getString("uid");
    }

    private static String orderNo(Call call) {
        return empty(call.param.getString("orderNo")) ? "" : call.param.getString("orderNo");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
