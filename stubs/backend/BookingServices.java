/*
 * Part of the backend stand-in (see Backend): rooms and booking. The booking page's
 * data (h_hOrderBooking) prices the stay from data.json's room and the dates, with the terms of
 * booking.json (arrival times, guarantee rules, prepaid rooms, invoice); the price check
 * (h_hOrderCheckPrice) reprices a changed room count; the booking (h_hOrderBook, also with a
 * guarantee card) checks the guests, contact, invoice and price it is sent and stores the order in
 * the list "orders". A signed-in user is offered the red envelopes of booking.json that their
 * orders have not used. It also answers the room terms (h_otaDocs), the guarantee choice
 * (h_hMppbCpcVouch), the guarantee banks (p_payInfo), and the user's contacts (list "contacts"),
 * guests (p_omPassengers) and address codes (p_getAddressCode).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

final class BookingServices {

    private static final AtomicLong ORDER_SEQ = new AtomicLong(System.currentTimeMillis() % 100000000L);

    private BookingServices() {
    }

    static void register(Backend backend) {
        backend.register("h_hOrderBooking", BookingServices::preBook);
        backend.register("h_hOrderCheckPrice", BookingServices::checkPrice);
        backend.register("h_hOrderBook", BookingServices::book);
        backend.register("h_otaDocs", BookingServices::otaDocs);
        backend.register("h_hMppbCpcVouch", BookingServices::vouchChoice);
        backend.register("p_payInfo", BookingServices::banks);
        backend.register("p_omContacts", BookingServices::contacts);
        backend.register("p_omPassengers", BookingServices::passengers);
        backend.register("p_getAddressCode", BookingServices::addressCodes);
        JSONArray seeds = backend.data.getJSONArray("bookingContacts");
        for (int i = 0; seeds != null && i < seeds.size(); i++) {
            backend.list("contacts").add(contact(seeds.getJSONObject(i)));
        }
    }

    /** A stay: the hotel, its room, the dates and the terms of booking it. */
    static final class Stay {
        JSONObject hotel;
        JSONObject room;
        LocalDate from;
        LocalDate to;
        int nights;
        boolean prepaid;

        int price() {
            return room.getIntValue("price");
        }

        /** The price of n rooms for all nights, in yuan. */
        int total(int rooms) {
            return price() * nights * rooms;
        }

        /** The token the app hands back as "extra": room, from and to. */
        String extra() {
            return room.getString("id") + "|" + from + "|" + to;
        }
    }

    /**
     * The stay a request names: the room whose id is one of the words of roomOrderInfo,
     * vendorOrderInfo, extra or bookInfo (room ids are unique over all hotels), and the dates
     * fromDate, toDate or those in extra (else bookInfo). Returns a refusal (JSONObject) or the
     * Stay.
     */
    static Object stay(JSONObject data, JSONObject param) {
        String token = param.getString("extra") != null ? param.getString("extra") : param.getString("bookInfo");
        String[] parts = String.valueOf(token).split("\\|");
        Stay stay = new Stay();
        JSONArray hotels = data.getJSONArray("hotels");
        for (String info : new String[] {param.getString("roomOrderInfo"), param.getString("vendorOrderInfo"),
                token}) {
            for (String word : info == null ? new String[0] : info.split("[^\\w-]+")) {
                for (int i = 0; stay.room == null && i < hotels.size(); i++) {
                    JSONArray rooms = hotels.getJSONObject(i).getJSONArray("rooms");
                    for (int j = 0; rooms != null && j < rooms.size(); j++) {
                        if (word.equals(rooms.getJSONObject(j).getString("id"))) {
                            stay.hotel = hotels.getJSONObject(i);
                            stay.room = rooms.getJSONObject(j);
                        }
                    }
                }
            }
        }
        if (stay.room == null) {
            return Call.fail(1, "该房型已售完，请选择其他房型");
        }
        String from = param.getString("fromDate") != null ? param.getString("fromDate") : parts.length > 2 ? parts[1] : null;
        String to = param.getString("toDate") != null ? param.getString("toDate") : parts.length > 2 ? parts[2] : null;
        try {
            stay.from = LocalDate.parse(from);
            stay.to = LocalDate.parse(to);
        } catch (DateTimeParseException | NullPointerException e) {
            return Call.fail(1, "请选择入住和离店日期");
        }
        stay.nights = (int) ChronoUnit.DAYS.between(stay.from, stay.to);
        if (stay.from.isBefore(LocalDate.now()) || stay.nights < 1) {
            return Call.fail(1, "入住日期有误，请重新选择");
        }
        if (stay.nights > 28) {
            return Call.fail(1, "最多可预订28晚");
        }
        stay.prepaid = terms(data).getJSONArray("prepaidRooms").contains(stay.room.getString("id"));
        return stay;
    }

    static JSONObject terms(JSONObject data) {
        return data.getJSONObject("bookingTerms");
    }

    /**
     * The booking page of a stay: the room's prices for each room count, times, rules, invoice; a
     * room of orderType 6 is booked on info.json's web page, bookingUrl.
     */
    static Object preBook(Call call) {
        JSONObject data = call.backend.data;
        Object found = stay(data, call.param);
        if (!(found instanceof Stay)) {
            return found;
        }
        Stay stay = (Stay) found;
        JSONObject terms = terms(data);
        JSONObject reply = new JSONObject();
        reply.put("hotelName", stay.hotel.getString("name"));
        reply.put("hotelAddress", stay.hotel.getString("address"));
        reply.put("roomName", stay.room.getString("name"));
        reply.put("bedType", stay.room.getString("bed"));
        reply.put("breakfast", stay.room.getString("breakfast"));
        reply.put("unitPrice", String.valueOf(stay.price()));
        reply.put("currencySign", "¥");
        reply.put("staydays", stay.from + "至" + stay.to + " 共" + stay.nights + "晚");
        reply.put("cancellation", terms.getString("cancellation"));
        reply.put("extra", stay.extra());
        reply.put("bookInfo", stay.extra());
        reply.put("payType", stay.prepaid ? 1 : 0);
        reply.put("payTypeDesc", stay.prepaid ? "在线付" : "到店付");
        reply.put("onlineType", stay.prepaid ? 2 : 0);
        reply.put("otaName", stay.hotel.getString("name"));
        if (stay.room.getIntValue("orderType") == 6) {
            reply.put("bookingUrl", call.backend.url() + "/pages/booking?seq=" + stay.hotel.getString("seq"));
        }

        JSONArray priceInfos = new JSONArray();
        for (int n = 1; n <= terms.getIntValue("maxRooms"); n++) {
            JSONObject price = new JSONObject();
            price.put("bookNum", n);
            price.put("totalPrice", String.valueOf(stay.total(n)));
            price.put("totalPrize", "0");
            if (stay.prepaid) {
                price.put("prepayAmount", String.valueOf(stay.total(n)));
            }
            priceInfos.add(price);
        }
        reply.put("priceInfos", priceInfos);

        JSONObject arriveTimes = new JSONObject();
        arriveTimes.put("defaultKey", 0);
        arriveTimes.put("times", terms.getJSONArray("arriveTimes"));
        reply.put("arriveTimes", arriveTimes);

        JSONObject inputInfo = new JSONObject();
        inputInfo.put("maxPersonsPreRoom", terms.getIntValue("maxPersonsPreRoom"));
        inputInfo.put("contactPhoneType", 2);
        inputInfo.put("needOtherRequire", true);
        inputInfo.put("otherRequireOpts", terms.getJSONArray("otherRequireOpts"));
        inputInfo.put("otherRequireTips", "其他要求酒店会尽量安排，但不能保证");
        if (terms.getJSONArray("guestDetailRooms").contains(stay.room.getString("id"))) {
            // Rooms priced by their guests: adults and children per room, picked on the rooms page.
            inputInfo.put("needChildrenInfo", true);
            inputInfo.put("adultsNumPreRoom", new int[] {1, 2});
            inputInfo.put("childrensNumPreRoom", new int[] {0, 1});
            inputInfo.put("childrenAgeOpts", terms.getJSONArray("childrenAgeOpts"));
            inputInfo.put("maxPersonsPreRoom", terms.getIntValue("maxPersonsPreRoom") + 1);
        }
        reply.put("inputInfo", inputInfo);

        JSONArray redpackets = redpackets(call);
        if (!redpackets.isEmpty()) {
            JSONObject redEnvelope = new JSONObject();
            redEnvelope.put("redEnvelopeNum", redpackets.size());
            redEnvelope.put("redEnvelopeTitle", "红包");
            redEnvelope.put("redEnvelopeText", "入住后按红包金额返还，每个订单限用一个");
            redEnvelope.put("isSelect", true);
            redEnvelope.put("redpackets", redpackets);
            reply.put("redEnvelopeInfo", redEnvelope);
        }
        if (stay.prepaid) {
            JSONObject invoice = new JSONObject(new LinkedHashMap<String, Object>(terms.getJSONObject("invoice")));
            invoice.put("invoiceGetType", 1);
            // The address codes of the hotel's city: posting there costs the intra-city fee.
            JSONArray codes = new JSONArray();
            JSONArray places = data.getJSONArray("bookingAddressCodes");
            for (int i = 0; i < places.size(); i++) {
                if (places.getJSONObject(i).getString("name").startsWith(city(data, stay.hotel))) {
                    codes.add(places.getJSONObject(i).getString("code"));
                }
            }
            invoice.put("intraCitys", codes);
            reply.put("invoiceInfo", invoice);
        } else {
            // Pay at the hotel: a late arrival or many rooms are guaranteed with the first night.
            JSONObject rule = new JSONObject();
            rule.put("vouchType", 4);
            rule.put("vouchMoney", stay.price());
            rule.put("vouchArriveTimes", terms.getJSONArray("vouchArriveTimes"));
            rule.put("vouchBookNums", terms.getJSONArray("vouchBookNums"));
            rule.put("vouchRule", "需要担保首晚房费{totalVouchMoney}元，" + terms.getString("cancellation"));
            rule.put("lastCancelTime", stay.from.minusDays(1) + " 18:00");
            rule.put("extra", stay.extra());
            JSONObject vouch = new JSONObject();
            vouch.put("vouchRules", new JSONArray().fluentAdd(rule));
            vouch.put("bookWithVouch", true);
            vouch.put("needVouchMoney", true);
            vouch.put("vouchBankList", bankList(data, "1"));
            vouch.put("bookOrderUrl", call.backend.hotelUrl() + "?uid={uid}&gid={gid}");
            reply.put("vouchInfo", vouch);
        }
        return Call.ok(reply);
    }

    private static String city(JSONObject data, JSONObject hotel) {
        JSONObject city = HotelSearchServices.city(data, hotel.getString("city"));
        return city == null ? "" : city.getString("cityName");
    }

    /**
     * The signed-in user's red envelopes of booking.json that none of their orders has used yet.
     */
    static JSONArray redpackets(Call call) {
        JSONArray redpackets = new JSONArray();
        String userName = userName(call);
        JSONArray seeds = call.backend.data.getJSONArray("bookingRedpackets");
        for (int i = 0; userName != null && i < seeds.size(); i++) {
            JSONObject seed = seeds.getJSONObject(i);
            boolean used = false;
            synchronized (call.backend.list("orders")) {
                for (JSONObject order : call.backend.list("orders")) {
                    JSONObject red = order.getJSONObject("redEnvelope");
                    used |= red != null && red.getIntValue("id") == seed.getIntValue("id");
                }
            }
            if (userName.equals(seed.getString("userName")) && !used) {
                JSONObject redpacket = new JSONObject(new LinkedHashMap<String, Object>(seed));
                redpacket.remove("userName");
                redpackets.add(redpacket);
            }
        }
        return redpackets;
    }

    /** Reprices the stay in "extra" for the rooms of guestInfos (the rooms picker's choice). */
    static Object checkPrice(Call call) {
        Object found = stay(call.backend.data, call.param);
        if (!(found instanceof Stay)) {
            return found;
        }
        Stay stay = (Stay) found;
        JSONArray guests = call.param.getJSONArray("guestInfos");
        int rooms = guests == null ? 0 : guests.size();
        JSONObject terms = terms(call.backend.data);
        if (rooms < 1 || rooms > terms.getIntValue("maxRooms")) {
            return Call.fail(1, "请选择房间数");
        }
        for (int i = 0; i < rooms; i++) {
            if (guests.getJSONObject(i).getIntValue("adultsNum") + guests.getJSONObject(i).getIntValue("childrenNum")
                    > terms.getIntValue("maxPersonsPreRoom") + 1) {
                return Call.fail(1, "房间" + (i + 1) + "入住人数超过限制");
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("totalPrice", String.valueOf(stay.total(rooms)));
        reply.put("totalPrize", "0");
        reply.put("extra", stay.extra());
        reply.put("cancellation", terms.getString("cancellation"));
        return Call.ok(reply);
    }

    /**
     * Books: checks the guests (one named guest per room), the contact, the invoice and the
     * total sent against the stay's price (plus the invoice's postage), then stores the order.
     */
    static Object book(Call call) {
        JSONObject data = call.backend.data;
        JSONObject param = call.param;
        Object found = stay(data, param);
        if (!(found instanceof Stay)) {
            return found;
        }
        Stay stay = (Stay) found;
        int rooms = param.getIntValue("bookNum");
        JSONArray guestInfos = param.getJSONArray("guestInfos");
        if (rooms < 1 || rooms > terms(data).getIntValue("maxRooms") || guestInfos == null || guestInfos.size() != rooms) {
            return Call.fail(1, "房间数有误，请重新选择");
        }
        JSONArray guests = new JSONArray();
        for (int i = 0; i < rooms; i++) {
            JSONArray names = guestInfos.getJSONObject(i).getJSONArray("adultNames");
            String name = names == null || names.isEmpty() ? null : names.getString(0);
            if (name == null || name.trim().isEmpty() || "/".equals(name.trim())) {
                return Call.fail(1, "入住人" + (i + 1) + "姓名不能为空");
            }
            guests.add(name.trim());
        }
        String contactName = param.getString("contactName");
        String phone = param.getString("contactPhone");
        if (contactName == null || contactName.trim().isEmpty()) {
            return Call.fail(1, "联系人姓名不能为空");
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            return Call.fail(1, "联系人手机号码格式有误");
        }
        int total = stay.total(rooms);
        int postage = 0;
        if (param.getIntValue("isInvoice") != 0) {
            Object invoice = invoice(data, stay, param);
            if (!(invoice instanceof Integer)) {
                return invoice;
            }
            postage = (Integer) invoice;
        }
        String sent = param.getString("totalPrice");
        if (sent == null || Math.abs(Double.parseDouble(sent) - (total + postage)) > 0.001) {
            return Call.fail(1, "房价已变化，当前总价为¥" + (total + postage) + "，请重新预订");
        }
        String vouchMoney = param.getString("totalVouchMoney");
        boolean vouched = vouchMoney != null && !vouchMoney.isEmpty() && !"0".equals(vouchMoney);
        if (vouched) {
            Object refusal = card(data, param.getJSONObject("vouchParam"));
            if (refusal != null) {
                return refusal;
            }
        }

        JSONObject redpacket = null;
        int redId = param.getIntValue("redEvelopId");
        for (Object offered : redId == 0 ? new JSONArray() : redpackets(call)) {
            redpacket = ((JSONObject) offered).getIntValue("id") == redId ? (JSONObject) offered : redpacket;
        }
        if (redId != 0 && redpacket == null) {
            return Call.fail(1, "红包不可用，请重新选择");
        }

        JSONObject user = call.user();
        String orderNo = "H" + LocalDate.now().toString().replace("-", "") + ORDER_SEQ.incrementAndGet();
        JSONObject order = new JSONObject();
        order.put("orderNo", orderNo);
        order.put("userName", user != null ? user.getString("userName") : "");
        order.put("uid", call.common.getString("uid"));
        order.put("contactName", contactName.trim());
        order.put("contactPhone", phone);
        order.put("guests", guests);
        order.put("hotelSeq", stay.hotel.getString("seq"));
        order.put("hotelName", stay.hotel.getString("name"));
        order.put("hotelCity", stay.hotel.getString("city"));
        order.put("roomId", stay.room.getString("id"));
        order.put("roomName", stay.room.getString("name"));
        order.put("fromDate", stay.from.toString());
        order.put("toDate", stay.to.toString());
        order.put("nights", stay.nights);
        order.put("roomCount", rooms);
        order.put("totalPrice", total + postage);
        order.put("payType", param.getIntValue("payType"));
        order.put("payStatus", "unpaid");
        order.put("status", "booked");
        order.put("createTime", System.currentTimeMillis());
        if (param.getIntValue("isInvoice") != 0) {
            JSONObject invoice = new JSONObject();
            for (String key : new String[] {"invoiceTitle", "invoiceType", "invoiceContent", "invoiceGetType",
                    "invoiceContactName", "invoiceContactPhone", "invoicePostCity", "invoicePostStreet",
                    "invoiceZipCode", "invoicePostMoney"}) {
                invoice.put(key, param.get(key));
            }
            order.put("invoice", invoice);
        }
        if (vouched) {
            JSONObject vouch = new JSONObject();
            vouch.put("money", vouchMoney);
            String cardNo = param.getJSONObject("vouchParam").getString("bankCardNo");
            vouch.put("bank", param.getJSONObject("vouchParam").getString("vouchBank"));
            vouch.put("cardTail", cardNo.substring(cardNo.length() - 4));
            order.put("vouch", vouch);
        }
        if (redpacket != null) {
            order.put("redEnvelope", redpacket);
        }
        call.backend.list("orders").add(order);

        JSONObject reply = new JSONObject();
        reply.put("orderNo", orderNo);
        reply.put("cityName", city(data, stay.hotel));
        reply.put("fromDate", stay.from.toString());
        reply.put("toDate", stay.to.toString());
        reply.put("hotelSeq", stay.hotel.getString("seq"));
        reply.put("hotelName", stay.hotel.getString("name"));
        reply.put("hotelPhone", stay.hotel.getString("phone"));
        reply.put("hotelAddress", stay.hotel.getString("address"));
        reply.put("roomName", stay.room.getString("name"));
        reply.put("bedType", stay.room.getString("bed"));
        reply.put("arriveTime", param.getString("arriveTime"));
        reply.put("guestInfos", guestInfos);
        reply.put("staytime", stay.from + "至" + stay.to + " 共" + stay.nights + "晚");
        reply.put("totalPrice", String.valueOf(total + postage));
        reply.put("unitPrice", stay.price());
        reply.put("currencySign", "¥");
        reply.put("bookNum", rooms);
        reply.put("contactName", contactName.trim());
        reply.put("contactPhone", phone);
        reply.put("payTypeDesc", stay.prepaid ? "在线付" : "到店付");
        reply.put("orderDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        reply.put("orderStatus", stay.prepaid ? "等待支付" : "等待确认");
        reply.put("otherRequire", param.getString("otherRequire"));
        reply.put("totalVouchMoney", vouchMoney);
        reply.put("extra", stay.extra());
        reply.put("wrapperId", stay.hotel.getString("seq"));
        reply.put("logined", user != null);
        // Orders paid at the hotel are confirmed at once; prepaid ones go on to the cashier.
        reply.put("confirmType", stay.prepaid ? 0 : 1);
        if (stay.prepaid) {
            JSONObject pay = new JSONObject();
            pay.put("payToken", orderNo);
            pay.put("fKey", orderNo);
            reply.put("sdkPayInfo", pay);
        }
        return Call.ok(reply);
    }

    /**
     * Checks the invoice of a booking (title of 2 to 21 characters, an offered type and content,
     * a receiver and address when posted) and returns its postage (Integer) or a refusal.
     */
    static Object invoice(JSONObject data, Stay stay, JSONObject param) {
        if (!stay.prepaid) {
            return Call.fail(1, "该房型不提供发票");
        }
        JSONObject offer = terms(data).getJSONObject("invoice");
        String title = param.getString("invoiceTitle");
        if (title == null || title.trim().length() < 2 || title.trim().length() > 21) {
            return Call.fail(1, "发票抬头最少2个字，最多不超过21个字");
        }
        if (!offered(offer.getJSONArray("invoiceType"), param.getString("invoiceType"))
                || !offered(offer.getJSONArray("invoiceContent"), param.getString("invoiceContent"))) {
            return Call.fail(1, "请选择发票类型和内容");
        }
        JSONArray postTypes = offer.getJSONArray("postType");
        for (int i = 0; i < postTypes.size(); i++) {
            JSONObject post = postTypes.getJSONObject(i);
            if (post.getString("value").equals(param.getString("postType"))) {
                if (post.getBooleanValue("needPostAddress") && (empty(param.getString("invoiceContactName"))
                        || empty(param.getString("invoiceContactPhone")) || empty(param.getString("invoicePostCity"))
                        || empty(param.getString("invoicePostStreet")))) {
                    return Call.fail(1, "请填写发票收件人和邮寄地址");
                }
                String postCity = String.valueOf(param.getString("invoicePostCity"));
                return postCity.contains(city(data, stay.hotel)) ? post.getIntValue("intraCityPostMoney")
                        : post.getIntValue("otherCityPostMoney");
            }
        }
        return Call.fail(1, "请选择发票配送方式");
    }

    /**
     * Checks a guarantee card: a bank that takes guarantees, and the fields it needs (card
     * number, expiry, CVV2, holder, phone). Returns a refusal or null.
     */
    static JSONObject card(JSONObject data, JSONObject card) {
        JSONObject bank = null;
        JSONArray banks = data.getJSONArray("bookingBanks");
        for (int i = 0; card != null && i < banks.size(); i++) {
            if (banks.getJSONObject(i).getString("bankId").equals(card.getString("vouchBank"))) {
                bank = banks.getJSONObject(i);
            }
        }
        if (bank == null || !"1".equals(bank.getString("cardType"))) {
            return Call.fail(1, "请选择担保信用卡");
        }
        if (card.getString("bankCardNo") == null || !card.getString("bankCardNo").matches("\\d{14,16}")) {
            return Call.fail(1, "信用卡号码有误");
        }
        if (empty(card.getString("bankCardValid")) || card.getString("cvv2") == null
                || !card.getString("cvv2").matches("\\d{3,4}")) {
            return Call.fail(1, "信用卡有效期或CVV2有误");
        }
        if (empty(card.getString("userName")) || card.getString("telephone") == null
                || !card.getString("telephone").matches("1\\d{10}")) {
            return Call.fail(1, "请填写持卡人姓名和手机号码");
        }
        return null;
    }

    private static boolean offered(JSONArray tables, String value) {
        for (int i = 0; value != null && i < tables.size(); i++) {
            if (value.equals(tables.getJSONObject(i).getString("value"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The terms of a room offer: pay type, then the booking terms of booking.json. */
    static Object otaDocs(Call call) {
        JSONArray docs = new JSONArray();
        JSONObject pay = new JSONObject();
        pay.put("title", "支付方式");
        pay.put("content", call.param.getIntValue("payType") == 0 ? "到店付款" : "在线支付");
        docs.add(pay);
        docs.addAll(terms(call.backend.data).getJSONArray("otaDocs"));
        JSONObject reply = new JSONObject();
        reply.put("otaDocs", docs);
        return Call.ok(reply);
    }

    /** Takes note of the guarantee rule shown to the user (h_hMppbCpcVouch). */
    static Object vouchChoice(Call call) {
        if (call.param.getIntValue("mppbCpcId") < 0 && empty(call.param.getString("extra"))) {
            return Call.fail(1, "担保信息有误");
        }
        return Call.ok(null);
    }

    /** The banks, credit cards ("cardType" 1) and debit cards (2). */
    static Object banks(Call call) {
        JSONObject reply = new JSONObject();
        reply.put("creditCardList", bankList(call.backend.data, "1"));
        reply.put("debitCardList", bankList(call.backend.data, "2"));
        return Call.ok(reply);
    }

    /** The banks of a card type, with the card fields each needs. */
    private static JSONArray bankList(JSONObject data, String cardType) {
        JSONArray banks = new JSONArray();
        JSONArray seeds = data.getJSONArray("bookingBanks");
        JSONObject needFields = new JSONObject();
        for (String field : new String[] {"cardNo", "expiredDate", "cvv2", "cardHolderName", "phone"}) {
            JSONObject need = new JSONObject();
            need.put("paramName", field);
            need.put("valid", "true");
            needFields.put(field, need);
        }
        for (int i = 0; i < seeds.size(); i++) {
            JSONObject seed = seeds.getJSONObject(i);
            if (!cardType.equals(seed.getString("cardType"))) {
                continue;
            }
            JSONObject bank = new JSONObject();
            bank.put("bankId", seed.getString("bankId"));
            bank.put("name", seed.getString("name"));
            bank.put("cardType", seed.getString("cardType"));
            bank.put("isPopular", seed.getBooleanValue("isPopular"));
            JSONObject mapping = new JSONObject();
            mapping.put("fullCN", seed.getString("fullCN"));
            bank.put("suggestionMapping", mapping);
            bank.put("bankNeedFields", needFields);
            banks.add(bank);
        }
        return banks;
    }

    /** A stored contact in the shape p_omContacts replies (plus userName). */
    static JSONObject contact(JSONObject seed) {
        JSONObject contact = new JSONObject(new LinkedHashMap<String, Object>(seed));
        JSONObject tel = new JSONObject();
        tel.put("display", seed.getString("tel"));
        tel.put("value", seed.getString("tel"));
        contact.put("telObj", tel);
        return contact;
    }

    /** The signed-in user's name, or null. */
    private static String userName(Call call) {
        JSONObject user = call.user();
        return user == null ? null : user.getString("userName");
    }

    /** The signed-in user's contacts. */
    static Object contacts(Call call) {
        String userName = userName(call);
        if (userName == null) {
            return Call.fail(600, "登录已失效，请重新登录");
        }
        JSONArray contacts = new JSONArray();
        synchronized (call.backend.list("contacts")) {
            for (JSONObject contact : call.backend.list("contacts")) {
                if (userName.equals(contact.getString("userName"))) {
                    contacts.add(contact);
                }
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("contacts", contacts);
        return Call.ok(reply);
    }

    /** The signed-in user's guests: those of booking.json, then the guests of their orders. */
    static Object passengers(Call call) {
        String userName = userName(call);
        if (userName == null) {
            return Call.fail(600, "登录已失效，请重新登录");
        }
        Set<String> names = new LinkedHashSet<String>();
        JSONArray seeds = call.backend.data.getJSONArray("bookingPassengers");
        for (int i = 0; seeds != null && i < seeds.size(); i++) {
            if (userName.equals(seeds.getJSONObject(i).getString("userName"))) {
                names.add(seeds.getJSONObject(i).getString("name"));
            }
        }
        synchronized (call.backend.list("orders")) {
            for (JSONObject order : call.backend.list("orders")) {
                if (userName.equals(order.getString("userName"))) {
                    for (Object guest : order.getJSONArray("guests")) {
                        names.add(String.valueOf(guest));
                    }
                }
            }
        }
        JSONArray passengers = new JSONArray();
        for (String name : names) {
            JSONObject passenger = new JSONObject();
            passenger.put("id", "p" + (passengers.size() + 1));
            passenger.put("name", name);
            passengers.add(passenger);
        }
        JSONObject reply = new JSONObject();
        reply.put("passengers", passengers);
        return Call.ok(reply);
    }

    /**
     * The places under a code ("1" the provinces, a province's code its cities, a city's code its
     * districts); hasNext is false when the code has none.
     */
    static Object addressCodes(Call call) {
        String code = call.param.getString("code");
        JSONArray places = new JSONArray();
        JSONArray codes = call.backend.data.getJSONArray("bookingAddressCodes");
        for (int i = 0; i < codes.size(); i++) {
            JSONObject place = codes.getJSONObject(i);
            if (place.getString("parent").equals(code)) {
                JSONObject content = new JSONObject();
                content.put("code", place.getString("code"));
                content.put("name", place.getString("name"));
                places.add(content);
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("hasNext", !places.isEmpty());
        reply.put("root", places);
        return Call.ok(reply);
    }
}
