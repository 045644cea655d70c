/*
 * Part of the backend stand-in (see Backend): the order screens, over the store's
 * "orders" that BookingServices writes. The signed-in user's orders booked between two dates, or
 * those of a contact phone with the verify code that h_hOrderQueryCode sent to it (h_hOrderList);
 * one order's detail with the actions its state allows (h_hOrderDetail); cancelling
 * (h_hOrderDeal), deleting (h_hOrderDelete) and linking orders booked signed out to the account
 * (h_hOrderLink); the cashback of orders.json's hotels, per room and night, into the balance
 * account (h_hOrderApplyCashBack during the stay with the guests' room numbers,
 * h_hOrderCashBack after it). An order is the request's own when it is the signed-in user's or
 * the request gives its contact phone.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

final class OrderServices {

    /** The detail's action ids, as HotelOrderDetailActivity reads them. */
    static final int ACT_CANCEL = 2;
    static final int ACT_PAY = 3;
    static final int ACT_CASHBACK = 4;
    static final int ACT_BALANCE = 5;
    static final int ACT_PRIORITY_CASHBACK = 7;
    /** The list rows' status colours: gray, orange, blue. */
    static final int GRAY = 1;
    static final int ORANGE = 2;
    static final int BLUE = 3;

    private OrderServices() {
    }

    static void register(Backend backend) {
        backend.register("h_hOrderList", OrderServices::list);
        backend.register("h_hOrderDetail", OrderServices::detail);
        backend.register("h_hOrderLink", OrderServices::link);
        backend.register("h_hOrderDelete", OrderServices::delete);
        backend.register("h_hOrderQueryCode", OrderServices::queryCode);
        backend.register("h_hOrderDeal", OrderServices::deal);
        backend.register("h_hOrderApplyCashBack", call -> cashback(call, true));
        backend.register("h_hOrderCashBack", call -> cashback(call, false));
    }

    /** The last order query code sent to this phone number, or null. */
    static String lastCode(String phone) {
        List<JSONObject> codes = Backend.get().list("orderQueryCodes");
        synchronized (codes) {
            for (int i = codes.size() - 1; i >= 0; i--) {
                if (codes.get(i).getString("phone").equals(phone)) {
                    return codes.get(i).getString("code");
                }
            }
        }
        return null;
    }

    /**
     * Sends a code to a phone that has booked (printed here, as the phone would show it), made as
     * UserServices makes the sign-in codes.
     */
    static Object queryCode(Call call) {
        String phone = call.param.getString("contactPhone");
        if (find(call, o -> o.getString("contactPhone").equals(phone)).isEmpty()) {
            return Call.fail(1, "该手机号没有预订记录");
        }
        JSONObject code = new JSONObject();
        code.put("phone", phone);
        code.put("code", UserServices.nextCode(phone));
        call.backend.list("orderQueryCodes").add(code);
        System.out.println("[orders] 订单查询验证码 " + phone + ": " + code.getString("code"));
        return ok(null, "验证码已发送到" + phone);
    }

    /**
     * One page (pageIndex from 1, pageSize; -1 for all) of the orders booked from fromDate to
     * toDate, newest first: by contact phone and verify code (queryType 1) or the signed-in
     * user's (600 when signed out).
     */
    static Object list(Call call) {
        JSONObject p = call.param;
        Predicate<JSONObject> whose;
        if (p.getIntValue("queryType") == 1) {
            String phone = p.getString("contactPhone");
            if (empty(p.getString("vcode")) || !p.getString("vcode").equals(lastCode(phone))) {
                return Call.fail(-2, "验证码错误，请重新输入");
            }
            whose = o -> o.getString("contactPhone").equals(phone);
        } else {
            JSONObject user = call.user();
            if (user == null) {
                return Call.fail(600, "登录已失效，请重新登录");
            }
            whose = o -> user.getString("userName").equals(o.getString("userName"));
        }
        String from = String.valueOf(p.getString("fromDate"));
        String to = String.valueOf(p.getString("toDate"));
        List<JSONObject> found = find(call, o -> whose.test(o) && day(o).compareTo(from) >= 0
                && day(o).compareTo(to) <= 0);
        found.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("createTime")).reversed());
        int size = p.getIntValue("pageSize");
        int start = size > 0 ? Math.min(found.size(), (Math.max(1, p.getIntValue("pageIndex")) - 1) * size) : 0;
        int end = size > 0 ? Math.min(found.size(), start + size) : found.size();
        JSONArray orders = new JSONArray();
        for (JSONObject order : found.subList(start, end)) {
            orders.add(item(call, order));
        }
        JSONObject data = new JSONObject();
        data.put("count", found.size());
        data.put("orders", orders);
        return ok(data, found.isEmpty() ? "没有找到相关订单" : "成功");
    }

    static JSONObject item(Call call, JSONObject order) {
        JSONObject item = new JSONObject();
        item.put("orderNo", order.getString("orderNo"));
        item.put("hotelName", order.getString("hotelName"));
        item.put("fromDate", order.getString("fromDate"));
        item.put("orderStatus", status(order));
        item.put("orderStautsColor", "cancelled".equals(order.getString("status")) ? GRAY : stayed(order) ? BLUE : ORANGE);
        item.put("currencySign", "¥");
        item.put("totalPrice", order.getString("totalPrice"));
        item.put("contactPhone", order.getString("contactPhone"));
        item.put("wrapperId", order.getString("hotelSeq"));
        item.put("extra", extra(order));
        item.put("commented", !stayed(order) ? 0 : commented(call, order) ? 1 : 2);
        int prize = prize(call, order);
        if (cashbackAction(order, prize) == ACT_PRIORITY_CASHBACK || cashbackAction(order, prize) == ACT_CASHBACK) {
            item.put("deleteWarn", "该订单还有¥" + prize + "返现未申请，删除后将不能申请，确定删除吗？");
        }
        return item;
    }

    /** An order of the request's with its hotel, terms and the actions its state allows. */
    static Object detail(Call call) {
        if (call.param.getIntValue("queryType") == 1 && call.user() == null) {
            return Call.fail(600, "登录已失效，请重新登录");
        }
        JSONObject order = order(call);
        if (order == null) {
            return Call.fail(1, "没有找到该订单");
        }
        JSONObject terms = call.backend.data.getJSONObject("orderTerms");
        JSONObject hotel = hotel(call, order.getString("hotelSeq"));
        JSONObject room = room(hotel, order.getString("roomId"));
        JSONObject hotelInfo = new JSONObject();
        hotelInfo.put("hotelSeq", order.getString("hotelSeq"));
        hotelInfo.put("hotelName", order.getString("hotelName"));
        hotelInfo.put("cityName", HotelSearchServices.city(call.backend.data, order.getString("hotelCity")).getString("cityName"));
        hotelInfo.put("hotelAddress", hotel.getString("address"));
        hotelInfo.put("hotelPhone", hotel.getString("phone"));
        hotelInfo.put("gpoint", hotel.getString("lat") + "," + hotel.getString("lng"));
        hotelInfo.put("roomName", order.getString("roomName"));
        hotelInfo.put("bedType", room == null ? null : room.getString("bed"));
        hotelInfo.put("breakfast", room == null ? null : room.getString("breakfast"));

        JSONObject info = new JSONObject();
        info.put("orderNo", order.getString("orderNo"));
        info.put("orderStatus", status(order));
        info.put("checkIn", order.getString("fromDate"));
        info.put("checkOut", order.getString("toDate"));
        info.put("staytime", order.getString("fromDate") + "至" + order.getString("toDate") + " 共"
                + order.getIntValue("nights") + "晚");
        info.put("currencySign", "¥");
        info.put("totalPrice", order.getString("totalPrice"));
        info.put("bookNum", order.getIntValue("roomCount"));
        info.put("payType", order.getIntValue("payType") == 1 ? "在线付" : "到店付");
        info.put("payTypeCode", order.getIntValue("payType"));
        info.put("cancellation", terms.getString("cancellation"));
        info.put("contactName", order.getString("contactName"));
        String phone = order.getString("contactPhone");
        JSONObject phoneObj = new JSONObject();
        phoneObj.put("value", phone);
        phoneObj.put("display", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
        info.put("contactPhoneObj", phoneObj);
        info.put("guestNames", order.getJSONArray("guests"));
        info.put("orderDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(order.getLongValue("createTime"))));
        info.put("isLinked", !empty(order.getString("userName")));
        info.put("commentable", stayed(order) && !commented(call, order));
        if (order.getJSONObject("vouch") != null) {
            JSONObject vouch = new JSONObject();
            vouch.put("vouchMoney", order.getJSONObject("vouch").getString("money"));
            info.put("vouchInfo", vouch);
        }

        JSONArray actions = new JSONArray();
        if (cancellable(order)) {
            actions.add(action(ACT_CANCEL, "2", "取消订单", "确定要取消该订单吗？"));
        }
        JSONObject data = new JSONObject();
        if ("booked".equals(order.getString("status")) && !stayed(order) && order.getIntValue("payType") == 1
                && !"paid".equals(order.getString("payStatus"))) {
            actions.add(action(ACT_PAY, "3", "去支付", null));
            JSONObject pay = new JSONObject();
            pay.put("payToken", order.getString("orderNo"));
            pay.put("fKey", order.getString("orderNo"));
            data.put("sdkPayInfo", pay);
        }
        int prize = prize(call, order);
        int cashback = cashbackAction(order, prize);
        if (prize > 0 && !"cancelled".equals(order.getString("status"))) {
            info.put("totalPrize", String.valueOf(prize));
            info.put("ptTypeDesc", "离店返现¥" + prize);
            info.put("preferRule", terms.getString("cashbackRule"));
            JSONObject tip = new JSONObject();
            tip.put("text", cashback == ACT_BALANCE ? "已返现¥" + prize + "至您的余额账户"
                    : cashback == ACT_PRIORITY_CASHBACK ? "入住期间可申请优先返现¥" + prize
                    : cashback == ACT_CASHBACK ? "可申请返现¥" + prize
                    : empty(order.getString("userName")) ? "登录并关联订单后，离店可返现¥" + prize
                    : "离店后可申请返现¥" + prize);
            JSONArray tips = new JSONArray();
            tips.add(tip);
            info.put("cashTips", tips);
        }
        if (cashback == ACT_PRIORITY_CASHBACK) {
            actions.add(action(cashback, null, "申请优先返现", null));
        } else if (cashback == ACT_CASHBACK) {
            actions.add(action(cashback, null, "申请返现", null));
        } else if (cashback == ACT_BALANCE) {
            actions.add(action(cashback, null, "查看余额", null));
        }

        JSONObject ota = new JSONObject();
        ota.put("otaName", terms.getString("otaName"));
        ota.put("otaPhone", hotel.getString("phone"));
        ota.put("wrapperId", order.getString("hotelSeq"));
        data.put("hotelInfo", hotelInfo);
        data.put("orderInfo", info);
        data.put("otaInfo", ota);
        data.put("actions", actions);
        return Call.ok(data);
    }

    /** Cancels (op 2) a booked order up to its check-in day. */
    static Object deal(Call call) {
        JSONObject order = order(call);
        if (order == null) {
            return Call.fail(1, "没有找到该订单");
        }
        if (call.param.getIntValue("op") != ACT_CANCEL) {
            return Call.fail(1, "不支持该操作");
        }
        synchronized (order) {
            if (!cancellable(order)) {
                return Call.fail(1, "cancelled".equals(order.getString("status")) ? "订单已取消，无需重复操作"
                        : "已过入住日期，订单不能取消");
            }
            order.put("status", "cancelled");
        }
        return ok(null, "paid".equals(order.getString("payStatus")) ? "订单已取消，已付款项将原路退回" : "订单已取消");
    }

    /** Removes an order, unless it is booked and its stay is still to come. */
    static Object delete(Call call) {
        JSONObject order = order(call);
        if (order == null) {
            return Call.fail(1, "订单不存在或已删除");
        }
        if ("booked".equals(order.getString("status")) && !stayed(order)) {
            return Call.fail(1, "订单尚未完成，请先取消订单再删除");
        }
        call.backend.list("orders").remove(order);
        return ok(null, "订单已删除");
    }

    /**
     * Puts the orders of orderList (orderNo with its contact phone) under the signed-in user:
     * those booked signed out or already the user's succeed, the others fail (-1 if none did).
     */
    static Object link(Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return Call.fail(600, "登录已失效，请重新登录");
        }
        JSONArray success = new JSONArray();
        JSONArray fail = new JSONArray();
        JSONArray list = call.param.getJSONArray("orderList");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject wanted = list.getJSONObject(i);
            List<JSONObject> orders = find(call, o -> o.getString("orderNo").equals(wanted.getString("orderNo"))
                    && o.getString("contactPhone").equals(wanted.getString("contactPhone")));
            String owner = orders.isEmpty() ? null : orders.get(0).getString("userName");
            if (owner != null && (empty(owner) || owner.equals(user.getString("userName")))) {
                orders.get(0).put("userName", user.getString("userName"));
                success.add(wanted.getString("orderNo"));
            } else {
                fail.add(wanted.getString("orderNo"));
            }
        }
        if (success.isEmpty()) {
            return Call.fail(-1, "订单关联失败");
        }
        JSONObject data = new JSONObject();
        data.put("successList", success);
        data.put("failList", fail);
        return ok(data, "订单关联成功");
    }

    /**
     * The cashback of the signed-in user's order into the balance account (which needs a payment
     * password, 7 without): priority during the stay, with a guest of the order and a room number
     * for each room; plain after it.
     */
    static Object cashback(Call call, boolean priority) {
        JSONObject user = call.user();
        if (user == null) {
            return Call.fail(600, "登录已失效，请重新登录");
        }
        JSONObject order = order(call);
        if (order == null || !user.getString("userName").equals(order.getString("userName"))) {
            return Call.fail(1, "没有找到该订单");
        }
        int prize = prize(call, order);
        int action = cashbackAction(order, prize);
        if (action != (priority ? ACT_PRIORITY_CASHBACK : ACT_CASHBACK)) {
            return Call.fail(1, prize <= 0 || "cancelled".equals(order.getString("status")) ? "该订单没有返现"
                    : action == ACT_BALANCE ? "该订单已申请过返现"
                    : priority ? "入住期间才能申请优先返现" : "离店后才能申请返现");
        }
        if (empty(user.getString("payPassword"))) {
            return Call.fail(7, "返现将存入您的余额账户，请先设置支付密码");
        }
        JSONArray rooms = new JSONArray();
        if (priority) {
            JSONArray guests = call.param.getJSONArray("guests");
            if (guests == null || guests.size() != order.getIntValue("roomCount")) {
                return Call.fail(1, "请填写每个房间的入住人和房间号");
            }
            for (int i = 0; i < guests.size(); i++) {
                JSONObject guest = guests.getJSONObject(i);
                if (!order.getJSONArray("guests").contains(String.valueOf(guest.getString("guestName")).trim())) {
                    return Call.fail(1, "入住人" + guest.getString("guestName") + "与订单不符");
                }
                if (!String.valueOf(guest.getString("roomCodes")).trim().matches("\\d{1,5}")) {
                    return Call.fail(1, "请填写正确的房间号");
                }
                rooms.add(guest.getString("roomCodes").trim());
            }
        }
        JSONObject done = new JSONObject();
        done.put("amount", prize);
        done.put("rooms", rooms);
        done.put("time", System.currentTimeMillis());
        order.put("cashback", done);
        return ok(null, (priority ? "优先返现申请成功" : "返现申请成功") + "，¥" + prize + "已存入您的余额账户");
    }

    /**
     * The cashback action an order offers: none (0) without cashback, cancelled, not linked to an
     * account, or before the stay; 7 during it, 4 after it, 5 once applied.
     */
    static int cashbackAction(JSONObject order, int prize) {
        if (prize <= 0 || "cancelled".equals(order.getString("status")) || empty(order.getString("userName"))) {
            return 0;
        }
        if (order.getJSONObject("cashback") != null) {
            return ACT_BALANCE;
        }
        if (stayed(order)) {
            return ACT_CASHBACK;
        }
        return today().compareTo(order.getString("fromDate")) >= 0 ? ACT_PRIORITY_CASHBACK : 0;
    }

    /** orders.json's cashback of the order's hotel, per room and night, for the whole order. */
    static int prize(Call call, JSONObject order) {
        JSONObject rates = call.backend.data.getJSONObject("orderTerms").getJSONObject("cashbackPerRoomNight");
        return rates.getIntValue(order.getString("hotelSeq")) * order.getIntValue("nights") * order.getIntValue("roomCount");
    }

    static boolean cancellable(JSONObject order) {
        return "booked".equals(order.getString("status")) && today().compareTo(order.getString("fromDate")) <= 0;
    }

    /** Stayed: so marked, or not cancelled and its last day past (as CommentServices counts it). */
    static boolean stayed(JSONObject order) {
        return "stayed".equals(order.getString("status"))
                || !"cancelled".equals(order.getString("status")) && order.getString("toDate").compareTo(today()) < 0;
    }

    static String status(JSONObject order) {
        if ("cancelled".equals(order.getString("status"))) {
            return "已取消";
        } else if (stayed(order)) {
            return "已入住";
        } else if (order.getIntValue("payType") == 1) {
            return "paid".equals(order.getString("payStatus")) ? "已支付" : "等待支付";
        }
        return "已确认";
    }

    private static boolean commented(Call call, JSONObject order) {
        return !find(call.backend.list("comments"), c -> order.getString("orderNo").equals(c.getString("orderNo"))).isEmpty();
    }

    /** The order the request names, if it is the signed-in user's or the request gives its phone. */
    static JSONObject order(Call call) {
        String orderNo = call.param.getString("orderNo");
        String phone = call.param.getString("contactPhone");
        JSONObject user = call.user();
        List<JSONObject> found = find(call, o -> o.getString("orderNo").equals(orderNo)
                && (user != null && user.getString("userName").equals(o.getString("userName"))
                        || !empty(phone) && phone.equals(o.getString("contactPhone"))));
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JSONObject> find(Call call, Predicate<JSONObject> test) {
        return find(call.backend.list("orders"), test);
    }

    private static List<JSONObject> find(List<JSONObject> list, Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        synchronized (list) {
            for (JSONObject entry : list) {
                if (test.test(entry)) {
                    found.add(entry);
                }
            }
        }
        return found;
    }

    static JSONObject hotel(Call call, String seq) {
        JSONArray hotels = call.backend.data.getJSONArray("hotels");
        for (int i = 0; i < hotels.size(); i++) {
            if (hotels.getJSONObject(i).getString("seq").equals(seq)) {
                return hotels.getJSONObject(i);
            }
        }
        return new JSONObject();
    }

    private static JSONObject room(JSONObject hotel, String id) {
        JSONArray rooms = hotel.getJSONArray("rooms");
        for (int i = 0; rooms != null && i < rooms.size(); i++) {
            if (rooms.getJSONObject(i).getString("id").equals(id)) {
                return rooms.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject action(int actId, String act, String menu, String msg) {
        JSONObject action = new JSONObject();
        action.put("actId", actId);
        action.put("act", act);
        action.put("menu", menu);
        action.put("msg", msg);
        return action;
    }

    /** The token the booking hands the app as "extra": room, from and to. */
    private static String extra(JSONObject order) {
        return order.getString("roomId") + "|" + order.getString("fromDate") + "|" + order.getString("toDate");
    }

    /** The day (yyyy-MM-dd) the order was booked. */
    private static String day(JSONObject order) {
        return Instant.ofEpochMilli(order.getLongValue("createTime")).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static JSONObject ok(Object data, String des) {
        JSONObject reply = Call.ok(data);
        reply.getJSONObject("bstatus").put("des", des);
        return reply;
    }
}
